/*
 * Turns a SAX stream of airport records into KeyValuePair entries kept in static lists, so the
 * results outlive the handler and can be read after parsing. startElement and endElement raise and
 * lower one boolean flag per known element name. characters appends each text chunk to the field
 * chosen by whichever flags are set. The closing record tag copies all fields into a KeyValuePair
 * and nulls them for the next record. The record tag name comes from the constructor and has two
 * roles: at top level it opens an airport record, and inside directFlights it opens a
 * direct-flight entry stored in a second list. Text is captured only while a top-level record is
 * open.
 */
package com.elsaVan.handlers;

import com.elsaVan.utils.KeyValuePair;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Every instance writes into the same static lists, so two handlers parsing at the same time mix
 * their results, and a later parse overwrites or clears what an earlier one left.
 */
public class ExampleHandler extends DefaultHandler {

    public static String descriptionFinal = null;
    /**
     * Receives one entry per closed top-level record. Only the one-argument constructor clears it.
     */
    public static ArrayList<KeyValuePair> arrayList_AirportData = new ArrayList<KeyValuePair>();
    /**
     * Gets one entry per text chunk seen inside airlineCode, for all records of a parse together
     * rather than one list per airport. The one-argument constructor replaces it with a new list.
     */
    public static ArrayList<String> airlines = new ArrayList<String>();
    /**
     * Holds one code/name/link triple for each record tag found inside directFlights, with entries
     * from all airports in one list.
     */
    public static ArrayList<KeyValuePair> arrayList_directFlightAirports = new ArrayList<KeyValuePair>();
    /**
     * Airport fields like this one build up across characters calls and are reset to null after
     * each record, so a field that a record lacks reaches KeyValuePair as null.
     */
    String faacCode;
    String name;
    String url;
    String address;
    String city;
    String state;
    String country;
    String phone;
    String email;
    String postalCode;
    String airlineCode;
    String airlineName;
    String airportCodeDirerctFlight;
    String airportNameDirerctFlight;
    String textlinkDirectFlights;
    /**
     * Scratch copy of the latest chunk, used by the text and link branches; its value matters only
     * within a single characters call.
     */
    String text;
    String map = null;
    String cartsSkycapText;//cartsSkycap text
    String textlinkSkyCap;//cartsSkycap text link
    String baggageClaimText;//baggageClaim text
    String textlinkBaggageClaim;//baggageClaim text link
    String bankingATMText;//bankingATM text
    String textlinkBankingATM;//bankingATM text link
    String currencyExchangeText;
    String textlinkCurrencyExchange;
    String businessServicesText;
    String textlinkBusinessServices;
    String emergencyText;
    String textlinkEmergency;
    String chapelText;
    String textlinkChapelText;
    String internetText;
    String textlinkInternet;
    String lostFoundText;
    String textlinkLostFound;
    String mainTerminalsText;
    String textlinkMainTerminal;
    String personsWithDisabilitiesText;
    String textlinkpersonsWithDisabilities;
    String petsText;
    String textlinkPets;
    String smokingText;
    String textlinkSmoking;
    String travelersAssistanceText;
    String textlinkTravelersAssistance;
    String layoverText;
    String textlinkLayover;
    String textIntroText;
    String textlinkTextIntro;
    String guestServicesText;
    String textlinkGuestServices;
    /**
     * Raised only when a top-level record closes; direct-flight entries do not count.
     */
    int counter = 0;//number of airport records parsed
    /**
     * Name of the record element. With the no-argument constructor it stays null,
     * localName.equals(null) is false, no record ever opens, and characters stores nothing.
     */
    String tagName = null;
    String terminalCode;
    String terminalName;
    String textlinkAirlines;
    /**
     * These flags are the handler's only view of nesting: each is set on its start tag and cleared
     * on its end tag, and characters tests combinations of them to route text.
     */
    private boolean in_map;
    /**
     * True from the start to the end of a top-level record tag; characters ignores all text while
     * it is false. Closing a direct-flight entry does not touch it.
     */
    private boolean in_SuperTag = false;
    /**
     * in_Faaccode and in_name apply to the airport itself; when directFlights is open,
     * startElement sets the DirectFlight counterparts instead.
     */
    private boolean in_Faaccode = false;
    private boolean in_name = false;
    private boolean in_city = false;
    private boolean in_country = false;
    private boolean in_Url = false;
    private boolean in_state = false;
    private boolean in_postalCode = false;
    private boolean in_phone = false;
    private boolean in_email = false;
    private boolean in_address = false;
    private boolean in_textIntro = false;
    private boolean in_guestServices = false;
    private boolean in_directFlight = false;//inside directFlights
    private boolean in_airportDirectFlight = false;//airport inside directFlights
    private boolean in_airportCodeDirectFlight = false;//inside directFlights
    private boolean in_airportNameDirectFlight = false;//inside directFlights
    private boolean in_servicesAmenities = false;
    private boolean in_cartsSkycap = false;
    private boolean in_text = false;
    /**
     * Shared by the links of every section, so the section flag set alongside it decides which
     * field receives the text.
     */
    private boolean in_attributeTextLink = false;//text link, also used in directFlights
    private boolean in_baggageClaim = false;
    private boolean in_bankingATM = false;
    private boolean in_currencyExchange = false;
    private boolean in_businessServices = false;
    private boolean in_chapel = false;
    private boolean in_emergency = false;
    private boolean in_internet = false;
    private boolean in_lostFound = false;
    private boolean in_mainTerminals = false;
    private boolean in_personsWithDisabilities = false;
    private boolean in_pets = false;
    private boolean in_smoking = false;
    private boolean in_travelersAssistance = false;
    private boolean in_layover = false;
    private boolean in_airlines = false;
    private boolean in_airline = false;
    private boolean in_airlineCode = false;
    private boolean in_airlineName = false;
    private boolean in_terminalCode = false;
    private boolean in_terminalName = false;

