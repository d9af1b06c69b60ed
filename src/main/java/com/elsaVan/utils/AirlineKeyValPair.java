/*
 * Plain holder pairing an airline code and name with a terminal code and name, where the
 * constructor takes each code before its name.
 */
package com.elsaVan.utils;

public class AirlineKeyValPair {
	public String airlineName;	
	public String airlineCode;
	public String terminalName;
	public String terminalCode;
	
	public AirlineKeyValPair(String airCode, String airName,
			String terCode, String termName) {
		airlineCode = airCode;
		this.airlineName = airName;
		terminalCode = terCode;
		terminalName = termName;
	}
}
