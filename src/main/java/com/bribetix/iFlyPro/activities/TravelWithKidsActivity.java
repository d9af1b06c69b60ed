/*
 * Shows a menu of travel-with-kids topics. Each of the nine topic views opens
 * TravelerWithKidsDetailActivity with a display title under "key" and a hyphenated tag under
 * "tagname", and logs a Flurry event. Back closes the screen and the add button stores it under
 * "saved". The page is recorded under "recent" each time it is created.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

public class TravelWithKidsActivity extends Activity implements View.OnClickListener
{

	ImageButton img_btn_back, img_btn_add;
	/**
	 * Held as plain View because only their clicks are used. onClick matches the clicked view by
	 * identity against these fields.
	 */
	View img_btn_children_travel_requirement, img_btn_flying_with_infants, img_btn_flying_with_toddlers, img_btn_keeping_chidren_entertained,
	img_btn_kids_and_airport_security, img_btn_kids_carry_on_tips, img_btn_kids_on_layover, img_btn_preparing_to_fly_with_kids, img_btn_travel_with_kids;

	@Override
	protected void onStart()
	{
		super.onStart();
		// flurry start
		FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stop Flurry
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_with_kids_screen);
		
		// Ads appear only in the non-full version, and any failure while adding one is silently
		// dropped.
		if(!CommonFunctions.isFullVersion())
		try
		{
			((LinearLayout) findViewById(R.id.ad_container)).addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		catch(Exception e){}

		// Both typefaces load from the app's assets and are applied only to the header and the
		// tv_ad text.
		Typeface helweticaBold = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Bold.ttf");
		Typeface helweticaNormal = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf");

		TextView tv_abq_airport = (TextView) findViewById(R.id.tv_traveler_with_kids);
		tv_abq_airport.setTypeface(helweticaBold);

		TextView tv_albuquerque_usa = (TextView) findViewById(R.id.tv_ad);
		tv_albuquerque_usa.setTypeface(helweticaNormal);
		
		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		img_btn_add = (ImageButton) findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);

		img_btn_travel_with_kids = findViewById(R.id.img_btn_travel_with_kids);
		img_btn_travel_with_kids.setOnClickListener(this);

		img_btn_children_travel_requirement = findViewById(R.id.img_btn_children_travel_requirement);
		img_btn_children_travel_requirement.setOnClickListener(this);

		img_btn_flying_with_infants = findViewById(R.id.img_btn_flying_with_infants);
		img_btn_flying_with_infants.setOnClickListener(this);

		img_btn_flying_with_toddlers = findViewById(R.id.img_btn_flying_with_toddlers);
		img_btn_flying_with_toddlers.setOnClickListener(this);

		img_btn_keeping_chidren_entertained = findViewById(R.id.img_btn_keeping_chidren_entertained);
		img_btn_keeping_chidren_entertained.setOnClickListener(this);

		img_btn_kids_and_airport_security = findViewById(R.id.img_btn_kids_and_airport_security);
		img_btn_kids_and_airport_security.setOnClickListener(this);

		img_btn_kids_carry_on_tips = findViewById(R.id.img_btn_kids_carry_on_tips);
		img_btn_kids_carry_on_tips.setOnClickListener(this);

		img_btn_kids_on_layover = findViewById(R.id.img_btn_kids_on_layover);
		img_btn_kids_on_layover.setOnClickListener(this);

		img_btn_preparing_to_fly_with_kids = findViewById(R.id.img_btn_preparing_to_fly_with_kids);
		img_btn_preparing_to_fly_with_kids.setOnClickListener(this);

		// Runs on every creation, and a duplicate recent entry is only printed by saveRecent.
		saveRecent();
	}

	/**
	 * Uses a fixed title instead of per-page data, so repeated visits hit AlreadyExistException,
	 * which is printed and ignored.
	 */
	void saveRecent()
	{
		DataBase db = new DataBase(getBaseContext());
		try
		{
			db.insert("recent", "Traveler Help -Travel With Kid", getIntent(), getClass().getName());
		}
		catch(DataBase.AlreadyExistException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The same title goes under "saved". The user gets a dialog on success, and on a duplicate the
	 * dialog shows the exception's message.
	 */
	void saveSaved()
	{
		DataBase db = new DataBase(getBaseContext());
		try
		{
			db.insert("saved", "Traveler Help -Travel With Kid", getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(TravelWithKidsActivity.this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
		}
		catch(DataBase.AlreadyExistException e)
		{
			CommonFunctions.showAlertDialog(TravelWithKidsActivity.this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		// These are separate if tests, not a chain. finish() does not return, so the remaining
		// identity tests still run against v.
		if(v == img_btn_back)
			finish();
		if(v == img_btn_add)
			saveSaved();

		if(v == img_btn_travel_with_kids)
		{
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			// CLEAR_TOP reuses a TravelerWithKidsDetailActivity already in the task and removes
			// the activities above it, so repeated topic taps don't stack detail screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Travel with Kids");
			intent.putExtra("tagname", "travel-with-kids");
			// Every topic logs this same event, so the analytics don't tell topics apart.
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}

		if(v == img_btn_children_travel_requirement)
		{
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Children Travel Requirement");
			intent.putExtra("tagname", "children-travel-requirements");
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}

		if(v == img_btn_flying_with_infants)
		{
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Flying with Infants");
			intent.putExtra("tagname", "flying-with-infants");
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}

		if(v == img_btn_flying_with_toddlers)
		{
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Flying with Toddlers");
			intent.putExtra("tagname", "flying-with-toddlers");
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}

		if(v == img_btn_keeping_chidren_entertained)
		{
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Keeping Chidren Entertained");
			// The tag's wording differs from the key here, so the two extras must be kept in step
			// separately.
			intent.putExtra("tagname", "keeping-kids-entertained");
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}

		if(v == img_btn_kids_and_airport_security)
		{
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Kids & Airport Security");
			intent.putExtra("tagname", "kids-and-airport-security");
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}

		if(v == img_btn_kids_carry_on_tips)
		{
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Kids Carry-on Tips");
			intent.putExtra("tagname", "kids-carry-on-tips");
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}

		if(v == img_btn_kids_on_layover)
		{
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Kids On Layovers");
			// The tag is plural ("layovers") while the view field name is singular; only the tag
			// string is passed on.
			intent.putExtra("tagname", "kids-on-layovers");
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}
		if(v == img_btn_preparing_to_fly_with_kids)
		{
			// This last topic follows the same pattern. Adding a topic needs a field, a lookup and
			// listener in onCreate, and a block here.
			Intent intent = new Intent(this, TravelerWithKidsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "Preparing To Fly with Kids");
			intent.putExtra("tagname", "preparing-to-fly-with-kids");
			FlurryAgent.logEvent(FlurryConstant.TravelerWithKidsDetail);
			startActivity(intent);
		}
	}
}