    /**
     * Leaves tagName null, so parsing with this handler opens no records and also leaves the
     * static lists as they were.
     */
    public ExampleHandler() {


    }

    /**
     * Call before each parse. It clears the two static record lists and assigns a new airlines
     * list; a reference a caller kept to the old airlines list still holds the old codes.
     */
    public ExampleHandler(String tag) {
        tagName = tag;
        arrayList_AirportData.clear();
        arrayList_directFlightAirports.clear();
        airlines = new ArrayList<String>();
    }

    /**
     * Sets flags only; attributes are ignored, and element names not listed here have no effect.
     * Matching uses localName, which a SAX parser may leave empty when namespace processing is
     * off, in which case no flag is ever set.
     */
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts)
            throws SAXException {
        // The record tag is tested before every other name. Its role depends on whether
        // directFlights is open: inside it, the tag opens a direct-flight entry and leaves
        // in_SuperTag as it is, still true from the enclosing airport.
        if (localName.equals(tagName)) {

            if (!in_directFlight) {
                in_SuperTag = true;
            } else
                in_airportDirectFlight = true;
        }//end tag

        else if (localName.equals("FAAcode")) {
            // FAAcode and name go to the direct-flight flags whenever directFlights is open, even
            // before a nested record tag has started.
            if (!in_directFlight)
                in_Faaccode = true;
            else
                in_airportCodeDirectFlight = true;
        } else if (localName.equals("name")) {
            if (!in_directFlight)
                in_name = true;
            else
                in_airportNameDirectFlight = true;
        } else if (localName.equals("url"))
            in_Url = true;
        else if (localName.equals("address"))
            in_address = true;
        else if (localName.equals("city"))
            in_city = true;
        else if (localName.equals("state"))
            in_state = true;
        else if (localName.equals("postalCode"))
            in_postalCode = true;
        else if (localName.equals("country"))
            in_country = true;
        else if (localName.equals("phone"))
            in_phone = true;
        else if (localName.equals("email"))
            in_email = true;
        else if (localName.equals("directFlights"))
            in_directFlight = true;
        else if (localName.equals("servicesAmenities"))
            in_servicesAmenities = true;
        else if (localName.equals("cartsSkycap"))
            in_cartsSkycap = true;
        else if (localName.equals("text"))
            in_text = true;
        else if (localName.equals("attributeTextLink"))
            in_attributeTextLink = true;
        else if (localName.equals("baggageClaim"))
            in_baggageClaim = true;
        else if (localName.equals("bankingATM"))
            in_bankingATM = true;
        else if (localName.equals("currencyExchange"))
            in_currencyExchange = true;
        else if (localName.equals("chapel"))
            in_chapel = true;
        else if (localName.equals("emergency"))
            in_emergency = true;
        else if (localName.equals("internet"))
            in_internet = true;
        else if (localName.equals("lostFound"))
            in_lostFound = true;
        else if (localName.equals("businessServices"))
            in_businessServices = true;
        else if (localName.equals("mainTerminals"))
            in_mainTerminals = true;
        else if (localName.equals("personsWithDisabilities"))
            in_personsWithDisabilities = true;
        else if (localName.equals("pets"))
            in_pets = true;
        else if (localName.equals("smoking"))
            in_smoking = true;
        else if (localName.equals("travelersAssistance"))
            in_travelersAssistance = true;
        else if (localName.equals("textIntro"))
            in_textIntro = true;
        else if (localName.equals("guestServices"))
            in_guestServices = true;
        else if (localName.equals("layover"))
            in_layover = true;
        else if (localName.equals("airlines"))
            in_airlines = true;
        else if (localName.equals("airline"))
            in_airline = true;
        else if (localName.equals("airlineCode"))
            in_airlineCode = true;
        else if (localName.equals("airlineName"))
            in_airlineName = true;
        else if (localName.equals("terminalCode"))
            in_terminalCode = true;
        else if (localName.equals("terminalName"))
            in_terminalName = true;
        else if (localName.equals("map"))
            in_map = true;
    }

    /**
     * Clears the flag of each closing element, and the closing record tag also stores the finished
     * record. For FAAcode and name the flag to clear is picked by in_airportDirectFlight, while
     * startElement picked it by in_directFlight. The two tests agree except when these tags sit
     * directly in directFlights outside a record tag.
     */
    @Override
    public void endElement(String namespaceURI, String localName,
                           String qName) throws SAXException {

        if (localName.equals(tagName)) {

            // While directFlights is still open, the closing record tag ends a direct-flight
            // entry. So directFlights must close before the airport's own closing tag; otherwise
            // that tag adds a direct-flight entry and the airport record is never stored.
            if (!in_directFlight) {
                // The record gets the current String references, so nulling the fields afterwards
                // does not change what it holds. The argument list gives every section text field
                // first and every link field after it, then map. A new section therefore needs a
                // field, a branch in characters, a reset below, and a slot in both halves of this
                // list.
                arrayList_AirportData.add(new KeyValuePair(faacCode,
                        name, url, address, city, state, postalCode,
                        country, phone, email, cartsSkycapText,
                        baggageClaimText, bankingATMText,
                        currencyExchangeText,
                        businessServicesText, emergencyText,
                        chapelText, internetText, lostFoundText,
                        mainTerminalsText,
                        personsWithDisabilitiesText, petsText,
                        smokingText, travelersAssistanceText,
                        layoverText, textIntroText,
                        guestServicesText, textlinkSkyCap,
                        textlinkBaggageClaim, textlinkBankingATM,
                        textlinkCurrencyExchange,
                        textlinkBusinessServices,
                        textlinkEmergency, textlinkChapelText,
                        textlinkInternet, textlinkLostFound,
                        textlinkMainTerminal,
                        textlinkpersonsWithDisabilities,
                        textlinkPets, textlinkSmoking,
                        textlinkTravelersAssistance,
                        textlinkLayover, textlinkTextIntro,
                        textlinkGuestServices, map));

                //nullify them for each new Airport record
                cartsSkycapText = null;
                baggageClaimText = null;
                bankingATMText = null;
                textlinkSkyCap = null;
                textlinkBaggageClaim = null;
                textlinkBankingATM = null;
                textlinkCurrencyExchange = null;
                textlinkBusinessServices = null;
                textlinkEmergency = null;
                textlinkChapelText = null;
                textlinkInternet = null;
                textlinkLostFound = null;
                textlinkMainTerminal = null;
                textlinkpersonsWithDisabilities = null;
                textlinkPets = null;
                textlinkSmoking = null;
                textlinkTravelersAssistance = null;
                textlinkLayover = null;
                textlinkTextIntro = null;
                textlinkGuestServices = null;
                // Without these resets the append logic in characters would join the next
                // airport's text onto this one's; for example, city "Denver" followed by "Austin"
                // would become "DenverAustin".
                faacCode = name = url = address = city = state = postalCode = country = phone = email = null;
                currencyExchangeText = null;
                businessServicesText = null;
                emergencyText = null;
                chapelText = null;
                internetText = null;
                lostFoundText = null;
                mainTerminalsText = null;
                personsWithDisabilitiesText = null;
                petsText = null;
                smokingText = null;
                travelersAssistanceText = null;
                layoverText = null;
                textIntroText = null;
                guestServicesText = null;
                map = null;
                counter++;
                // Text capture stops until the next top-level record tag opens, so text between
                // records is dropped.
                in_SuperTag = false;
            } else {
                // Stores the triple even when parts are missing, passing null for them.
                arrayList_directFlightAirports.add(new KeyValuePair(
                        airportCodeDirerctFlight, airportNameDirerctFlight,
                        textlinkDirectFlights));
                // Reset so the next direct-flight entry starts empty, for the same reason as the
                // airport fields.
                airportCodeDirerctFlight = airportNameDirerctFlight = textlinkDirectFlights = null;
                // in_SuperTag stays true because the enclosing airport record is still open and
                // must keep collecting.
                in_airportDirectFlight = false;
            }
        } else if (localName.equals("FAAcode"))
            if (!in_airportDirectFlight)
                in_Faaccode = false;
            else
                in_airportCodeDirectFlight = false;
        else if (localName.equals("name"))
            if (!in_airportDirectFlight)
                in_name = false;
            else
                in_airportNameDirectFlight = false;
        else if (localName.equals("url"))
            in_Url = false;
        else if (localName.equals("address"))
            in_address = false;
        else if (localName.equals("city"))
            in_city = false;
        else if (localName.equals("state"))
            in_state = false;
        else if (localName.equals("postalCode"))
            in_postalCode = false;
        else if (localName.equals("country"))
            in_country = false;
        else if (localName.equals("phone"))
            in_phone = false;
        else if (localName.equals("email"))
            in_email = false;
        else if (localName.equals("directFlights"))
            in_directFlight = false;
        else if (localName.equals("servicesAmenities"))
            in_servicesAmenities = false;
        else if (localName.equals("cartsSkycap"))
            in_cartsSkycap = false;
        else if (localName.equals("text"))
            in_text = false;
        else if (localName.equals("attributeTextLink"))
            in_attributeTextLink = false;

        // A second chain that runs after the first no matter what the first matched. Each element
        // name appears in only one of the two chains, so each end tag clears at most one flag.
        if (localName.equals("businessServices"))
            in_businessServices = false;
        else if (localName.equals("baggageClaim"))
            in_baggageClaim = false;
        else if (localName.equals("bankingATM"))
            in_bankingATM = false;
        else if (localName.equals("currencyExchange"))
            in_currencyExchange = false;
        else if (localName.equals("chapel"))
            in_chapel = false;
        else if (localName.equals("emergency"))
            in_emergency = false;
        else if (localName.equals("internet"))
            in_internet = false;
        else if (localName.equals("lostFound"))
            in_lostFound = false;
        else if (localName.equals("mainTerminals"))
            in_mainTerminals = false;
        else if (localName.equals("personsWithDisabilities"))
            in_personsWithDisabilities = false;
        else if (localName.equals("pets"))
            in_pets = false;
        else if (localName.equals("smoking"))
            in_smoking = false;
        else if (localName.equals("travelersAssistance"))
            in_travelersAssistance = false;
        else if (localName.equals("layover"))
            in_layover = false;
        else if (localName.equals("textIntro"))
            in_textIntro = false;
        else if (localName.equals("guestServices"))
            in_guestServices = false;
        else if (localName.equals("airlines"))
            in_airlines = false;
        else if (localName.equals("airline"))
            in_airline = false;
        else if (localName.equals("airlineCode"))
            in_airlineCode = false;
        else if (localName.equals("airlineName"))
            in_airlineName = false;
        else if (localName.equals("terminalCode"))
            in_terminalCode = false;
        else if (localName.equals("terminalName"))
            in_terminalName = false;
        else if (localName.equals("map"))
            in_map = false;

    }

    /**
     * This will be called everytime parser encounter a value node
     */
    @Override
    public void characters(char ch[], int start, int length) {
        // SAX may deliver one text node over several calls, so each field is built by appending.
        // For example, chunks "Den" then "ver" turn null into "Den" and then "Denver". Nothing is
        // stored outside a top-level record, including airline codes.
        if (in_SuperTag) {
            // A standalone if, not part of the chains below, so a chunk routed here can also feed
            // a field chosen by a later chain.
            if (in_airportCodeDirectFlight)
                airportCodeDirerctFlight = (airportCodeDirerctFlight == null ? "" : airportCodeDirerctFlight) + new String(ch, start, length);
            // name comes before FAAcode, url and the rest. When both name flags are set, the
            // direct-flight name wins over the airport name.
            if (in_name || in_airportNameDirectFlight) {
                if (in_airportNameDirectFlight) {
                    airportNameDirerctFlight = (airportNameDirerctFlight == null ? "" : airportNameDirerctFlight) + new String(ch, start, length);
                } else
                    name = (name == null ? "" : name) + new String(ch, start, length);
            } else if (in_attributeTextLink && in_airportDirectFlight) {
                // Link text of a direct-flight entry. This branch sits in the first chain, so the
                // second chain may still route the same chunk if one of its flags is also set.
                text = new String(ch, start, length);
                if (textlinkDirectFlights == null)
                    textlinkDirectFlights = text;
                else
                    textlinkDirectFlights = textlinkDirectFlights + text;
            } else if (in_Faaccode) {
                // Only reached when neither name flag nor a direct-flight link is active, because
                // this is an else branch of the first chain.
                faacCode = (faacCode == null ? "" : faacCode) + new String(ch, start, length);

            } else if (in_Url)
                url = (url == null ? "" : url) + new String(ch, start, length);
            else if (in_address)
                address = (address == null ? "" : address) + new String(ch, start, length);
            else if (in_map) {
                // The map text is cleared per record like the other airport fields.
                map = (map == null ? "" : map) + new String(ch, start, length);

            }
            // A second independent chain starts here. The first matching branch takes the chunk:
            // contact fields first, then each amenity section as a text/link pair, then the
            // airline fields.
            if (in_city)
                city = (city == null ? "" : city) + new String(ch, start, length);
            else if (in_state)
                state = (state == null ? "" : state) + new String(ch, start, length);
            else if (in_postalCode)
                postalCode = (postalCode == null ? "" : postalCode) + new String(ch, start, length);
            else if (in_country)
                country = (country == null ? "" : country) + new String(ch, start, length);
            else if (in_phone)
                phone = (phone == null ? "" : phone) + new String(ch, start, length);
            else if (in_email)
                email = (email == null ? "" : email) + new String(ch, start, length);
            else if (in_text && in_cartsSkycap) {//cartsSkycap text
                // Every amenity section uses the same pattern: the first chunk becomes the value
                // and later chunks are appended. Because the text and attributeTextLink flags are
                // shared, the section flag decides which field receives the chunk.
                text = new String(ch, start, length);
                if (cartsSkycapText == null)
                    cartsSkycapText = text;
                else
                    cartsSkycapText = cartsSkycapText + text;
            } else if (in_attributeTextLink && in_cartsSkycap) {//cartsSkycap textlink
                // If in_text and in_attributeTextLink were both set inside cartsSkycap, the text
                // branch above is tested first and takes the chunk.
                text = new String(ch, start, length);
                if (textlinkSkyCap == null)
                    textlinkSkyCap = text;
                else
                    textlinkSkyCap = textlinkSkyCap + text;
            } else if (in_text && in_baggageClaim) {//baggageClaim text
                // Order between sections matters only when two section flags are open at once. For
                // example, a baggageClaim nested inside cartsSkycap would send its text to
                // cartsSkycapText, because that branch is tested first.
                text = new String(ch, start, length);
                if (baggageClaimText == null)
                    baggageClaimText = text;
                else
                    baggageClaimText = baggageClaimText + text;
            } else if (in_attributeTextLink && in_baggageClaim) {//baggageClaim textlink
                text = new String(ch, start, length);
                if (textlinkBaggageClaim == null)
                    textlinkBaggageClaim = text;
                else
                    textlinkBaggageClaim = textlinkBaggageClaim + text;
            } else if (in_text && in_bankingATM) {//bankingATM text
                text = new String(ch, start, length);
                if (bankingATMText == null)
                    bankingATMText = text;
                else
                    bankingATMText = bankingATMText + text;
            } else if (in_attributeTextLink && in_bankingATM) {//bankingATM textlink
                text = new String(ch, start, length);
                if (textlinkBankingATM == null) {
                    textlinkBankingATM = text;
                } else
                    textlinkBankingATM = textlinkBankingATM + text;
            } else if (in_text && in_currencyExchange) {
                text = new String(ch, start, length);
                // From currencyExchange on, the branches add braces but behave the same as the
                // ones above.
                if (currencyExchangeText == null) {
                    currencyExchangeText = text;
                } else {
                    currencyExchangeText = currencyExchangeText + text;
                }
            } else if (in_attributeTextLink && in_currencyExchange) {
                text = new String(ch, start, length);
                if (textlinkCurrencyExchange == null) {
                    textlinkCurrencyExchange = text;
                } else
                    textlinkCurrencyExchange = textlinkCurrencyExchange + text;
            } else if (in_text && in_businessServices) {
                text = new String(ch, start, length);
                if (businessServicesText == null) {
                    businessServicesText = text;
                } else {
                    businessServicesText = businessServicesText + text;
                }
            } else if (in_attributeTextLink && in_businessServices) {
                text = new String(ch, start, length);
                if (textlinkBusinessServices == null) {
                    textlinkBusinessServices = text;
                } else
                    textlinkBusinessServices = textlinkBusinessServices + text;
            } else if (in_text && in_emergency) {
                text = new String(ch, start, length);
                if (emergencyText == null) {
                    emergencyText = text;
                } else {
                    emergencyText = emergencyText + text;
                }
            } else if (in_attributeTextLink && in_emergency) {
                text = new String(ch, start, length);
                if (textlinkEmergency == null) {
                    textlinkEmergency = text;
                } else
                    textlinkEmergency = textlinkEmergency + text;
            } else if (in_text && in_chapel) {
                text = new String(ch, start, length);
                if (chapelText == null) {
                    chapelText = text;
                } else {
                    chapelText = chapelText + text;
                }
            } else if (in_attributeTextLink && in_chapel) {
                text = new String(ch, start, length);
                if (textlinkChapelText == null) {
                    textlinkChapelText = text;
                } else
                    textlinkChapelText = textlinkChapelText + text;
            } else if (in_text && in_internet) {
                text = new String(ch, start, length);
                if (internetText == null) {
                    internetText = text;
                } else {
                    internetText = internetText + text;
                }
            } else if (in_attributeTextLink && in_internet) {
                text = new String(ch, start, length);
                if (textlinkInternet == null) {
                    textlinkInternet = text;
                } else
                    textlinkInternet = textlinkInternet + text;
            } else if (in_text && in_lostFound) {
                text = new String(ch, start, length);
                if (lostFoundText == null) {
                    lostFoundText = text;
                } else {
                    lostFoundText = lostFoundText + text;
                }
            } else if (in_attributeTextLink && in_lostFound) {
                text = new String(ch, start, length);
                if (textlinkLostFound == null) {
                    textlinkLostFound = text;
                } else
                    textlinkLostFound = textlinkLostFound + text;
            } else if (in_text && in_mainTerminals) {
                // mainTerminalsText holds the whole section text, not a list of terminals;
                // terminal codes and names are handled by separate flags further down.
                text = new String(ch, start, length);
                if (mainTerminalsText == null) {
                    mainTerminalsText = text;
                } else {
                    mainTerminalsText = mainTerminalsText + text;
                }
            } else if (in_attributeTextLink && in_mainTerminals) {
                text = new String(ch, start, length);
                if (textlinkMainTerminal == null) {
                    textlinkMainTerminal = text;
                } else
                    textlinkMainTerminal = textlinkMainTerminal + text;
            } else if (in_text && in_personsWithDisabilities) {
                text = new String(ch, start, length);
                if (personsWithDisabilitiesText == null) {
                    personsWithDisabilitiesText = text;
                } else {
                    personsWithDisabilitiesText = personsWithDisabilitiesText + text;
                }
            } else if (in_attributeTextLink && in_personsWithDisabilities) {
                text = new String(ch, start, length);
                if (textlinkpersonsWithDisabilities == null) {
                    textlinkpersonsWithDisabilities = text;
                } else
                    textlinkpersonsWithDisabilities = textlinkpersonsWithDisabilities + text;
            } else if (in_text && in_pets) {
                text = new String(ch, start, length);
                if (petsText == null) {
                    petsText = text;
                } else {
                    petsText = petsText + text;
                }
            } else if (in_attributeTextLink && in_pets) {
                text = new String(ch, start, length);
                if (textlinkPets == null) {
                    textlinkPets = text;
                } else
                    textlinkPets = textlinkPets + text;
            } else if (in_text && in_smoking) {
                text = new String(ch, start, length);
                if (smokingText == null) {
                    smokingText = text;
                } else {
                    smokingText = smokingText + text;
                }
            } else if (in_attributeTextLink && in_smoking) {
                text = new String(ch, start, length);
                if (textlinkSmoking == null) {
                    textlinkSmoking = text;
                } else
                    textlinkSmoking = textlinkSmoking + text;
            } else if (in_text && in_travelersAssistance) {
                text = new String(ch, start, length);
                if (travelersAssistanceText == null) {
                    travelersAssistanceText = text;
                } else {
                    travelersAssistanceText = travelersAssistanceText + text;
                }
            } else if (in_attributeTextLink && in_travelersAssistance) {
                text = new String(ch, start, length);
                if (textlinkTravelersAssistance == null) {
                    textlinkTravelersAssistance = text;
                } else
                    textlinkTravelersAssistance = textlinkTravelersAssistance + text;
            } else if (in_text && in_layover) {
                text = new String(ch, start, length);
                if (layoverText == null) {
                    layoverText = text;
                } else {
                    layoverText = layoverText + text;
                }
            } else if (in_attributeTextLink && in_layover) {
                text = new String(ch, start, length);
                if (textlinkLayover == null) {
                    textlinkLayover = text;
                } else
                    textlinkLayover = textlinkLayover + text;
            } else if (in_text && in_textIntro) {
                // textIntro and guestServices are routed like the amenity sections. Routing
                // depends only on which flags are set, not on the order in which startElement
                // checks the names.
                text = new String(ch, start, length);
                if (textIntroText == null) {
                    textIntroText = text;
                } else {
                    textIntroText = textIntroText + text;
                }
            } else if (in_attributeTextLink && in_textIntro) {
                text = new String(ch, start, length);
                if (textlinkTextIntro == null) {
                    textlinkTextIntro = text;
                } else
                    textlinkTextIntro = textlinkTextIntro + text;
            } else if (in_text && in_guestServices) {
                text = new String(ch, start, length);
                if (guestServicesText == null) {
                    guestServicesText = text;
                } else {
                    guestServicesText = guestServicesText + text;
                }
            } else if (in_attributeTextLink && in_guestServices) {
                text = new String(ch, start, length);
                if (textlinkGuestServices == null) {
                    textlinkGuestServices = text;
                } else
                    textlinkGuestServices = textlinkGuestServices + text;
            } else if (in_airlineCode) {
                // Each chunk becomes its own entry instead of being appended, so a code split
                // across two calls ends up as two entries; "AB" delivered as "A" and "B" gives two
                // elements.
                airlines.add(new String(ch, start, length));
            } else if (in_airlineName) {
                // Overwritten on every chunk, so only the last chunk of a split name remains;
                // terminalCode and terminalName below work the same way.
                airlineName = new String(ch, start, length);
            } else if (in_terminalCode) {
                terminalCode = new String(ch, start, length);
            } else if (in_terminalName) {
                terminalName = new String(ch, start, length);
            } else if (in_attributeTextLink && in_airline) {
                // Accumulated like the section links, but endElement does not reset it, so links
                // from several airlines and records run together.
                text = new String(ch, start, length);
                if (textlinkAirlines == null) {
                    textlinkAirlines = text;
                } else
                    textlinkAirlines = textlinkAirlines + text;
            }
        }

    }

}
