/*
 * Shows a menu of traveler-help topics and routes each tap to a screen. onCreate builds the
 * layout, adds an ad view when the app is not the full version, sets fonts and registers this
 * activity as the click listener for every button. It then records the screen in the "recent"
 * table. onClick compares the tapped view by reference with the stored button fields and does one
 * of four things: finishes, opens a detail screen with a topic extra, opens one of two other
 * screens, or saves the page to the "saved" table. An analytics session runs from onStart to
 * onStop, and each navigation logs an event before the activity starts.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

public class TravelerHelpActivity extends Activity implements View.OnClickListener{
	View img_btn_back;
	
	/**
	 * Every button field is assigned in onCreate before its listener is set. onClick matches
	 * clicks against these exact instances by reference, so each field must hold the view that the
	 * layout delivers clicks from.
	 */
	View img_btn_add;
	View img_btn_frequent_flyer;
	View img_btn_visas_and_immunization_info;
	View img_btn_international_travel;
	View img_btn_customs_info;
	View img_btn_airport_identification;
	View img_btn_getting_bumped;
	View img_btn_eu_travel_rules;
	View img_btn_airport_security;
	View img_btn_checked_baggage;
	View img_btn_carry_on_regulations;
	View img_btn_children_flying_alone;
	View img_btn_travelling_with_pets;
	View img_btn_travel_insurance;
	View img_btn_travel_with_kids;
	 
	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with onEndSession in onStop, so the analytics session covers only the time the
		// screen is visible.
		FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
	}
			
	 @Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(TravelerHelpActivity.this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traveler_help_screen);
		// The ad is only added when the app is not the full version. Any exception here, such as a
		// missing container or a failure building the ad view, is swallowed and the screen simply
		// shows no ad.
		if(!CommonFunctions.isFullVersion()){
			try{
				LinearLayout ad_container=(LinearLayout)findViewById(R.id.ad_container);
				// The ad fills the container's width and wraps its own height.
				ad_container.addView(HomeScreenActivity.getAdview(this),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}catch(Exception e){
				
			}
		}
		// Both fonts are loaded from assets on every onCreate. Unlike the ad block, this step has
		// no guard, so a missing font file makes createFromAsset throw.
		Typeface helweticaBold=Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Bold.ttf");
		Typeface helweticaNormal=Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf");
		// The title view gets the bold face and the tv_ad view gets the normal face.
		TextView tv_abq_airport=(TextView)findViewById(R.id.tv_traveler_help);
		tv_abq_airport.setTypeface(helweticaBold);
		TextView tv_albuquerque_usa=(TextView)findViewById(R.id.tv_ad);
		tv_albuquerque_usa.setTypeface(helweticaNormal);
		img_btn_back=findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		
		img_btn_add=findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		img_btn_airport_identification=findViewById(R.id.img_btn_airport_identification);
		img_btn_airport_identification.setOnClickListener(this);
		img_btn_airport_security=findViewById(R.id.img_btn_airport_security);
		img_btn_airport_security.setOnClickListener(this);
		img_btn_carry_on_regulations=findViewById(R.id.img_btn_carry_on_regulations);
		img_btn_carry_on_regulations.setOnClickListener(this);
		img_btn_checked_baggage=findViewById(R.id.img_btn_checked_baggage);
		img_btn_checked_baggage.setOnClickListener(this);
		img_btn_children_flying_alone=findViewById(R.id.img_btn_children_flying_alone);
		img_btn_children_flying_alone.setOnClickListener(this);
		// The layout id is img_btn_custom_info, which differs from this field's spelling.
		img_btn_customs_info=findViewById(R.id.img_btn_custom_info);
		img_btn_customs_info.setOnClickListener(this);
		img_btn_frequent_flyer=findViewById(R.id.img_btn_frequent_flyer);
		img_btn_frequent_flyer.setOnClickListener(this);
		img_btn_international_travel=findViewById(R.id.img_btn_international_travel);
		img_btn_international_travel.setOnClickListener(this);
		img_btn_travel_insurance=findViewById(R.id.img_btn_travel_insurance);
		img_btn_travel_insurance.setOnClickListener(this);
		img_btn_travel_with_kids=findViewById(R.id.img_btn_travel_with_kids);
		img_btn_travel_with_kids.setOnClickListener(this);
		img_btn_travelling_with_pets=findViewById(R.id.img_btn_travelling_with_pets);
		img_btn_travelling_with_pets.setOnClickListener(this);
		img_btn_visas_and_immunization_info=findViewById(R.id.img_btn_visas_and_immunization_info);
		img_btn_visas_and_immunization_info.setOnClickListener(this);
		img_btn_getting_bumped=findViewById(R.id.img_btn_getting_bumped);
		img_btn_getting_bumped.setOnClickListener(this);
		img_btn_eu_travel_rules=findViewById(R.id.img_btn_eu_travel_rules);
		img_btn_eu_travel_rules.setOnClickListener(this);
		
		// Runs on every onCreate, including recreation after a configuration change. A repeat
		// insert raises AlreadyExistException, which saveRecent only prints.
		saveRecent();
		
	}
	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-if. They still act as a switch because a
		// view equals at most one field, so after finish() no later branch matches.
		if(v==img_btn_back){
			finish();
		}
		if(v==img_btn_airport_identification){
			// Most topics reuse TravelerHelpDetailActivity and differ only in the literal passed
			// under "key". To add a topic, copy this block with a new button and string.
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Airport Identification");
			// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity already exists in the task, the
			// activities above it are cleared and that instance receives this intent instead of a
			// second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_airport_security){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Airport Security");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_carry_on_regulations){
			// The two baggage buttons go to AirlineInfoScreen. They pass their label under "title"
			// rather than "key" and log the AirlineInfo event instead of TravelerHelpDetail.
			Intent intent=new Intent(TravelerHelpActivity.this, AirlineInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title", "Carry-on Regulations");
			FlurryAgent.logEvent(FlurryConstant.AirlineInfo);
			startActivity(intent);
		}
		if(v==img_btn_checked_baggage){
			Intent intent=new Intent(TravelerHelpActivity.this, AirlineInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("title", "Checked Baggage");
			FlurryAgent.logEvent(FlurryConstant.AirlineInfo);
			startActivity(intent);
		}
		if(v==img_btn_children_flying_alone){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Children Flying Alone");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_customs_info){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Customs Info");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_frequent_flyer){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Frequent Flyer Programs");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_international_travel){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "International Travel");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_travel_insurance){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Travel Insurance");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_travel_with_kids){
			// This is the only destination that gets no extra; it also logs its own TravelWithKids
			// event.
			Intent intent=new Intent(TravelerHelpActivity.this, TravelWithKidsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelWithKids);
			startActivity(intent);
		}
		if(v==img_btn_travelling_with_pets){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Travelling with Pets");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_visas_and_immunization_info){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Visas & Immunization Info");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_getting_bumped){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "Getting Bumped");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		if(v==img_btn_eu_travel_rules){
			Intent intent=new Intent(TravelerHelpActivity.this, TravelerHelpDetailActivity.class);
			intent.putExtra("key", "EU Travel Rules");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelpDetail);
			startActivity(intent);
		}
		// The add button bookmarks this screen rather than navigating anywhere.
		if(v==img_btn_add){
			saveSaved();
		}
	}
	/**
	 * Creates a fresh DataBase with the base context on each call. It inserts into the "recent"
	 * table the label "Traveler Help", the intent that launched this activity, and this class's
	 * fully qualified name.
	 */
	void saveRecent(){
		DataBase db=new DataBase(TravelerHelpActivity.this.getBaseContext());
		 try {
			// A duplicate entry is not an error for history: the exception is printed and the user
			// sees nothing.
			db.insert("recent","Traveler Help", getIntent(), TravelerHelpActivity.this.getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the same insert as saveRecent but targets the "saved" table and reports the outcome to
	 * the user in a dialog. Only AlreadyExistException is caught; any other exception from the
	 * insert propagates out of onClick.
	 */
	void saveSaved(){
		 DataBase db=new DataBase(TravelerHelpActivity.this.getBaseContext());
		 try {
			db.insert("saved","Traveler Help", getIntent(), TravelerHelpActivity.this.getClass().getName());
			// This dialog appears only after insert returns without throwing.
			CommonFunctions.showAlertDialog(TravelerHelpActivity.this, "Saved pages","Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			// On a duplicate, the exception's own message is shown in place of the success text,
			// under the same dialog title.
			CommonFunctions.showAlertDialog(TravelerHelpActivity.this, "Saved pages",e.getMessage(), false);
			e.printStackTrace();
		}
	}
}
