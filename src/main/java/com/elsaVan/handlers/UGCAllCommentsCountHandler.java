/*
 * Counts top-level ugcItem comments per pageID inside elements named superTag, keeping the totals
 * in datas. Each ugcItem resets pageId to null and parantId to "0", so an item without a parentID
 * element counts as top-level.
 */
package com.elsaVan.handlers;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UGCAllCommentsCountHandler extends DefaultHandler {

	private String superTag = "GENERAL";

	public HashMap<String, Integer> datas;
	private boolean in_SuperTag = false;
	private boolean in_SubSuper = false;
	private boolean in_pageId = false;
	private boolean in_parentId = false;
	String pageId, parantId;

	/**
	 * A null or empty tag falls back to "GENERAL".
	 */
	public UGCAllCommentsCountHandler(String tag) {
		if (tag != null && !tag.equals(""))
			superTag = tag;
		else
			superTag = "GENERAL";
		datas = new HashMap<String, Integer>();
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals(superTag))
			in_SuperTag = true;

			
		if (in_SuperTag) {
			if (localName.equals("ugcItem")) {
				in_SubSuper = true;
				pageId=null;
				parantId="0";
			}

			if (in_SubSuper) {
				if (localName.equals("pageID"))
					in_pageId = true;

				if (localName.equals("parentID"))
					in_parentId = true;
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
				// only top-level comments (no parent) are counted per page
				if (pageId!=null &&(parantId==null || parantId.equals("0"))) {
					int count = 1;
					if (datas.containsKey(pageId)) {
						count = datas.get(pageId) + 1;
					}
					datas.put(pageId, count);
				}
			}

			if (in_SubSuper) {
				if (localName.equals("pageID"))
					in_pageId = false;

				if (localName.equals("parentID"))
					in_parentId = false;

			}
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (in_SubSuper) {
			if (in_pageId) {
				// Each chunk replaces the previous one, so only the last chunk of the text is
				// kept.
				pageId = new String(ch, start, length);
			}
			if (in_parentId)
				parantId = new String(ch, start, length);
		}
	}
}
