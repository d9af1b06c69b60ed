/*
 * Collects rental car company records for one airport into the static dataList and gathers
 * attributeTextLink text into a static string. Each record is a map that can hold company, phone1,
 * phone2, text, hours, notes and shuttleInfo. Text inside airportCode switches collection on when
 * it equals FAACODE and off for any other code, and every other callback is skipped while it is
 * off. Closing attributeTextLink also turns collection off until a later matching airport code.
 * The constructor replaces both static results, so they always reflect the latest handler.
 */
package com.elsaVan.handlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RentalCarListHandler extends DefaultHandler {

	private boolean in_AirportCode=false;
	/**
	 * True while collection is off, either because the current airport code differs from FAACODE
	 * or because attributeTextLink has closed.
	 */
	private boolean noNeedToCheck=false;
	/**
	 * True while a record map is open, from an outer company start to its end.
	 */
	private boolean in_SuperTag=false;
	private boolean in_company = false;
	private boolean in_phone1 = false;
	private boolean in_phone2 = false;
	private boolean in_text = false;
	private boolean in_shuttleInfo = false;
	private boolean in_hours = false;
	private boolean in_notes = false;
	private boolean in_attributeTextLink=false;
	
	String FAACODE=null;
	String serviceArea;
	public static ArrayList<HashMap<String,String>> dataList=null;
	public static String attributeTextLink="";
	HashMap<String,String> map=null;
	/**
	 * Shared buffer for company, text, hours, notes and shuttleInfo; it is cleared when those
	 * elements close.
	 */
	String field="";

	public RentalCarListHandler(String FAACODE) {
		dataList=new ArrayList<HashMap<String,String>>();
		this.FAACODE=FAACODE;
		attributeTextLink="";
		
	}
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("airportCode")) 
		{
			in_AirportCode = true;
		}
		if(!noNeedToCheck)
		{
			// The first company element opens a new record, and a company element nested inside an
			// open record carries the name, as in <company><company>Acme</company>...</company>.
			if(localName.equals("company")){
				if(in_SuperTag)
				in_company = true;
				else{
				map=new HashMap<String, String>();
				in_SuperTag=true;}
				}
			if(in_SuperTag){
			if (localName.equals("phone1")) {
				in_phone1 = true;
			} else if (localName.equals("phone2")) {
				in_phone2 = true;
			} else if (localName.equals("text")) {
				in_text = true;
			} else if (localName.equals("hours")) {
				in_hours = true;
			} else if (localName.equals("notes")) {
				in_notes = true;
			}
			else if (localName.equals("shuttleInfo")) {
				in_shuttleInfo = true;
			}
			
			}
			if(localName.equals("attributeTextLink"))
			{
				in_attributeTextLink = true;
			}
			
		}

	}


	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("airportCode")) 
		{
			in_AirportCode = false;
		}
		if(!noNeedToCheck)
		{
			if(localName.equals("company")){
				// The inner company end stores a non-empty name; the outer end closes the record
				// and appends the map even when it holds no fields.
				if(in_company){
					if (field != null && !field.equals("")){
					map.put("company",field );
					field="";
					}
					in_company=false;}
				else {in_SuperTag=false;
					dataList.add(map);}
				}
			if(localName.equals("attributeTextLink")){
				in_attributeTextLink=false;
				noNeedToCheck = true;
			}
			if(in_SuperTag){
			
			if (localName.equals("phone1")) {
				in_phone1 = false;
			} else if (localName.equals("phone2")) {
				in_phone2 = false;
			} else if (localName.equals("text")) {
				in_text = false;
				// Empty values and values that are only a "<br />" marker are not stored, and
				// field is cleared either way.
				if (field != null && !field.equals("") && !field.trim().equals("<br />")){
					map.put("text",field );
					}
				field="";
			} else if (localName.equals("hours")) {
				if (field != null && !field.equals("") && !field.trim().equals("<br />")){
					map.put("hours",field );
					}
				field="";
				in_hours = false;
			} else if (localName.equals("shuttleInfo")) {
				if (field != null && !field.equals("") && !field.trim().equals("<br />")){
					map.put("shuttleInfo",field );
					}
				field="";
				in_shuttleInfo = false;
			} else if (localName.equals("notes")) {
				if (field != null && !field.equals("") && !field.trim().equals("<br />")){
					map.put("notes",field );
					}
				field="";
				in_notes = false;
			}
			}
			

		}
	}


	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if(in_AirportCode)
		{
			  // Each chunk of airport code text is compared whole, so one parse can skip the
			  // blocks of other airports.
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
			if(in_SuperTag){
		if (in_phone2) {
			// Phone chunks are appended straight into the map instead of going through field.
			map.put("phone2",(map.containsKey("phone2") ? map.get("phone2") : "") + new String(ch, start, length));
		} 
		if (in_phone1) {
			map.put("phone1",(map.containsKey("phone1") ? map.get("phone1") : "") + new String(ch, start, length));
		} 
		if (in_text) {
				field += new String(ch, start, length);
		} 
		if (in_company) {
			field += new String(ch, start, length);
		}
		if (in_hours) {
			field += new String(ch, start, length);
		} 
		if (in_notes) {
			field += new String(ch, start, length);
		}
		if (in_shuttleInfo) {
			 field += new String(ch, start, length);
		} 
			}
		}
	
	}

	

}
