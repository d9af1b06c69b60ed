// Replacement for the FAA airport status feed (fly.faa.gov xmlAirportStatus.jsp): a table of delay events, loaded
// from faa-events.txt beside this file and added to by tests, answered as the AIRPORT_STATUS_INFORMATION XML of the
// events in force at the time of the request.
package com.elsaVan.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FaaStatusFeed {
	public static final String GROUND_DELAY = "GROUND_DELAY", GROUND_STOP = "GROUND_STOP", ARRIVAL = "Arrival", DEPARTURE = "Departure",
			CLOSURE = "CLOSURE";

	static class Event {
		String airport, kind, reason, min, max, trend;
		long from, to;
	}

	private final List<Event> events = new ArrayList<Event>();

	FaaStatusFeed() {
		reset();
	}

	/** Back to the events of faa-events.txt. */
	public synchronized void reset() {
		events.clear();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("faa-events.txt"), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\\|", -1);
				if (!line.startsWith("#") && f.length == 8)
					add(f[0], f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]), f[5], f[6], f[7]);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Adds an event in force from fromMinutes to toMinutes around now. min and max are the delay's times (a ground
	 * delay's average and maximum), trend an arrival or departure delay's trend.
	 */
	public synchronized void add(String airport, String kind, String reason, int fromMinutes, int toMinutes, String min, String max, String trend) {
		Event e = new Event();
		e.airport = airport;
		e.kind = kind;
		e.reason = reason;
		e.from = System.currentTimeMillis() + fromMinutes * 60000L;
		e.to = System.currentTimeMillis() + toMinutes * 60000L;
		e.min = min;
		e.max = max;
		e.trend = trend;
		events.add(e);
	}

	public synchronized void clear() {
		events.clear();
	}

	private static String time(long t) {
		return new SimpleDateFormat("h:mm a z", Locale.US).format(new Date(t));
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	synchronized String statusXml() {
		long now = System.currentTimeMillis();
		StringBuilder groundDelays = new StringBuilder(), groundStops = new StringBuilder(), delays = new StringBuilder(), closures = new StringBuilder();
		for (Event e : events) {
			if (e.from > now || e.to <= now)
				continue;
			String head = element("ARPT", e.airport) + element("Reason", e.reason);
			if (e.kind.equals(GROUND_DELAY))
				groundDelays.append("<Ground_Delay>" + head + element("Avg", e.min) + element("Max", e.max) + "</Ground_Delay>");
			else if (e.kind.equals(GROUND_STOP))
				groundStops.append("<Program>" + head + element("End_Time", time(e.to)) + "</Program>");
			else if (e.kind.equals(CLOSURE))
				closures.append("<Airport>" + head + element("Start", time(e.from)) + element("Reopen", time(e.to)) + "</Airport>");
			else
				delays.append("<Delay>" + head + "<Arrival_Departure Type=\"" + e.kind + "\">" + element("Min", e.min) + element("Max", e.max)
						+ element("Trend", e.trend) + "</Arrival_Departure></Delay>");
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AIRPORT_STATUS_INFORMATION>");
		xml.append(element("Update_Time", new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy z", Locale.US).format(new Date(now))));
		if (groundDelays.length() > 0)
			xml.append("<Delay_type>" + element("Name", "Ground Delay Programs") + "<Ground_Delay_List>" + groundDelays + "</Ground_Delay_List></Delay_type>");
		if (groundStops.length() > 0)
			xml.append("<Delay_type>" + element("Name", "Ground Stops") + "<Ground_Stop_List>" + groundStops + "</Ground_Stop_List></Delay_type>");
		if (delays.length() > 0)
			xml.append("<Delay_type>" + element("Name", "General Arrival/Departure Delay Info") + "<Arrival_Departure_Delay_List>" + delays
					+ "</Arrival_Departure_Delay_List></Delay_type>");
		if (closures.length() > 0)
			xml.append("<Delay_type>" + element("Name", "Airport Closures") + "<Airport_Closure_List>" + closures + "</Airport_Closure_List></Delay_type>");
		return xml.append("</AIRPORT_STATUS_INFORMATION>").toString();
	}
}
