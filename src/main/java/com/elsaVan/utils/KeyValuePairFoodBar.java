/*
 * Holds the details of one terminal venue, set through a single constructor, plus an int icon and
 * a type string. compareTo gives a case-insensitive order by trimmed name that falls back to
 * "equal" when the comparison fails.
 */
package com.elsaVan.utils;

/**
 * Holds the details of a terminal venue.
 * Instances sort by name, ignoring case.
 */
public class KeyValuePairFoodBar implements Comparable{
	/**
	 * Stored exactly as the caller passes it; nothing in this class reads it.
	 */
	public int icon;
	public String id;
	public String name;
	public String terminalCode;
	public String terminalName;
	public String location;
	public String security;
	public String description;
	public String hours;
	public String phone;
	public String url;
	public String mapXoffset;
	public String mapYoffset;
	public String longitude;
	public String latitude;
	public String userComments;
	public String iFlyComments;
	public String rating;
	public String commentCount;
	
	public String type;
	
	
	public KeyValuePairFoodBar(String id, String name, String terminalcode,String terminalname,String location,String security,String description,String hours, String phone,String url,String mapX,String mapY,String longitude,String latitude,String userComment,String iflycommnet,String rating,String commentCount,String type ,int icon) {
		
		this.icon=icon;
		this.id = id;
		this.name = name;
		this.terminalCode=terminalcode;
		this.terminalName=terminalname;
		this.location=location;
		this.security=security;
		this.description=description;
		this.hours=hours;
		this.phone = phone;
		this.url=url;
		this.mapXoffset=mapX;
		this.mapYoffset=mapY;
		this.longitude=longitude;
		this.latitude=latitude;
		this.userComments=userComment;
		this.iFlyComments=iflycommnet;
		this.rating=rating;
		this.commentCount=commentCount;
		this.type=type;
	}

	@Override
	public int compareTo(Object another) {
		// The cast sits outside the try, so a non-KeyValuePairFoodBar argument still throws.
		// Inside the try, a null name on either side prints a stack trace and leaves res at 0, so
		// the pair is treated as equal. For example, "cafe " against "Cafe" gives 0.
		KeyValuePairFoodBar fb = (KeyValuePairFoodBar) another;
		int res=0;
		try {
			res=this.name.trim().compareToIgnoreCase(fb.name.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
		
	}
	
	
	
}
