/*
 * A string-keyed map for one comment record that sorts by the global
 * UGCCommentsHandler.SortingOption: by create_date, by like, or otherwise by rating. Each branch
 * compares the other map to this one, so sorting puts the newest or highest entries first.
 */
package com.elsaVan.utils;

import com.elsaVan.handlers.UGCCommentsHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyUGCMAP extends HashMap<String, String> implements Comparable{

	private static final long serialVersionUID = -7582677706924247352L;

	@Override
	public int compareTo(Object another) {
		HashMap<String, String>obj= (HashMap<String, String>) another;
		int res=0;
		if(UGCCommentsHandler.SortingOption==UGCCommentsHandler.SortTYPES.SORT_DATE)
		{
			String objDate=obj.get("create_date");
			String currDate=get("create_date");
			
			String aFormat = "yyyy-MM-dd HH:mm:ss";
			DateFormat formatter = new SimpleDateFormat(aFormat);
			try {
				Date dateObj=formatter.parse(objDate);
				Date dateCurr=formatter.parse(currDate);
				
				// A ParseException prints a stack trace and leaves res at 0.
				res=dateObj.compareTo(dateCurr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
		}else if(UGCCommentsHandler.SortingOption==UGCCommentsHandler.SortTYPES.SORT_LIKE)
		{
			// A missing key counts as 0, and a non-numeric value throws NumberFormatException. For
			// example, if this map has like "3" and the other has "7", 7.compareTo(3) is 1, so
			// this map sorts after the other one.
			Integer objlike=0;
			if(obj.containsKey("like"))
				objlike=Integer.parseInt(obj.get("like"));
			Integer currlike=0;
			if(this.containsKey("like"))
				currlike=Integer.parseInt(get("like"));
			res=objlike.compareTo(currlike);
		}else
		{
			Integer objRating=0;
			if(obj.containsKey("rating"))
				objRating=Integer.parseInt(obj.get("rating"));
			Integer currRating=0;
			if(this.containsKey("rating"))
				currRating=Integer.parseInt(get("rating"));
			res=objRating.compareTo(currRating);
		}
		return res;
	}

}
