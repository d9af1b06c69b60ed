/*
 * Extracts parking details for one airport from a SAX parse and publishes them in public static
 * strings and lists. startElement and endElement only raise and lower one boolean per element
 * name, so each flag means "inside some element of this name" rather than a checked nesting path.
 * characters does all the work: locationID text decides whether the current airport matches the
 * searched ID, and while it does, text is appended to a field chosen by which flags are raised.
 * The one-argument constructor clears the static results, so they must be read after the parse and
 * before another handler is built.
 */
package com.elsaVan.handlers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyParkingInfoHandler extends DefaultHandler 
{	

	/**
	 * Set by the most recent locationID text and kept until the next locationID text arrives, so
	 * the filter applies per airport only when locationID precedes that airport's other content.
	 */
	private boolean flag = false;
	
	/**
	 * Each flag is raised on the start tag of the same-named element and lowered on its end tag;
	 * category flags such as in_longTerm stay raised across all their children, which is what
	 * routes description, notes, name and fee text to that category.
	 */
	private boolean in_airport = false;
	private boolean in_locationID = false; 
	private boolean in_parkingInfo = false;
	private boolean in_pickUpDropOff = false;
	private boolean in_introduction = false;
	private boolean in_contactInfo = false;
	private boolean in_description = false;
	private boolean in_notes = false;
	private boolean in_longTerm = false;
	private boolean in_paymentOptions = false;
	private boolean in_cellPhoneLot = false;
	private boolean in_name = false;
	private boolean in_handicap = false;
	private boolean in_timesCosts = false;
	/**
	 * Fee text needs both in_timesCosts and in_timesCost raised; as flags are per name, the
	 * singular one drops on its own end tag while the plural one stays raised.
	 */
	private boolean in_timesCost = false;
	private boolean in_feeTime = false;
	private boolean in_feeCost = false;
	private boolean in_shortTerm = false;
	private boolean in_economy = false;
	private boolean in_valet = false;
	private boolean in_daily = false;
	private boolean in_hourly = false;
	
	private boolean in_attributeTextLink = false;
	

	/**
	 * Compared case-insensitively with each locationID chunk; it is set only by the one-argument
	 * constructor.
	 */
	String searchLocationId;
	/**
	 * Results of the parse, shared by every instance; the text fields start null in the
	 * one-argument constructor and grow by concatenation as chunks arrive.
	 */
	public static String locationID;
	public static String introduction;
	public static String description_pickUpDropOff;
	public static String notes_pickUpDropOff;
	public static String contactInfo;
	public static String name_longTerm;
	public static String paymentOptions;
	public static String description_longTerm;
	public static String notes_longTerm;
	public static String name_cellPhoneLot;
	public static String name;
	public static String description_cellPhoneLot;
	public static String notes_cellPhoneLot;
	public static String name_handicap;
	public static String feeTime;
	public static String feeCost;
	public static String description;
	public static String notes;
	public static String name_shortTerm;
	public static String description_shortTerm;
	public static String notes_shortTerm;
	public static String name_economy;
	public static String description_economy;
	public static String notes_economy;
	public static String name_valet;
	public static String description_valet;
	public static String notes_valet;
	public static String name_daily;
	public static String description_daily;
	public static String notes_daily;
	public static String name_hourly;
	public static String description_hourly;
	public static String description_handicap;
	public static String notes_hourly;
	public static String notes_handicap;
	public static String feeTime_handicap;
	public static String feeCost_handicap;
	public static String feeTime_longTerm;
	public static String feeCost_longTerm;
	public static String feeTime_shortTerm;
	public static String feeCost_shortTerm;
	public static String feeTime_economy;
	public static String feeCost_economy;
	public static String feeTime_valet;
	public static String feeCost_valet;
	public static String feeTime_daily;
	public static String feeCost_daily;
	public static String feeTime_cellPhoneLot;
	public static String feeCost_cellPhoneLot;
	public static String feeTime_hourly;
	public static String feeCost_hourly;
	/**
	 * Fee times and costs per category, one entry per characters call inside feeTime or feeCost,
	 * so the nth time and the nth cost of a category line up only when each value arrives as a
	 * single chunk.
	 */
	public static ArrayList<String> arrayList_feeCost_handicap = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeCost_longTerm = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeCost_shortTerm = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeCost_economy = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeCost_valet = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeCost_daily = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeCost_cellPhoneLot = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeCost_hourly = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeTime_handicap = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeTime_longTerm = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeTime_shortTerm = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeTime_economy = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeTime_valet = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeTime_daily = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeTime_cellPhoneLot = new ArrayList<String>();
	public static ArrayList<String> arrayList_feeTime_hourly = new ArrayList<String>();
	
	public static String descriptioncellPhoneLot;
	public static String descriptionlongTerm;
	public static String attributeTextLink;
	
	/**
	 * Scratch holders for the current chunk; each is overwritten on every call and carries nothing
	 * between calls.
	 */
	String pymt;
	String intro;
	String ctcinfo;
	String desc;
	String nts;
	String nm;
	String aTlink;
	String fTime;
	String fCost;
	/**
	 * Incremented once per fee entry added, with times and costs counted together.
	 */
	int count=0;
	
	/**
	 * Leaves searchLocationId unset and the static results as the previous parse left them.
	 */
	public MyParkingInfoHandler() {
		count=0;
	}


	/**
	 * Resets the static results before a parse; the fee lists are cleared in place rather than
	 * replaced, so any reference held elsewhere sees them empty.
	 */
	public MyParkingInfoHandler(String locationId){

		count=0;
		this.searchLocationId = locationId;
		arrayList_feeCost_handicap.clear();
		arrayList_feeCost_longTerm.clear();
		arrayList_feeCost_shortTerm.clear();
		arrayList_feeCost_economy.clear();
		arrayList_feeCost_valet.clear();
		arrayList_feeCost_daily.clear();
		arrayList_feeCost_cellPhoneLot.clear();
		arrayList_feeCost_hourly.clear();
		arrayList_feeTime_handicap.clear();
		arrayList_feeTime_longTerm.clear();
		arrayList_feeTime_shortTerm.clear();
		arrayList_feeTime_economy.clear();
		arrayList_feeTime_valet.clear();
		arrayList_feeTime_daily.clear();
		arrayList_feeTime_cellPhoneLot.clear();
		arrayList_feeTime_hourly.clear();
		introduction = null;
		// paymentOptions starts as the empty string instead of null because it is appended to
		// without a null check, and string concatenation onto null would prefix the literal
		// "null".
		paymentOptions = "";
		contactInfo = null;
		description_pickUpDropOff = description_longTerm = description_cellPhoneLot = description_handicap = null;
		description_shortTerm = description_economy = description_valet = description_daily = description_hourly = null;
		notes_pickUpDropOff = notes_longTerm = notes_cellPhoneLot = notes_handicap = null;
		notes_shortTerm = notes_economy = notes_valet = notes_daily = notes_hourly = null;
		name_longTerm = name_cellPhoneLot = name_handicap = name_shortTerm = null;
		name_economy = name_valet = name_daily = name_hourly = null;
		attributeTextLink = null;
		
	}
	
	/**
	 * The indentation suggests nesting, but every test runs on its own against localName, so an
	 * element name seen anywhere raises its flag; elements with other names are ignored.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		if(localName.equals("airport"))
							in_airport=true;
			if(localName.equals("locationID"))
				in_locationID=true;
			if(localName.equals("parkingInfo"))
				in_parkingInfo=true;
				if(localName.equals("introduction"))
					in_introduction=true;
				if(localName.equals("contactInfo"))
					in_contactInfo=true;
				if(localName.equals("pickUpDropOff"))
					in_pickUpDropOff=true;
					if(localName.equals("description"))
						in_description=true;
					if(localName.equals("longTerm"))
						in_longTerm=true;
						if(localName.equals("paymentOptions"))
							in_paymentOptions=true;
						if(localName.equals("notes"))
							in_notes=true;
						if(localName.equals("cellPhoneLot"))
							in_cellPhoneLot=true;
							if(localName.equals("name"))
								in_name=true;
							if(localName.equals("handicap"))
								in_handicap=true;
								if(localName.equals("timesCosts"))
									in_timesCosts=true;
									if(localName.equals("timesCost"))
										in_timesCost=true;
				                    if(localName.equals("feeTime"))
										in_feeTime=true;
									if(localName.equals("feeCost"))
										in_feeCost=true;
						if(localName.equals("shortTerm"))
							in_shortTerm=true;
						if(localName.equals("economy"))
							in_economy=true;
						if(localName.equals("valet"))
							in_valet=true;
						if(localName.equals("daily"))
							in_daily=true;
						if(localName.equals("hourly"))
							in_hourly=true;
							
							
		if(localName.equals("attributeTextLink"))
										in_attributeTextLink=true;

	
	}

	/**
	 * Mirrors startElement by lowering a flag on any end tag with that name, wherever it sits.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException 
	{
		if(localName.equals("airport"))
						in_airport=false;
		if(localName.equals("locationID"))
				in_locationID=false;
		if(localName.equals("parkingInfo"))
				in_parkingInfo=false;
			if(localName.equals("introduction"))
				in_introduction=false;
			if(localName.equals("contactInfo"))
				in_contactInfo=false;
			if(localName.equals("pickUpDropOff"))
				in_pickUpDropOff=false;
				if(localName.equals("description"))
						in_description=false;
				if(localName.equals("longTerm"))
					in_longTerm=false;
					if(localName.equals("paymentOptions"))
						in_paymentOptions=false;
					if(localName.equals("notes"))
						in_notes=false;
					if(localName.equals("cellPhoneLot"))
						in_cellPhoneLot=false;
						if(localName.equals("name"))
							in_name=false;
						if(localName.equals("handicap"))
							in_handicap=false;
							if(localName.equals("timesCosts"))
								in_timesCosts=false;
			                    if(localName.equals("timesCost"))
				                in_timesCost=false;
								if(localName.equals("feeTime"))
									in_feeTime=false;
								if(localName.equals("feeCost"))
									in_feeCost=false;
					if(localName.equals("shortTerm"))
						in_shortTerm=false;
					if(localName.equals("economy"))
						in_economy=false;
					if(localName.equals("valet"))
						in_valet=false;
					if(localName.equals("daily"))
						in_daily=false;
					if(localName.equals("hourly"))
						in_hourly=false;
						
		if(localName.equals("attributeTextLink"))
							in_attributeTextLink=false;
	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {         
	
		// flag marks whether the current airport matches searchLocationId
		String text = null;
		// Each locationID chunk is compared whole against searchLocationId, so "abc" matches "ABC"
		// and raises flag, while any other value lowers it.
		if(in_locationID)
				{
					text = new String(ch, start, length);
					if(searchLocationId.equalsIgnoreCase(text))
					flag=true;		
					else
					flag=false;				

				}
		
	// Text is only captured inside an airport whose ID matched; the checks below form an else-if
	// chain, so the first raised flag in the order locationID, paymentOptions, introduction,
	// contactInfo, description, notes, name, feeTime, feeCost, attributeTextLink takes the chunk.
	if(in_airport && flag)
			{
	if(in_locationID)
	{
		// Records the matched ID; this branch only runs when the same chunk has just raised flag
		// above.
		locationID = new String(ch, start, length);		
	}else if(in_paymentOptions)
			{
		pymt = new String(ch, start, length);
		// Payment text outside parkingInfo is read but dropped; introduction and contactInfo
		// follow the same rule.
		if(in_parkingInfo)
		{          
						paymentOptions = paymentOptions+pymt;
	    }
	    }else if(in_introduction){
			intro = new String(ch, start, length);
			if(in_parkingInfo)
			{
		            // Null check then append, so the first chunk replaces null and later chunks
		            // extend it; every text field below uses the same pattern.
		            if(introduction==null)
				       introduction=intro;
				    else
				    	introduction+=intro;
			}
		}else if(in_contactInfo){
			ctcinfo = new String(ch, start, length);
			if(in_parkingInfo)
			{
					if(contactInfo==null)
			             contactInfo=ctcinfo;
					else
					    contactInfo+=ctcinfo;
			}
		}else if(in_description){
			desc = new String(ch, start, length);
			// Description text goes to the first category whose flag is raised, in the order
			// pickUpDropOff, longTerm, cellPhoneLot, handicap, shortTerm, economy, valet, daily,
			// hourly; with parkingInfo lowered or no category raised it is dropped. For example,
			// chunks "Open " and "24h" inside longTerm turn description_longTerm from null into
			// "Open 24h".
			if(in_parkingInfo && in_pickUpDropOff){
				if(description_pickUpDropOff==null)
					description_pickUpDropOff=desc;
				else
					description_pickUpDropOff+=desc;
			}else{
				if(in_parkingInfo && in_longTerm){
					if(description_longTerm==null)
						description_longTerm=desc;
					else
						description_longTerm=description_longTerm+desc;
		}else{
				if(in_parkingInfo && in_cellPhoneLot){ 
					if(description_cellPhoneLot==null)
						description_cellPhoneLot=desc;
					else
						description_cellPhoneLot=description_cellPhoneLot+desc;
				}else{
					if(in_parkingInfo && in_handicap){	
						if(description_handicap==null)
							description_handicap=desc;
						else
							description_handicap=description_handicap+desc;
					}else{
				if(in_parkingInfo && in_shortTerm ){	
				if(description_shortTerm==null)
					description_shortTerm=desc;
				else
					description_shortTerm=description_shortTerm+desc;
					}else{
				if(in_parkingInfo && in_economy){	
				if(description_economy==null)
					description_economy=desc;
				else
					description_economy=description_economy+desc;
					}else{
				if(in_parkingInfo && in_valet){
				if(description_valet==null)
					description_valet=desc;
				else
					description_valet=description_valet+desc;
					}else{
				if(in_parkingInfo && in_daily){	
				if(description_daily==null)
					description_daily=desc;
				else
					description_daily=description_daily+desc;
					}else{
				if(in_parkingInfo && in_hourly){
				if(description_hourly==null)
					description_hourly=desc;
				else
					description_hourly=description_hourly+desc;
					}
				}
		}
					}
				}
		}
		}
		}
		}
		
		}else if(in_notes){
			// Notes use the same category order and the same drop rule as descriptions.
			nts = new String(ch, start, length);
			if(in_parkingInfo && in_pickUpDropOff){
				if(notes_pickUpDropOff==null)
					notes_pickUpDropOff=nts;
				else	
					notes_pickUpDropOff=notes_pickUpDropOff+nts;
			}else{
				if(in_parkingInfo && in_longTerm){
					if(notes_longTerm==null)
						notes_longTerm=nts;
	             	else
		     			notes_longTerm=notes_longTerm+nts;
		}else{
				if(in_parkingInfo && in_cellPhoneLot){	
				if(notes_cellPhoneLot==null)
					notes_cellPhoneLot=nts;
  				else
 					notes_cellPhoneLot=notes_cellPhoneLot+nts;
				}else{
					if(in_parkingInfo && in_handicap){	
						if(notes_handicap==null)
							notes_handicap=nts;
						else
							notes_handicap=notes_handicap+nts;
					}else{
				if(in_parkingInfo && in_shortTerm){
				if(notes_shortTerm==null)
					notes_shortTerm=nts;
				else
					notes_shortTerm=notes_shortTerm+nts;
				}else{
				if(in_parkingInfo && in_economy){	
				if(notes_economy==null)
					notes_economy=nts;
				else
					notes_economy=notes_economy+nts;
					}else{
				if(in_parkingInfo && in_valet)	
				{
				if(notes_valet==null)
					notes_valet=nts;
				else
					notes_valet=notes_valet+nts;
				}else{
				if(in_parkingInfo && in_daily){	
				if(notes_daily==null)
					notes_daily=nts;
				else
					notes_daily=notes_daily+nts;
					}else{
				if(in_parkingInfo && in_hourly)
				{	
				if(notes_hourly==null)
					notes_hourly=nts;
				else
					notes_hourly=notes_hourly+nts;
				}
					}
				}
				}
				}
				}
			}
		}
		
		}
		}else if(in_name)
		{
			// Names have no pickUpDropOff target and check longTerm first, then cellPhoneLot,
			// handicap, shortTerm, economy, valet, daily and hourly.
			nm = new String(ch, start, length);
			
			if(in_parkingInfo && in_longTerm){
						if(name_longTerm==null)
						 name_longTerm=nm;
				    	else
						name_longTerm=name_longTerm+nm;
				
		}else{
				if(in_parkingInfo && in_cellPhoneLot)
				{
				if(name_cellPhoneLot==null)
					name_cellPhoneLot=nm;
				else
					name_cellPhoneLot=name_cellPhoneLot+nm;
				}else{
						if(in_parkingInfo && in_handicap)
						{
						if(name_handicap==null)
							name_handicap=nm;
						else
							name_handicap=name_handicap+nm;
						}else{
				if(in_parkingInfo && in_shortTerm)
					{
						if(name_shortTerm==null)
							name_shortTerm=nm;
						else
							name_shortTerm=name_shortTerm+nm;
					}else{
				if(in_parkingInfo && in_economy)
				{
				if(name_economy==null)
					name_economy=nm;
				else
					name_economy=name_economy+nm;
					}else{
				if(in_parkingInfo && in_valet)
				{
				if(name_valet==null)
					name_valet=nm;
				else
					name_valet=name_valet+nm;
				}else{
						if(in_parkingInfo && in_daily)
					{
						if(name_daily==null)
							name_daily=nm;
						else
							name_daily=name_daily+nm;
						}else{
						if(in_parkingInfo && in_hourly)
					{
						if(name_hourly==null)
							name_hourly=nm;
						else
							name_hourly=name_hourly+nm;
				                } 
						}
					}
					}
					}
				}
		}
		} 
		
	    }else if(in_feeTime)
	    {
			fTime = new String(ch, start, length);
			// Fee times check categories in a different order: handicap, longTerm, shortTerm,
			// economy, valet, daily, cellPhoneLot, hourly. Each chunk becomes its own entry; for
			// example, a feeTime "1 hr" then a feeCost "$5" inside handicap gives one entry in
			// each handicap list and raises count by 2.
			if(in_parkingInfo && in_handicap && in_timesCosts && in_timesCost)
			{
				if(fTime!=null)
				{
	     	    count++;
				arrayList_feeTime_handicap.add(fTime);
				}
			}else{
				if(in_parkingInfo && in_longTerm && in_timesCosts && in_timesCost)
				{
					if(fTime!=null)
				{
			    	count++;
					arrayList_feeTime_longTerm.add(fTime);
				}
				}else{
				if(in_parkingInfo && in_shortTerm && in_timesCosts && in_timesCost)
				{
					if(fTime!=null)
				{
				count++;	
				arrayList_feeTime_shortTerm.add(fTime);
					}
				}else{
				if(in_parkingInfo && in_economy && in_timesCosts && in_timesCost)
				{
				if(fTime!=null)
				{
			    count++;
				arrayList_feeTime_economy.add(fTime);
				}
				}else{
			    if(in_parkingInfo && in_valet && in_timesCosts && in_timesCost)
				{
			    if(fTime!=null)
				{
				count++;
				arrayList_feeTime_valet.add(fTime);
				}
				}else{
				if(in_parkingInfo && in_daily && in_timesCosts && in_timesCost)
				{
				if(fTime!=null)
				{
				count++;
				arrayList_feeTime_daily.add(fTime);
				}
				}else{
				if(in_parkingInfo && in_cellPhoneLot && in_timesCosts && in_timesCost)
				{
				if(fTime!=null)
				{
				count++;
				arrayList_feeTime_cellPhoneLot.add(fTime);
				}
				}else{
				if(in_parkingInfo && in_hourly && in_timesCosts && in_timesCost)
				{
				if(fTime!=null)
				{
				count++;
				arrayList_feeTime_hourly.add(fTime);
				}
				}
				}
				}
				}
				}
				}
				}
		
		}
		}else if(in_feeCost)
		{
			// Fee costs use the same timesCosts and timesCost gate and the same category order as
			// fee times.
			fCost = new String(ch, start, length);
			if(in_parkingInfo && in_handicap && in_timesCosts && in_timesCost)
			{
			if(fCost!=null)
			{
		      count++;
			  arrayList_feeCost_handicap.add(fCost);
			}
			}else{
				if(in_parkingInfo && in_longTerm && in_timesCosts && in_timesCost)
				{
					if(fCost!=null)
			{
					count++;
					arrayList_feeCost_longTerm.add(fCost);
				}
				}else{
					if(in_parkingInfo && in_shortTerm && in_timesCosts && in_timesCost)
				{
							if(fCost!=null)
				{
							count++;
							arrayList_feeCost_shortTerm.add(fCost);
				}
				}else{	
					if(in_parkingInfo && in_economy && in_timesCosts && in_timesCost)
				{
							if(fCost!=null)
				{
							count++;
							arrayList_feeCost_economy.add(fCost);
				}
				}else{
					if(in_parkingInfo && in_valet && in_timesCosts && in_timesCost)
				{
							if(fCost!=null)
				{
							count++;
							arrayList_feeCost_valet.add(fCost);
				}
				}else{
					if(in_parkingInfo && in_daily && in_timesCosts && in_timesCost)
				{
							if(fCost!=null)
				{
							count++;
							arrayList_feeCost_daily.add(fCost);
				} 
				}else{
					if(in_parkingInfo && in_cellPhoneLot && in_timesCosts && in_timesCost)
				{
								if(fCost!=null)
				{
								count++;
								arrayList_feeCost_cellPhoneLot.add(fCost);
				}
				}else{
						if(in_parkingInfo && in_hourly && in_timesCosts && in_timesCost)
					{
							if(fCost!=null)
					{
							count++;
							arrayList_feeCost_hourly.add(fCost);
					}						
							}  
				}
				}
				}
				}
				}
				}		
		}
		}else if(in_attributeTextLink){
			// Unlike the other fields, attributeTextLink needs only the airport match, not
			// parkingInfo, and collects text from any position inside that airport.
			aTlink = new String(ch, start, length);
			if(attributeTextLink==null)
				attributeTextLink=aTlink;
			else
				attributeTextLink=attributeTextLink+aTlink;
		}
	}
}
}
