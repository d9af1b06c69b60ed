/*
 * Builds terminal records for one or two airports: each terminal element becomes a map with
 * terminalName, imgFileName and four corner coordinates, and its gateOffsets become Gate objects
 * stored in the static terminalGateList under the terminal name. The one-code constructor collects
 * every terminal of FAACODE into dataList. The four-argument constructor accepts either code,
 * sends terminals of FAACODE to dataList and terminals of FAACODE2 to dataList2, and keeps only
 * terminals that check() matches against terminal1 or terminal2. Text inside airportCode sets
 * isData1 and noNeedToCheck, which gate all later callbacks until the next airportCode.
 */
package com.elsaVan.handlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TerminalHandler extends DefaultHandler {

	/**
	 * One gate position read from a gateOffsets element; a field stays null when its child element
	 * is absent.
	 */
	public static class Gate{
		public String latitude,longitude,name;
	}

	private boolean in_Terminal=false;
	private boolean in_SuperTag=false;
	/**
	 * True while the current airport code matches neither FAACODE nor FAACODE2.
	 */
	private boolean noNeedToCheck=false;
	private boolean in_terminalName=false;
	private boolean in_imgFileName=false;
	private boolean in_leftTopLatitude=false;
	private boolean in_leftTopLongitude=false;
	private boolean in_rightBottomLatitude=false;
	private boolean in_rightBottomLongitude=false;

	private boolean in_gateOffset=false;
	private boolean in_gate=false;
	private boolean in_gateLatitude=false;
	private boolean in_gateLongitude=false;
	/**
	 * True when the latest matching airport code equals FAACODE, false when it equals FAACODE2.
	 */
	boolean isData1;
	String FAACODE=null;
	String FAACODE2=null;
	String terminal1=null;
	String terminal2=null;
	String imgFileName;

	public static ArrayList<HashMap<String,String>> dataList=null;
	public static HashMap<String,ArrayList<Gate> > terminalGateList=null;
	public static ArrayList<HashMap<String,String>> dataList2=null;
	HashMap<String,String> map=null;
	ArrayList<Gate> gates;
	/**
	 * True only for the one-code constructor, where every terminal is kept without calling
	 * check().
	 */
	boolean isNormalSearch=false;
	String code;
	String field="";
	Gate currGate;

	public TerminalHandler(String FAACODE)
	{
		isNormalSearch=true;
		dataList=new ArrayList<HashMap<String,String>>();
		terminalGateList = new HashMap<String, ArrayList<Gate>>();
		dataList2=null;
		this.FAACODE=FAACODE;
		FAACODE2=null;
		terminal2=null;
		terminal1=null;
	}

	public TerminalHandler(String FAACODE,String FAACODE2,String terminal1,String terminal2) 
	{	
		isNormalSearch=false;
		dataList=new ArrayList<HashMap<String,String>>();
		terminalGateList = new HashMap<String, ArrayList<Gate>>(); 
		dataList2 = new ArrayList<HashMap<String,String>>();
		this.FAACODE2 = FAACODE2;
		this.FAACODE = FAACODE;
		// Blank terminal names become null, and a null terminal means no terminal of that airport
		// is added to either list.
		if(terminal1!=null && terminal1.trim().equals(""))
			this.terminal1 = null;
		else
			this.terminal1=terminal1;
		if(terminal2!=null && terminal2.trim().equals(""))
			this.terminal2 = null;
		else
			this.terminal2=terminal2;
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("airportCode")) 
		{
			in_SuperTag = true;
		}
		if(!noNeedToCheck)
		{
			// Each terminal start gets a fresh map and gate list.
			if(localName.equals("terminal")){
				map=new HashMap<String, String>();
				in_Terminal=true;
				gates = new ArrayList<TerminalHandler.Gate>();
			}
			if(in_Terminal){
				if (localName.equals("terminalName")) {
					in_terminalName = true;
				} else if (localName.equals("imgFileName")) {
					in_imgFileName = true;
				} else if (localName.equals("leftTopLatitude")) {
					in_leftTopLatitude = true;
				} else if (localName.equals("leftTopLongitude")) {
					in_leftTopLongitude = true;
				}else if (localName.equals("rightBottomLatitude")) {
					in_rightBottomLatitude = true;
				}else if (localName.equals("rightBottomLongitude")) {
					in_rightBottomLongitude = true;
				}
				else if (localName.equals("gateOffsets")) {
					// Each gateOffsets opens a new Gate; its latitude, longitude and gate children
					// are read only while in_gateOffset is true.
					in_gateOffset = true;
					currGate = new Gate();
				}	
				if(in_gateOffset){
					if (localName.equals("latitude")) {
						// The buffer is cleared at each gate child start so earlier text is not
						// prefixed to the value.
						field = "";
						in_gateLatitude = true;
					} else if (localName.equals("longitude")) {
						field = "";
						in_gateLongitude = true;
					} else if (localName.equals("gate")) {
						field = "";
						in_gate = true;
					}
				}

			}

		}

	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("airportCode")) 
		{
			in_SuperTag = false;
		}
		if(!noNeedToCheck)
		{
			
			if(in_Terminal){
				
				if (localName.equals("terminalName")) {
					in_terminalName = false;
				} else if (localName.equals("imgFileName")) {
					in_imgFileName = false;
				} else if (localName.equals("leftTopLatitude")) {
					// Backslashes are removed, so the text 12\.5 is stored as 12.5.
					field = field.replace("\\", "");
					map.put("leftTopLatitude", field);
					field = "";
					in_leftTopLatitude = false;
				} else if (localName.equals("leftTopLongitude")) {
					field = field.replace("\\", "");
					map.put("leftTopLongitude", field);
					in_leftTopLongitude = false;
					field = "";
				}else if (localName.equals("rightBottomLatitude")) {
					field = field.replace("\\", "");
					map.put("rightBottomLatitude", field);
					in_rightBottomLatitude = false;
					field = "";
				}else if (localName.equals("rightBottomLongitude")) {
					field = field.replace("\\", "");
					map.put("rightBottomLongitude", field);
					in_rightBottomLongitude = false;
					field = "";
				}
				else if (localName.equals("gateOffsets")) {
					// The gate is appended at gateOffsets end, after its children have filled it;
					// since in_gateOffset is then false, the child checks below are skipped for
					// this element.
					gates.add(currGate);
					in_gateOffset = false;
					field = "";
				}
				if(in_gateOffset){
					if (localName.equals("latitude")) {
						currGate.latitude =field ;
						in_gateLatitude = false;
						field = "";
					} else if (localName.equals("longitude")) {
						currGate.longitude = field;
						in_gateLongitude = false;
						field = "";
					} else if (localName.equals("gate")) {
						currGate.name = field;
						in_gate = false;
						field = "";
					}
				}
			}

			if(localName.equals("terminal")){
				String terminalName = map.get("terminalName");
				// Gates are recorded for every terminal of a matching airport, even ones that
				// check() later rejects, and a terminal with the same name replaces the earlier
				// entry.
				if(gates.size()>0)
					terminalGateList.put(terminalName, gates);
				if(isNormalSearch)
				{
					dataList.add(map);
					in_Terminal=false;
				}
				else
				{
					ArrayList<HashMap<String,String>> targetList = dataList;
					// Example: with FAACODE "AAA" and FAACODE2 "BBB", a terminal under BBB goes to
					// dataList2 only if terminal2 is set and check(terminal2) succeeds.
					if(!isData1 && FAACODE2!=null)
						targetList = dataList2;
					
						if(isData1 && terminal1!=null){
							if(check(terminal1))
								targetList.add(map);
						}
						else if(!isData1 && terminal2!=null){
							if(check(terminal2))
								targetList.add(map);
						}
					
					
					in_Terminal=false;
				}
			}
		}
	}

	/**
	 * Accepts the current map only when leftTopLongitude is non-empty and the terminal name equals
	 * the query, has a space-separated word equal to it, or contains it; for name "Terminal 2",
	 * the query "2" matches by word. Any exception, such as a missing terminalName, leaves the
	 * result false.
	 */
	boolean check(String terminal){
		HashMap<String,String> data = null;
		boolean flag = false;
		try {
			String terminalName = map.get("terminalName");
			if (map.containsKey("leftTopLongitude")&&map.get("leftTopLongitude")!=null&&!map.get("leftTopLongitude").equals("")) {
				if(terminalName.equals(terminal))
					data = map;
				else{
					String[] words = terminalName.split(" ");
					for (int j = 0; j < words.length; j++) {
						if(words[j].equals(terminal))
							data = map;
					}
				}
				if(data ==null && terminalName.contains(terminal))
					data =map;
				flag = (data !=null);
			}
		} catch (Exception e) {

		}
		return flag;
	}
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if(in_SuperTag)
		{
			// Matching either code turns collection on and records which one matched; any other
			// code turns it off.
			if(FAACODE.equals(new String(ch, start, length))|| (FAACODE2!=null && FAACODE2.equals(new String(ch, start, length))))
			{
				if (FAACODE.equals(new String(ch, start, length)))
					isData1 = true;
				else
					isData1 = false;
				noNeedToCheck=false;
			}
			else
				noNeedToCheck=true;
		}
		if(!noNeedToCheck)
		{
			if(in_Terminal){
				if(in_imgFileName){
					
					// Name and image chunks are appended straight into the map.
					if(map.containsKey("imgFileName"))
					{
					String appendedValue=map.get("imgFileName");
					appendedValue=appendedValue+(new String(ch, start, length));
					map.put("imgFileName",appendedValue);
					}
					else
					map.put("imgFileName",new String(ch, start, length));
				} else if (in_terminalName) {
					map.put("terminalName",(map.containsKey("terminalName") ? map.get("terminalName") : "") + new String(ch, start, length));
				}  else if (in_leftTopLatitude) {
					field += (new String(ch, start, length));
				} else if (in_leftTopLongitude) {
					field += (new String(ch, start, length));
				}else if (in_rightBottomLatitude) {
					field += (new String(ch, start, length));
				}else if (in_rightBottomLongitude) {
					field += (new String(ch, start, length));
				}
				
				// A separate if, so gate child text is buffered regardless of the coordinate
				// branches above.
				if(in_gateOffset && (in_gate ||in_gateLatitude || in_gateLongitude)) 
				{
					field += (new String(ch, start, length));
				}
			}
		}

	}

}
