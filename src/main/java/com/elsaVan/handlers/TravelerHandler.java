/*
 * Collects the text of title or name elements and of description elements found inside elements
 * named tagName, appending them in document order to two static lists. Chunks of one element are
 * concatenated until it closes, then the value is added and reset. The one-argument constructor
 * clears both lists, so they hold the results of the latest parse.
 */
package com.elsaVan.handlers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TravelerHandler extends DefaultHandler {
	private boolean in_desc=false;
	private boolean in_Title=false;
	private boolean in_section=false;
	private boolean in_SuperTag=false;
	String tagName=null;

	String img;
	String title;
	String desc;
	String description;
	String text;
	static String descriptionFinal=null;

	public static ArrayList<String> arrayList_title=new ArrayList<String>();
	public static ArrayList<String> arrayList_description=new ArrayList<String>();


	/**
	 * Leaves tagName null, so no element sets in_SuperTag and nothing is collected; the lists are
	 * not cleared.
	 */
	public TravelerHandler() {
	
	}
	public TravelerHandler(String tagName) {
		this.tagName=tagName;		
		arrayList_description.clear();
		arrayList_title.clear();
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		// Because of the else-if chain, an element whose name equals tagName only toggles
		// in_SuperTag, even if it is also section, title or description.
		if(localName.equals(tagName))
			in_SuperTag = true;
		else if (localName.equals("section"))
			in_section = true;
		else if (localName.equals("title")||localName.equals("name"))
			in_Title = true;
		else if (localName.equals("description"))
			in_desc = true;	
	}


	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if(localName.equals(tagName))
			in_SuperTag = false;
		else if (localName.equals("section"))
			in_section = false;
		else if (localName.equals("title")||localName.equals("name")){
			in_Title = false;
			if(in_SuperTag){
				// An element with no text adds null to the list.
				arrayList_title.add(title);
				title=null;}
		}
		else if (localName.equals("description"))
{			in_desc = false;
if(in_SuperTag){
arrayList_description.add(description);
description=null;}
}	
	}


	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if(in_SuperTag){
		if(in_Title){
			text=new String(ch, start, length);
			if(title==null)
				title=text;
			else
				title=title+text;
		}
		else if(in_desc){
			desc=new String(ch, start, length);
			if(description==null)
				description=desc;
			else
				description=description+desc;
		}
		}
	}



}
