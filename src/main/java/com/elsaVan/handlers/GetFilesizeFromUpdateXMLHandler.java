/*
 * Finds the size recorded for one named file in an update listing. Each xmlFile element holds a
 * filename and a fileSize, whose text is collected into the shared tmp buffer. When xmlFile
 * closes, the size is copied to finalFileSize only if the name equals the constructor's argument,
 * so finalFileSize stays 0 when no entry matches.
 */
package com.elsaVan.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetFilesizeFromUpdateXMLHandler extends DefaultHandler {
	private String fileName;
	private long fileSize;
	public long finalFileSize=0;
	private boolean in_fileName = false;
	private boolean in_fileSize = false;
	private boolean in_SuperTag = false;
	boolean isFileSize = false;
	String tmp = "";
	private String fileNameToMatch;
	
	
	public GetFilesizeFromUpdateXMLHandler(String filename)
	{
		this.fileNameToMatch = filename;
		fileSize = 0L;
	}
	
	
	@Override 
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException { 
	
		 
		 if (localName.equals("xmlFile")) {
				in_SuperTag = true;
				// tmp is cleared at each new entry and again after the filename, so the name's
				// text does not carry into the size.
				tmp = "";
			
		 }else if(localName.equals("filename"))
		 {
			 in_fileName = true;
		 }else if(localName.equals("fileSize"))
		 {
			 in_fileSize = true;
		 }
	}
	
	@Override 
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("xmlFile")) {
			if(fileNameToMatch.equals(fileName))
			{
				finalFileSize = fileSize;
				
			}
			in_SuperTag = false;
		}else if(localName.equals("filename"))
		{
			fileName = tmp;
			tmp="";
			in_fileName = false;
			
		}else if(localName.equals("fileSize"))
		{
			// On a non-numeric size the stack trace is printed and fileSize keeps its earlier
			// value: 0, or the previous entry's size.
			try{
					fileSize = Long.parseLong(tmp);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			in_fileSize = false;
			
		}
	}
	
	@Override 
	public void characters(char[] ch, int start, int length) { 
		if(in_SuperTag)
		{

			if(in_fileSize)
			{
				tmp =tmp +new String(ch, start, length);
				
			}
			else if(in_fileName)
			{
				tmp =tmp + new String(ch, start, length);
			}
		}
		
	}
}
