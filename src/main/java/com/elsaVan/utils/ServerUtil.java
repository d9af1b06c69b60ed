/*
 * Builds query-string URLs for the comments service and sends them as bodiless GET or POST
 * requests, returning the response text. Every request goes through resolve, so setting the system
 * property redirects all of them to one origin while keeping path and query. Error responses are
 * returned like successes, so callers must judge the text themselves.
 */
package com.elsaVan.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ServerUtil {
	// The comments (UGC) service.
	public static final String UGC_URL = "http://ugc.iflypro.example/ugc/";
	// Set to an origin such as http://127.0.0.1:8080, it takes every request instead of the URL's own host.
	public static final String SERVER_PROPERTY = "iflypro.server";

	static String resolve(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0)
			return url;
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	private static String request(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(method);
		try {
			// Status 400 and above is read from the error stream, which may be null; then "" is
			// returned.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null)
				return "";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 4];
			int len;
			while ((len = in.read(buffer)) > 0)
				out.write(buffer, 0, len);
			in.close();
			// Decoded as UTF-8 whatever charset the server declares, then trimmed.
			return out.toString("UTF-8").trim();
		} finally {
			// Runs even when reading throws; the IOException still reaches the caller.
			conn.disconnect();
		}
	}

	public static String fetchUpdateXML(String url) throws IOException {
		return request(url, "GET");
	}

	public static String postData(String url) throws IOException {
		return request(url, "POST");
	}

	private static String enc(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String getUGCPostCommentUrl(String pageId, String airportCode, String encodedPageTitle, String userInitials,
			String postTitle, String comment, String email) {
		// A null airport code is sent as GENERAL; pageTitle is appended unencoded, so callers must
		// encode it, unlike the other fields.
		String url = UGC_URL + "postComment?pageID=" + enc(pageId) + "&airportCode=" + enc(airportCode == null ? "GENERAL" : airportCode)
				+ "&pageTitle=" + encodedPageTitle + "&parentID=0&userInitials=" + enc(userInitials) + "&postTitle=" + enc(postTitle)
				+ "&comment=" + enc(comment);
		// email is added only when non-null, so "" still sends an empty email parameter.
		return email == null ? url : url + "&email=" + enc(email);
	}

	public static String getUGCPostsubCommentUrl(String pageId, String airportCode, String pageTitle, String parentId, String postTitle) {
		return UGC_URL + "postComment?pageID=" + enc(pageId) + "&airportCode=" + enc(airportCode == null ? "GENERAL" : airportCode)
				+ "&pageTitle=" + enc(pageTitle) + "&parentID=" + enc(parentId) + "&postTitle=" + enc(postTitle);
	}

	public static String getUGCFoodStoreRateUrl(String fsdId, int rating) {
		return UGC_URL + "rateFoodStore?fsd_id=" + enc(fsdId) + "&rating=" + rating;
	}

	public static String getUGCPostLikeUrl(String commentId) {
		return UGC_URL + "postLike?id=" + enc(commentId);
	}
}
