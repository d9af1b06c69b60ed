/*
 * Tests how ServerUtil sends requests elsewhere when the SERVER_PROPERTY system property is set,
 * using a small HTTP server on the loopback address that echoes each request's method and URI.
 * Each test sets the property itself, either to a fixed origin or to the echo server that
 * startServer returns. The @After method clears the property and stops any server still running,
 * so no test sees another's settings.
 */
package com.elsaVan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

public class ServerUtilTest {
	HttpServer server;

	@After
	public void stop() {
		// The property is JVM-wide, so without this the first assertion of
		// theServerSettingTakesTheOriginAndKeepsPathAndQuery would depend on which test ran before
		// it.
		System.clearProperty(ServerUtil.SERVER_PROPERTY);
		if (server != null)
			server.stop(0);
	}

	String startServer() throws IOException {
		// Port 0 lets the system pick a free port, so the origin is built from the address
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The leading space and trailing newline make the assertions check trimming: " GET
			// /missing\n" must come back as "GET /missing".
			byte[] body = (" " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n").getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Test
	public void theServerSettingTakesTheOriginAndKeepsPathAndQuery() {
		assertEquals("http://www.fly.faa.gov/flyfaa/x.jsp?a=1", ServerUtil.resolve("http://www.fly.faa.gov/flyfaa/x.jsp?a=1"));
		System.setProperty(ServerUtil.SERVER_PROPERTY, "http://127.0.0.1:9");
		assertEquals("http://127.0.0.1:9/flyfaa/x.jsp?a=1", ServerUtil.resolve("http://www.fly.faa.gov/flyfaa/x.jsp?a=1"));
		// An origin with no path gives "/" as its path.
		assertEquals("http://127.0.0.1:9/", ServerUtil.resolve("http://www.fly.faa.gov"));
	}

	@Test
	public void fetchGetsAndPostPostsTheTrimmedBodyOfTheLocalServer() throws IOException {
		System.setProperty(ServerUtil.SERVER_PROPERTY, startServer());
		assertEquals("GET /flyfaa/xmlAirportStatus.jsp", ServerUtil.fetchUpdateXML("http://www.fly.faa.gov/flyfaa/xmlAirportStatus.jsp"));
		assertEquals("POST /ugc/postLike?id=7", ServerUtil.postData(ServerUtil.getUGCPostLikeUrl("7")));
		assertEquals("GET /missing", ServerUtil.fetchUpdateXML("http://host.example/missing"));
	}

	@Test
	public void aFetchFromNoServerThrows() throws IOException {
		System.setProperty(ServerUtil.SERVER_PROPERTY, startServer());
		server.stop(0);
		// Set to null so that stop() does not stop this server a second time.
		server = null;
		try {
			ServerUtil.fetchUpdateXML("http://www.fly.faa.gov/flyfaa/xmlAirportStatus.jsp");
			fail();
		} catch (IOException expected) {
		}
	}
}
