/*
 * Builds, from a SAX parse of an amenity feed, lists of amenity records grouped by a display label
 * and publishes them through static fields. startElement recognises seven amenity elements, picks
 * a label and a pin drawable for each, and raises a flag for each field child. characters appends
 * text to the flagged field, and endElement turns the finished amenity into a string map and files
 * it. Because the results are static, each new handler clears them, so they must be read after one
 * parse and before the next handler is built.
 */
package com.elsaVan.handlers;

import com.bribetix.iFlyPro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MapAminitiesListHandler extends DefaultHandler{
	/**
	 * Maps a label such as "Bars" to every kept record of that kind, in document order; each
	 * record has the keys name, location, latitude, longitude, type and icon.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> dataList;
	/**
	 * gateList holds each distinct location text and barType each distinct label, both in
	 * first-seen order, with duplicates skipped by a contains check.
	 */
	public static ArrayList<String> gateList;
	public static ArrayList<String> barType;
	String location;
	int mapIcon;
	/**
	 * Counts every closed amenity element, including ones dropped by the terminal filter.
	 */
	public static int datacount = 0;
	String type = "";
	private boolean in_SuperTag = false;
	private boolean in_name = false;
	private boolean in_location = false;
	private boolean in_longitude = false;
	private boolean in_latitude = false;
	private boolean in_terminalName = false;
	/**
	 * Raised when a record's terminalName text differs from currentTerminal; it only takes effect
	 * if terminalName closes before its amenity element does, and it is cleared when that amenity
	 * closes.
	 */
	private boolean skip_flag = false;
	String latitude;
	String longitude;
	String name;
	String terminalName;
	String currentTerminal;
	
	
	/**
	 * currentTerminal must be non-null, because equals is called on it; the value "Overview Map"
	 * turns the terminal filter off by storing null.
	 */
	public MapAminitiesListHandler(String currentTerminal){
		dataList = new HashMap<String, ArrayList<HashMap<String,String>>>();
		datacount = 0;
		latitude="";
		longitude="";
		name="";
		location="";
		terminalName="";
		if (! currentTerminal.equals("Overview Map"))
			this.currentTerminal = currentTerminal;
		else
			this.currentTerminal = null;
		gateList = new ArrayList<String>();
		barType = new ArrayList<String>();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		
		// Seven element names open a record, and each sets the label used as the dataList key and
		// the pin drawable id.
		if(localName.equals("atm") || localName.equals("bar")||localName.equals("cafe")||localName.equals("restaurant")||localName.equals("restrooms")||localName.equals("store") || (localName.equals("airlinelounge")))
		{
			in_SuperTag = true;
			if(localName.equals("atm")){
				type = "ATMs";
				mapIcon = R.drawable.pin_atm;
			}
			else if(localName.equals("bar")){
				type = "Bars";
				mapIcon = R.drawable.pin_bar;
			}
			else if(localName.equals("cafe")){
				type = "Cafes";
				mapIcon = R.drawable.pin_cafe;
			}
			else if(localName.equals("restaurant")){
				type = "Restaurants";
				mapIcon = R.drawable.pin_restaurant;
			}
			else if(localName.equals("store")){
				type = "Stores";
				mapIcon = R.drawable.pin_stores;
			}
			else if(localName.equals("restrooms")){	
				mapIcon = R.drawable.pin_restroom;
				type = "Restrooms";
			}
			else if(localName.equals("airlinelounge")){
				type = "Airline Lounges";
				mapIcon = R.drawable.pin_lounge;
			}
		}
		
		// Field flags are only raised inside an amenity, so same-named elements elsewhere are
		// ignored.
		if(in_SuperTag)
		{
			if(localName.equals("name")){
				in_name = true;
			}else if(localName.equals("location")){
				in_location = true;
			}else if(localName.equals("longitude")){
				in_longitude = true;
			}else if(localName.equals("latitude")){
				in_latitude = true;
			}else if(localName.equals("terminalName")){
				in_terminalName = true;
			}
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		
		// Closing an amenity stores the record unless it was filtered, then resets the per-record
		// text so the next amenity starts empty; type and mapIcon are not cleared but are
		// overwritten when the next amenity starts.
		if(localName.equals("atm") || localName.equals("bar") || localName.equals("cafe")
				|| localName.equals("restaurant") || localName.equals("restrooms") || localName.equals("store") || localName.equals("airlinelounge")){
			ArrayList<HashMap<String,String>> typeList;
			if (!skip_flag){
				HashMap<String,String> dataMap = new HashMap<String, String>();
				dataMap.put("name", name);
				dataMap.put("location", location);
				dataMap.put("latitude", latitude);
				dataMap.put("longitude", longitude);
				dataMap.put("type",type);
				// The drawable id is stored as its decimal string, so the record stays a map of
				// strings.
				dataMap.put("icon", mapIcon+"");
				
				if(dataList.containsKey(type))
					typeList = dataList.get(type);
				else{
					typeList = new ArrayList<HashMap<String,String>>();
					dataList.put(type, typeList);
				}
				
				typeList.add(dataMap);
				
				if(!gateList.contains(location))
					gateList.add(location);
				if(!barType.contains(type))
					barType.add(type);
			}
			
			name="";
			location="";
			skip_flag = false;
			in_SuperTag = false;
			latitude = "";
			longitude = "";
			datacount++;
		}
		
		// in_SuperTag has already been lowered above when an amenity closes, so this block only
		// handles the field children.
		if(in_SuperTag)
		{
			if(localName.equals("name")){
				in_name = false;
			}else if(localName.equals("location")){
				in_location = false;
			}else if(localName.equals("longitude")){
				in_longitude = false;
			}else if(localName.equals("latitude")){
				in_latitude = false;
			}else if(localName.equals("terminalName")){
				in_terminalName = false;
				// entries from other terminals are skipped unless the overview map is shown
				if (currentTerminal!=null)
					skip_flag = !(terminalName.equals(currentTerminal));
				terminalName="";
			}
		}
	}
	
	/**
	 * SAX may deliver one element's text in several calls, so each chunk is appended; the else-if
	 * order means only the first raised flag receives the text.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		if(in_SuperTag){
			if(in_name){
				name+=(new String(ch, start, length));
			}else if(in_location){
				location+=(new String(ch,start,length));
			}else if(in_latitude){
				latitude+=(new String(ch,start,length));
			}else if(in_longitude){
				longitude+=(new String(ch,start,length));
			}else if (in_terminalName){
				terminalName+=(new String(ch, start, length));
			}
		}
	}

}
