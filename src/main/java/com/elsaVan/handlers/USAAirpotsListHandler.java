/*
 * Collects with SAX the FAAcode value of each entry whose country text is USA into the static
 * usaAirports list, which each new handler replaces. The two flags record which element is open,
 * so characters knows where its text belongs. The check runs when country closes, pairing it with
 * the most recent FAAcode seen.
 */
package com.elsaVan.handlers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class USAAirpotsListHandler extends DefaultHandler {
	public static ArrayList<String> usaAirports=null;
	String faacCode;
	String country;
	private boolean in_Faaccode=false;
	private boolean in_country=false;
	
	
	public USAAirpotsListHandler() { 
		usaAirports = new ArrayList<String>();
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
		if (localName.equals("FAAcode")) {
			in_Faaccode=true;
		} else if(localName.equals("country")){
			in_country=true;
		}
	}
	
	/**
	 * Gets be called on closing tags like:
	 * </tag> 
	 */
	public void endElement(String namespaceURI, String localName,
			String qName)
	throws SAXException {
		if (localName.equals("FAAcode")) {
			in_Faaccode=false;
		}else if(localName.equals("country")){
			in_country=false;
			// The match is case-sensitive, so a country of "usa" is skipped.
			if(country.equals("USA")){
				usaAirports.add(faacCode);
			}
		}
		
		
	}
	
	public void characters(char ch[], int start, int length) 
	{
		
		if (in_Faaccode) {
			faacCode=new String(ch, start, length);
		} else if(in_country){
			country=new String(ch, start, length);
		}
	}


}
