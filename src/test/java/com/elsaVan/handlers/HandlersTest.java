/*
 * Tests for the SAX handlers that turn the app's XML data files and server answers into lists and
 * maps. Each test parses an inline document with a fresh reader, then reads the results from the
 * handlers' static fields, so each result is checked before another parse with the same handler.
 * The cases cover text split by entities, values that must not carry over from one record to the
 * next, nested records, whitespace between elements, missing attributes and update entries.
 */
package com.elsaVan.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.elsaVan.utils.KeyValuePair;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** The rules the screens rest on when they read the data files and the servers' answers. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
	/**
	 * A new reader is made on each call, so no handler stays attached between parses, and any
	 * parse error surfaces as an exception that fails the test.
	 */
	static void parse(DefaultHandler handler, String xml) throws Exception {
		XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		xr.setContentHandler(handler);
		xr.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void textThatTheParserSplitsAtAnEntityIsKeptWhole() throws Exception {
		parse(new AirlinInfoHandler("airline"), "<airlines><airline><airlineCode>AA</airlineCode><airlineName> American Airlines &amp; Eagle </airlineName>"
				+ "<phone1>1-800-433-7300 &amp; 7301</phone1><url>www.aa.example/?lang=en&amp;page=bags</url><carryOnRules>22 &amp; 14 in.</carryOnRules></airline></airlines>");
		assertEquals("American Airlines & Eagle", AirlinInfoHandler.arrayList_AirLineInfoList.get(0).airlineName);
		assertEquals("1-800-433-7300 & 7301", AirlinInfoHandler.arrayList_AirLineInfoList.get(0).phone1);
		assertEquals("www.aa.example/?lang=en&page=bags", AirlinInfoHandler.arrayList_AirLineInfoList.get(0).url);
		assertEquals("22 & 14 in.", AirlinInfoHandler.arrayList_AirLineInfoList.get(0).carryOnRules);

		parse(new AirlinesListHandler("airline"), "<airport><airlines><airline><airlineCode>UA</airlineCode><airlineName>United &amp; Express</airlineName>"
				+ "<terminalCode>3</terminalCode><terminalName>Terminal 3 &amp; 4</terminalName></airline></airlines></airport>");
		assertEquals("United & Express", AirlinesListHandler.arrayList_AirLineList.get(0).airlineName);
		assertEquals("Terminal 3 & 4", AirlinesListHandler.arrayList_AirLineList.get(0).terminalName);

		String sfo = "<airport><FAAcode>SFO</FAAcode><name>San Francisco International &amp; Mills Field</name><address>PO Box 8097 &amp; 8098</address>"
				+ "<city>San Francisco</city><country>USA</country></airport>";
		parse(new ExampleHandler("airport"), sfo);
		assertEquals("San Francisco International & Mills Field", ExampleHandler.arrayList_AirportData.get(0).name);
		assertEquals("PO Box 8097 & 8098", ExampleHandler.arrayList_AirportData.get(0).address);
		parse(new AirpotsListHandler("airport"), "<airports>" + sfo + "</airports>");
		assertEquals("San Francisco International & Mills Field", AirpotsListHandler.arrayList_AirportList.get(0).name);

		parse(new FoodBarListHandler("fsd"), "<foodStores><restaurant><id>SFO-1</id><name>Burger Joint</name><terminalName>Terminal 2</terminalName>"
				+ "<location>Gate 54 &amp; 55</location><description>Burgers &amp; milkshakes</description><rating>4</rating></restaurant></foodStores>");
		assertEquals("Gate 54 & 55", FoodBarListHandler.arrayList_FoodBarList.get(0).location);
		assertEquals("Burgers & milkshakes", FoodBarListHandler.arrayList_FoodBarList.get(0).description);

		String amenities = "<foodStores><restaurant><name>Burger Joint</name><terminalName>Terminal 1 &amp; 2</terminalName>"
				+ "<location>Gate 54 &amp; 55</location></restaurant></foodStores>";
		// Amenities are filtered by the decoded terminal name, so the constructor gets the name
		// with a plain &; restaurants are grouped under the Restaurants key, and their locations
		// also fill gateList.
		parse(new MapAminitiesListHandler("Terminal 1 & 2"), amenities);
		assertEquals("Gate 54 & 55", MapAminitiesListHandler.dataList.get("Restaurants").get(0).get("location"));
		assertEquals("[Gate 54 & 55]", MapAminitiesListHandler.gateList.toString());

		parse(new TerminalHandler("SFO"), "<terminalsData><airport><airportCode>SFO</airportCode><terminal><terminalName>Terminal 1 &amp; 2</terminalName>"
				+ "</terminal></airport></terminalsData>");
		assertEquals("Terminal 1 & 2", TerminalHandler.dataList.get(0).get("terminalName"));

		// The ground handlers take an airport code and keep each service as a map keyed by element
		// name.
		parse(new BusTrainListHandler("SFO"), "<busesTrains><airport><airportCode>SFO</airportCode><train><serviceName>BART &amp; Caltrain</serviceName>"
				+ "<serviceArea>San Francisco &amp; the East Bay</serviceArea></train></airport></busesTrains>");
		assertEquals("BART & Caltrain", BusTrainListHandler.busTrainList.get(0).get("serviceName"));
		assertEquals("San Francisco & the East Bay", BusTrainListHandler.busTrainList.get(0).get("serviceArea"));

		parse(new HotelShuttleListHandler("SFO"), "<shuttles><airport><airportCode>SFO</airportCode><shuttle><serviceName>SuperShuttle &amp; Vans</serviceName>"
				+ "<serviceArea>Bay Area &amp; Peninsula hotels</serviceArea></shuttle></airport></shuttles>");
		assertEquals("SuperShuttle & Vans", HotelShuttleListHandler.dataList.get(0).get("serviceName"));
		assertEquals("Bay Area & Peninsula hotels", HotelShuttleListHandler.dataList.get(0).get("serviceArea"));

		parse(new RentalCarListHandler("SFO"), "<rentalCars><airport><airportCode>SFO</airportCode><company><company>Avis</company>"
				+ "<phone1>650-877-6780 &amp; 6781</phone1></company></airport></rentalCars>");
		assertEquals("650-877-6780 & 6781", RentalCarListHandler.dataList.get(0).get("phone1"));
	}

	@Test
	public void oneRecordsValuesDoNotReachTheNext() throws Exception {
		// The bar after the restaurant has no phone, description or rating: the first two must be
		// null and the rating must default to 0, not take the restaurant's values.
		parse(new FoodBarListHandler("fsd"), "<foodStores><restaurant><id>SFO-1</id><name>Burger Joint</name><phone>650-555-0101</phone>"
				+ "<description>Burgers</description><rating>4</rating></restaurant><bar><id>SFO-2</id><name>Sky Bar</name></bar></foodStores>");
		assertNull(FoodBarListHandler.arrayList_FoodBarList.get(1).phone);
		assertNull(FoodBarListHandler.arrayList_FoodBarList.get(1).description);
		assertEquals("0", FoodBarListHandler.arrayList_FoodBarList.get(1).rating);

		parse(new AirpotsListHandler("airport"), "<airports><airport><FAAcode>SFO</FAAcode><name>San Francisco International Airport</name>"
				+ "<email>info@flysfo.example</email></airport><airport><FAAcode>LAX</FAAcode><name>Los Angeles International Airport</name></airport></airports>");
		assertNull(AirpotsListHandler.arrayList_AirportList.get(1).email);

		parse(new ExampleHandler("airport"), "<airports><airport><FAAcode>SFO</FAAcode><name>San Francisco International Airport</name>"
				+ "<internet><text>Free Wi-Fi</text><attributeTextLink>http://www.flysfo.example/wifi</attributeTextLink></internet></airport>"
				+ "<airport><FAAcode>LAX</FAAcode><name>Los Angeles International Airport</name></airport></airports>");
		assertNull(ExampleHandler.arrayList_AirportData.get(1).textlinkInternet);

		String parking = "<parkingData><airport><locationID>SFO</locationID><parkingInfo><longTerm><name>Long Term Lot</name>"
				+ "<description>AirTrain to every terminal.</description></longTerm></parkingInfo></airport>"
				+ "<airport><locationID>LAX</locationID><parkingInfo><longTerm><description>Shuttle to the terminals.</description>"
				+ "</longTerm></parkingInfo></airport></parkingData>";
		// The same document is parsed for SFO and then for LAX; the LAX long-term lot has no name,
		// so the static name must be null afterwards rather than still holding the SFO value.
		parse(new MyParkingInfoHandler("SFO"), parking);
		parse(new MyParkingInfoHandler("LAX"), parking);
		assertEquals("Shuttle to the terminals.", MyParkingInfoHandler.description_longTerm);
		assertNull(MyParkingInfoHandler.name_longTerm);

		// The notes hold escaped markup, and the limo after them must still be read as the second
		// row with its own name.
		parse(new TexiLemosListHandler("SFO"), "<taxisLimos><airport><airportCode>SFO</airportCode><taxi><serviceName>Yellow Cab</serviceName>"
				+ "<notes>&lt;br /&gt;</notes></taxi><limo><serviceName>SFO Limousine</serviceName></limo></airport></taxisLimos>");
		assertEquals("SFO Limousine", TexiLemosListHandler.dataList.get(1).get("serviceName"));
	}

	@Test
	public void aDirectFlightKeepsItsCodeNameAndLink() throws Exception {
		// The airport nested inside directFlights goes into the direct-flight list and must not
		// overwrite the outer airport's code, name or cart link.
		parse(new ExampleHandler("airport"), "<airport><FAAcode>SFO</FAAcode><name>San Francisco International Airport</name>"
				+ "<cartsSkycap><text>Carts cost $5.</text><attributeTextLink>http://www.flysfo.example/carts</attributeTextLink></cartsSkycap>"
				+ "<directFlights><airport><FAAcode>JFK</FAAcode><name>John F. Kennedy International Airport</name>"
				+ "<attributeTextLink>http://www.flysfo.example/jfk</attributeTextLink></airport></directFlights></airport>");
		KeyValuePair jfk = ExampleHandler.arrayList_directFlightAirports.get(0);
		assertEquals("JFK", jfk.airportCodeDirectFlight);
		assertEquals("John F. Kennedy International Airport", jfk.airportNameDirectFlight);
		assertEquals("http://www.flysfo.example/jfk", jfk.textLlinkDirectFlight);
		KeyValuePair sfo = ExampleHandler.arrayList_AirportData.get(0);
		assertEquals("SFO", sfo.faaCode);
		assertEquals("San Francisco International Airport", sfo.name);
		assertEquals("http://www.flysfo.example/carts", sfo.textlinkSkyCap);
	}

	@Test
	public void theSpacesBetweenACommentsFieldsAreNotPartOfTheirValues() throws Exception {
		// Newlines and tabs between the elements must not be counted or stored: the count for SFO
		// page 23 is 1, and the comment text has no surrounding whitespace.
		String comments = "<ugcData>\n<SFO>\n\t<ugcItem>\n\t\t<id>16</id>\n\t\t<pageID>23</pageID>\n\t\t<parentID>0</parentID>\n"
				+ "\t\t<comment>The garage was full by 7am</comment>\n\t</ugcItem>\n</SFO>\n</ugcData>";
		// The count handler takes the page ID as an int, and the list handler takes it as a
		// string.
		parse(new UGCCommentsCountHandler("SFO", 23), comments);
		assertEquals(1, UGCCommentsCountHandler.dataCount);
		parse(new UGCCommentsHandler("SFO", "23"), comments);
		assertEquals(1, UGCCommentsHandler.data.size());
		assertEquals("The garage was full by 7am", UGCCommentsHandler.data.get(0).get("comment"));
	}

	@Test
	public void aFlightWhoseAirlineHasNoNameIsStillListed() throws Exception {
		// The first flight's airline has no Name attribute; both flights are still listed, while
		// the airline name list holds only the named one.
		parse(new FlightStatusHandler("FlightHistory"), "<FlightHistoryGetRecordsResponse><FlightHistory FlightNumber=\"914\" Status=\"Scheduled\">"
				+ "<Airline AirlineCode=\"UA\"/><Origin AirportCode=\"SFO\"/><Destination AirportCode=\"JFK\"/></FlightHistory>"
				+ "<FlightHistory FlightNumber=\"100\" Status=\"Scheduled\"><Airline AirlineCode=\"AA\" Name=\"American Airlines\"/></FlightHistory>"
				+ "</FlightHistoryGetRecordsResponse>");
		assertEquals(2, FlightStatusHandler.arrayList_AirportList.size());
		assertEquals("UA", FlightStatusHandler.arrayList_AirportList.get(0).airlinecode);
		assertEquals("[American Airlines]", FlightStatusHandler.arrayList_Airlines.toString());
	}

	@Test
	public void anUpdateEntryKeepsBothItsSizeAndItsDate() throws Exception {
		// The entry maps the file name to its size as a Long, and the last-modified text is parsed
		// into lastDate.
		parse(new UpdateXMLHandler(), "<files><xmlFile><filename>aol-parkingData.xml</filename><fileSize>1234</fileSize>"
				+ "<lastModified>March 01 2012 10:00:00</lastModified></xmlFile></files>");
		assertEquals(Long.valueOf(1234), UpdateXMLHandler.data.get("aol-parkingData.xml"));
		assertNotNull(UpdateXMLHandler.lastDate);
	}
}
