/*
 * Collects one AirlineKeyValPair for each element named by the constructor argument, holding the
 * text of its airlineCode, airlineName, terminalCode and terminalName children. startElement and
 * endElement raise and lower a flag per child, characters appends text to the field whose flag is
 * up, and closing the record element stores the record and empties the fields. Records go into a
 * static list that each constructor call replaces.
 */
package com.elsaVan.handlers;

import com.elsaVan.utils.AirlineKeyValPair;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AirlinesListHandler extends DefaultHandler{

  
  String tagName = null;
  public static ArrayList<AirlineKeyValPair> arrayList_AirLineList;
  
  private boolean in_SuperTag = false;
  private boolean in_AirlinCode = false;
  private boolean in_AirlinName = false;
  private boolean in_TerminalCode = false;
  private boolean in_TerminalName = false;
  int counter = 0;
  
 
  public AirlinesListHandler(String passingInTagName){
      this.tagName = passingInTagName;
      arrayList_AirLineList = new ArrayList<AirlineKeyValPair>();
  }
  
  public void startElement(String namespaceURI, String localName,
          String qName, Attributes atts)
          throws SAXException{

	  
      // Child flags are raised even outside a record element; characters still drops that text
      // because it also checks in_SuperTag.
      if (localName.equals(tagName)){
          this.in_SuperTag = true;
      }else if (localName.equals("airlineCode")){
          this.in_AirlinCode = true;
      }else if (localName.equals("airlineName")){
          this.in_AirlinName = true;
      }else if (localName.equals("terminalCode")){
          this.in_TerminalCode = true;
      }else if (localName.equals("terminalName")){
          this.in_TerminalName = true;
      }
 }

  public void endElement(String namespaceURI,  String localName,  String qName) throws SAXException{
      
      
      if (localName.equals(tagName)){
          
          counter++;
          arrayList_AirLineList.add(new AirlineKeyValPair(airlineCode,name ,terminalCode, terminalName));
          // Chained assignment empties all four accumulators so the next record's appends start
          // from empty.
          name = airlineCode = terminalCode = terminalName = "";
          this.in_SuperTag = false;
          
      }else if (localName.equals("airlineCode")){
          this.in_AirlinCode = false;
      }else if (localName.equals("airlineName")){
          this.in_AirlinName = false;
      }else if (localName.equals("terminalCode")){
          this.in_TerminalCode = false;
      }else if (localName.equals("terminalName")){
          this.in_TerminalName = false;
      }
 }
  
  /**
   * Initialised to empty so the first appended chunk is not preceded by "null".
   */
  String name = "";
  String airlineCode = "";
  String terminalCode = "";
  String terminalName = "";
  
  /**
   * Appends because SAX can deliver one element's text in several chunks.
   */
  public void characters(char[] data, int start, int length){
      
      if(this.in_SuperTag == true){
      
    	  if (this.in_AirlinName == true){
              this.name += new String(data, start, length);
          }else if(this.in_AirlinCode == true){
              this.airlineCode += new String(data, start, length);
          }else if(this.in_TerminalName == true){
              this.terminalName += new String(data, start, length);
          }else if(this.in_TerminalCode == true){
              this.terminalCode += new String(data, start, length);
          }
      }
  }
}
