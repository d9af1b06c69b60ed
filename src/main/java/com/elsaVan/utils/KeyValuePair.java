/*
 * A plain holder of public string fields for one of three kinds of record, filled by one of four
 * constructors that each set a different subset of fields. The kinds are a terminal venue, an
 * airport with address and time zone details (optionally with service texts, links and a map), and
 * a direct-flight entry. Any field a constructor does not set stays null. LocationSelectOverlay
 * reads faaCode, city and country from these objects. compareTo orders instances by trimmed name,
 * so sorting needs name to be non-null on every element.
 */
package com.elsaVan.utils;

/**
 * Holds airport, terminal venue or direct flight details.
 * Instances sort by name.
 */
public class KeyValuePair implements Comparable{
	/**
	 * Set by both airport constructors; LocationSelectOverlay matches it case-insensitively
	 * against a tapped marker's title.
	 */
	public String faaCode;
	public String name;
	public String url;
	public String address;
	public String city;
	public String state;
	public String postalCode;
	public String country;
	public String phone;
	public String email;
	public String latitude;
	public String longitude;
	public String timeZone;
	public String gmtOffset;
	
	/**
	 * From here to map, fields are set only by the first constructor, except map, which the
	 * service-text constructor sets.
	 */
	public String id;
	public String terminalCode;
	public String terminalName;
	public String location;
	public String security;
	public String description;
	public String hours;
	public String mapXoffset;
	public String mapYoffset;
	public String userComments;
	public String iFlyComments;
	public String rating;
	public String commentCount;
	public String map;
	
	
	
	
	/**
	 * Set only by the three-argument constructor, which leaves name and faaCode null.
	 */
	public String airportCodeDirectFlight;
	public String airportNameDirectFlight;
	public String textLlinkDirectFlight;
	public String cartsSkycapText;
	public String baggageClaimText;
	public String bankingATMText;
	public String currencyExchangeText;
	public String businessServicesText;
	public String emergencyText;
	public String chapelText;
	public String internetText;
	public String lostFoundText;
	public String mainTerminalsText;
	public String personsWithDisabilitiesText;
	public String petsText;
	public String smokingText;
	public String travelersAssistanceText;
	public String layoverText;
	public String textIntro;
	public String guestServices;
	public String textlinkSkyCap;
	public String textlinkBaggageClaim;
	public String textlinkBankingATM;
	public String textlinkCurrencyExchange;
	public String textlinkBusinessServices;
	public String textlinkEmergency;
	public String textlinkChapelText;
	public String textlinkInternet;
	public String textlinkLostFound;
	public String textlinkMainTerminal;
	public String textlinkpersonsWithDisabilities;
	public String textlinkPets;
	public String textlinkSmoking;
	public String textlinkTravelersAssistance;
	public String textlinkLayover;
	public String textlinkTextIntro;
	public String textlinkGuestServices;
	
	
	/**
	 * Venue constructor. It takes longitude before latitude, unlike the airport constructor. mapX
	 * and mapY go into mapXoffset and mapYoffset unchanged, as strings.
	 */
	public KeyValuePair(String id, String name, String terminalcode,String terminalname,String location,String security,String description,String hours, String phone,String url,String mapX,String mapY,String longitude,String latitude,String userComment,String iflycommnet,String rating,String commentCount) {
		this.id = id;
		this.name = name;
		this.terminalCode=terminalcode;
		this.terminalName=terminalname;
		this.location=location;
		this.security=security;
		this.description=description;
		this.hours=hours;
		this.phone = phone;
		this.url=url;
		this.mapXoffset=mapX;
		this.mapYoffset=mapY;
		this.longitude=longitude;
		this.latitude=latitude;
		this.userComments=userComment;
		this.iFlyComments=iflycommnet;
		this.rating=rating;
		this.commentCount=commentCount;
	}
	/**
	 * Airport constructor. It takes latitude before longitude, the reverse of the venue
	 * constructor, so callers must watch the argument order. The counrty argument is stored in
	 * country.
	 */
	public KeyValuePair(String faaCode, String name, String url,String address,String city,String state,String postalCode,String counrty,String phone,String email,String latitude,String longitude,String timeZone,String gmtOffset) {
		this.faaCode = faaCode;
		this.name = name;
		this.url = url;
		this.address=address;
		this.city=city;
		this.state=state;
		this.postalCode=postalCode;
		this.country=counrty;
		this.phone = phone;
		this.email=email;
		this.latitude=latitude;
		this.longitude=longitude;
		this.timeZone=timeZone;
		this.gmtOffset=gmtOffset;
		
	}
	
