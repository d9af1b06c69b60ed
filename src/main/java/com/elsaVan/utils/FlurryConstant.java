/*
 * Fixed strings used as names, one per screen or user action, plus a key constant. Every field
 * except the key is a public, non-final static, so any code can reassign one at runtime and all
 * later readers see the new value.
 */
package com.elsaVan.utils;

public class FlurryConstant {
	/**
	 * The only final field here; as a compile-time constant its value is copied into classes that
	 * read it, so changing it needs those classes recompiled.
	 */
	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

	/**
	 * Values are display-style text with spaces, not the field names, so code matching on them
	 * must use these exact values.
	 */
	public static String AddFlightDetails = "Add FlightDetails";
	public static String AddFlightsList = "Add FlightsList";
	public static String AddTrips = "Add Trips";
	public static String AirlineInfoDescription = "Airline Info Description";
	public static String AirlineInfo = "Airline Info";
	public static String AirlineInnerDestination = "Airline Inner Destination";
	public static String AirlineSearch = "Airline Search";
	public static String AirlinesInnerDescription1 = "Airlines Inner Description1";
	public static String AirportInformationList = "Airport Information List";
	public static String AirportSearchScreen = "Airport Search Screen";
	public static String AirportStatusInner = "Airport Status Inner";
	public static String AirportStatusScreen = "Airport Status Screen";
	public static String AmenitiesandServices = "Amenities and Services";
	public static String ClosestAirports = "Closest Airports";
	public static String EditFlightDetails = "Edit Flight Details";
	public static String FlightStatusInfo = "Flight Status Info";
	public static String FlightStatusList = "Flight Status List";
	public static String FlightStatusMapflightPosition = "FlightStatus Mapflight Position";
	public static String FlightStatus = "Flight Status";
	public static String FoodBarlist = "FoodBar list";
	public static String GroundTranportations = "Ground Tranportations";
	public static String GroundTransportationInfo = "Ground Transportation Info";
	public static String HomeScreen = "Home Screen";
	public static String MyTripsList = "MyTrips List";
	public static String ParkingInfo = "Parking Info";
	public static String PostUGC = "Post UGC";
	public static String PostUGCSubComments = "Post UGC SubComments";
	/**
	 * These two name posting actions with a shared prefix rather than a screen title.
	 */
	public static String PostingUGC = "UGC: New comment posted";
	public static String PostingUGCSubcomments = "UGC: Sub comment posted";
	public static String RecommendedAppURLShow = "Recommended AppURL Show";
	public static String RecommendedTravelApps = "Recommended TravelApps";
	public static String SavedRecentList = "Saved RecentList";
	public static String ServiceAmenitiesTypes = "Service Amenities Types";
	public static String ServiceDownloadTerminals = "Service Download Terminals";
	public static String ServiceDownloadUpdates = "Service Download Updates";
	public static String Splash = "Splash";
	public static String TerminalMap = "Terminal Map";
	public static String TerminalMapAmenities = "TerminalMap Amenities";
	public static String TravelerHelp = "Traveler Help";
	public static String TravelerHelpDetail = "TravelerHelp Detail";
	public static String TravelerWithKidsDetail = "Traveler With Kids Detail";
	public static String TravelWithKids = "Travel With Kids";
}
