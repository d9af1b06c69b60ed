/*
 * Shows one kind of airport ground transport (buses and trains, hotel shuttles, rental cars, or
 * taxis and limos) for the airport code in the launching intent. onCreate reads the "key" and
 * "FAACODE" extras and uses the key to choose the data file, comment page id and comment title. It
 * then wires the buttons and starts LoadData. LoadData reads and SAX-parses that file off the UI
 * thread with a handler chosen by the key, whose results are read back through static fields on
 * the handler class. It also counts comments from a second XML file and then fills the list. The
 * same four key strings are matched case-insensitively in onCreate, parsing and onPostExecute, so
 * they must stay in step.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.BusTrainListHandler;
import com.elsaVan.handlers.HotelShuttleListHandler;
import com.elsaVan.handlers.RentalCarListHandler;
import com.elsaVan.handlers.TexiLemosListHandler;
import com.elsaVan.handlers.UGCCommentsCountHandler;
import com.elsaVan.utils.AdapterGroundTransportation;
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
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GroundTransportationInfoActivity extends Activity implements View.OnClickListener{

	ListView lst_transportation_list;
	TextView tv_busses_and_trains;
	Button img_btn_busses_and_trains_info,img_btn_airport;
	ImageButton img_btn_back,img_btn_add;
	/**
	 * Kept so the same intent can be stored with recent and saved pages.
	 */
	Intent comingIntent=null;
	String key = null;
	/**
	 * targetFile stays empty when the key matches none of the four categories.
	 */
	String targetFile ="",FAACODE;
	String TAG = "GroundTransportationInfo";
	/**
	 * PageID stays 0 unless the key matches; onClick only opens the comment screen when it is
	 * above 0.
	 */
	int PageID = 0;
	String ugcTitle = "";
	Button img_btn_terminal_map,img_btn_services,img_btn_report_error,img_btn_comment;
	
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

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.ground_ransportation_info_screen );
		
		// The ad is added only in the non-full version; any exception while adding it is swallowed
		// so the screen still loads.
		if (!CommonFunctions.isFullVersion()) {
		    try {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_container);
				layout.addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
				
			}
		} 
		
		comingIntent = getIntent();
		// The key extra must be present, because key.equalsIgnoreCase is called on it below with
		// no null check.
		key = comingIntent.getStringExtra("key");
		FAACODE = comingIntent.getStringExtra("FAACODE");
		
		
		Typeface boldFnt=Typeface.createFromAsset(getAssets(),"fonts/Helvetica-Bold.ttf");
		Typeface normalFnt=Typeface.createFromAsset(getAssets(),"fonts/Helvetica.ttf");
		
		TextView tv_airport_name = (TextView)findViewById(R.id.tv_airport_name);
		
		tv_airport_name.setTypeface(boldFnt);
		// The airport code is shown with " Airport" appended, e.g. "JFK" shows as "JFK Airport".
		tv_airport_name.setText(FAACODE+" Airport");

		lst_transportation_list = (ListView)findViewById(R.id.lst_transportation_list);
		tv_busses_and_trains = (TextView)findViewById(R.id.tv_busses_and_trains);
		tv_busses_and_trains.setTypeface(normalFnt);
		
		tv_busses_and_trains.setText(key);
		
		img_btn_busses_and_trains_info = (Button)findViewById(R.id.img_btn_busses_and_trains_info);
		// Default icon, kept when no category matches.
		int res = R.drawable.buses_and_trains;
		
		// The four checks are separate ifs, but at most one can match because the four strings
		// differ.
		if(key.equalsIgnoreCase("Buses & Trains")) {
			res = R.drawable.buses_and_trains;
			targetFile = "aol-busesTrainsData.xml";
			PageID = 135;
			ugcTitle = "Buses & Trains";
		}
		
		if(key.equalsIgnoreCase("Hotel Shuttles")) {
			res = R.drawable.hotel_shuttle;
			targetFile = "aol-shuttlesData.xml";
			PageID = 122;
			ugcTitle = "Hotels Shuttles";
		}
		
		if(key.equalsIgnoreCase("Rental Cars")) {
			res = R.drawable.rental_cars;
			targetFile = "aol-rentalCarsData.xml";
			PageID = 134;
			ugcTitle = "Rental Cars";
		}
		
		if(key.equalsIgnoreCase("Taxis & Limos")) {
			res = R.drawable.taxis_and_limos;
			targetFile = "aol-taxisLimosData.xml";
			PageID = 153;
			ugcTitle = "Taxis & Limos"; 
		}
		
		img_btn_busses_and_trains_info.setText(key);
		// Places the category icon to the left of the button text.
		img_btn_busses_and_trains_info.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(res), null, null, null);
		
		
		img_btn_back = (ImageButton)findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		img_btn_add = (ImageButton)findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		
		img_btn_airport = (Button)findViewById(R.id.btn_airport);
		img_btn_airport.setOnClickListener(this);
		img_btn_airport.setText(FAACODE);
		
		img_btn_terminal_map = (Button)findViewById(R.id.btn_terminal_map);
		img_btn_terminal_map.setOnClickListener(this);
		
		img_btn_services = (Button)findViewById(R.id.btn_services);
		img_btn_services.setOnClickListener(this);
		
		img_btn_report_error = (Button)findViewById(R.id.btn_report_error);
		img_btn_report_error.setOnClickListener(this);
		
		img_btn_comment = (Button)findViewById(R.id.btn_comment);
		img_btn_comment.setOnClickListener(this);
		
		// The load starts after every listener is set. saveRecent runs at once on the UI thread
		// and does not wait for the load to finish.
		LoadData ds = new LoadData();
		ds.execute();
		
		saveRecent();
	}

	/**
	 * Records this page under "recent" with a label such as "JFK Airport - Rental Cars", the
	 * launching intent and this class name. A duplicate entry only prints a stack trace, so
	 * reopening the same page stays silent.
	 */
	void saveRecent()
	{
		DataBase db=new DataBase(getBaseContext());
		try {
			db.insert("recent",FAACODE+" Airport - "+key,getIntent(), getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same label and intent as saveRecent, but under "saved". A success dialog is shown, or on a
	 * duplicate the exception's message is shown in the same dialog.
	 */
	void saveSaved()
	{
		DataBase db=new DataBase(getBaseContext());
		try {
			db.insert("saved",FAACODE+" Airport - "+key,getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(GroundTransportationInfoActivity.this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(GroundTransportationInfoActivity.this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}
	/**
	 * Reads base directory + "/" + targetFile from the file system, not from the APK assets. Any
	 * failure, such as a missing file, is printed and null is returned.
	 */
	public String getResponseFromAssest() {
		
			
			String response = null;
			try {
				InputStream is = new FileInputStream(AssetsUtils.getBaseURL(getBaseContext())+"/"+targetFile);
				response =  convertStreamToString(is);
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return response;
			
		
	}
	
	/**
	 * Decodes the stream as UTF-8 in 1024-char chunks into a StringWriter. The stream is closed in
	 * finally even if a read fails. A null stream yields "".
	 */
	public String convertStreamToString(InputStream is) throws IOException {
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * A null or malformed response makes the parse throw. The catch below only prints the error,
	 * so the handler's lists keep whatever they held before.
	 */
	public void parsing(String response){
		
		
		try
        {
            // create a SAXParser
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            
            /* get a XMLReader */
            XMLReader xr = sp.getXMLReader();
            /* set the customized handler to the parser */
            DefaultHandler myHandler=null; 
            // Each handler gets the airport code. The parsed rows are later read from that handler
            // class's static list, not from myHandler.
            if(key.equalsIgnoreCase("Buses & Trains")) {
            	myHandler = new BusTrainListHandler(FAACODE);
            }else if(key.equalsIgnoreCase("Hotel Shuttles")) {
            	myHandler = new HotelShuttleListHandler(FAACODE);
            }else if(key.equalsIgnoreCase("Rental Cars")) {
            	myHandler = new RentalCarListHandler(FAACODE);
            }else if(key.equalsIgnoreCase("Taxis & Limos")) {
            	myHandler = new TexiLemosListHandler(FAACODE);
            }
            xr.setContentHandler(myHandler);
            xr.parse(new InputSource(new StringReader(response)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		 
	}
	
	/**
	 * Runs the file read, the parse and the comment count in the background, then builds the rows
	 * on the UI thread. The progress dialog is created with the activity as context when the task
	 * is constructed.
	 */
	private class LoadData extends AsyncTask<String, Void, Boolean>
    {
        private final ProgressDialog pd = new ProgressDialog(GroundTransportationInfoActivity.this);
        /**
         * Written in doInBackground and read in onPostExecute.
         */
        int commentCount = 0;
        @Override
        protected void onPreExecute()
        {
            pd.setMessage("Please Wait...");
            pd.show();
        }
        /**
         * Parses aol-ugcData.xml from the same base directory with a handler built from the
         * airport code and PageID. The result is read from the handler's static dataCount. Any
         * failure returns 0.
         */
        int getCount() {
        	int dataCount = 0;
        	try
        	{	
        		SAXParserFactory spf=SAXParserFactory.newInstance();
        		SAXParser sp;
        		sp=spf.newSAXParser();
        		XMLReader xr=sp.getXMLReader();  
        		
        		UGCCommentsCountHandler unhandler = new UGCCommentsCountHandler(FAACODE,PageID);
        		xr.setContentHandler(unhandler);
        		xr.parse(new InputSource(new FileInputStream(AssetsUtils.getBaseURL(GroundTransportationInfoActivity.this.getBaseContext())+"/aol-ugcData.xml")));
        		
        		dataCount = UGCCommentsCountHandler.dataCount;
        	} catch(Exception e){
        		e.printStackTrace();
        	}
			return dataCount;
        }
        @Override
        protected Boolean doInBackground(final String... args)
        {
            // The order matters: the category file is parsed first, then the comments are counted.
            // The returned true is never checked in onPostExecute.
            String response = getResponseFromAssest();
            parsing(response);
            commentCount = getCount();
            
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success)
        {
            // The dialog is dismissed before the list is built. If no category matches, nothing
            // below sets an adapter, but the comment count is still shown.
            pd.dismiss();
                        
            if(key.equalsIgnoreCase("Buses & Trains")){
            	// An empty list leaves the ListView without an adapter.
            	if(BusTrainListHandler.busTrainList.size()>0)
            	{
            		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
            		for(int i=0;i<BusTrainListHandler.busTrainList.size();i++) {
            			HashMap<String, String> tmpMap = new HashMap<String, String>();
            			HashMap<String, String> p = BusTrainListHandler.busTrainList.get(i);
            			tmpMap.put("title", p.get("serviceName"));
            			String tmp = "";
            			// Service area ends with two line breaks to set it apart. Every occurrence
            			// of "nbsp;" is replaced by a space.
            			if(p.containsKey("serviceArea") && p.get("serviceArea")!=null)
            				 tmp += "<Font color='#DB7806'> "+"Service Area: "+"</Font> "+p.get("serviceArea").replaceAll("nbsp;", " ")+"<br><br>";
            			// The description is shown only if more than 7 characters remain after
            			// trimming and removing "<br />" and "<br/>". For example, "<br />Daily"
            			// leaves "Daily" (5 characters), so it is skipped.
            			if(p.containsKey("description") && p.get("description")!=null && p.get("description").trim().replace("<br />", "").replace("<br/>", "").length()>7)
            				tmp += "<Font color='#DB7806'> "+"Description: "+"</Font> "+p.get("description").replaceAll("nbsp;", " ")+"<br>";
            			if(p.containsKey("fareInfo") && p.get("fareInfo")!=null)
            				tmp += "<Font color='#DB7806'> "+"FareInfo: "+"</Font> "+p.get("fareInfo")+"<br>";
            			// Contact and location are appended only when their values are non-empty.
            			if(p.containsKey("contact")&&!p.get("contact").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Contact: "+"</Font> "+p.get("contact")+"<br>";
            			if(p.containsKey("location")&&!p.get("location").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Location: "+"</Font> "+p.get("location")+"<br>";
            			// Each row is a map with "title" and "desc". The desc is HTML-style markup
            			// with the orange field labels, which AdapterGroundTransportation renders.
            			tmpMap.put("desc", tmp);
            			data.add(tmpMap);
            		}
            		// The handler's attribution link is passed along with the rows.
            		AdapterGroundTransportation adapter = new AdapterGroundTransportation(getBaseContext(), data, BusTrainListHandler.attributeTextLink);
            		lst_transportation_list.setAdapter(adapter);
            		
            		              		
            	}
            	            	
            }else if(key.equalsIgnoreCase("Hotel Shuttles")){
            	
            	if(HotelShuttleListHandler.dataList.size()>0)
            	{
            		
            		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
            		
            		for(int i=0;i<HotelShuttleListHandler.dataList.size();i++) {
            			HashMap<String, String> tmpMap = new HashMap<String, String>();
            			HashMap<String, String> p = HotelShuttleListHandler.dataList.get(i);
            			
            			tmpMap.put("title", p.get("serviceName"));
            			String tmp = "";
            			if(p.containsKey("serviceArea") && p.get("serviceArea")!=null)
            				 tmp += "<Font color='#DB7806'> "+"Service Area: "+"</Font> "+p.get("serviceArea").replaceAll("nbsp;", " ")+"<br><br>";
            			// Requires both the trimmed text and the text with break tags removed to
            			// be longer than 7 characters.
            			if(p.containsKey("description") && p.get("description")!=null && (p.get("description").trim().length()>7 && p.get("description").trim().replace("<br />", "").replace("<br/>", "").length()>7))
            				tmp += "<Font color='#DB7806'> "+"Description: "+"</Font> "+p.get("description").replaceAll("nbsp;", " ")+"<br>";
            			if(p.containsKey("fareInfo") && p.get("fareInfo")!=null)
            				tmp += "<Font color='#DB7806'> "+"FareInfo: "+"</Font> "+p.get("fareInfo")+"<br>";
            			if(p.containsKey("contact")&&!p.get("contact").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Contact: "+"</Font> "+p.get("contact")+"<br>";
            			if(p.containsKey("location")&&!p.get("location").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Location: "+"</Font> "+p.get("location")+"<br>";
            			
            			tmpMap.put("desc", tmp);
            			
            			data.add(tmpMap);
            		}
            		
            		
            		AdapterGroundTransportation adapter = new AdapterGroundTransportation(getBaseContext(), data, HotelShuttleListHandler.attributeTextLink);            		
            		lst_transportation_list.setAdapter(adapter);
            	
            		
            		
            	}
            	            	
            }else if(key.equalsIgnoreCase("Rental Cars")){
            	
            	if(RentalCarListHandler.dataList.size()>0)
            	{
            		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
            		
            		for(int i=0;i<RentalCarListHandler.dataList.size();i++) {
            			HashMap<String, String> tmpMap = new HashMap<String, String>();
            			HashMap<String, String> p = RentalCarListHandler.dataList.get(i);
            			// Rental rows take their title from "company" rather than "serviceName".
            			tmpMap.put("title", p.get("company"));
            				            			
            			String tmp = "";
            			// Only the last row's desc starts with the attribution link and a break.
            			// With 3 rows, only i == 2 gets it.
            			if(i==RentalCarListHandler.dataList.size()-1){
            				tmp = RentalCarListHandler.attributeTextLink+"<br>";
            			}
            			
            			// Each phone, text and shuttle field is added only when non-empty.
            			if(p.containsKey("phone1")&&!p.get("phone1").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Phone1: "+"</Font> "+p.get("phone1")+"<br>";
            			if(p.containsKey("phone2")&&!p.get("phone2").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Phone2: "+"</Font> "+p.get("phone2")+"<br>";
            			if(p.containsKey("text")&&!p.get("text").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Description: "+"</Font>"+p.get("text")+"<br>";
            			if(p.containsKey("shuttleInfo")&&!p.get("shuttleInfo").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Shuttle Info: "+"</Font>"+p.get("shuttleInfo")+"<br>";
            			
            			tmpMap.put("desc", tmp);
            			
            			data.add(tmpMap);
            		}
            		
            		AdapterGroundTransportation adapter = new AdapterGroundTransportation(getBaseContext(), data, RentalCarListHandler.attributeTextLink);
            		            		
            		lst_transportation_list.setAdapter(adapter);
            	
            	}
            	            	
            }else if(key.equalsIgnoreCase("Taxis & Limos")){
            	
            	if(TexiLemosListHandler.dataList.size()>0)
            	{
            		
            		
            		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
            		
            		for(int i=0;i<TexiLemosListHandler.dataList.size();i++) {
            			
            			HashMap<String, String> tmpMap = new HashMap<String, String>();
            			HashMap<String, String> p = TexiLemosListHandler.dataList.get(i);
            			
            			tmpMap.put("title", p.get("serviceName"));
            			
            			String tmp = "";
            			// Phone and notes are appended only when non-empty.
            			if(p.containsKey("phone")&&!p.get("phone").equals(""))
            				tmp += "<Font color='#DB7806'> "+"Phone: "+"</Font>"+p.get("phone")+"<br>";
            			if(p.containsKey("notes")&&!p.get("notes").equals(""))
            				tmp+="<Font color='#DB7806'> "+"Notes: "+"</Font>"+p.get("notes")+"<br>";
            			
            			tmpMap.put("desc", tmp);
            			
            			// Every taxi item must carry a "type" value, since equals is called on it.
            			// For "detail" or "fare" items the row becomes a "Details" or "Fare"
            			// heading, with serviceName as its text in place of the phone and notes
            			// built above.
            			if(!p.containsKey("desc")&&p.get("type").equals("detail"))
            			{
            				tmpMap.put("desc",p.get("serviceName"));
            				tmpMap.put("title","Details");
            			}
            			if(!p.containsKey("desc")&&p.get("type").equals("fare"))
            			{
            				tmpMap.put("desc",p.get("serviceName"));
            				tmpMap.put("title","Fare");
            			}
            			
            			
            			
            			data.add(tmpMap);
            		}
            		
            		AdapterGroundTransportation adapter = new AdapterGroundTransportation(getBaseContext(), data, TexiLemosListHandler.attributeTextLink);
            		            		
            		lst_transportation_list.setAdapter(adapter);
            	
            		
            	}
            	
            	
            	
            }
            // The comment count is shown as text, 0 when counting failed.
            img_btn_comment.setText(commentCount+"");
            img_btn_comment.setTextColor(getResources().getColor(R.color.commentCount));
        }
    }
	
	/**
	 * Buttons are matched by reference in independent ifs, so each click runs only the branch of
	 * the view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		if(v==img_btn_back) {
			finish();
		}
		
		
		if(v==img_btn_add) {
			saveSaved();
		}
		
		// Also finishes the category screen kept in GroundTranportationsActivity's static
		// openScreen, when set, so both screens close together.
		if(v==img_btn_airport){
			
			if(GroundTranportationsActivity.openScreen!=null)
			{
				GroundTranportationsActivity.openScreen.finish();
			}
			finish();
		}
		
		
		if(v==img_btn_terminal_map){
			Intent intent = new Intent(this,TerminalMapActivity.class);
			intent.putExtra("FAACODE", FAACODE);
			FlurryAgent.logEvent(FlurryConstant.TerminalMap);
			startActivity(intent);
		}
		
		if(v==img_btn_services){
			Intent intent = new Intent(this,AmenitiesandServicesActivity.class);
			// CLEAR_TOP removes activities above an existing amenities screen instead of stacking
			// another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FAACODE", FAACODE);
			FlurryAgent.logEvent(FlurryConstant.AmenitiesandServices);
			startActivity(intent);
		}
		
		if(v==img_btn_report_error){
			CommonFunctions.ReportError(this, FAACODE, "GroundTransortaionInformation");
		}
		
		if(v==img_btn_comment){
			// PageID is sent as a string. The comment screen opens only for a matched category.
			if(PageID>0){
				Intent intent = new Intent(this,PostUGCActivity.class);
				intent.putExtra("FAACODE", FAACODE);
				intent.putExtra("pageID", PageID+"");
				intent.putExtra("ugcTitle", ugcTitle);
				FlurryAgent.logEvent(FlurryConstant.PostUGC);
				startActivity(intent);
			}
		}
		
	}
}
