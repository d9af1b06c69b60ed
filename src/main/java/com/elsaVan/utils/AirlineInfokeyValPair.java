/*
 * Holds one airline's details as public string fields plus a list of destination entries, all
 * assigned directly from the constructor. compareTo orders instances by airlineName, so sorting a
 * list of them sorts by name.
 */
package com.elsaVan.utils;

import java.util.ArrayList;

public class AirlineInfokeyValPair implements Comparable {
	public String airlineName;
	public String airlineCode;
	public String phone1;
	public String phone2;
	public String url;
	public String routMap;
	public String carryOnRules;
	public String checkedRules;
	public String onlineCheckedIn;
	public String carryOnBaggag;
	public String checkedBaggag;
	
	public ArrayList<airlineInfoDestinationKeyValPair> list_destination;

	/**
	 * Takes the code before the name, and stores each argument as passed.
	 */
	public AirlineInfokeyValPair(String airCode, String airName, String phone1,
			String phone2, String url, String routmap, String carryonRules, 
			String chedRules, String onlineCheckIn, String carryOnBagg, 
			String checkedbagga,
			ArrayList<airlineInfoDestinationKeyValPair> list_destination
			) {
		airlineCode = airCode;
		this.airlineName = airName;
		this.phone1 = phone1;
		this.phone2 = phone2;
		this.url = url;
		this.routMap = routmap;
		
		this.carryOnRules = carryonRules; 
		this.checkedRules = chedRules;
		this.onlineCheckedIn = onlineCheckIn;
		this.carryOnBaggag = carryOnBagg; 
		this.checkedBaggag = checkedbagga;
		
		this.list_destination = list_destination;
	}

	/**
	 * The cast makes any other argument type throw ClassCastException. String.compareTo is
	 * case-sensitive, so uppercase names sort before lowercase ones.
	 */
	public int compareTo(Object obj) {
		AirlineInfokeyValPair o = (AirlineInfokeyValPair) obj;
		return airlineName.compareTo(o.airlineName);
	}
}
