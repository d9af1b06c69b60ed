/*
 * Builds delay rows directly into a LinearLayout instead of serving a ListView. fillup adds one
 * row per map in the list, and each row is produced by getView. Each map is read by the keys ARPT,
 * Reason, Type, Min, Max and Trend, and every text view gets the bold typeface passed in. A null
 * or empty list yields a single message row instead.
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

public class AdapterArrivalDepartureDelay {

	ArrayList<HashMap<String, String>> arrayList_arrival_Departure_Delay_ARPT = null;
	int index = 0;
	Context context;
	LinearLayout layout;
	private LayoutInflater mInflater;
	Typeface helweticaBold;

	public AdapterArrivalDepartureDelay(Context context,
			ArrayList<HashMap<String, String>> arrayList_arrival_Departure_Delay_ARPT,
			LinearLayout layout, Typeface helweticaBold) {
		super();
		this.arrayList_arrival_Departure_Delay_ARPT = arrayList_arrival_Departure_Delay_ARPT;
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		this.helweticaBold = helweticaBold;
		this.layout = layout;
	}

	/**
	 * Appends to the layout without removing existing children, so calling it twice shows the rows
	 * twice; rows fill the width and wrap their height.
	 */
	public void fillup() {
		if (arrayList_arrival_Departure_Delay_ARPT == null || arrayList_arrival_Departure_Delay_ARPT.size() == 0) {
			View v = mInflater.inflate(R.layout.list_item_no_airport_delay, null);
			((TextView) v.findViewById(R.id.textView1)).setText("No current Arrival Departure Delays");
			layout.addView (v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			for (int i = 0; i < arrayList_arrival_Departure_Delay_ARPT.size(); i++)
				layout.addView (getView(i), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	public View getView(int position) {
		View convertView = mInflater.inflate(R.layout.list_layout_arrival_departure, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_airport = (TextView) convertView.findViewById(R.id.tv_airport);
		holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
		holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		holder.tv_min = (TextView) convertView.findViewById(R.id.tv_min);
		holder.tv_max = (TextView) convertView.findViewById(R.id.tv_max);
		holder.tv_trend = (TextView) convertView.findViewById(R.id.tv_trend);
		holder.tv_no_current_delays = (TextView) convertView.findViewById(R.id.tv_no_current_delays);
		holder.tv_airport.setTypeface(helweticaBold);
		holder.tv_reason.setTypeface(helweticaBold);
		holder.tv_type.setTypeface(helweticaBold);
		holder.tv_min.setTypeface(helweticaBold);
		holder.tv_max.setTypeface(helweticaBold);
		holder.tv_trend.setTypeface(helweticaBold);
		holder.tv_no_current_delays.setTypeface(helweticaBold);
		// A missing key shows as the text "null", because string concatenation turns null into
		// that word; for example, a map without Type gives "Type: null".
		HashMap<String, String> map = arrayList_arrival_Departure_Delay_ARPT.get(position);
		holder.tv_airport.setText("For Airport: "+ map.get("ARPT"));
		holder.tv_reason.setText("For Reason: "+map.get("Reason"));
		holder.tv_type.setText("Type: "+map.get("Type"));
		holder.tv_min.setText("Min Time: "+map.get("Min"));
		holder.tv_max.setText("Max Time: "+map.get("Max"));
		holder.tv_trend.setText("Trend: "+map.get("Trend"));
		// Collapses the no-delays label, which the data row layout also contains, so only the
		// delay fields take up space.
		holder.tv_no_current_delays.setHeight(0);
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_airport;
		TextView tv_reason;
		TextView tv_type;
		TextView tv_min;
		TextView tv_max;
		TextView tv_trend;
		TextView tv_no_current_delays;
	}
}
