/*
 * Shows a forum page of user comments for an airport, page and optional food or shop entry, and
 * lets the user post a new comment, like comments and open a sub-comment screen. onCreate reads
 * the intent extras, sets up the rating bar, wires the post button and starts LoadUGC. LoadUGC
 * parses aol-ugcData.xml into the static lists UGCCommentsHandler.data and subData and sorts them,
 * and refreshUGCList then renders ten entries per page starting at the start field. Posting builds
 * a ServerUtil URL and runs PostUgcNow, which can chain PostRating. PostLike records each like in
 * the default shared preferences.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.UGCCommentsHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.Debugger;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.MyUGCMAP;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.XMLReader;

public class PostUGCActivity extends Activity implements View.OnClickListener {
	String ugcTitle = "";
	/**
	 * Defaults to "0", but onCreate overwrites it with the pageID extra, which is null when that
	 * extra is absent.
	 */
	String pageId = "0";
	String airportCode = "";
	String title;
	EditText edt_postTitle;
	EditText edt_comments;
	EditText edt_user;
	/**
	 * True only when a foodbarID extra is present and the type is neither ATM nor Restrooms. It
	 * controls the foodbar URL parameters, the handler constructor used by LoadUGC and the extra
	 * star-rating sort option.
	 */
	boolean isFoodbarPosting;
	String foodbarId;
	/**
	 * Number of filled stars, 0 to 5, set by starListner. It is sent to the server only when above
	 * 0.
	 */
	int rating = 0;
	/**
	 * Index of the first comment on the current page. It moves in steps of 10 through the next and
	 * previous buttons.
	 */
	int start = 0;

	/**
	 * The listener fills stars in array order, so these ids must stay ordered from left to right.
	 */
	final int stars[] = { R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5 };

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_ugc_screen);
		findViewById(R.id.img_btn_back).setOnClickListener(this);
		// Exceptions are swallowed so that a missing ad container or ad view does not stop the
		// screen from opening.
		if (!CommonFunctions.isFullVersion()) {
			try {
				LinearLayout adcont = (LinearLayout) findViewById(R.id.ad_container);
				adcont.addView(HomeScreenActivity.getAdview(this), new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			} catch (Exception exc) {

			}
		}

		// SortingOption is static and outlives this activity, so it is reset to date order before
		// the first load.
		UGCCommentsHandler.SortingOption = UGCCommentsHandler.SortTYPES.SORT_DATE;

		ugcTitle = getIntent().getStringExtra("ugcTitle");
		pageId = getIntent().getStringExtra("pageID");
		title = getIntent().getStringExtra("title");
		airportCode = getIntent().getStringExtra("FAACODE");

		// The rating bar is shown only for foodbar posts. An ATM or Restrooms type hides it and
		// treats the page as a plain forum post even when a foodbarID is given.
		if (getIntent().getExtras().containsKey("foodbarID")) {
			isFoodbarPosting = true;
			if (getIntent().getExtras().containsKey("type")) {
				String type = getIntent().getExtras().getString("type");
				if (type.equals("ATM") || type.equals("Restrooms")) {
					findViewById(R.id.rating_bar).setVisibility(View.GONE);
					isFoodbarPosting = false;
				}
			}
			if (isFoodbarPosting) {
				foodbarId = getIntent().getStringExtra("foodbarID");
				findViewById(R.id.rating_bar).setVisibility(View.VISIBLE);

				for (int i = 0; i < stars.length; i++) {
					findViewById(stars[i]).setOnClickListener(starListner);
				}
			}
		} else {
			findViewById(R.id.rating_bar).setVisibility(View.GONE);
			isFoodbarPosting = false;
		}
		// star0 gets the listener in every case so that it can clear the rating back to 0.
		findViewById(R.id.star0).setOnClickListener(starListner);

		// Without an FAACODE extra the page is labelled GENERAL, the same fallback code that
		// LoadUGC and the sub-comment URL use.
		if (airportCode == null) {
			((TextView) findViewById(R.id.tv_title)).setText("GENERAL");
		} else {
			((TextView) findViewById(R.id.tv_title)).setText(airportCode + " Airport");
		}

		if (title == null) {
			((TextView) findViewById(R.id.tv_subtitle)).setText(ugcTitle + " iFlyer Forum");
		} else {
			((TextView) findViewById(R.id.tv_subtitle)).setText(title + " iFlyer Forum");
		}

		edt_postTitle = ((EditText) findViewById(R.id.edt_post_title));
		edt_comments = ((EditText) findViewById(R.id.edt_comments));
		edt_user = ((EditText) findViewById(R.id.edt_user));

		findViewById(R.id.btn_post).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String postTitle = edt_postTitle.getText().toString().trim();
				String comments = edt_comments.getText().toString().trim();
				String user = edt_user.getText().toString().trim();

				// Email is optional and stays null when the edt_email view cannot be read.
				String email = null;
				try {
					email = ((EditText) findViewById(R.id.edt_email)).getText().toString().trim();
				} catch (Exception exc) {

				}

				// Title, comment and user name must all be non-empty after trimming; otherwise
				// only an alert is shown and nothing is sent.
				if (postTitle.length() > 0 && comments.length() > 0 && user.length() > 0) {
					// Only ugcTitle is URL-encoded here; the other values reach ServerUtil exactly
					// as typed.
					String url = ServerUtil.getUGCPostCommentUrl(pageId, airportCode,
							URLEncoder.encode(ugcTitle), user, postTitle, comments, email);
					// A foodbar post adds fsd_id and, when at least one star is set, the rating,
					// for example "&fsd_id=<id>&rating=4". A rating of 0 is left out.
					if (isFoodbarPosting && foodbarId != null) {
						url += "&fsd_id=" + foodbarId;
						if (rating > 0) {
							url += "&rating=" + rating;
						}
					}
					new PostUgcNow(url).execute();
				} else {
					String message = "Data for some fields missing. Unable to post";
					new AlertDialog.Builder(PostUGCActivity.this).setTitle("Posting Comments")
							.setMessage(message).setPositiveButton("OK", null).create().show();
				}
			}
		});
		// Must run after tv_subtitle is set, because the recent-entry label is read from that
		// view.
		saveRecent();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		((Button) findViewById(R.id.btn_previous)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_next)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_previous)).setVisibility(View.GONE);
		((Button) findViewById(R.id.btn_next)).setVisibility(View.GONE);
		// The next and previous buttons stay hidden until refreshUGCList decides their visibility
		// from the loaded data.
		new LoadUGC(false).execute();
	}

	/**
	 * Stores this screen's intent under "recent". A duplicate entry is only logged.
	 */
	void saveRecent() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("recent", "Post UGC - " + ((TextView) findViewById(R.id.tv_subtitle)).getText()
					+ "", getIntent(), getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores this screen's intent under "saved" and tells the user either that it succeeded or the
	 * duplicate message.
	 */
	void saveSaved() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("saved", "Post UGC - " + ((TextView) findViewById(R.id.tv_subtitle)).getText()
					+ "", getIntent(), getClass().getName());
			CommonFunctions
					.showAlertDialog(this, "Saved pages",
							"Page successfully saved.View with \"Saved\" button on Home Screen",
							false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}

	/**
	 * Converts text in the "yyyy-MM-dd HH:mm:ss" pattern to "MMM dd, yyyy". On a parse failure it
	 * returns everything before the first space.
	 */
	String formatDate(String date) {
		String aFormat = "yyyy-MM-dd HH:mm:ss";
		DateFormat formatter = new SimpleDateFormat(aFormat);
		String s = null;
		try {
			Date date1 = formatter.parse(date);
			DateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy");
			s = formatter1.format(date1);

		} catch (ParseException e) {
			e.printStackTrace();
			s = date.split(" ")[0];
		}
		return s;
	}

	/**
	 * With isSorting true, only the lists already loaded are re-sorted. With false, the XML is
	 * parsed first and then sorted. A progress dialog covers both cases.
	 */
	private class LoadUGC extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog pd = new ProgressDialog(PostUGCActivity.this);
		boolean isSorting;

		LoadUGC(boolean isSorting) {
			this.isSorting = isSorting;
		}

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {

			if (isSorting) {
				Collections.sort(UGCCommentsHandler.data);
				Collections.sort(UGCCommentsHandler.subData);
			} else {
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					String aCode = PostUGCActivity.this.airportCode;
					if (aCode == null) {
						aCode = "GENERAL";
					}
					UGCCommentsHandler myHandler = null;
					// The foodbar handler constructor also receives foodbarId, so the comments are
					// gathered for that entry.
					if (isFoodbarPosting) {
						myHandler = new UGCCommentsHandler(aCode, pageId, foodbarId);
					} else {
						myHandler = new UGCCommentsHandler(aCode, pageId);
					}
					xr.setContentHandler(myHandler);
					// A parse error is printed, and the sorting below still runs on whatever the
					// lists hold.
					AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext()) + "/" + "aol-ugcData.xml");
				} catch (Exception e) {
					e.printStackTrace();
				}

				Collections.sort(UGCCommentsHandler.data);
				Collections.sort(UGCCommentsHandler.subData);
			}
			// Always reports true. onPostExecute decides from the size of the data list instead.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			// The list is rebuilt only when there is at least one comment.
			if (UGCCommentsHandler.data.size() > 0) {
				refreshUGCList();
			}
		}
	}

	/**
	 * Clears ll_comments and rebuilds it: the filter button row first, then up to ten comment
	 * blocks from start. For example, start=10 with 25 comments shows indexes 10 to 19, with
	 * previous and next both visible because 20 < 25.
	 */
	private void refreshUGCList() {
		LayoutInflater infleter = LayoutInflater.from(getBaseContext());
		LinearLayout commentList = (LinearLayout) findViewById(R.id.ll_comments);
		commentList.removeAllViews();

		View v = infleter.inflate(R.layout.list_layout_filter_button, null);
		commentList.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		v.findViewById(R.id.btn_filter).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				filterClicked();
			}
		});

		int end = start + 10;
		for (int i = start; i < end && i < UGCCommentsHandler.data.size(); i++) {
			MyUGCMAP obj = UGCCommentsHandler.data.get(i);
			loadUGCBlock(obj, i, commentList, infleter);
		}
		Debugger.debug(start + "---" + end + "---" + UGCCommentsHandler.data.size());
		// The filter button appears only on the first page, and the previous button only on later
		// pages.
		if (start >= 10) {
			v.findViewById(R.id.btn_filter).setVisibility(View.GONE);
			((Button) findViewById(R.id.btn_previous)).setVisibility(View.VISIBLE);
		} else {
			((Button) findViewById(R.id.btn_previous)).setVisibility(View.GONE);
			v.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);
		}

		// Next is shown only while entries remain beyond this page. With start=20 and 25 comments,
		// 30 is not below 25, so it is hidden.
		if (start + 10 < UGCCommentsHandler.data.size()) {
			((Button) findViewById(R.id.btn_next)).setVisibility(View.VISIBLE);
		} else {
			((Button) findViewById(R.id.btn_next)).setVisibility(View.GONE);
		}
		((ScrollView) findViewById(R.id.scroll_comment)).scrollTo(0, 0);
	}

	/**
	 * Builds one comment row from UGCCommentsHandler.data at index i, which is the same entry that
	 * refreshUGCList passes as obj. Even and odd indexes use the two alternating row layouts.
	 */
	void loadUGCBlock(MyUGCMAP obj, int i, LinearLayout commentList, LayoutInflater infleter) {
		MyUGCMAP obj1 = UGCCommentsHandler.data.get(i);

		View v;
		if (i % 2 == 0) {
			v = infleter.inflate(R.layout.list_layout_comments, null);
		} else {
			v = infleter.inflate(R.layout.list_layout_comments2, null);
		}

		((TextView) v.findViewById(R.id.tv_postTitle)).setText(obj1.get("postTitle"));
		((TextView) v.findViewById(R.id.tv_comments)).setText(obj1.get("comment"));
		((TextView) v.findViewById(R.id.tv_username)).setText(obj1.get("userInitials")
				+ " said:");
		String date = formatDate(obj1.get("create_date"));
		((TextView) v.findViewById(R.id.tv_create_date)).setText(" (posted: " + date.trim() + ")");

		Button like = (Button) v.findViewById(R.id.btn_like);
		setLikeButtonText(like, obj1);

		// The tag carries the entry to the click listener and to PostLike, which reads its id and
		// updates its like count.
		like.setTag(obj1);

		like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyUGCMAP obj = (MyUGCMAP) v.getTag();
				// The key "like" + id, written by PostLike, marks a comment as already liked on
				// this device, so a second like only shows an alert.
				if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).contains(
						"like" + obj.get("id"))) {
					CommonFunctions.showAlertDialog(PostUGCActivity.this, "Like",
							"Like already posted for this Comment.", false);
				} else {
					new PostLike((Button) v).execute();
				}
			}
		});

		Button showComments = (Button) v.findViewById(R.id.btn_show_comments);
		showComments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the sub-comment layout. It is set only when a matching sub-comment
				// exists, and otherwise the button stays invisible.
				View v1 = (View) v.getTag();
				if (v1.getVisibility() == View.VISIBLE) {
					v1.setVisibility(View.GONE);
					((Button) v).setText("Show Comment");
				} else {
					((Button) v).setText("Hide Comment");
					v1.setVisibility(View.VISIBLE);
				}

			}
		});

		Button addComments = (Button) v.findViewById(R.id.btn_add_comments);
		addComments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUGCMAP obj = (MyUGCMAP) v.getTag();

				String aCode = airportCode;
				if (aCode == null) {
					aCode = "GENERAL";
				}
				// A null airport code becomes GENERAL here as well. The sub-comment URL uses the
				// entry's pageTitle, id and postTitle, and gets fsd_id added for foodbar posts.
				String url = ServerUtil.getUGCPostsubCommentUrl(pageId, aCode,
						obj.get("pageTitle"), obj.get("id"), obj.get("postTitle"));
				if (isFoodbarPosting && foodbarId != null) {
					url += "&fsd_id=" + foodbarId;
				}

				Intent i = new Intent(getBaseContext(), PostUGCSubCommentsActivity.class);

				i.putExtra("url", url);
				i.putExtra("title", obj.get("postTitle"));
				FlurryAgent.logEvent(FlurryConstant.PostUGCSubComments);
				startActivity(i);
			}
		});
		addComments.setTag(obj1);

		// Kept invisible until at least one sub-comment for this entry is found below.
		showComments.setVisibility(View.INVISIBLE);

		LinearLayout sub = (LinearLayout) v.findViewById(R.id.ll_subcomments);
		// Scans all of subData for each row and keeps those whose parentID equals this entry's id.
		for (int j = 0; j < UGCCommentsHandler.subData.size(); j++) {
			MyUGCMAP obj2 = UGCCommentsHandler.subData.get(j);
			if (obj1.get("id").equals(obj2.get("parentID"))) {
				View v1 = infleter.inflate(R.layout.list_layout_sub_comments, null);

				((TextView) v1.findViewById(R.id.tv_sub_comments)).setText(obj2
						.get("comment"));
				((TextView) v1.findViewById(R.id.tv_sub_username)).setText(obj2
						.get("userInitials") + " said:");
				date = formatDate(obj2.get("create_date"));
				((TextView) v1.findViewById(R.id.tv_sub_create_date)).setText(" (posted: " + date
						+ ")");

				sub.addView(v1, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));

				showComments.setVisibility(View.VISIBLE);
				showComments.setTag(sub);
			}
		}
		// Sub-comments start collapsed and are shown by the showComments toggle.
		sub.setVisibility(View.GONE);

		commentList.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Offers date and like sorting, plus star rating for foodbar posts. The chosen index maps to
	 * SortTYPES, and LoadUGC(true) re-sorts without parsing again. start is left unchanged, so the
	 * current page offset is kept.
	 */
	private void filterClicked() {
		String[] filterOptions = { "By Date", "By Like" };
		if (isFoodbarPosting) {
			filterOptions = new String[] { "By Date", "By Like", "By Star Rating" };
		}
		AlertDialog.Builder editbuilder = new AlertDialog.Builder(PostUGCActivity.this);
		editbuilder.setCancelable(true);

		editbuilder.setItems(filterOptions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						UGCCommentsHandler.SortingOption = UGCCommentsHandler.SortTYPES.SORT_DATE;
						break;
					case 1:
						UGCCommentsHandler.SortingOption = UGCCommentsHandler.SortTYPES.SORT_LIKE;
						break;
					case 2:
						UGCCommentsHandler.SortingOption = UGCCommentsHandler.SortTYPES.SORT_RATE;
						break;
				}
				new LoadUGC(true).execute();
			}
		});
		editbuilder.show();

	}

	/**
	 * A missing like count or "0" shows "Like", "1" uses the singular form, and any other value
	 * such as "5" gives "5 People Like this".
	 */
	void setLikeButtonText(Button like, MyUGCMAP obj) {
		if (!obj.containsKey("like") || obj.get("like").equals("0")) {
			like.setText("Like");
		} else if (obj.get("like").equals("1")) {
			like.setText("1 Person Like this");
		} else {
			like.setText(obj.get("like") + " People Like this");
		}
	}

	/**
	 * Sends the post URL. A response of "1" counts as success, network exceptions replace the
	 * response with a connection message, and other exceptions leave it empty so that no dialog
	 * appears.
	 */
	private class PostUgcNow extends AsyncTask<String, Void, Boolean> {
		String url = "";
		String response = "";

		PostUgcNow(String url) {
			this.url = url;
		}

		private final ProgressDialog pd = new ProgressDialog(PostUGCActivity.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage("Posting...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			try {
				response = ServerUtil.postData(url);
				// A non-zero star rating is sent as a separate PostRating request, started from
				// this background method. The analytics event is logged only in this branch.
				if (rating > 0) {
					String url = ServerUtil.getUGCFoodStoreRateUrl(foodbarId, rating);
					new PostRating(url).execute();
					FlurryAgent.logEvent(FlurryConstant.PostingUGC);
				}
			} catch (Exception e) {
				if (e instanceof UnknownHostException || e instanceof IOException
						|| e instanceof SocketTimeoutException
						|| e instanceof ConnectTimeoutException) {
					response = "Unable to connect to server. Please check your Internet Connection.";
				} else {
					e.printStackTrace();

				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();

			// Both the success dialog and the error dialog close the activity when dismissed.
			if (response.trim().equals("1")) {
				showAlertDialog("Comment Post",
						"Thank You! Your comment was successfully posted", true);

			} else if (!response.equals("")) {
				showAlertDialog("Comment Post", response, true);
			}
		}
	}

	/**
	 * Sends the rating URL. The response is stored but not used afterwards.
	 */
	private class PostRating extends AsyncTask<String, Void, Boolean> {
		String url = "";
		String response = "";

		PostRating(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... args) {
			try {
				response = ServerUtil.postData(url);
			} catch (Exception e) {
				if (e instanceof UnknownHostException || e instanceof IOException
						|| e instanceof SocketTimeoutException
						|| e instanceof ConnectTimeoutException) {
					response = "Unable to connect to server. Please check your Internet Connection.";
				} else {
					e.printStackTrace();

				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}
	}

	/**
	 * The like URL is built in the constructor from the id of the entry tagged on the button.
	 */
	private class PostLike extends AsyncTask<String, Void, Boolean> {
		String url = "";
		String response = "";
		MyUGCMAP obj;
		Button like;

		PostLike(Button b) {
			like = b;
			obj = (MyUGCMAP) b.getTag();
			url = ServerUtil.getUGCPostLikeUrl(obj.get("id"));
		}

		private final ProgressDialog pd = new ProgressDialog(PostUGCActivity.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage("Post Like...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			try {
				response = ServerUtil.postData(url);

				// The liked flag is stored as soon as postData returns without throwing, whatever
				// the response text is.
				PreferenceManager
						.getDefaultSharedPreferences(getBaseContext())
						.edit()
						.putBoolean("like" + obj.get("id"),
								true).commit();
			} catch (Exception e) {
				if (e instanceof UnknownHostException || e instanceof IOException
						|| e instanceof SocketTimeoutException
						|| e instanceof ConnectTimeoutException) {
					response = "Unable to connect to server. Please check your Internet Connection.";
				} else {
					e.printStackTrace();

				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			// This local count shadows the star-rating field. A missing or non-numeric "like"
			// value counts as 0, so "4" becomes 5 and a missing value becomes 1.
			int rating = 0;
			try {
				rating = Integer.parseInt(obj.get("like"));
			} catch (Exception exc) {

			}
			rating++;

			try {
				// A positive numeric response updates the count and the label. A non-numeric or
				// non-positive response is shown as a dialog when it is non-empty.
				int rat = Integer.parseInt(response);
				if (rat > 0) {
					obj.put("like", "" + rating);
					setLikeButtonText(like, obj);
					return;
				}
			} catch (Exception exc) {

			}
			if (!response.equals("")) {
				showAlertDialog("Post Like", response, false);
			}
		}
	}

	/**
	 * When needFinish is true, both the OK button and cancelling the dialog close the activity.
	 */
	void showAlertDialog(String title, String message, boolean needFinish) {
		new AlertDialog.Builder(PostUGCActivity.this).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (needFinish) {
							finish();
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (needFinish) {
							finish();
						}
					}
				}).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_btn_back:
				finish();
				break;
			case R.id.img_btn_add:
				saveSaved();
				break;
			// The guards keep start between 0 and the start of the last page, so paging never
			// renders an empty page.
			case R.id.btn_next: {
				if (start + 10 < UGCCommentsHandler.data.size()) {
					start += 10;
					refreshUGCList();
				}
			}
				break;
			case R.id.btn_previous:
				if (start > 0) {
					start -= 10;
					refreshUGCList();
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden each time the screen resumes.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	// Fills stars up to and including the tapped one and counts them as the rating; star0 clears all
	View.OnClickListener starListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The count restarts from 0 on every tap. It is then rebuilt by counting the filled
			// backgrounds in the loop.
			rating = 0;
			int drawable = R.drawable.staricon_f;

			// star0 switches to the empty icon before the loop, so every star is cleared and the
			// rating stays 0.
			if (v.getId() == R.id.star0) {
				drawable = R.drawable.staricon_n;
				rating = 0;
			}
			// Tapping star3 fills and counts stars 1 to 3. After the match, the icon switches to
			// empty for stars 4 and 5, giving a rating of 3.
			for (int i = 0; i < stars.length; i++) {
				findViewById(stars[i]).setBackgroundResource(drawable);
				if (drawable == R.drawable.staricon_f) {
					rating++;
				}
				if (stars[i] == v.getId()) {
					drawable = R.drawable.staricon_n;
				}
			}
		}

	};

}
