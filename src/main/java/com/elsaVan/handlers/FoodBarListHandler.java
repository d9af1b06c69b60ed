/*
 * Turns a SAX stream of airport amenities into KeyValuePairFoodBar entries. Each of seven place
 * elements (atm, bar, cafe, restaurant, restrooms, store, airlinelounge) fixes a display type and
 * map pin drawable and opens a record. Child elements such as id, name or latitude set an in_
 * flag, characters appends text to the matching field while a record is open, and endElement
 * clears the flag. When the place element closes, the collected fields become one entry, its type
 * and terminal name join distinct lists, and the fields are reset for the next place.
 */
package com.elsaVan.handlers;

import com.elsaVan.utils.KeyValuePairFoodBar;
import com.bribetix.iFlyPro.R;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FoodBarListHandler extends DefaultHandler {
	/**
	 * Static results shared across instances. The constructor replaces all three, so a second
	 * parse does not append to the first.
	 */
	public static ArrayList<KeyValuePairFoodBar> arrayList_FoodBarList;
	public static ArrayList<String> arrayList_TYPES;
	public static ArrayList<String> arrayList_Terminals;
	
	/**
	 * Text accumulators for the current place. name, terminalName, latitude and longitude start as
	 * "", rating and commentCount start as "0", and the rest start null and are null-guarded when
	 * appended.
	 */
	String id;
	String name;
	String terminalCode;
	String terminalName;
	String location;
	String security;
	String description;
	String hours;
	String phone;
	String url;
	String mapXoffset;
	String mapYoffset;
	String longitude;
	String latitude;
	String userComments;
	String iFlyComments;
	String commentCount;
	String rating;
	
	String tagName = null;
	private boolean in_SuperTag=false;

	private boolean in_id = false;
	private boolean in_name = false;
	private boolean in_terminalCode = false;

	private boolean in_security = false;
	private boolean in_phone = false;
	private boolean in_terminalName = false;
	private boolean in_description = false;
	private boolean in_hours = false;
	private boolean in_url = false;
	private boolean in_mapXoffset = false;
	private boolean in_location = false;
	private boolean in_mapYoffset = false;
	private boolean in_longitude = false;
	private boolean in_latitude = false;
	private boolean in_iFlyComments = false;
	private boolean in_userComments = false;
	private boolean in_rating = false;
	private boolean in_commentCount = false;
	/**
	 * Number of places emitted so far; it is incremented once per closing place element.
	 */
	int counter = 0;
	
	/**
	 * Drawable resource id and display label for the current place. Both are set when the place
	 * element opens and passed into the entry when it closes.
	 */
	int mapIcon;
	String type ="";
	
	public FoodBarListHandler(String tagName) {
		this.tagName = tagName;
		arrayList_FoodBarList = new ArrayList<KeyValuePairFoodBar>();
		arrayList_TYPES = new ArrayList<String>();
		arrayList_Terminals = new ArrayList<String>();
		
		// These defaults are what an entry gets when the place has no matching child element; for
		// example, a place with no rating stores "0".
		latitude = "";longitude="";commentCount="0"; name = "";terminalName ="";rating="0";
	}
	
	@Override 
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException { 
		
		// These seven names must match the list in endElement, so that every place that opens is
		// also emitted when it closes.
		if(localName.equals("atm") || localName.equals("bar") || localName.equals("cafe") || localName.equals("restaurant")
				|| localName.equals("restrooms") || localName.equals("store") || localName.equals("airlinelounge")) 
		   { 
			
			if(localName.equals("atm")) 
			{
				
				type = "ATM";
				mapIcon = R.drawable.pin_atm;
			}
			else if(localName.equals("bar")) 
			   { 
				type = "Bar";
				mapIcon = R.drawable.pin_bar;
			   } 
			else if(localName.equals("cafe")) 
			{ 
				type = "Cafe";
				mapIcon = R.drawable.pin_cafe;
			}
			else if(localName.equals("restaurant")) 
			{ 
				type = "Restaurant";
				mapIcon = R.drawable.pin_restaurant;
				
			} 
			else if(localName.equals("store")) 
			{ 
				type = "Store";
				mapIcon = R.drawable.pin_stores;
			}
			else if(localName.equals("restrooms")) 
			{
				
				type = "Restrooms";
				mapIcon = R.drawable.pin_restroom;
			 } 
			
			else if(localName.equals("airlinelounge")) 
			{
				
				type = "Airline Lounge";
				mapIcon = R.drawable.pin_lounge;
			 } 
			 
			in_SuperTag = true; 
			
			} 
		 	else if (localName.equals("id"))
			 {
				in_id = true;
			} 
		 	else if (localName.equals("name")) 
			{
				in_name = true;
			}
			else if (localName.equals("terminalCode"))
			{
				in_terminalCode = true;
			}
			else if (localName.equals("terminalName"))
			{
				in_terminalName = true;
			}
			else if (localName.equals("location"))
			{
				in_location = true;
			} 
			else if (localName.equals("security"))
			{
				in_security = true;
			}
			else if (localName.equals("description"))
			{
				in_description = true;
			} 
			else if (localName.equals("hours"))
			{
				in_hours = true;
			}
			else if (localName.equals("phone"))
			{
				in_phone = true;
			}
			else if (localName.equals("url"))
			{
				in_url = true;
			} 
			else if (localName.equals("mapXoffset"))
			{
				in_mapXoffset = true;
			}
			else if (localName.equals("mapYoffset"))
			{
				in_mapYoffset = true;
			}
			else if (localName.equals("longitude"))
			{
				in_longitude = true;
			} 
			else if (localName.equals("latitude"))
			{
				in_latitude = true;
			}
			else if (localName.equals("userComments"))
			{
				in_userComments = true;
			}
			else if (localName.equals("iFlyComments"))
			{
				in_iFlyComments = true;
			}
			else if (localName.equals("rating"))
			{
				in_rating = true;
			}
			else if (localName.equals("commentCount"))
			{
				in_commentCount = true;
			}
			
	} 
	
	@Override 
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException { 
	      
		if(localName.equals("atm") || localName.equals("bar") || localName.equals("cafe") || localName.equals("restaurant")
				|| localName.equals("restrooms") || localName.equals("store") || localName.equals("airlinelounge")) 
		{ 
			counter++;
			// Built from the accumulated fields in this argument order. A field whose child
			// element never appeared passes null, or its "" / "0" default for the fields that have
			// one.
			arrayList_FoodBarList.add(new KeyValuePairFoodBar(id, name, terminalCode, terminalName, location, security, description, hours, phone, url, mapXoffset, mapYoffset,longitude,latitude,userComments
					,iFlyComments,rating,commentCount,type,mapIcon));
			
			name = "";
			// contains keeps the order of first occurrence; for example, two bars and then a cafe
			// give the types Bar, Cafe. Places with no terminalName add "" to the terminal list
			// once.
			if(!arrayList_TYPES.contains(type)) arrayList_TYPES.add(type);
			if(!arrayList_Terminals.contains(terminalName)) arrayList_Terminals.add(terminalName);
			
			// Reset after the entry is built so text from this place cannot carry into the next
			// one. name was already cleared above.
			latitude = "";longitude="";commentCount="0";terminalName="";rating="0";
			id = terminalCode = location = security = description = hours = phone = url = mapXoffset = mapYoffset = userComments = iFlyComments = null;
			
			// Because this is cleared first, the child-flag resets below are skipped for the
			// closing place element itself.
			in_SuperTag = false;
		
		} 
		// Child flags are cleared only while a place is open.
		if (in_SuperTag)
		{
	 	if (localName.equals("id"))
		{
		in_id = false;
		}
	 	else if (localName.equals("name"))
	 	{
		in_name = false;
	 	}
		else if (localName.equals("terminalCode"))
		{
			in_terminalCode = false;
		}
		else if (localName.equals("terminalName"))
		{
			in_terminalName  = false;
		}
		else if (localName.equals("location"))
		{
			in_location = false;
		} 
		else if (localName.equals("security"))
		{
			in_security = false;
		}
		else if (localName.equals("description"))
		{
			in_description = false;
		} 
		else if (localName.equals("hours"))
		{
			in_hours = false;
		}
		else if (localName.equals("phone"))
		{
			in_phone = false;
		}
		else if (localName.equals("url"))
		{
			in_url = false;
		} 
		else if (localName.equals("mapXoffset"))
		{
			in_mapXoffset = false;
		}
		else if (localName.equals("mapYoffset"))
		{
			in_mapYoffset = false;
		}
		else if (localName.equals("longitude"))
		{
			in_longitude = false;
		} 
		else if (localName.equals("latitude"))
		{
			in_latitude  = false;
		}
		else if (localName.equals("userComments"))
		{
			in_userComments = false;
		}
		else if (localName.equals("iFlyComments"))
		{
			in_iFlyComments = false;
		}
		else if (localName.equals("rating"))
		{
			in_rating = false;
		}
		else if (localName.equals("commentCount"))
		{
			in_commentCount = false;
		}
		}
		
		 
	}

	@Override 
	public void characters(char[] ch, int start, int length) { 
		
		// SAX may split one element's text over several calls, so most fields append rather than
		// assign.
		if(in_SuperTag)
		{
			// In this else-if chain only the first flag that is true, in this order, receives the
			// text.
			if(in_name)
			{
				name = name + new String(ch, start, length); 
				
			}
			else if(in_id)
			{
				id = (id == null ? "" : id) + new String(ch, start, length); 
			}
			else if(in_terminalCode)
			{
				terminalCode = (terminalCode == null ? "" : terminalCode) + new String(ch, start, length); 
			}
			else if(in_terminalName)
			{
				terminalName = terminalName + new String(ch, start, length); 
			}
			else if(in_location)
			{
				location = (location == null ? "" : location) + new String(ch, start, length); 
			}
			else if(in_security)
			{
				security = (security == null ? "" : security) + new String(ch, start, length); 
			}
			else if(in_description)
			{
				description = (description == null ? "" : description) + new String(ch, start, length); 
			}
			else if(in_hours)
			{
				hours = (hours == null ? "" : hours) + new String(ch, start, length); 
			}
			else if(in_phone)
			{
				phone = (phone == null ? "" : phone) + new String(ch, start, length); 
			}
			else if(in_url)
			{
				url = (url == null ? "" : url) + new String(ch, start, length); 
			}
			else if(in_mapXoffset)
			{
				mapXoffset = (mapXoffset == null ? "" : mapXoffset) + new String(ch, start, length); 
			}
			else if(in_mapYoffset)
			{
				mapYoffset = (mapYoffset == null ? "" : mapYoffset) + new String(ch, start, length); 
			}
			else if(in_latitude)
			{
				latitude = latitude + new String(ch, start, length); 
			}
			else if(in_longitude)
			{
				longitude = longitude + new String(ch, start, length); 
			}
			else if(in_userComments)
			{
				userComments = (userComments == null ? "" : userComments) + new String(ch, start, length); 
			}
			else if(in_iFlyComments)
			{
				iFlyComments = (iFlyComments == null ? "" : iFlyComments) + new String(ch, start, length); 
			}
			else if(in_rating)
			{
				// rating and commentCount are assigned rather than appended, replacing their "0"
				// default with the element's text.
				rating = new String(ch, start, length); 
			}
			else if(in_commentCount)
			{
				commentCount = new String(ch, start, length); 
			}
		
		}
		
	}
}
