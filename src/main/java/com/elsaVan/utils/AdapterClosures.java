/*
 * Builds airport closure rows directly into a LinearLayout. fillup adds one row per map, and
 * getView builds each row from the keys ARPT, Reason, Start and Reopen with the given bold
 * typeface. A null or empty list yields a single "No current Airport Closure" message row that
 * reuses the no-delay item layout.
 */
package com.elsaVan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.iFlyPro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterClosures {

	ArrayList<HashMap<String, String>> arrayList_airport_closure_ARPT = null;
	int index = 0;
	Context context;
	LinearLayout layout;
	private LayoutInflater mInflater;
	Typeface helweticaBold;

	public AdapterClosures(Context context,
			ArrayList<HashMap<String, String>> arrayList_airport_closure_ARPT,
			LinearLayout layout, Typeface helweticaBold) {
		super();
		this.arrayList_airport_closure_ARPT = arrayList_airport_closure_ARPT;
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.helweticaBold = helweticaBold;
		this.layout = layout;
	}

	/**
	 * Each call appends rows without clearing the layout first; rows fill the parent's width and
	 * wrap their height.
	 */
	public void fillup() {
		if (arrayList_airport_closure_ARPT == null || arrayList_airport_closure_ARPT.size() == 0) {
			View v = mInflater.inflate(R.layout.list_item_no_airport_delay, null);
			((TextView) v.findViewById(R.id.textView1)).setText("No current Airport Closure");
			layout.addView (v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			for (int i = 0; i < arrayList_airport_closure_ARPT.size(); i++)
				layout.addView (getView(i), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	public View getView(int position) {
		View convertView = mInflater.inflate(R.layout.list_layout_closures, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_airport = (TextView) convertView.findViewById(R.id.tv_airport);
		holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
		holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
		holder.tv_reopen = (TextView) convertView.findViewById(R.id.tv_reopen);
		holder.tv_no_current_delays = (TextView) convertView.findViewById(R.id.tv_no_current_delays);
		holder.tv_airport.setTypeface(helweticaBold);
		holder.tv_reason.setTypeface(helweticaBold);
		holder.tv_start.setTypeface(helweticaBold);
		holder.tv_reopen.setTypeface(helweticaBold);
		holder.tv_no_current_delays.setTypeface(helweticaBold);
		// Values are concatenated after their labels, so a missing key appears as "null", for
		// example "Reopen: null".
		HashMap<String, String> map = arrayList_airport_closure_ARPT.get(position);
		holder.tv_airport.setText("For Airport: "+map.get("ARPT"));
		holder.tv_reason.setText("For Reason: "+map.get("Reason"));
		holder.tv_start.setText("Start: "+map.get("Start"));
		holder.tv_reopen.setText("Reopen: "+map.get("Reopen"));
		// Zero height hides the no-delays label inside each data row, leaving only the closure
		// fields visible.
		holder.tv_no_current_delays.setHeight(0);
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_airport;
		TextView tv_reason;
		TextView tv_start;
		TextView tv_reopen;
		TextView tv_no_current_delays;
	}
}
