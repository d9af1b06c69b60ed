/*
 * Collects the bus and train services listed for one airport, and the attributeTextLink text, from
 * an XML feed. The text of each airportCode element sets noNeedToCheck: a code equal to FAACODE
 * turns reading on and any other code turns it off. While reading is on, each bus or train element
 * becomes a map of its serviceName, serviceArea, description, fareInfo, contact, location and
 * notes text, and that map is added to the static busTrainList at the end tag. Closing an
 * attributeTextLink element turns reading off until another airportCode matches.
 */
package com.elsaVan.handlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BusTrainListHandler extends DefaultHandler {

	/**
	 * Replaced by each new handler, so it holds the services from the latest parse.
	 */
	public static ArrayList<HashMap<String, String>> busTrainList = null;
	String serviceArea;
	private boolean in_BUS = false;
	private boolean in_TRAIN = false;
	private boolean in_SuperTag = false;
	/**
	 * When true, every element except airportCode is ignored; only the text of airportCode can set
	 * it back to false.
	 */
	private boolean noNeedToCheck = false;
	private boolean in_serviceName = false;
	private boolean in_serviceArea = false;
	private boolean in_description = false;
	private boolean in_fareInfo = false;
	private boolean in_contact = false;
	private boolean in_location = false;
	private boolean in_notes = false;
	private boolean in_attributeTextLink = false;
	String FAACODE = null;
	/**
	 * The record being built; a new map is made at each bus or train start tag.
	 */
	HashMap<String, String> map = null;

	public BusTrainListHandler(String FAACODE) {
		busTrainList = new ArrayList<HashMap<String, String>>();
		this.FAACODE = FAACODE;
		// Static, so it is cleared here to keep text from an earlier parse out of this one.
		attributeTextLink = "";
	}

	public static String attributeTextLink = "";
	/**
	 * One buffer shared by description, fareInfo, contact, location and notes; it is emptied each
	 * time one of them closes.
	 */
	String field = "";

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		// Tracked outside the noNeedToCheck test so that a later matching airportCode can turn
		// reading back on.
		if (localName.equals("airportCode")) {
			this.in_SuperTag = true;
		}
		if (!this.noNeedToCheck) {
			if (localName.equals("bus")) {
				map = new HashMap<String, String>();
				this.in_BUS = true;

			} else if (localName.equals("train")) {
				map = new HashMap<String, String>();
				this.in_TRAIN = true;
			}
			// Child service tags are recognised only while inside a bus or train element.
			if (this.in_BUS || this.in_TRAIN) {

				if (localName.equals("serviceName")) {
					this.in_serviceName = true;
				} else if (localName.equals("serviceArea")) {
					this.in_serviceArea = true;
				} else if (localName.equals("description")) {
					this.in_description = true;
				} else if (localName.equals("fareInfo")) {
					this.in_fareInfo = true;
				} else if (localName.equals("contact")) {
					this.in_contact = true;
				} else if (localName.equals("location")) {
					this.in_location = true;
				} else if (localName.equals("notes")) {
					this.in_notes = true;
				}
			}
			if (localName.equals("attributeTextLink")) {
				this.in_attributeTextLink = true;
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("airportCode")) {
			this.in_SuperTag = false;
		}

		if (!this.noNeedToCheck) {
			if (localName.equals("attributeTextLink")) {

				this.in_attributeTextLink = false;
				this.noNeedToCheck = true;
			}
			if (this.in_BUS || this.in_TRAIN) {
				if (localName.equals("serviceName")) {
					this.in_serviceName = false;
				} else if (localName.equals("serviceArea")) {
					this.in_serviceArea = false;
				} else if (localName.equals("description")) {
					this.in_description = false;

					// Empty text, or text that trims to "<br />", is left out of the map: "  <br
					// /> " trims to "<br />", so no description key is added.
					if (field != null && !field.equals("")
							&& !field.trim().equals("<br />")) {
						map.put("description", field);
					}
					// The buffer is emptied even when the value was skipped, so it cannot leak
					// into the next field.
					field = "";
				} else if (localName.equals("fareInfo")) {
					if (field != null && !field.equals("")
							&& !field.trim().equals("<br />")) {
						map.put("fareInfo", field);
					}
					field = "";

					this.in_fareInfo = false;
				} else if (localName.equals("contact")) {
					if (field != null && !field.equals("")
							&& !field.trim().equals("<br />")) {
						map.put("contact", field);
					}
					field = "";

					this.in_contact = false;
				} else if (localName.equals("location")) {
					if (field != null && !field.equals("")
							&& !field.trim().equals("<br />")) {
						map.put("location", field);
					}
					field = "";

					this.in_location = false;
				} else if (localName.equals("notes")) {
					if (field != null && !field.equals("")
							&& !field.trim().equals("<br />")) {
						map.put("notes", field);
					}
					field = "";

					this.in_notes = false;
				}
			}
			// The map is added even if every field was skipped, giving an entry with few or no
			// keys.
			if (localName.equals("bus")) {
				busTrainList.add(map);
				this.in_BUS = false;

			} else if (localName.equals("train")) {
				busTrainList.add(map);
				this.in_TRAIN = false;

			}
		}
	}

	/**
	 * Called to get tag characters ( ex:- in <name>iDROID</name> - to get
	 * iDROID)
	 */
	@Override
	public void characters(char ch[], int start, int length) {
		if (this.in_SuperTag) {

			// Each text chunk of airportCode is trimmed and compared on its own; the result takes
			// effect in this same call through the test below.
			if (this.FAACODE.equals(new String(ch, start, length).trim())) {
				noNeedToCheck = false;
			} else {
				noNeedToCheck = true;
			}

		}
		if (!this.noNeedToCheck) {
			if (this.in_attributeTextLink) {
				attributeTextLink = attributeTextLink
						+ (new String(ch, start, length));
			}

			if (this.in_BUS || this.in_TRAIN) {

				if (this.in_serviceArea) {
					// serviceArea and serviceName go straight into the map, starting from "" when
					// the key is not there yet and appending every later chunk.
					map.put("serviceArea", (map.containsKey("serviceArea") ? map.get("serviceArea") : "") + new String(ch, start, length));
				}

				if (this.in_serviceName) {
					map.put("serviceName", (map.containsKey("serviceName") ? map.get("serviceName") : "") + new String(ch, start, length));
				}

				// These five share the field buffer, which endElement stores under the key of
				// whichever element closes.
				if (this.in_description) {
					field = field + (new String(ch, start, length));
				}
				if (this.in_fareInfo) {
					field = field + (new String(ch, start, length));
				}
				if (this.in_contact) {
					field = field + (new String(ch, start, length));
				}
				if (this.in_location) {
					field = field + (new String(ch, start, length));
				}
				if (this.in_notes) {
					field = field + (new String(ch, start, length));
				}
			}
		}
	}
}
