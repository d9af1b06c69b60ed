/*
 * Turns a stream of SAX events into airline-info records. startElement raises a boolean flag for
 * each recognised child element, characters appends text to the string field whose flag is up, and
 * endElement lowers the flag again. Closing a destination element packs the ten destination
 * strings into a destination record, and closing the element named by the constructor argument
 * packs the airline strings and the destinations gathered so far into an airline record. Both
 * result lists are static and each constructor call replaces them, so callers read
 * arrayList_AirLineInfoList after parsing and may then call doSorting.
 */
package com.elsaVan.handlers;

import com.elsaVan.utils.AirlineInfokeyValPair;
import com.elsaVan.utils.airlineInfoDestinationKeyValPair;

import java.util.ArrayList;
import java.util.Collections;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AirlinInfoHandler extends DefaultHandler{

  
  /**
   * Local name of the element that encloses one airline record; set once by the constructor and
   * compared against every start and end tag.
   */
  String tagName = null;
  /**
   * Static, so every instance reads and writes the same list, and each constructor call starts a
   * fresh empty one.
   */
  public static ArrayList<AirlineInfokeyValPair> arrayList_AirLineInfoList;
  /**
   * Destinations gathered for the airline record now open; it is handed to that record on close
   * and then replaced, not cleared, so each stored record keeps its own list.
   */
  public static ArrayList<airlineInfoDestinationKeyValPair> arrayList_DestinationInfo;
  
  /**
   * True between the start and end of the tagName element; child flags are raised only while it is
   * set, and text is collected only while it is set.
   */
  private boolean in_SuperTag = false;
  private boolean in_AirlinCode = false;
  private boolean in_AirlinName = false;
  
  /**
   * One flag per recognised child element; characters tests them in a fixed order, so if two were
   * up at once the earlier one in that chain would take the text.
   */
  private boolean in_phone1 = false;
  private boolean in_phone2 = false;
  private boolean in_url = false;
  private boolean in_routmap = false;
  private boolean in_carryonrules = false;
  private boolean in_checkedrules = false;
  private boolean in_onlinecheckedin = false;
  private boolean in_carryonbaggeg = false;
  private boolean in_checkedbaggage = false;
  /**
   * Raised and lowered around a destination element but never read by characters, so text lying
   * directly inside destination, outside its child elements, is not kept.
   */
  private boolean in_destination = false;
  private boolean in_destDescription = false;
  private boolean in_dimWeight = false; 
  private boolean in_regularSizeWeightFees = false;
  private boolean in_overweightFees = false; 
  private boolean in_oversizedFees = false;
  private boolean in_preferredClasses1 = false; 
  private boolean in_preferredClasses2 = false; 
  private boolean in_preferredClasses3 = false; 
  private boolean in_preferredClasses4 = false; 
  private boolean in_preferredClasses5 = false;
  
  /**
   * Incremented once per stored airline record, so it equals the number of completed tagName
   * elements seen by this instance.
   */
  int counter = 0;
  
  /**
   * Airline-level accumulators; they start empty and are reset to empty after each record is
   * stored, because characters only ever appends to them.
   */
  String onlineCheckedIn;
  String carryOnBaggag;
  String checkedBaggag;
  String carryOnRules;
  String checkedRules;
  String name;
  String airlineCode;
  String phone1;
  String phone2;
  String url;
  String routMap;

  
 
  /**
   * Every accumulator starts as an empty string rather than null, because in Java null + "AB"
   * yields "nullAB", which would end up in the first record.
   */
  public AirlinInfoHandler(String passingInTagName){
      this.tagName = passingInTagName;
      
      preferredClasses1 = "";
      onlineCheckedIn = "";
      carryOnBaggag= "";
      checkedBaggag = "";
      carryOnRules = "";
      checkedRules = "";
      name = "";
      airlineCode = "";
      phone1 = ""; 
      phone2 = ""; 
      url = ""; 
      routMap = "";

      destinationDescription = "";
      dimensionsWeight = "";
      regularSizeWeightFees = "";
      overweightFees  = "";
      oversizedFees = "";
      preferredClasses1 = "";
      preferredClasses2 = "";
      preferredClasses3 = ""; 
      preferredClasses4 = "";
      preferredClasses5 = "";
      
      // Assigning the static lists here discards whatever an earlier handler left in them.
      arrayList_AirLineInfoList = new ArrayList<AirlineInfokeyValPair>();
      arrayList_DestinationInfo = new ArrayList<airlineInfoDestinationKeyValPair>();
  }
  
  /**
   * Sorts the airline records in place by the natural ordering that the record type's compareTo
   * defines; records are appended during endElement, so call this only after parsing has finished.
   */
  public void doSorting(){
	  Collections.sort(arrayList_AirLineInfoList);
  }
  
  public void startElement(String namespaceURI, String localName,
          String qName, Attributes atts)
          throws SAXException{

	  
      // The enclosing element is matched first so that its children, which arrive afterwards, pass
      // the in_SuperTag check below; matching uses localName, so the parser has to report local
      // names.
      if (localName.equals(tagName)){
          this.in_SuperTag = true;
      }
      
      // Child tags met outside an airline record leave every flag down, so their text is ignored.
      if(in_SuperTag == true){
          
    	  if (localName.equals("airlineCode")){
              this.in_AirlinCode = true;
          }else if (localName.equals("airlineName")){
              this.in_AirlinName = true;
          }else if (localName.equals("phone1")){
              this.in_phone1 = true;
          }else if (localName.equals("phone2")){
              this.in_phone2 = true;
          }else if (localName.equals("url")){
              this.in_url = true;
          }else if (localName.equals("routeMap")){
              this.in_routmap = true;
          }else if (localName.equals("carryOnRules")){
              this.in_carryonrules = true;
          }else if (localName.equals("checkedRules")){
              this.in_checkedrules = true;
          }else if (localName.equals("onlineCheckIn")){
              this.in_onlinecheckedin = true;
          }else if (localName.equals("carryOnBaggageRulesNote")){
              this.in_carryonbaggeg = true;
          }else if (localName.equals("checkedBaggageRulesNote")){
              this.in_checkedbaggage = true;
          }else if (localName.equals("destination")){
              this.in_destination = true;
          }else if (localName.equals("destinationDescription")){
              this.in_destDescription = true;
          }else if (localName.equals("dimensionsWeight")){
              this.in_dimWeight = true;
          }else if (localName.equals("regularSizeWeightFees")){
              this.in_regularSizeWeightFees = true;
          }else if (localName.equals("overweightFees")){
              this.in_overweightFees = true;
          }else if (localName.equals("oversizedFees")){
              this.in_oversizedFees = true;
          }else if (localName.equals("preferredClasses1")){
              this.in_preferredClasses1 = true;
          }else if (localName.equals("preferredClasses2")){
              this.in_preferredClasses2 = true;
          }else if (localName.equals("preferredClasses3")){
              this.in_preferredClasses3 = true;
          }else if (localName.equals("preferredClasses4")){
              this.in_preferredClasses4 = true;
          }else if (localName.equals("preferredClasses5")){
              this.in_preferredClasses5 = true;
          }
          
      }
      
      
      
  }

  public void endElement(String namespaceURI,  String localName,  String qName) throws SAXException{
      
      
      // Closing the record element stores the record before the child-tag block runs; in_SuperTag
      // is cleared at the end of this branch, so that block is skipped for this tag.
      if (localName.equals(tagName)){
          
          counter++;
          // Example: a record with airlineCode text "AB" and two destination elements yields one
          // AirlineInfokeyValPair holding "AB" and a two-entry destination list.
          arrayList_AirLineInfoList.add(new AirlineInfokeyValPair(airlineCode,name ,phone1, phone2, url,
        		  routMap , carryOnRules, checkedRules, onlineCheckedIn,
        		  carryOnBaggag, checkedBaggag, arrayList_DestinationInfo));
          
          // Reset so text from this record does not carry into the next one through the appends in
          // characters.
          onlineCheckedIn = "";
          carryOnBaggag= "";
          checkedBaggag = "";
          carryOnRules = "";
          checkedRules = "";
          name = "";
          airlineCode  = "";
          phone1 = ""; 
          phone2 = ""; 
          url= "";
          routMap = "";
          // A new list, not clear(), because the record just built still references the old one;
          // clearing it would empty that record's destinations.
          arrayList_DestinationInfo = new ArrayList<airlineInfoDestinationKeyValPair>();
          
          this.in_SuperTag = false;
          
      }
          
          
      // Child closes only lower their flag, except airlineName, which also trims the name, and
      // destination, which stores a destination record.
      if(in_SuperTag == true){
    	  if (localName.equals("airlineCode")){
          this.in_AirlinCode = false;
       }else if (localName.equals("airlineName")){
           this.in_AirlinName = false;
           // Only the airline name is trimmed; the other fields keep any whitespace the document
           // places inside their tags.
           this.name = this.name.trim();
       }else if (localName.equals("phone1")){
           this.in_phone1 = false;
       }else if (localName.equals("phone2")){
           this.in_phone2 = false;
       }else if (localName.equals("url")){
           this.in_url = false;
       }else if (localName.equals("routeMap")){
           this.in_routmap = false;
       }else if (localName.equals("carryOnRules")){
           this.in_carryonrules = false;
       }else if (localName.equals("checkedRules")){
           this.in_checkedrules = false;
       }else if (localName.equals("onlineCheckIn")){
           this.in_onlinecheckedin = false;
       }else if (localName.equals("carryOnBaggageRulesNote")){
           this.in_carryonbaggeg = false;
       }else if (localName.equals("checkedBaggageRulesNote")){
           this.in_checkedbaggage = false;
       }else if (localName.equals("destination")){
           // The destination child strings were filled while their own flags were up, so by this
           // close they hold the full text of this destination.
           arrayList_DestinationInfo.add(new airlineInfoDestinationKeyValPair(destinationDescription, dimensionsWeight,
            		regularSizeWeightFees, overweightFees, oversizedFees,
            		preferredClasses1, preferredClasses2, preferredClasses3,
            		preferredClasses4, preferredClasses5));
           this.in_destination = false;
           
           // Cleared so the next destination in the same airline record starts from empty.
           destinationDescription = "";
           dimensionsWeight = "";
           regularSizeWeightFees = "";
           overweightFees  = "";
           oversizedFees = "";
           preferredClasses1 = "";
           preferredClasses2 = "";
           preferredClasses3 = ""; 
           preferredClasses4 = "";
           preferredClasses5 = "";
           preferredClasses1 = "";
       }else if (localName.equals("destinationDescription")){
           this.in_destDescription = false;
       }else if (localName.equals("dimensionsWeight")){
           this.in_dimWeight = false;
       }else if (localName.equals("regularSizeWeightFees")){
           this.in_regularSizeWeightFees = false;
       }else if (localName.equals("overweightFees")){
           this.in_overweightFees = false;
       }else if (localName.equals("oversizedFees")){
           this.in_oversizedFees = false;
       }else if (localName.equals("preferredClasses1")){
           this.in_preferredClasses1 = false;
       }else if (localName.equals("preferredClasses2")){
           this.in_preferredClasses2 = false;
       }else if (localName.equals("preferredClasses3")){
           this.in_preferredClasses3 = false;
       }else if (localName.equals("preferredClasses4")){
           this.in_preferredClasses4 = false;
       }else if (localName.equals("preferredClasses5")){
           this.in_preferredClasses5 = false;}
          
      }
 }
  
  
  
  String str = "";
  /**
   * Destination-level accumulators, filled by characters while the matching child flag is up and
   * emptied after each destination is stored.
   */
  public String destinationDescription;
  public String dimensionsWeight;
  public String regularSizeWeightFees;
  public String overweightFees;
  public String oversizedFees;
  public String preferredClasses1;
  public String preferredClasses2;
  public String preferredClasses3;
  public String preferredClasses4;
  public String preferredClasses5;
  
  /**
   * A SAX parser may split one text node across several calls, so each branch appends rather than
   * assigns; with chunks "Air" and "line", name ends as "Airline". Text is taken only inside the
   * record element and only for the first raised flag in this chain.
   */
  public void characters(char[] data, int start, int length){
      
      if(this.in_SuperTag == true){
      
		  if (this.in_AirlinName == true){
		      this.name += new String(data, start, length);
		  }else if(this.in_AirlinCode == true){
			  this.airlineCode += new String(data, start, length);
		  }else if(this.in_phone1 == true){
			  this.phone1 += new String(data, start, length);
		  }else if(this.in_phone2 == true){
			  this.phone2 += new String(data, start, length);
		  }else if(this.in_routmap == true){
			  this.routMap += new String(data, start, length);
		  }else if(this.in_carryonrules == true){
			  this.carryOnRules += new String(data, start, length);
		  }else if(this.in_checkedrules == true){
			  this.checkedRules += new String(data, start, length);
		  }else if(this.in_url == true){
			  this.url += new String(data, start, length);
		  }else if(this.in_onlinecheckedin == true){
			  this.onlineCheckedIn += new String(data, start, length);
		  }else if(this.in_carryonbaggeg== true){
			  this.carryOnBaggag += new String(data, start, length);
		  }else if(this.in_checkedbaggage== true){
			  this.checkedBaggag += new String(data, start, length);
		  }else if(this.in_destDescription== true){
			  this.destinationDescription += new String(data, start, length);
		  }else if(this.in_dimWeight== true){
			  this.dimensionsWeight += new String(data, start, length);
		  }else if(this.in_regularSizeWeightFees== true){
			  this.regularSizeWeightFees += new String(data, start, length);
		  }else if(this.in_overweightFees== true){
			  this.overweightFees += new String(data, start, length);
		  }else if(this.in_oversizedFees== true){
			  this.oversizedFees += new String(data, start, length);
		  }else if(this.in_preferredClasses1== true){
			  this.preferredClasses1 += new String(data, start, length);
		  }else if(this.in_preferredClasses2== true){
			  this.preferredClasses2 += new String(data, start, length);
		  }else if(this.in_preferredClasses3== true){
			  this.preferredClasses3 += new String(data, start, length);
		  }else if(this.in_preferredClasses4== true){
			  this.preferredClasses4 += new String(data, start, length);
		  }else if(this.in_preferredClasses5== true){
			  this.preferredClasses5 += new String(data, start, length);
		  }
      }
  }
}
