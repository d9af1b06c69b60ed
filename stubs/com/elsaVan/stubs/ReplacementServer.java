// Replacement for the servers the app talks to and that can't be reached from here: the FAA airport status feed,
// the comments (UGC) service and the flight history service. One HTTP server on this machine's loopback; the app's
// ServerUtil is pointed at it with the system property iflypro.server. Each service keeps its own table.
package com.elsaVan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReplacementServer {
	private static ReplacementServer running;

	public final FaaStatusFeed faa = new FaaStatusFeed();
	public final CommentsService comments = new CommentsService();
	public final FlightHistoryService flights = new FlightHistoryService();
	private final HttpServer server;

	private ReplacementServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/flyfaa/xmlAirportStatus.jsp", exchange -> reply(exchange, 200, faa.statusXml()));
		server.createContext("/ugc/", exchange -> {
			String answer = comments.answer(exchange.getRequestURI().getPath().substring(5), parameters(exchange));
			reply(exchange, answer == null ? 404 : 200, answer == null ? "Unknown request" : answer);
		});
		server.createContext("/development/xml", exchange -> {
			String answer = flights.answer(parameters(exchange));
			reply(exchange, answer == null ? 404 : 200, answer == null ? "Unknown service" : answer);
		});
		server.start();
	}

	/** Starts the server once and points the app's requests at it. */
	public static synchronized ReplacementServer start() throws IOException {
		if (running == null)
			running = new ReplacementServer();
		System.setProperty("iflypro.server", "http://127.0.0.1:" + running.server.getAddress().getPort());
		return running;
	}

	static Map<String, String> parameters(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		String form = body.toString("UTF-8");
		String all = (query == null ? "" : query) + (form.isEmpty() ? "" : "&" + form);
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (String pair : all.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				parameters.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return parameters;
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
