/*
 * Captures from a flight-history SAX stream the Status attribute of FlightHistory and the
 * attributes of the first FlightRecord's origin, destination and positional update. The results
 * stay in public fields for the caller to read after parsing.
 */
package com.elsaVan.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses flight histories: origin, destination, altitude, latitude,
 * longitude, speed and arrival time stamp of the first flight record.
 */
public class FlightPositionalUpdatesHandler extends DefaultHandler {
    public String origin_airport = "";
    public String origin_airport_code = "";
    public String dest_airport = "";
    public String dest_airport_code = "";
    public String Altitude = "";
    public String Latitude = "";
    public String Longitude = "";
    public String Speed = "";
    public String timeStampAiival = "";
    public String Status = "";
    boolean doUpdating = false;
    /**
     * The constructor sets this to false, and the first FlightRecord sets it to true. It never
     * resets, so later records are skipped.
     */
    boolean gotit = true;

    /**
     * Status starts as null, so a stream without FlightHistory leaves it null while the other
     * fields keep "".
     */
    public FlightPositionalUpdatesHandler() {
        gotit = false;
        Status = null;
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts)
            throws SAXException {
        if (localName.equals("FlightHistory")) {
            // Read on every FlightHistory element, so the last one wins; getValue gives null when
            // the attribute is absent.
            Status = atts.getValue("Status");
        }
        if (!gotit) {
            if (localName.equals("FlightRecord")) {
                gotit = true;
                doUpdating = true;
            }
        }
        if (doUpdating) {
            if (localName.equals("Origin")) {
                origin_airport = atts.getValue("Name");
                origin_airport_code = atts.getValue("AirportCode");
            } else if (localName.equals("Destination")) {
                dest_airport = atts.getValue("Name");
                dest_airport_code = atts.getValue("AirportCode");
            } else if (localName.equals("PositionalUpdates")) {
                // Each PositionalUpdates element in the first record overwrites these, so the last
                // update before the record closes remains.
                Altitude = atts.getValue("Altitude");
                Latitude = atts.getValue("Latitude");
                Longitude = atts.getValue("Longitude");
                Speed = atts.getValue("Speed");
                timeStampAiival = atts.getValue("TimestampInArrivalTZ");

            }

        }

    }

    @Override
    public void endElement(String namespaceURI, String localName,
                           String qName) throws SAXException {

        // Stops capture, and because gotit stays true, no later FlightRecord starts it again.
        if (localName.equals("FlightRecord")) {

            doUpdating = false;

        }

    }

    /**
     * This will be called everytime parser encounter a value node
     */
    @Override
    public void characters(char ch[], int start, int length) {


    }
}
