/*
 * Shows parking details for one airport, chosen by the "FAACODE" intent extra. onCreate builds the
 * screen, wires every button to onClick, starts FetchDataFromServer and records the page in the
 * "recent" list. The task runs on a background thread and SAX-parses two local XML files: parking
 * data, which lands in static fields of MyParkingInfoHandler, and comments, whose total comes from
 * UGCCommentsCountHandler.dataCount. On the UI thread, onPostExecute then puts that count on the
 * comment button and inflates one titled WebView section for each block that has data. faacode and
 * PageId are shared by the parsers, the saved-page entries and the intents started from onClick.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.MyParkingInfoHandler;
import com.elsaVan.handlers.UGCCommentsCountHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ParkingInfoActivity extends Activity implements View.OnClickListener
{
	/**
	 * Starts an analytics session whenever the screen becomes visible; onStop closes it, so the
	 * two calls always come in pairs.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);

	}

	@Override
	protected void onStop()
	{
		super.onStop();

		FlurryAgent.onEndSession(this);
	}

	/**
	 * Views are kept as fields so onClick can tell which button was pressed by comparing
	 * references.
	 */
	View img_btn_back;
	View img_btn_add;
	View img_btn_airport;
	Intent comingIntent;
	String TAG = "ParkingInfoActivity";
	View img_btn_terminal_map, img_btn_services, img_btn_report_error;
	/**
	 * faacode is read once in onCreate and reused by both XML handlers, the saved-page titles and
	 * every intent sent from onClick.
	 */
	String tagname, faacode;
	View img_btn_comment;
	/**
	 * PageId goes to the comment-count handler together with faacode, and is sent as the "pageID"
	 * extra when a comment is posted from this screen.
	 */
	int PageId = 23;
	/**
	 * Sent as the "ugcTitle" extra to PostUGCActivity.
	 */
	String ugcTitle = "Parking Info";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.parking_info_screen);

		// The ad banner is added only outside the full version; any exception while building it is
		// swallowed, so the rest of the screen still loads.
		if (!CommonFunctions.isFullVersion())
		{
			try
			{
				LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
				adContainer.addView(HomeScreenActivity.getAdview(this),
						new LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
			}
			catch (Exception e)
			{
			}

		}

		comingIntent = getIntent();
		faacode = comingIntent.getStringExtra("FAACODE");

		// Both fonts are loaded from the app's assets folder and set on the two header TextViews.
		Typeface helweticaBold = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica-Bold.ttf");

		Typeface helweticaNormal = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica.ttf");

		TextView tv_airport_name = (TextView) findViewById(R.id.tv_airport_name);
		tv_airport_name.setTypeface(helweticaBold);

		TextView tv_busses_and_trains = (TextView) findViewById(R.id.tv_busses_and_trains);
		tv_busses_and_trains.setTypeface(helweticaNormal);

		tv_airport_name.setText(faacode + " Airport");

		img_btn_back = findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		img_btn_add = findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);

		img_btn_airport = findViewById(R.id.img_btn_airport);
		img_btn_airport.setOnClickListener(this);

		img_btn_terminal_map = findViewById(R.id.img_btn_terminal_map);
		img_btn_terminal_map.setOnClickListener(this);

		img_btn_services = findViewById(R.id.img_btn_services);
		img_btn_services.setOnClickListener(this);

		img_btn_report_error = findViewById(R.id.img_btn_report_error);
		img_btn_report_error.setOnClickListener(this);

		img_btn_comment = findViewById(R.id.img_btn_comment);
		img_btn_comment.setOnClickListener(this);

		// execute is called only after img_btn_comment has been assigned, because onPostExecute
		// casts that field to Button and writes the count into it.
		FetchDataFromServer ds = new FetchDataFromServer();
		ds.execute();

		// Runs on every creation of the screen; if the entry already exists, DataBase throws
		// AlreadyExistException, which is only logged.
		saveRecent();
	} 

	/**
	 * Each button gets its own if rather than else-if, but a view equals at most one field, so at
	 * most one branch runs. Back and the airport button both just finish this screen.
	 */
	public void onClick(View v)
	{
		if (v == img_btn_back)
		{
			finish();
		}

		if (v == img_btn_add)
		{
			saveSaved();
		}

		if (v == img_btn_comment)
		{
			// PageId and faacode are turned into strings by joining them to "", so a null faacode
			// is sent as the text "null".
			Intent intent = new Intent(this, PostUGCActivity.class);
			intent.putExtra("pageID", "" + PageId);
			intent.putExtra("ugcTitle", ugcTitle);
			intent.putExtra("FAACODE", "" + faacode);

			FlurryAgent.logEvent(FlurryConstant.PostUGC);
			startActivity(intent);
		}

		if (v == img_btn_terminal_map)
		{
			Intent intent = new Intent(this, TerminalMapActivity.class);
			intent.putExtra("FAACODE", faacode);
			// The "city" extra is taken from the intent that opened this screen and passed on
			// unchanged.
			intent.putExtra("city", getIntent().getStringExtra("city"));

			FlurryAgent.logEvent(FlurryConstant.TerminalMap);
			startActivity(intent);
		}

		if (v == img_btn_services)
		{
			Intent intent = new Intent(this, AmenitiesandServicesActivity.class);
			// With CLEAR_TOP, if AmenitiesandServicesActivity is already in the task, the
			// activities above it are closed and it is reused.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FAACODE", faacode);
			FlurryAgent.logEvent(FlurryConstant.AmenitiesandServices);
			startActivity(intent);
		}

		if (v == img_btn_airport)
		{
			finish();
		}

		if (v == img_btn_report_error)
		{
			CommonFunctions.ReportError(this, faacode, "Parking info");
		}

	}

	/**
	 * Stores the entry under the "recent" table with the title "<faacode> Airport - Parking Info"
	 * (for example "ABC Airport - Parking Info"), together with the launching intent and this
	 * class name.
	 */
	void saveRecent()
	{
		DataBase dataBase = new DataBase(getBaseContext());
		try
		{
			dataBase.insert("recent", faacode + " Airport - Parking Info",
					getIntent(), getClass().getName());
		}
		catch (DataBase.AlreadyExistException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Same entry as saveRecent but in the "saved" table. The user sees either a success dialog or,
	 * for a duplicate, the exception's own message.
	 */
	void saveSaved()
	{
		DataBase dataBase = new DataBase(getBaseContext());
		try
		{
			dataBase.insert("saved", faacode + " Airport - Parking Info",
					getIntent(), getClass().getName());
			CommonFunctions
					.showAlertDialog(
							this,
							"Saved pages",
							"Page successfully saved.View with \"Saved\" button on Home Screen",
							false);
		}
		catch (DataBase.AlreadyExistException e)
		{
			CommonFunctions
					.showAlertDialog(this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}

	}

	/**
	 * Parses aol-parkingData.xml from the directory returned by AssetsUtils.getBaseURL. The
	 * handler is built with faacode, and its results are left in MyParkingInfoHandler's static
	 * fields for disPlayData. Any failure, such as a missing file or bad XML, is swallowed, and
	 * the static fields are left however the handler set them.
	 */
	public void parsing()
	{
		try
		{
			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader */
			MyParkingInfoHandler myXMLHandler = new MyParkingInfoHandler(
					faacode);
			xr.setContentHandler(myXMLHandler);

			// The base URL is used as a plain file-system path and opened with FileInputStream,
			// not through the asset manager.
			xr.parse(new InputSource(new FileInputStream(AssetsUtils
					.getBaseURL(getBaseContext()) + "/aol-parkingData.xml")));

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Html.fromHtml followed by toString removes all markup, so source formatting is lost.
	 * Linkify.ALL then marks web URLs, email addresses, phone numbers and map addresses as spans,
	 * and toHtml turns those spans back into anchor tags. The result is plain text where only the
	 * detected links stay clickable.
	 */
	String ConvertText(String content)
	{
		Spanned sp1 = Html.fromHtml(content);

		Spannable sp = new SpannableString(sp1.toString());
		Linkify.addLinks(sp, Linkify.ALL);
		return Html.toHtml(sp);
	}

	/**
	 * Decodes the stream as UTF-8 into a String, reading 1024 chars at a time. A null stream gives
	 * "". The stream is closed in finally, so it is closed even when a read throws.
	 */
	public String convertStreamToString(InputStream is) throws IOException
	{
		if (is != null)
		{
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];

			try
			{
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));

				int n;
				// read returns -1 at end of input and may fill less than the whole buffer, so only
				// the first n chars are written each time.
				while ((n = reader.read(buffer)) != -1)
				{
					writer.write(buffer, 0, n);
				}
			}
			finally
			{
				is.close();
			}
			return writer.toString();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Does all the XML parsing off the UI thread. A progress dialog is shown in onPreExecute and
	 * dismissed in onPostExecute only after every section has been added.
	 */
	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog pd = new ProgressDialog(
				ParkingInfoActivity.this);

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		int commentCount = 0;

		@Override
		protected void onPreExecute()
		{
			pd.setMessage("Please Wait...");
			pd.show();
		}

		/**
		 * Parses aol-ugcData.xml with a handler for this airport and PageId, then reads the static
		 * UGCCommentsCountHandler.dataCount. If any step throws, the exception is swallowed and 0
		 * is returned.
		 */
		int getCount()
		{
			int count = 0;
			try
			{
				/* Get a SAXParser from the SAXPArserFactory. */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();

				/* Get the XMLReader of the SAXParser we created. */
				XMLReader xr = sp.getXMLReader();
				/* Create a new ContentHandler and apply it to the XML-Reader */
				UGCCommentsCountHandler myHandler = new UGCCommentsCountHandler(
						faacode, PageId);
				xr.setContentHandler(myHandler);

				xr.parse(new InputSource(new FileInputStream(AssetsUtils
						.getBaseURL(getBaseContext()) + "/aol-ugcData.xml")));
				// The count is read from the handler class's static field, not from the myHandler
				// instance.
				count = UGCCommentsCountHandler.dataCount;

			}
			catch (Exception e)
			{
			}
			return count;
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			// parse the local parking and comment XML files
			parsing();
			// parsing runs before getCount, on the same background thread. Both swallow their own
			// exceptions, so this method returns true in every case.
			commentCount = getCount();
			return true;
		}

		/**
		 * Runs on the UI thread: shows the comment count in the commentCount colour, builds the
		 * sections, then dismisses the dialog.
		 */
		@Override
		protected void onPostExecute(final Boolean result)
		{
			((Button)img_btn_comment).setText(commentCount+"");
			((Button)img_btn_comment).setTextColor(getResources().getColor(R.color.commentCount));
			disPlayData();
			pd.dismiss();
		}

		// this method is called in post execute and used to set disply
		private void disPlayData()
		{

			// Sections are added to this LinearLayout in a fixed order: Introduction, Payment
			// Options, Handicap, Cell Phone Lot, Economy, Hourly, Short Term, Long Term, Daily,
			// Valet, Contact. Nothing is removed first.
			LinearLayout ll = (LinearLayout) findViewById(R.id.WebView01);



			View view;
			String data = "";
			// Introduction is checked only for null, so an empty string still produces a section.
			// Payment Options and Contact also skip empty strings.
			if (MyParkingInfoHandler.introduction != null)
			{

				view = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.list_layout_for_parkinginfo, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText("Introduction");
				data += MyParkingInfoHandler.introduction;
				WebView webView = (WebView) view.findViewById(R.id.webview);
				// The text is wrapped in a white font tag, and the WebView background is made
				// transparent, so the content shows over the layout's own background.
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				// The base URL and history URL are null, and the encoding is null, which leaves
				// the WebView on its default.
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			if (MyParkingInfoHandler.paymentOptions != null
					&& !MyParkingInfoHandler.paymentOptions.equals(""))
			{
				view = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.list_layout_for_parkinginfo, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText("Payment Options");
				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>"
						+ ConvertText(MyParkingInfoHandler.paymentOptions)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			// Each fee group follows this pattern. view is reset to null and inflated only at i ==
			// 0, so an empty list adds no section. Each row is "Time Cost: <time> <cost><br/>".
			// For example, times ["1 hr","2 hr"] with costs ["$2","$4"] give "Time Cost: 1 hr
			// $2<br/>Time Cost: 2 hr $4<br/>".
			view = null;
			data = "";
			// The loop is bounded by the cost list, and the time list is read with the same index,
			// so the time list must hold at least as many items as the cost list or get throws.
			for (int i = 0; i < MyParkingInfoHandler.arrayList_feeCost_handicap
					.size(); i++)
			{
				if (i == 0)
				{

					view = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.list_layout_for_parkinginfo, null);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText("Handicap");

				}
				data += "Time Cost: "
						+ MyParkingInfoHandler.arrayList_feeTime_handicap
								.get(i);

				data += " "
						+ MyParkingInfoHandler.arrayList_feeCost_handicap
								.get(i);
				data += "<br/>";
			}
			// view is non-null only if the loop ran at least once, which is when the group has at
			// least one row to show.
			if (view != null)
			{
				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);
			}

			view = null;
			data = "";
			for (int i = 0; i < MyParkingInfoHandler.arrayList_feeCost_cellPhoneLot
					.size(); i++)
			{
				if (i == 0)
				{

					view = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.list_layout_for_parkinginfo, null);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText("Cell Phone Lot");

				}
				data += "Time Cost: "
						+ MyParkingInfoHandler.arrayList_feeTime_cellPhoneLot
								.get(i);

				data += " "
						+ MyParkingInfoHandler.arrayList_feeCost_cellPhoneLot
								.get(i);
				data += "<br/>";
			}
			if (view != null)
			{

				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			view = null;
			data = "";
			for (int i = 0; i < MyParkingInfoHandler.arrayList_feeCost_economy
					.size(); i++)
			{
				if (i == 0)
				{

					view = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.list_layout_for_parkinginfo, null);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText("Economy");

				}
				data += "Time Cost: "
						+ MyParkingInfoHandler.arrayList_feeTime_economy.get(i);

				data += " "
						+ MyParkingInfoHandler.arrayList_feeCost_economy
								.get(i);
				data += "<br/>";
			}
			if (view != null)
			{

				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			view = null;
			data = "";
			for (int i = 0; i < MyParkingInfoHandler.arrayList_feeCost_hourly
					.size(); i++)
			{
				if (i == 0)
				{

					view = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.list_layout_for_parkinginfo, null);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText("Hourly");

				}
				data += "Time Cost: "
						+ MyParkingInfoHandler.arrayList_feeTime_hourly.get(i);

				data += " "
						+ MyParkingInfoHandler.arrayList_feeCost_hourly.get(i);
				data += "<br/>";
			}
			if (view != null)
			{
				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			view = null;
			data = "";
			for (int i = 0; i < MyParkingInfoHandler.arrayList_feeCost_shortTerm
					.size(); i++)
			{
				if (i == 0)
				{

					view = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.list_layout_for_parkinginfo, null);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText("Short Term");

				}
				data += "Time Cost: "
						+ MyParkingInfoHandler.arrayList_feeTime_shortTerm
								.get(i);

				data += " "
						+ MyParkingInfoHandler.arrayList_feeCost_shortTerm
								.get(i);
				data += "<br/>";
			}
			if (view != null)
			{

				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			view = null;
			data = "";
			for (int i = 0; i < MyParkingInfoHandler.arrayList_feeCost_longTerm
					.size(); i++)
			{
				if (i == 0)
				{

					view = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.list_layout_for_parkinginfo, null);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText("Long Term");

				}
				data += "Time Cost: "
						+ MyParkingInfoHandler.arrayList_feeTime_longTerm
								.get(i);

				data += " "
						+ MyParkingInfoHandler.arrayList_feeCost_longTerm
								.get(i);
				data += "<br/>";
			}
			if (view != null)
			{
				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			view = null;
			data = "";
			for (int i = 0; i < MyParkingInfoHandler.arrayList_feeCost_daily
					.size(); i++)
			{
				if (i == 0)
				{

					view = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.list_layout_for_parkinginfo, null);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText("Daily");

				}
				data += "Time Cost: "
						+ MyParkingInfoHandler.arrayList_feeTime_daily.get(i);

				data += " "
						+ MyParkingInfoHandler.arrayList_feeCost_daily.get(i);
				data += "<br/>";
			}
			if (view != null)
			{

				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			view = null;
			data = "";
			for (int i = 0; i < MyParkingInfoHandler.arrayList_feeCost_valet
					.size(); i++)
			{
				if (i == 0)
				{

					view = LayoutInflater.from(getBaseContext()).inflate(
							R.layout.list_layout_for_parkinginfo, null);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText("Valet");

				}
				// Unlike the other groups, the Valet rows have no space after "Time Cost:".
				data += "Time Cost:"
						+ MyParkingInfoHandler.arrayList_feeTime_valet.get(i);

				data += " "
						+ MyParkingInfoHandler.arrayList_feeCost_valet.get(i);
				data += "<br/>";
			}
			if (view != null)
			{

				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#ffffff'>" + ConvertText(data)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);

				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

			// Contact uses the short colour form '#fff', which is the same white as '#ffffff' in
			// the other sections.
			if (MyParkingInfoHandler.contactInfo != null
					&& !MyParkingInfoHandler.contactInfo.equals(""))
			{
				view = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.list_layout_for_parkinginfo, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText("Contact");

				WebView webView = (WebView) view.findViewById(R.id.webview);
				String summary = "<font color='#fff'>"
						+ ConvertText(MyParkingInfoHandler.contactInfo)
						+ "</font>";
				webView.loadDataWithBaseURL(null, summary, "text/html", null, null);
				((WebView) view.findViewById(R.id.webview))
						.setBackgroundColor(Color.TRANSPARENT);

				final LayoutParams layoutParam = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				ll.addView(view, layoutParam);

			}

		}

	}

	String data;

}
