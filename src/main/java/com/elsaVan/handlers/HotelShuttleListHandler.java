/*
 * Collects hotel and shuttle service details for one airport from a SAX stream. The text of an
 * airportCode element switches noNeedToCheck, so only data following a code equal to FAACODE is
 * processed. Each map, shuttle or hotel element becomes a HashMap keyed by child element name,
 * which is added to the static dataList when it closes. Once an attributeTextLink element closes,
 * its collected text stays in a static string and noNeedToCheck is set, which stops all processing
 * until a later airportCode chunk matches. The constructor resets both statics.
 */
package com.elsaVan.handlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HotelShuttleListHandler extends DefaultHandler {
	public static ArrayList<HashMap<String,String>> dataList =null;
	public static String attributeTextLink = "";
	String serviceArea;

	private boolean in_TopElement = false;

	private boolean in_SuperTag = false;
	/**
	 * Starts false, so elements that come before any airportCode are also collected.
	 */
	private boolean noNeedToCheck = false;

	private boolean in_serviceName = false;
	private boolean in_serviceArea = false;
	private boolean in_description = false;
	private boolean in_fareInfo = false;
	private boolean in_contact = false;
	private boolean in_location = false;
	private boolean in_notes = false;
	private boolean in_attributeTextLink = false;
	
	String FAACODE= null ;
	/**
	 * The entry under construction. It is replaced at each map, shuttle or hotel start and added
	 * to dataList at that element's end.
	 */
	HashMap<String, String> map = null;
	
	public HotelShuttleListHandler(String FAACODE) {
		dataList = new ArrayList<HashMap<String,String>>();
		this.FAACODE= FAACODE;
		attributeTextLink = "";
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("airportCode")) {
			in_SuperTag = true;
			
		}
		if(!noNeedToCheck)
		{
			
			if(localName.equals("map") || localName.equals("shuttle") || localName.equals("hotel")) {
				in_TopElement = true;
			    map = new HashMap<String, String>();
			}
			if (in_TopElement)
			{
				if (localName.equals("serviceName"))
				{
					in_serviceName = true;
				} 
				else if(localName.equals("serviceArea"))
				{
					
					in_serviceArea = true;
				}
				else if(localName.equals("description"))
				{
					in_description = true;
				} 
				else if(localName.equals("fareInfo"))
				{
					in_fareInfo = true;
				}
				else if(localName.equals("contact"))
				{
					in_contact = true;
				}
				else if(localName.equals("location"))
				{
					in_location = true;
				}
				else if(localName.equals("notes"))
				{
					in_notes = true;
				}
			}
			
			if(localName.equals("attributeTextLink"))
			{
				in_attributeTextLink = true;
			}
		}
		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException {

		if (localName.equals("airportCode")) {
			in_SuperTag = false;
		}
		
			if(!noNeedToCheck)
			{
				if(localName.equals("attributeTextLink"))
				{
					in_attributeTextLink = false;
					noNeedToCheck=true;
				}
				if(in_TopElement)
				{
					if(localName.equals("serviceName"))
					{
						in_serviceName = false;
					}
					else if(localName.equals("serviceArea"))
					{
						in_serviceArea = false;
					}
					else if(localName.equals("description"))
					{
						in_description = false;
						
		// description skips only empty text; the fields below also skip text that trims to "<br
		// />".
		if (field == null || field.equals(""))
		{
		} else
		{
							
							map.put("description", field);
							field = "";
	
							}
						
						
					}
					else if(localName.equals("fareInfo"))
					{
		// For example, fareInfo text " <br /> " is dropped, leaving no fareInfo key in the map.
		if (field == null|| field.equals("")||field.trim().equals("<br />"))
		{
		} else
		{
							
							map.put("fareInfo", field);
						}
						// field is one buffer shared by description, fareInfo, contact, location
						// and notes, so it is cleared after each of them closes.
						field = "";
						
						in_fareInfo = false;
					}
					else if(localName.equals("contact"))
					{
		if (field == null || field.equals("")||field.trim().equals("<br />"))
		{
		} else
		{
							
							map.put("contact", field);
							
						}
						field = "";
						in_contact = false;
					}
					else if(localName.equals("location"))
					{
		if (field == null|| field.equals("")||field.trim().equals("<br />"))
		{
		} else
		{
							
							map.put("location", field);
						}
						field = "";
						in_location = false;
					}
					else if(localName.equals("notes"))
					{
		if (field == null|| field.equals("")||field.trim().equals("<br />"))
		{
		} else
		{
							
							map.put("notes", field);
						}
						field = "";
						in_notes = false;
					}
				}
				
				if(localName.equals("map") || localName.equals("shuttle") || localName.equals("hotel")) {
					dataList.add(map);
					
					in_TopElement = false;
		}
				
				
			}
			
	}
	
	private String field ="";

	@Override
	public void characters(char[] ch, int start, int length) {

		if (in_SuperTag) {
			// Each text chunk is compared whole against FAACODE, so the switch follows the last
			// chunk of the airportCode text.
			if (FAACODE.equals(new String(ch, start, length))) {
				noNeedToCheck = false;
			} else {
				noNeedToCheck = true;
			}

		}
		
			if(!noNeedToCheck)
			{
				if(in_attributeTextLink)
				{
					attributeTextLink = attributeTextLink+new String(ch, start, length);
					
				}
				if (in_TopElement) 
				{

		
					if(in_serviceArea)
					{
						
						// serviceArea and serviceName bypass field and append straight into the
						// map, so split text joins up; for example, "Down" and "town" give
						// "Downtown".
						map.put("serviceArea", (map.containsKey("serviceArea") ? map.get("serviceArea") : "") + new String(ch, start, length));
					}

					if (in_serviceName) 									
					{						
						
						map.put("serviceName", (map.containsKey("serviceName") ? map.get("serviceName") : "") + new String(ch, start, length));
						
																	
					}
					
					
					if(in_description)
					{
						 
						field = field + new String(ch, start, length);
					
												
					}
					if(in_fareInfo)
					{
					
						 field = field +new String(ch, start, length);
						
												
					}
					if(in_contact)
					{
						
						 field = field + new String(ch, start, length);
						
												
					}
					if(in_location)
					{
							 field =field + new String(ch, start, length);
					
												
					}
					if(in_notes)
					{	
						
						 field = field + new String(ch, start, length);
						
					}
					
				}
				
			}
		
			
		}


}
