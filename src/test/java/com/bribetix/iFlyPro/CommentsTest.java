/*
 * Drives the user comment forum against the replacement server. forum builds a PostUGCActivity
 * intent for a page, optionally scoped to an airport and to a food place, and the tests check
 * paging, ordering, posting with stars, replies, likes and the messages shown on refusal or
 * failure. Results are verified on the server side through server.comments, whose items are string
 * maps that lastPost reads from the end.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.activities.PostUGCActivity;
import com.bribetix.iFlyPro.activities.PostUGCSubCommentsActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class CommentsTest extends AppTest {
	static PostUGCActivity forum(String airport, String page, String foodbarId) {
		// Runs the splash first so its start-up work is done before the forum opens; the intent it
		// returns is not used.
		launch();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostUGCActivity.class).putExtra("pageID", page).putExtra("ugcTitle", "Forum");
		// With no airport, FAACODE stays unset and the tests expect the GENERAL scope.
		if (airport != null)
			intent.putExtra("FAACODE", airport);
		// A food place also sets its type and title, which makes the screen post a rating for that
		// place.
		if (foodbarId != null)
			intent.putExtra("foodbarID", foodbarId).putExtra("type", "Restaurant").putExtra("title", "Burger Joint");
		return start(PostUGCActivity.class, intent);
	}

	/** The comment blocks shown, after the filter button. */
	static ViewGroup comments(PostUGCActivity forum) {
		return (ViewGroup) forum.findViewById(R.id.ll_comments);
	}

	/**
	 * Child 0 of ll_comments is the filter row, so comment block n is child n + 1.
	 */
	static String postTitle(PostUGCActivity forum, int block) {
		return ((android.widget.TextView) comments(forum).getChildAt(block + 1).findViewById(R.id.tv_postTitle)).getText().toString();
	}

	static void fill(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	Map<String, String> lastPost() {
		// Needs at least one item; on an empty list get(-1) throws IndexOutOfBoundsException.
		return server.comments.items.get(server.comments.items.size() - 1);
	}

	@Test
	public void aPageShowsItsCommentsTenAtATimeNewestFirstOrByLikes() {
		PostUGCActivity forum = forum(null, "17", null);
		assertEquals("GENERAL", text(forum, R.id.tv_title));
		// Eleven children are the filter row plus ten comments; page 17 holds twelve, so the next
		// page shows the filter row and the last two.
		assertEquals(11, comments(forum).getChildCount());
		assertEquals("Delay report 12", postTitle(forum, 0));
		click(forum, R.id.btn_next);
		assertEquals(3, comments(forum).getChildCount());
		assertEquals("Delay report 1", postTitle(forum, 1));
		click(forum, R.id.btn_previous);
		// The filter button sits in child 0; choosing item 1 of its dialog puts Delay report 1,
		// with 11 likes, first.
		comments(forum).getChildAt(0).findViewById(R.id.btn_filter).performClick();
		FoodAmenitiesMapsTest.choose(1);
		assertEquals("Delay report 1", postTitle(forum, 0));
		assertEquals("11 People Like this", ((android.widget.Button) comments(forum).getChildAt(1).findViewById(R.id.btn_like)).getText().toString());
	}

	@Test
	public void postsOfOneDaySortByTheTwentyFourHourClock() {
		PostUGCActivity forum = forum("SFO", "124", null);
		// The expected order of these two same-day posts is what the 24-hour sort must yield.
		assertEquals("Lunch flights", postTitle(forum, 0));
		assertEquals("United hub", postTitle(forum, 1));
	}

	@Test
	public void aPageWithNoCommentsShowsNone() {
		assertEquals(0, comments(forum("YVR", "23", null)).getChildCount());
	}

	@Test
	public void aCommentWithStarsIsPostedAndTheStoreRated() {
		PostUGCActivity forum = forum("SFO", "150", "SFO-1");
		assertEquals("Good burgers", postTitle(forum, 0));
		fill(forum, R.id.edt_post_title, "Quick lunch");
		fill(forum, R.id.edt_comments, "Ready in five minutes");
		fill(forum, R.id.edt_user, "QL");
		// Star 3 is tapped, then star 2; the later tap sets the rating, so the post carries 2 and
		// the place's first rating entry on the server is 2.
		forum.findViewById(R.id.star3).performClick();
		forum.findViewById(R.id.star2).performClick();
		click(forum, R.id.btn_post);
		assertEquals("Thank You! Your comment was successfully posted", message());
		Map<String, String> post = lastPost();
		assertEquals("SFO", post.get("scope"));
		assertEquals("150", post.get("pageID"));
		assertEquals("SFO-1", post.get("fsd_id"));
		assertEquals("2", post.get("rating"));
		assertEquals("Quick lunch", post.get("postTitle"));
		assertEquals(2, server.comments.ratings.get("SFO-1")[0]);
	}

	@Test
	public void anEmptyFieldIsRefusedAndServerMessagesShow() {
		PostUGCActivity forum = forum(null, "107", null);
		// The count taken before posting lets the test prove the refused post added nothing on the
		// server.
		int before = server.comments.items.size();
		fill(forum, R.id.edt_comments, "No title");
		fill(forum, R.id.edt_user, "NT");
		click(forum, R.id.btn_post);
		assertEquals("Data for some fields missing. Unable to post", message());
		assertEquals(before, server.comments.items.size());

		View block = comments(forum).getChildAt(1);
		block.findViewById(R.id.btn_add_comments).performClick();
		Intent reply = next(forum);
		// The parent comment, id 3, is removed after the reply intent is built but before the
		// reply screen opens, so the server must answer that it no longer exists.
		server.comments.items.remove(server.comments.find("3"));
		PostUGCSubCommentsActivity sub = start(PostUGCSubCommentsActivity.class, reply);
		fill(sub, R.id.edt_comments, "Too late");
		fill(sub, R.id.edt_user, "TL");
		click(sub, R.id.btn_post);
		assertEquals("The comment you reply to no longer exists", message());
	}

	@Test
	public void aReplyIsPostedUnderItsComment() {
		// Block 1 of page 157 is comment 1, as the reply's parentID shows below.
		PostUGCActivity forum = forum(null, "157", null);
		View block = comments(forum).getChildAt(1);
		assertTrue(block.findViewById(R.id.btn_show_comments).getVisibility() == View.VISIBLE);
		block.findViewById(R.id.btn_add_comments).performClick();
		Intent reply = next(forum);
		assertEquals("Legroom", reply.getStringExtra("title"));
		PostUGCSubCommentsActivity sub = start(PostUGCSubCommentsActivity.class, reply);
		fill(sub, R.id.edt_comments, "Me too");
		fill(sub, R.id.edt_user, "MT");
		click(sub, R.id.btn_post);
		assertEquals("Thank You! Your comment was successfully posted", message());
		Map<String, String> post = lastPost();
		assertEquals("1", post.get("parentID"));
		assertEquals("GENERAL", post.get("scope"));
		assertEquals("Me too", post.get("comment"));
	}

	@Test
	public void aLikeIsPostedOnce() {
		PostUGCActivity forum = forum(null, "157", null);
		android.widget.Button like = (android.widget.Button) comments(forum).getChildAt(1).findViewById(R.id.btn_like);
		assertEquals("2 People Like this", like.getText().toString());
		// The like goes to the server and the button follows: 2 becomes 3 on both.
		like.performClick();
		idle();
		assertEquals("3 People Like this", like.getText().toString());
		assertEquals("3", server.comments.find("1").get("like"));
		// A second tap must leave the server count at 3 and answer with a dialog instead.
		like.performClick();
		idle();
		assertEquals("Like already posted for this Comment.", message());
		assertEquals("3", server.comments.find("1").get("like"));
	}

	@Test
	public void anUnreachableServerIsSaid() {
		PostUGCActivity forum = forum(null, "107", null);
		// Port 1 on the loopback address normally has nothing listening; the property is set after
		// the forum has loaded, so only the post fails to connect.
		System.setProperty(ServerUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
		fill(forum, R.id.edt_post_title, "Offline");
		fill(forum, R.id.edt_comments, "No network");
		fill(forum, R.id.edt_user, "NN");
		click(forum, R.id.btn_post);
		assertEquals("Unable to connect to server. Please check your Internet Connection.", message());
	}
}
