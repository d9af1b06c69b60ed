// Replacement for the iFly comments (UGC) service: it stores comments and replies with their ids and dates, counts
// likes and adds up a food place's star ratings. It starts from the comments the app ships
// (src/main/assets/aol-ugcData.xml.zip) and answers the URLs that ServerUtil's builders make: "1", the new like
// count, or a message for a bad request.
package com.elsaVan.stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommentsService {
	public final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	/** fsd_id to {sum of stars, number of ratings} */
	public final Map<String, int[]> ratings = new HashMap<String, int[]>();
	private int lastId;

	CommentsService() {
		reset();
	}

	/** Back to the comments the app ships. */
	public synchronized void reset() {
		items.clear();
		ratings.clear();
		lastId = 0;
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream("src/main/assets/aol-ugcData.xml.zip"))) {
			zip.getNextEntry();
			NodeList scopes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zip).getDocumentElement().getChildNodes();
			for (int i = 0; i < scopes.getLength(); i++) {
				if (!(scopes.item(i) instanceof Element))
					continue;
				NodeList posts = ((Element) scopes.item(i)).getElementsByTagName("ugcItem");
				for (int j = 0; j < posts.getLength(); j++) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("scope", scopes.item(i).getNodeName());
					for (Node f = posts.item(j).getFirstChild(); f != null; f = f.getNextSibling())
						item.put(f.getNodeName(), f.getTextContent());
					lastId = Math.max(lastId, Integer.parseInt(item.get("id")));
					items.add(item);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized Map<String, String> find(String id) {
		for (Map<String, String> item : items)
			if (item.get("id").equals(id))
				return item;
		return null;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	synchronized String answer(String request, Map<String, String> p) throws IOException {
		if (request.equals("postLike")) {
			Map<String, String> item = find(p.get("id"));
			if (item == null)
				return "Comment not found";
			item.put("like", "" + (Integer.parseInt(item.getOrDefault("like", "0")) + 1));
			return item.get("like");
		}
		if (request.equals("rateFoodStore")) {
			String rating = p.getOrDefault("rating", "");
			if (empty(p.get("fsd_id")) || !rating.matches("[1-5]"))
				return "Invalid rating";
			int[] total = ratings.computeIfAbsent(p.get("fsd_id"), k -> new int[2]);
			total[0] += Integer.parseInt(rating);
			total[1]++;
			return "1";
		}
		if (!request.equals("postComment"))
			return null;
		Map<String, String> item = new LinkedHashMap<String, String>();
		String parentId = p.getOrDefault("parentID", "0");
		Map<String, String> parent = parentId.equals("0") ? null : find(parentId);
		if (!parentId.equals("0") && parent == null)
			return "The comment you reply to no longer exists";
		if (!p.getOrDefault("pageID", "").matches("[0-9]+"))
			return "Missing page";
		if (empty(p.get("comment")))
			return "Missing comment text";
		if (empty(p.get("userInitials")))
			return "Missing initials";
		if (parent == null && empty(p.get("postTitle")))
			return "Missing title";
		if (p.containsKey("rating") && !p.get("rating").matches("[1-5]"))
			return "Invalid rating";
		String scope = p.get("airportCode");
		item.put("scope", empty(scope) || scope.equals("null") ? "GENERAL" : scope);
		item.put("id", "" + ++lastId);
		item.put("pageID", p.get("pageID"));
		item.put("pageTitle", p.getOrDefault("pageTitle", ""));
		item.put("parentID", parentId);
		for (String key : new String[] { "fsd_id", "rating", "postTitle", "comment", "userInitials", "email" })
			if (!empty(p.get(key)))
				item.put(key, p.get(key));
		if (parent != null) {
			item.put("scope", parent.get("scope"));
			if (!item.containsKey("postTitle"))
				item.put("postTitle", parent.get("postTitle"));
		}
		item.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		item.put("like", "0");
		items.add(item);
		return "1";
	}
}
