/*
 * Parses comment-style XML with SAX, collecting each ugcItem found inside a chosen section element
 * into a map of child tag name to text. The constructor resets the shared static lists,
 * startElement and characters build up the current item and its field text, and endElement stores
 * finished fields and files the item. Items are kept only when their pageID matches, and also
 * their fsd_id when one was given. Items with a non-zero parentID go to subData and all others go
 * to data.
 */
package com.elsaVan.handlers;

import com.elsaVan.utils.MyUGCMAP;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UGCCommentsHandler extends DefaultHandler {
	public enum SortTYPES{
		SORT_DATE,SORT_RATE,SORT_LIKE
	}
	/**
	 * Static, so each new handler replaces the lists that other code reads; top-level items land
	 * here and replies land in subData.
	 */
	public static ArrayList<MyUGCMAP> data=null;
	public static ArrayList<MyUGCMAP> subData=null;
	public static SortTYPES SortingOption=SortTYPES.SORT_DATE;
	String tagName;
	String tagValue;
	private String superTag="GENERAL";
	private boolean in_SuperTag=false;
	private boolean in_SubSuper=false;
	public MyUGCMAP map=null;
	String pageId;
	String fsd_id;
	/**
	 * A null or empty tag falls back to the GENERAL section; this form sets fsd_id to null, so
	 * items are filtered by page only.
	 */
	public UGCCommentsHandler(String tag,String pageId) { 
		data = new ArrayList<MyUGCMAP>();
		subData = new ArrayList<MyUGCMAP>();
		if (tag!=null&&!tag.equals("")) {
			superTag=tag;
		}else
			superTag="GENERAL";
		this.pageId=pageId;
		this.fsd_id=null;
	}
	
	public UGCCommentsHandler(String tag,String pageId,String fsd_id) { 
		data = new ArrayList<MyUGCMAP>();
		subData = new ArrayList<MyUGCMAP>();
		this.fsd_id=fsd_id;
		if (tag!=null&&!tag.equals("")) {
			superTag=tag;
		}else
			superTag="GENERAL";
		this.pageId=pageId;
	}
	
	/**
	 * Gets be called on opening tags like:
	 * <tag> 
	 * Can provide attribute(s), when xml was created
	 * with attributes. 
	 */
	public void startElement(String namespaceURI, String localName, 
			String qName, Attributes atts)
	throws SAXException {
		if (localName.equals(superTag)) {
			in_SuperTag=true;
		} 
		if (in_SuperTag) {
			if (localName.equals("ugcItem")) {
				map=new MyUGCMAP();
				in_SubSuper=true;
				tagName="";
				tagValue="";
			}
			// This also runs for the ugcItem element itself, so tagName starts as "ugcItem"; each
			// child start then resets the text buffer for that child.
			if (in_SubSuper) {
				tagName=localName;
				tagValue="";
			}
		}
	}
	
	/**
	 * Gets be called on closing tags like:
	 * </tag> 
	 */
	public void endElement(String namespaceURI, String localName,
			String qName)
	throws SAXException {
		if (localName.equals(superTag)) {
			in_SuperTag=false;
		} 
		
		if (in_SuperTag) {
			if (localName.equals("ugcItem")) {
				in_SubSuper=false;
				String tag="pageID";
				// Example: with fsd_id null, an item whose parentID is "0" or absent goes to data,
				// while one whose parentID is "17" goes to subData.
				if (map.get(tag).equals(pageId)) {
					if (fsd_id!=null) {
						tag="fsd_id";
						if (map.containsKey(tag))
							if (map.get(tag).equals(fsd_id)) {
								if (map.containsKey("parentID")&&!map.get("parentID").equals("0")) 
									subData.add(map);
								else
									data.add(map);
							}
					}else{
						if (map.containsKey("parentID")&&!map.get("parentID").equals("0")) 
							subData.add(map);
						else
							data.add(map);
					}
				}
			} 
			if (in_SubSuper) {
				// Empty text is not stored, so a field with no content is absent from the map
				// rather than held as an empty string.
				if (tagName.equals(localName) && !tagValue.equals("")) {
					map.put(tagName, tagValue);
					tagValue="";
				}
			}
		}
		
	}
	
	public void characters(char ch[], int start, int length) 
	{
		if (in_SubSuper) {
			// Text may arrive in several chunks, so it is appended until the element closes.
			tagValue=tagValue+new String(ch, start, length);
		}
	}
	
}