	/**
	 * Airport constructor with service texts, link texts and a map. It does not set latitude,
	 * longitude, timeZone or gmtOffset, so those stay null. map is the last parameter but is
	 * assigned first; the assignments are independent, so their order does not matter.
	 */
	public KeyValuePair(String faaCode, String name, String url,String address,String city,String state,String postalCode,String counrty,String phone,String email,String cartsSkycapText,String baggageClaimText,String bankingATMText,String currencyExchangeText,String businessServicesText,String emergencyText,String chapelText,String internetText,String lostFoundText,String mainTerminalsText
			,String personsWithDisabilitiesText,String petsText,String smokingText,String travelersAssistanceText,String layoverText,String textIntro,String
			guestServices,String textlinkSkyCap,String textlinkBaggageClaim,String textlinkBankingATM,String textlinkCurrencyExchange,String textlinkBusinessServices,String textlinkEmergency,String textlinkChapelText,String textlinkInternet,String textlinkLostFound,String textlinkMainTerminal,String textlinkpersonsWithDisabilities,String textlinkPets,String textlinkSmoking,String textlinkTravelersAssistance,String textlinkLayover,String textlinkTextIntro,String textlinkGuestServices,String map) {
		this.map=map;
		this.faaCode = faaCode;
		this.name = name;
		this.url = url;
		this.address=address;
		this.city=city;
		this.state=state;
		this.postalCode=postalCode;
		this.country=counrty;
		this.phone = phone;
		this.email=email;
		this.cartsSkycapText=cartsSkycapText;
		this.baggageClaimText=baggageClaimText;
		this.bankingATMText=bankingATMText;
		this.currencyExchangeText=currencyExchangeText;
		this.businessServicesText=businessServicesText;
		this.emergencyText=emergencyText;
		this.chapelText=chapelText;
		this.internetText=internetText;
		this.lostFoundText=lostFoundText;
		this.mainTerminalsText=mainTerminalsText;
		this.personsWithDisabilitiesText=personsWithDisabilitiesText;
		this.petsText=petsText;
		this.smokingText=smokingText;
		this.travelersAssistanceText=travelersAssistanceText;
		this.layoverText=layoverText;
		this.textIntro=textIntro;
		this.guestServices=guestServices;
		this.textlinkSkyCap=textlinkSkyCap;
		this.textlinkBaggageClaim=textlinkBaggageClaim;
		this.textlinkBankingATM=textlinkBankingATM;
		this.textlinkCurrencyExchange=textlinkCurrencyExchange;
		this.textlinkBusinessServices=textlinkBusinessServices;
		this.textlinkEmergency=textlinkEmergency;
		this.textlinkChapelText=textlinkChapelText;
		this.textlinkInternet=textlinkInternet;
		this.textlinkLostFound=textlinkLostFound;
		this.textlinkMainTerminal=textlinkMainTerminal;
		this.textlinkpersonsWithDisabilities=textlinkpersonsWithDisabilities;
		this.textlinkPets=textlinkPets;
		this.textlinkSmoking=textlinkSmoking;
		this.textlinkTravelersAssistance=textlinkTravelersAssistance;
		this.textlinkLayover=textlinkLayover;
		this.textlinkTextIntro=textlinkTextIntro;
		this.textlinkGuestServices=textlinkGuestServices;
		
	}
	
	/**
	 * Direct-flight constructor. name stays null here, so compareTo throws a NullPointerException
	 * on these objects unless name is assigned afterwards.
	 */
	public KeyValuePair(String airportCode, String airportName, String textLlinkDirectFlight) {
		
		this.airportCodeDirectFlight=airportCode;
		this.airportNameDirectFlight=airportName;
		this.textLlinkDirectFlight=textLlinkDirectFlight;
	}
	
	
	/**
	 * The cast throws ClassCastException for any other type. Both names are trimmed before the
	 * case-sensitive comparison, so " Boston" and "Boston" compare as 0. Uppercase letters sort
	 * before lowercase ones, so "Zurich" comes before "athens".
	 */
	public int compareTo(Object another) {
		KeyValuePair obj=(KeyValuePair)another;
		return this.name.trim().compareTo(obj.name.trim());
	}
}
