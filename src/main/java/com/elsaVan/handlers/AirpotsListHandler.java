/*
 * Builds a list of airport records from XML, where each element named by tagName is one record.
 * While a record is open, characters appends the text of its child elements (FAAcode, name, url,
 * address, city, state, postalCode, country, phone, email, latitude, longitude, timeZone,
 * GMTOffset) to instance strings. At the record's end tag those fourteen values go into a new
 * KeyValuePair, which is appended to the static list, and then all of them are set back to null. A
 * child element missing from a record leaves null in its KeyValuePair. Each new handler replaces
 * the static list, so it holds the records from the latest parse.
 */
package com.elsaVan.handlers;

import com.elsaVan.utils.KeyValuePair;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AirpotsListHandler extends DefaultHandler {

	String tagName = null;
	/**
	 * Replaced with a new empty list in the constructor and filled at each record's end tag.
	 */
	public static ArrayList<KeyValuePair> arrayList_AirportList = null;
	private boolean in_SuperTag = false;

	/**
	 * Null between records; a field stays null until text arrives for it inside the current
	 * record.
	 */
	String text, attributeTextLink, faacCode, name, url, address, city, state,
			postalCode, country, phone, email, latitude, longitude, timeZone,
			gmtoffset;
	private boolean in_Faaccode = false;
	private boolean in_name = false;
	private boolean in_contactInfo = false;
	private boolean in_city = false;
	private boolean in_gmtoffset = false;
	private boolean in_country = false;
	private boolean in_Url = false;
	private boolean in_state = false;
	private boolean in_postalCode = false;
	private boolean in_phone = false;
	private boolean in_email = false;
	private boolean in_address = false;
	private boolean in_attributeTextLink = false;
	private boolean in_directFlight = false;
	private boolean in_latitude = false;
	private boolean in_longitude = false;
	private boolean in_timeZone = false;

	public AirpotsListHandler(String tagName) {
		this.tagName = tagName;
		arrayList_AirportList = new ArrayList<KeyValuePair>();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	int counter = 0;

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		// The record tag is tested first in the else-if chain, so a tagName equal to a child name
		// such as "name" would only set in_SuperTag.
		if (localName.equals(tagName)) {
			this.in_SuperTag = true;
		} else if (localName.equals("FAAcode")) {

			this.in_Faaccode = true;
		} else if (localName.equals("name")) {
			this.in_name = true;
		} else if (localName.equals("contactInfo")) {
			this.in_contactInfo = true;
		} else if (localName.equals("url")) {
			this.in_Url = true;
		} else if (localName.equals("address")) {
			this.in_address = true;
		} else if (localName.equals("city")) {
			this.in_city = true;
		} else if (localName.equals("state")) {
			this.in_state = true;
		} else if (localName.equals("postalCode")) {
			this.in_postalCode = true;
		} else if (localName.equals("country")) {
			this.in_country = true;
		} else if (localName.equals("phone")) {
			this.in_phone = true;
		} else if (localName.equals("email")) {
			this.in_email = true;
		} else if (localName.equals("latitude")) {
			this.in_latitude = true;
		} else if (localName.equals("longitude")) {
			this.in_longitude = true;
		} else if (localName.equals("timeZone")) {
			this.in_timeZone = true;
		} else if (localName.equals("GMTOffset")) {
			this.in_gmtoffset = true;
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals(tagName)) {

			// Counts finished records; after the parse it equals the number of entries added to
			// the list.
			counter++;

			// Values are passed in this fixed order and may be null for fields the record lacked.
			arrayList_AirportList.add(new KeyValuePair(faacCode, name, url,
					address, city, state, postalCode, country, phone, email,
					latitude, longitude, timeZone, gmtoffset));
			// Resetting to null keeps a field the next record lacks from inheriting this record's
			// value, and lets characters start the next record's text from "".
			faacCode = name = url = address = city = state = postalCode = country = phone = email = latitude = longitude = timeZone = gmtoffset = null;
			// Text outside a record element is ignored from here until the next record opens.
			this.in_SuperTag = false;
		} else if (localName.equals("FAAcode")) {
			this.in_Faaccode = false;
		} else if (localName.equals("name")) {
			this.in_name = false;
		} else if (localName.equals("contactInfo")) {
			this.in_contactInfo = false;
		} else if (localName.equals("url")) {
			this.in_Url = false;
		} else if (localName.equals("address")) {

			this.in_address = false;
		} else if (localName.equals("city")) {
			this.in_city = false;
		} else if (localName.equals("state")) {

			this.in_state = false;
		} else if (localName.equals("postalCode")) {

			this.in_postalCode = false;
		} else if (localName.equals("country")) {
			this.in_country = false;
		} else if (localName.equals("phone")) {

			this.in_phone = false;
		} else if (localName.equals("email")) {
			this.in_email = false;
		} else if (localName.equals("latitude")) {
			this.in_latitude = false;
		}

		else if (localName.equals("longitude")) {
			this.in_longitude = false;
		}

		else if (localName.equals("timeZone")) {
			this.in_timeZone = false;
		} else if (localName.equals("GMTOffset")) {
			this.in_gmtoffset = false;
		}

	}

	/**
	 * Called to get tag characters ( ex:- in <name>iDROID</name> - to get
	 * iDROID)
	 */
	@Override
	public void characters(char ch[], int start, int length) {

		// Text is taken only inside a record element; in_directFlight is never set true, so that
		// part of the test always passes.
		if (this.in_SuperTag && !this.in_directFlight) {

			if (this.in_name) {
				// A null field is treated as "" before appending, because a SAX parser may split
				// one element's text across several calls.
				name = (name == null ? "" : name) + (new String(ch, start, length));
			} else if (this.in_Faaccode) {

				faacCode = (faacCode == null ? "" : faacCode) + (new String(ch, start, length));
			} else if (this.in_Url) {
				this.url = (this.url == null ? "" : this.url) + (new String(ch, start, length));
			} else if (this.in_address) {
				this.address = (this.address == null ? "" : this.address) + (new String(ch, start, length));
			}

			// This starts a second if-chain, so each chunk is checked against both: text in a city
			// element nested inside address is appended to both address and city.
			if (this.in_city) {
				this.city = (this.city == null ? "" : this.city) + (new String(ch, start, length));
			} else if (this.in_state) {
				this.state = (this.state == null ? "" : this.state) + (new String(ch, start, length));
			} else if (this.in_postalCode) {

				this.postalCode = (this.postalCode == null ? "" : this.postalCode) + (new String(ch, start, length));
			} else if (this.in_country) {
				this.country = (this.country == null ? "" : this.country) + (new String(ch, start, length));
			} else if (this.in_phone) {

				this.phone = (this.phone == null ? "" : this.phone) + (new String(ch, start, length));
			} else if (this.in_email) {
				this.email = (this.email == null ? "" : this.email) + (new String(ch, start, length));
			}

			else if (this.in_latitude) {
				this.latitude = (this.latitude == null ? "" : this.latitude) + (new String(ch, start, length));
			} else if (this.in_longitude) {
				this.longitude = (this.longitude == null ? "" : this.longitude) + (new String(ch, start, length));
			} else if (this.in_timeZone) {
				this.timeZone = (this.timeZone == null ? "" : this.timeZone) + (new String(ch, start, length));
			} else if (this.in_gmtoffset) {

				this.gmtoffset = (this.gmtoffset == null ? "" : this.gmtoffset) + (new String(ch, start, length));
			}
		}
	}
}
