// Replacement for the Pathfinder flight history service (FlightHistoryGetRecordsService and
// FlightHistoryGetHistoryService): airports and daily flights loaded from flights.txt beside this file, one-off flights
// added by tests. Each request is answered from its query: the flights that match the airline and number, the route,
// or the airport and time window, with their status computed from the time of the request, and the position of a
// flight in the air along the great circle between its airports.
package com.elsaVan.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FlightHistoryService {
	static class Airport {
		String code, name, city;
		double latitude, longitude;
		ZoneOffset offset;
	}

	static class Flight {
		String airlineCode, airlineName, number, origin, destination, aircraft, depTerminal, depGate, arrTerminal, arrGate;
		String dailyDeparture; // origin local HH:mm, or null for a one-off flight
		Instant departure; // a one-off flight's scheduled departure
		int airMinutes, departureDelay, arrivalDelay;
		boolean cancelled;
	}

	/** One flight on one day. */
	class Trip {
		Flight flight;
		Instant departure, arrival;

		Instant actualDeparture() {
			return departure.plusSeconds(60L * flight.departureDelay);
		}

		Instant actualArrival() {
			return arrival.plusSeconds(60L * flight.arrivalDelay);
		}

		LocalDateTime local(Instant t, String airport) {
			return LocalDateTime.ofInstant(t, airports.get(airport).offset);
		}

		String status(Instant now) {
			if (flight.cancelled)
				return "Cancelled";
			if (now.isBefore(actualDeparture()))
				return "Scheduled";
			return now.isBefore(actualArrival()) ? "Active" : "Landed";
		}
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	final Map<String, Airport> airports = new LinkedHashMap<String, Airport>();
	private final List<Flight> flights = new ArrayList<Flight>();

	FlightHistoryService() {
		reset();
	}

	/** Back to the airports and daily flights of flights.txt. */
	public synchronized void reset() {
		airports.clear();
		flights.clear();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("flights.txt"), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\\|", -1);
				if (f[0].equals("A")) {
					Airport a = new Airport();
					a.code = f[1];
					a.name = f[2];
					a.city = f[3];
					a.latitude = Double.parseDouble(f[4]);
					a.longitude = Double.parseDouble(f[5]);
					a.offset = ZoneOffset.ofTotalSeconds((int) (Double.parseDouble(f[6]) * 3600));
					airports.put(a.code, a);
				} else if (f[0].equals("F")) {
					Flight fl = flight(f[1], f[2], f[3], f[4], f[5], Integer.parseInt(f[7]), Integer.parseInt(f[13]), Integer.parseInt(f[14]),
							f[15].equals("yes"));
					fl.dailyDeparture = f[6];
					fl.aircraft = f[8];
					fl.depTerminal = f[9];
					fl.depGate = f[10];
					fl.arrTerminal = f[11];
					fl.arrGate = f[12];
					flights.add(fl);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Flight flight(String airlineCode, String airlineName, String number, String origin, String destination, int airMinutes,
			int departureDelay, int arrivalDelay, boolean cancelled) {
		Flight f = new Flight();
		f.airlineCode = airlineCode;
		f.airlineName = airlineName;
		f.number = number;
		f.origin = origin;
		f.destination = destination;
		f.airMinutes = airMinutes;
		f.departureDelay = departureDelay;
		f.arrivalDelay = arrivalDelay;
		f.cancelled = cancelled;
		f.aircraft = f.depTerminal = f.depGate = f.arrTerminal = f.arrGate = "";
		return f;
	}

	/**
	 * Adds a one-off flight scheduled to leave departsInMinutes from now (negative: in the past), with its delays in
	 * minutes (negative: early), and returns its scheduled departure in the origin's local time, as the service writes it.
	 */
	public synchronized String add(String airlineCode, String airlineName, String number, String origin, String destination,
			int departsInMinutes, int airMinutes, int departureDelay, int arrivalDelay, boolean cancelled) {
		Flight f = flight(airlineCode, airlineName, number, origin, destination, airMinutes, departureDelay, arrivalDelay, cancelled);
		f.departure = Instant.ofEpochSecond((System.currentTimeMillis() / 60000 + departsInMinutes) * 60);
		flights.add(f);
		return LocalDateTime.ofInstant(f.departure, airports.get(origin).offset).format(TIME);
	}

	/** The flight's trip leaving on that origin-local date, or null. */
	Trip trip(Flight f, LocalDate date) {
		Trip t = new Trip();
		t.flight = f;
		ZoneOffset zone = airports.get(f.origin).offset;
		t.departure = f.dailyDeparture != null ? LocalDateTime.parse(date + "T" + f.dailyDeparture).toInstant(zone) : f.departure;
		if (!LocalDateTime.ofInstant(t.departure, zone).toLocalDate().equals(date))
			return null;
		t.arrival = t.departure.plusSeconds(60L * f.airMinutes);
		return t;
	}

	static LocalDateTime time(String value) {
		return LocalDateTime.parse(value.length() == 16 ? value + ":00" : value);
	}

	static boolean within(LocalDateTime t, String min, String max) {
		return (min == null || !t.isBefore(time(min))) && (max == null || !t.isAfter(time(max)));
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	synchronized String answer(Map<String, String> q) {
		String service = q.getOrDefault("Service", "");
		if (service.equals("FlightHistoryGetRecordsService"))
			return records(q, Instant.now());
		if (service.equals("FlightHistoryGetHistoryService"))
			return history(q, Instant.now());
		return null;
	}

	private String records(Map<String, String> q, Instant now) {
		String airline = q.get("info.specificationFlights[0].airline.airlineCode");
		String number = q.get("info.specificationFlights[0].flightNumber");
		String from = q.get("info.specificationDepartures[0].airport.airportCode");
		String to = q.get("info.specificationArrivals[0].airport.airportCode");
		String depMin = q.get("info.specificationDateRange.departureDateTimeMin"), depMax = q.get("info.specificationDateRange.departureDateTimeMax");
		String arrMin = q.get("info.specificationDateRange.arrivalDateTimeMin"), arrMax = q.get("info.specificationDateRange.arrivalDateTimeMax");
		LocalDate day = time(depMin != null ? depMin : arrMin).toLocalDate();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><FlightHistoryGetRecordsResponse>");
		Map<String, Airport> used = new LinkedHashMap<String, Airport>();
		for (Flight f : flights) {
			if (airline != null && !f.airlineCode.equalsIgnoreCase(airline.trim()) || number != null && !number.trim().isEmpty()
					&& !f.number.equals(number.trim()) || from != null && !f.origin.equalsIgnoreCase(from) || to != null && !f.destination.equalsIgnoreCase(to))
				continue;
			for (LocalDate date : new LocalDate[] { day.minusDays(1), day }) {
				Trip t = trip(f, date);
				if (t == null || depMin != null && !within(t.local(t.departure, f.origin), depMin, depMax)
						|| arrMin != null && !within(t.local(t.arrival, f.destination), arrMin, arrMax))
					continue;
				xml.append(flightHistory(t, now));
				used.put(f.origin, airports.get(f.origin));
				used.put(f.destination, airports.get(f.destination));
			}
		}
		for (Airport a : used.values())
			xml.append("<AggregatedAirport AirportCode=\"" + a.code + "\" City=\"" + xml(a.city) + "\"/>");
		return xml.append("</FlightHistoryGetRecordsResponse>").toString();
	}

	private String flightHistory(Trip t, Instant now) {
		Flight f = t.flight;
		String status = t.status(now);
		String dep = t.local(t.departure, f.origin).format(TIME), arr = t.local(t.arrival, f.destination).format(TIME);
		String actualDep = t.local(t.actualDeparture(), f.origin).format(TIME), actualArr = t.local(t.actualArrival(), f.destination).format(TIME);
		StringBuilder s = new StringBuilder("<FlightHistory FlightNumber=\"" + f.number + "\" Status=\"" + status + "\" DepartureDate=\"" + dep
				+ "\" ArrivalDate=\"" + arr + "\" PublishedDepartureDate=\"" + dep + "\" PublishedArrivalDate=\"" + arr
				+ "\" ScheduledGateDepartureDate=\"" + dep + "\" ScheduledGateArrivalDate=\"" + arr + "\" ScheduledAirTime=\"" + f.airMinutes
				+ "\" ScheduledAircraftType=\"" + f.aircraft + "\" DepartureTerminal=\"" + f.depTerminal + "\" DepartureGate=\"" + f.depGate
				+ "\" ArrivalTerminal=\"" + f.arrTerminal + "\" ArrivalGate=\"" + f.arrGate + "\"");
		if (status.equals("Scheduled"))
			s.append(" EstimatedGateDepartureDate=\"" + actualDep + "\" EstimatedGateArrivalDate=\"" + actualArr + "\"");
		else if (status.equals("Active"))
			s.append(" ActualGateDepartureDate=\"" + actualDep + "\" EstimatedGateArrivalDate=\"" + actualArr + "\"");
		else if (status.equals("Landed"))
			s.append(" ActualGateDepartureDate=\"" + actualDep + "\" ActualGateArrivalDate=\"" + actualArr + "\" ActualAirTime=\"" + f.airMinutes + "\"");
		s.append("><Airline AirlineCode=\"" + f.airlineCode + "\" Name=\"" + xml(f.airlineName) + "\"/>");
		s.append("<Origin AirportCode=\"" + f.origin + "\" Name=\"" + xml(airports.get(f.origin).name) + "\"/>");
		s.append("<Destination AirportCode=\"" + f.destination + "\" Name=\"" + xml(airports.get(f.destination).name) + "\"/>");
		return s.append("</FlightHistory>").toString();
	}

	private String history(Map<String, String> q, Instant now) {
		String airline = q.getOrDefault("info.specificationFlight.airline.airlineCode", "");
		String number = q.getOrDefault("info.specificationFlight.flightNumber", "").trim();
		LocalDateTime departure = time(q.get("info.specificationDateRange.departureDateTimeMin"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><FlightHistoryGetHistoryResponse>");
		for (Flight f : flights) {
			if (!f.airlineCode.equalsIgnoreCase(airline) || !f.number.equals(number))
				continue;
			Trip t = trip(f, departure.toLocalDate());
			if (t == null || !t.local(t.departure, f.origin).equals(departure))
				continue;
			xml.append("<FlightRecord>" + flightHistory(t, now));
			if (t.status(now).equals("Active"))
				xml.append(position(t, now));
			xml.append("</FlightRecord>");
			break;
		}
		return xml.append("</FlightHistoryGetHistoryResponse>").toString();
	}

	/** The plane's place on the great circle at the share of its flight time gone, with climb, cruise and descent. */
	String position(Trip t, Instant now) {
		Airport a = airports.get(t.flight.origin), b = airports.get(t.flight.destination);
		double share = (now.toEpochMilli() - t.actualDeparture().toEpochMilli()) / (60000.0 * t.flight.airMinutes);
		double lat1 = Math.toRadians(a.latitude), lon1 = Math.toRadians(a.longitude), lat2 = Math.toRadians(b.latitude), lon2 = Math.toRadians(b.longitude);
		double d = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2)));
		double p = Math.sin((1 - share) * d) / Math.sin(d), r = Math.sin(share * d) / Math.sin(d);
		double x = p * Math.cos(lat1) * Math.cos(lon1) + r * Math.cos(lat2) * Math.cos(lon2);
		double y = p * Math.cos(lat1) * Math.sin(lon1) + r * Math.cos(lat2) * Math.sin(lon2);
		double z = p * Math.sin(lat1) + r * Math.sin(lat2);
		double latitude = Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), longitude = Math.toDegrees(Math.atan2(y, x));
		// The altitude is a fixed climb to 35000 over the first tenth of the air time and the same
		// descent over the last tenth (share 0.05 gives 17500), and the speed is one constant; a
		// tracked flight's reports carry measured values instead.
		int altitude = (int) (35000 * Math.min(1, Math.min(share, 1 - share) / 0.1));
		int speed = (int) Math.round(d * 3958.8 / (t.flight.airMinutes / 60.0));
		return String.format(Locale.US, "<PositionalUpdates Latitude=\"%.4f\" Longitude=\"%.4f\" Altitude=\"%d\" Speed=\"%d\" TimestampInArrivalTZ=\"%s\"/>",
				latitude, longitude, altitude, speed, t.local(now, t.flight.destination).format(TIME));
	}
}
