/*
 * Collects taxi, limo, detail and fare entries for airport FAACODE into the static dataList, each
 * a map with serviceName, phone, notes and a type key holding the element name, and gathers
 * attributeTextLink text into a static string. Text inside airportCode switches collection on when
 * it equals FAACODE and off otherwise. Closing attributeTextLink turns collection off until a
 * later matching airport code. The constructor replaces both static results.
 */
package com.elsaVan.handlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TexiLemosListHandler extends DefaultHandler {

	private boolean in_TopElement=false;
	private boolean in_SuperTag=false;
	private boolean noNeedToCheck=false;
	private boolean in_serviceName=false;
	private boolean in_phone=false;
	private boolean in_notes=false;
	
	private boolean in_attributeTextLink=false;

	String FAACODE=null;
	String serviceArea;
	public static ArrayList<HashMap<String,String>> dataList=null;
	public static String attributeTextLink="";
	HashMap<String,String> map=null;
	String field="";

	public TexiLemosListHandler(String FAACODE) {
		dataList=new ArrayList<HashMap<String,String>>();
		this.FAACODE=FAACODE;
		attributeTextLink="";
		
	}


	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("airportCode")) 
		{
			in_SuperTag = true;
		}
		if(!noNeedToCheck)
		{
			// Any of the four entry element names opens a new record map.
			if(localName.equals("taxi") || localName.equals("limo") ||
					localName.equals("detail") || localName.equals("fare"))
			{
				in_TopElement=true;
				map=new HashMap<String, String>();
			}
			if(in_TopElement){
				if (localName.equals("serviceName")) {
				in_serviceName = true;
				} else if (localName.equals("phone")) {
					in_phone = true;
				} else if (localName.equals("notes")) {
					in_notes = true;
				}
			}
				
			
			if(localName.equals("attributeTextLink"))
			{
				in_attributeTextLink=true;
			}
			
		}

	}


	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("airportCode")) 
		{
			in_SuperTag = false;
		}
		if(!noNeedToCheck)
		{
			if(localName.equals("attributeTextLink")){
				in_attributeTextLink=false;
				noNeedToCheck=true;
			}
			if(in_TopElement){
				if (localName.equals("serviceName")) {
					in_serviceName = false;
					// An empty service name is not stored.
					if (field != null && !field.equals("")){
						map.put("serviceName", field);
						field = "";
					}
				} else if (localName.equals("phone")) {
					in_phone = false;
				} else if (localName.equals("notes")) {
					// Empty notes and notes that are only a "<br />" marker are dropped, and the
					// buffer is cleared either way.
					if (field != null && !field.equals("")
							&& !field.trim().equals("<br />")) {
						map.put("notes", field);
					}
					field = "";
					in_notes = false;
				}

			}
			if(localName.equals("taxi") || localName.equals("limo") ||
					localName.equals("detail") || localName.equals("fare"))
				{
					// The type key records which element closed the record, for example "limo".
					map.put("type",localName);
					dataList.add(map);
					in_TopElement=false;
					}
		}
	}

	
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if(in_SuperTag)
		{
			// Each chunk of airport code text is compared whole against FAACODE.
			if(FAACODE.equals(new String(ch, start, length)))
				noNeedToCheck=false;
			else
				noNeedToCheck=true;
		}
		if(!noNeedToCheck)
		{
			if(in_attributeTextLink){
				attributeTextLink += new String(ch, start, length);
			}
			if(in_TopElement){
				if (in_serviceName) {
					field += new String(ch, start, length);
				} 
				if (in_phone) {
					// Phone chunks are appended straight into the map instead of going through
					// field.
					map.put("phone", (map.containsKey("phone") ? map.get("phone") : "") + new String(ch, start, length));
				} 
				if (in_notes) {
					field += new String(ch, start, length);
				} 
			}
		}

	}

	
}
