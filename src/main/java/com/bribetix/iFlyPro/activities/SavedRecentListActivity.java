/*
 * Lists the pages stored in one of two database tables, chosen by the "Page" extra, and reopens a
 * page by starting the Intent saved with it. onCreate sets the title, the ad and the back button.
 * onResume reloads the rows each time the screen comes back. The pages field it fills is what
 * onListItemClick indexes into, so adapter positions match positions in that list.
 */
package com.bribetix.iFlyPro.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SavedRecentListActivity extends ListActivity implements View.OnClickListener {
	String page;
	ArrayList<HashMap<String, Object>> pages;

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
		setContentView(R.layout.saved_recent_list);
		// The ad is added only when CommonFunctions.isFullVersion() is false; any failure is
		// printed and the screen still opens.
		if (!CommonFunctions.isFullVersion()) {
			try {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_container);
				layout.addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		page = getIntent().getStringExtra("Page");
		((TextView) findViewById(R.id.tv_title)).setText(page);
		findViewById(R.id.img_btn_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any other value than "Saved", null included, reads the recent table.
		pages = new DataBase(this).fetchPages("Saved".equals(page) ? DataBase.Table_Saved : DataBase.Table_Recent);
		ArrayList<String> titles = new ArrayList<String>();
		for (HashMap<String, Object> p : pages)
			titles.add((String) p.get("title"));
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item_saved_recent, R.id.txt_title, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The stored value is cast to Intent, so each row must carry one under "intent".
		startActivity((Intent) pages.get(position).get("intent"));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is given this listener, so any click here closes the screen.
		finish();
	}
}
