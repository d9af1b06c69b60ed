/*
 * Reads a file listing with SAX into the static data map of filename to size, and keeps the first
 * parsable lastModified as the static lastDate. Each xmlFile element resets the size buffer.
 * characters routes text to size, name or date only while inside an xmlFile, and endElement
 * commits the entry when xmlFile closes.
 */
package com.elsaVan.handlers;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateXMLHandler extends DefaultHandler {
	public static HashMap<String, Long> data = null;
	public static Date lastDate=null;
	String tmp;
	String date = "";
	private String fileName;
	private boolean in_fileName = false, in_fileSize = false, in_DATE=false,in_SuperTag=false;
	private long fileSize;

	public UpdateXMLHandler() { 
		data = new HashMap<String, Long>();
		tmp="";
		fileSize = 0;
		lastDate=null;
	}

	/**
	 * Gets be called on opening tags like: <tag> Can provide attribute(s), when
	 * xml was created with attributes.
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("xmlFile")) {
			in_SuperTag=true;
			tmp="";
		} else if (localName.equals("filename")) {
			in_fileName = true;
		} else if (localName.equals("fileSize"))
			in_fileSize = true;
		else if(localName.equals("lastModified"))
			if(lastDate==null){
				in_DATE=true;
			}
	}

	/**
	 * Gets be called on closing tags like: </tag>
	 */
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("xmlFile")) {
			try {
				fileSize=Long.parseLong(tmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			in_SuperTag=false;
			// Names ending in zip in any case, and sizes of zero or less, are left out; for
			// example "Data.ZIP" is skipped.
			if (!fileName.toLowerCase().endsWith("zip")&&fileSize>0) {
				
				data.put(fileName, fileSize);
				fileSize=0;
			}
		}else if (localName.equals("filename")) {
			in_fileName = false;
		} else if (localName.equals("fileSize"))
			in_fileSize = false;
		if (localName.equals("lastModified")) 
			if (in_DATE) {
				// Expects a full month name, a two-digit day, a four-digit year and a 24-hour
				// time, parsed in the device's default locale.
				String aFormat = "MMMM dd yyyy HH:mm:ss";
				DateFormat formatter = new SimpleDateFormat (aFormat);
				try {
					lastDate = formatter.parse (date);
					Log.e("Date Set",date+" : "+lastDate);
				} catch (Exception e) {
					lastDate = null;
				}
				in_DATE=false;
				date="";
			}
	}

	public void characters(char ch[], int start, int length) {
		if (in_SuperTag) {
			if (in_fileSize) {
				tmp=tmp+new String(ch, start, length);
			}else if (in_fileName) {
				fileName = new String(ch, start, length);
			}else if (in_DATE) {
				date=date+new String(ch, start, length);
			}
		}
	}
}
