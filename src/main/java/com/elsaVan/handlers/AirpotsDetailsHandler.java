/*
 * Collects the text of every element whose local name equals tagName into the static details
 * string. startElement resets details to "" when such an element opens, characters appends each
 * text chunk while inside it, and endElement stops collecting. With several matches, details holds
 * only the last one's text; with none, it keeps whatever value it had before.
 */
package com.elsaVan.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AirpotsDetailsHandler extends DefaultHandler {

	String tagName = null;
	public static String details = null;
	private boolean in_SuperTag = false;

	public AirpotsDetailsHandler(String tagName) {
		this.tagName = tagName;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals(tagName)) {
			this.in_SuperTag = true;
			details = "";
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals(tagName)) {
			this.in_SuperTag = false;
		}

	}

	/**
	 * Called to get tag characters ( ex:- in <name>iDROID</name> - to get
	 * iDROID)
	 */
	@Override
	public void characters(char ch[], int start, int length) {

		if (this.in_SuperTag) {
			details += (new String(ch, start, length));
		}

	}
}
