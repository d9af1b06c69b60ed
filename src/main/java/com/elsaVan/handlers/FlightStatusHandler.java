/*
 * Builds one DeparturePackage per flight element from a SAX stream, reading its values from
 * attributes rather than text content. startElement opens a record when the element named by
 * tagName starts, and fills it from child Origin, Destination and Airline elements while that
 * record is open. endElement appends the record to arrayList_AirportList when the element closes.
 * Along the way the handler gathers a case-insensitively distinct list of airline names, and an
 * airport code to city map from AggregatedAirport elements anywhere in the document. Results live
 * in static fields, so they are shared by all instances and replaced whenever a new handler is
 * constructed.
 */
package com.elsaVan.handlers;

import com.elsaVan.utils.DeparturePackage;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FlightStatusHandler extends DefaultHandler {
	public static ArrayList<DeparturePackage> arrayList_AirportList;
	public static ArrayList<String> arrayList_Airlines;			
	public static HashMap<String,String> hash_Airport;
	String tagName = "";
	/**
	 * The record currently being filled; it is created at each start of the tagName element and
	 * appended on its end.
	 */
	DeparturePackage dp ;
	private boolean in_SuperTag = false;
	boolean Origin = false;
	boolean Destination = false;
	boolean Airline =false;
	/**
	 * True while inside a FlightHistoryCodeshare element of the current record. Airline elements
	 * nested there do not set the airline code or name and do not feed the airline list.
	 */
	boolean IN_INVALID_TAG =false;
	
	/**
	 * Replaces the static result collections, so callers must read them before another handler is
	 * constructed.
	 */
	public FlightStatusHandler(String tagName) {
		this.tagName = tagName;
		arrayList_AirportList = new ArrayList<DeparturePackage>();
		arrayList_Airlines = new ArrayList<String>();
		hash_Airport = new HashMap<String, String>();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if (localName.equals(tagName))
		{
			in_SuperTag = true;
			dp = new DeparturePackage();
			
			dp.flightnumber = attributes.getValue("FlightNumber");
			dp.status = attributes.getValue("Status");
			
			dp.departureTerminal = getValue(attributes, "DepartureTerminal");
			dp.departureGate = getValue(attributes, "DepartureGate");
			dp.arrivalTerminal = getValue(attributes, "ArrivalTerminal");
			dp.arrivalGate = getValue(attributes, "ArrivalGate");
			dp.ScheduledAircraftType = getValue(attributes, "ScheduledAircraftType");
	
			String ScheduledAirTime = getValue(attributes, "ScheduledAirTime");
			// getValue turns an absent attribute into "", which gives 0 here. For example, "95"
			// parses to 95.
			if(ScheduledAirTime.length()>0) dp.ScheduledAirTime = Integer.parseInt(ScheduledAirTime);
			else dp.ScheduledAirTime=0;
			
			String ActualAirTime = getValue(attributes, "ActualAirTime");
			if(ActualAirTime.length()>0) dp.ActualAirTime = Integer.parseInt(ActualAirTime);
			else dp.ActualAirTime=0;

	
			dp.departuredate= getValue(attributes, "DepartureDate");
			dp.publisheddeparturedate= getValue(attributes, "PublishedDepartureDate");
			dp.actualgatedeparturedate= getValue(attributes, "ActualGateDepartureDate");
			dp.actualrunwaydeparturedate= getValue(attributes, "ActualRunwayDepartureDate");
			dp.estimatedgatedeparturedate= getValue(attributes, "EstimatedGateDepartureDate");
			dp.estimatedrunwaydeparturedate= getValue(attributes, "EstimatedRunwayDepartureDate");
			dp.schedulegatedeparturedate= getValue(attributes, "ScheduledGateDepartureDate");
			dp.schedulerunwaydeparturedate= getValue(attributes, "ScheduledRunwayDepartureDate");
			
			dp.arrivaldate= getValue(attributes, "ArrivalDate");
			dp.publishedarrivaldate= getValue(attributes, "PublishedArrivalDate");
			dp.actualgatearrivaldate= getValue(attributes, "ActualGateArrivalDate");
			dp.actualrunwayarrivaldate= getValue(attributes, "ActualRunwayArrivalDate");
			dp.estimatedgatearrivaldate= getValue(attributes, "EstimatedGateArrivalDate");
			dp.estimatedrunwayarrivaldate= getValue(attributes, "EstimatedRunwayArrivalDate");
			dp.schedulegatearrivaldate= getValue(attributes, "ScheduledGateArrivalDate");
			dp.schedulerunwayarrivaldate= getValue(attributes, "ScheduledRunwayArrivalDate");
			
			
			
		}
		
		
		
			
			// This check runs whether or not a flight record is open. A repeated AirportCode
			// overwrites the earlier city, and entries with an empty code or city are skipped.
			if(localName.equals("AggregatedAirport"))
			{
				String code = getValue(attributes, "AirportCode");
				String city =  getValue(attributes, "City");
				try
				{
					if(code.length()>0 && city.length()>0 )
					{
						hash_Airport.put(code, city);
					}
				}
				catch(Exception ex)
				{}
				
			}
			if ( in_SuperTag)
			{	
			
				if(localName.equals("Origin"))
				{
					
					if ( in_SuperTag )
					{
						dp.origin = attributes.getValue("AirportCode");
						dp.originName = attributes.getValue("Name");
					}
					Origin = true;
				}
				
				else if(localName.equals("Destination"))
				{
					if ( in_SuperTag )
					{
						dp.destination = attributes.getValue("AirportCode");
						dp.destinationName = attributes.getValue("Name");
					}
					Destination = true;
				}
				
				else if(localName.equals("Airline"))
				{	
					Airline = true;
					if ( in_SuperTag && !IN_INVALID_TAG)
					{	
						dp .airlinecode = attributes.getValue("AirlineCode");
						dp.flightname = getValue(attributes, "Name");
						/*
						 * Populate the seperate list for airlines captured from flightstatus
						 */
						
						String airline = dp.flightname;
						if(airline.length()>0)
						{
							boolean isExist = false;
							// The linear scan with equalsIgnoreCase means "ABC Air" followed by
							// "abc air" keeps only the first spelling.
							for(int i=0;i<arrayList_Airlines.size();i++)
							{
								if(arrayList_Airlines.get(i).equalsIgnoreCase(airline)) {
									isExist = true;
									break;
								}
							}
							
							if(isExist==false)
							{
								arrayList_Airlines.add(airline);
							}
						}
					}
					
				}else if(localName.equals("FlightHistoryCodeshare"))
				{
					IN_INVALID_TAG =true;
				}
			}
			
		
		
	}
	
	/**
	 * Wraps Attributes.getValue so that callers get "" instead of null for a missing attribute.
	 * Callers can then call length() without a null check.
	 */
	private String getValue(Attributes attributes, String attbt )
	{
		String value = "";
		try
		{
			value = attributes.getValue(attbt);
		}catch(Exception ex)
		{
		}
		if(value==null)
		{
			value = "";
		}
		return value;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equals(tagName))
		{
			// Stores the object held in dp. The next start of tagName assigns a fresh object, so
			// stored entries are not overwritten.
			arrayList_AirportList.add(dp);
			in_SuperTag = false;
		}
		
		if(in_SuperTag)
		{
			if(localName.equals("Origin"))
			{
				Origin = false;
			}
			
			else if(localName.equals("Destination"))
			{
				
				Destination = false;
			}
			
			
			else if(localName.equals("Airline"))
			{
				Airline = false;
			}else if(localName.equals("FlightHistoryCodeshare"))
			{
				IN_INVALID_TAG =false;
			}
			
		}
	}

	/**
	 * Text content is ignored; every value this handler keeps comes from element attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		
	}
	
}
