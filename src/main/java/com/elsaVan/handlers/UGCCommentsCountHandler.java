/*
 * Counts the ugcItem elements inside superTag whose pageID equals the given page and whose
 * parentID is missing or "0", keeping the total in the static dataCount. A MyUGCMAP per item
 * collects its pageID and parentID text, and the count is decided when the item closes. The
 * constructor resets dataCount to zero.
 */
package com.elsaVan.handlers;

import com.elsaVan.utils.MyUGCMAP;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UGCCommentsCountHandler extends DefaultHandler {

	private String superTag = "GENERAL";
	String tagName;
	String tagValue = "";
	public static int dataCount=0;
	private boolean in_SuperTag = false;
	private boolean in_SubSuper = false;
	public MyUGCMAP map = null;
	String pageId;

	public UGCCommentsCountHandler(String tag, int pageId) {
	
		dataCount = 0;
		if (tag != null && !tag.equals(""))
			superTag = tag;
		else
			superTag = "GENERAL";
		// The page number is compared as text, so 42 becomes "42".
		this.pageId = pageId + "";
	}
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals(superTag))
			in_SuperTag = true;

		if (in_SuperTag) {
			if (localName.equals("ugcItem")) {
					map = new MyUGCMAP();
					in_SubSuper = true;
			}

			if (in_SubSuper) {
				// The buffer is cleared at every element start inside an item, and only pageID and
				// parentID text is buffered.
				tagValue = "";
				if (localName.equals("pageID") || localName.equals("parentID"))
					tagName = localName;
				else
					tagName = null;
			}
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals(superTag))
			in_SuperTag = false;

		if (in_SuperTag) {
			if (localName.equals("ugcItem")) {
				in_SubSuper = false;
				// Example: for page 42, items with (pageID 42, parentID 0), (42, 7) and (42, none)
				// add 2 to dataCount.
				if(map.get("pageID").equals(pageId)&&(!map.containsKey("parentID") ||map.get("parentID").equals("0")))
					dataCount=dataCount+1;
			}
			if (in_SubSuper && tagName != null) {
				if ((tagName.equals("pageID") || tagName.equals("parentID"))&&tagName.equals(localName)) {
					// Empty values are not stored, so an empty parentID is treated like a missing
					// one.
					if(!tagValue.equals("")){
					map.put(tagName, tagValue);
					tagValue = "";
					}}
			
	
			}
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (in_SubSuper && tagName != null) {
			tagValue += new String(ch, start, length);
		}
	}
}
