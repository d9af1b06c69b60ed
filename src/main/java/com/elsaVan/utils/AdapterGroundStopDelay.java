/*
 * Appends ground-stop rows to a given LinearLayout, as the ground-delay builder does, but with an
 * end time in place of max and average times. fillup adds one row per map through getView, which
 * reads the "ARPT", "Reason" and "End_Time" entries. A null or empty list instead gets a single
 * placeholder with a no-ground-stop message. Existing children are left in place, so calling
 * fillup twice repeats the rows.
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

public class AdapterGroundStopDelay {
	
	Context context;
	ArrayList<HashMap<String, String>> arrayList_ground_stop_delay_ARPT = null;
	Typeface helweticaBold;
	int index =0;
	
	LinearLayout layout;
	
	private LayoutInflater mInflater;
	public AdapterGroundStopDelay(Context context, ArrayList<HashMap<String, String>> arrayList_ground_stop_delay_ARPT,LinearLayout layout,Typeface helweticaBold)
	{
		this.layout=layout;
		this.arrayList_ground_stop_delay_ARPT = arrayList_ground_stop_delay_ARPT;
		this.context=context;
		mInflater=LayoutInflater.from(context);
		this.helweticaBold = helweticaBold;
		
	}
	
	public void fillup()
	{
		if(arrayList_ground_stop_delay_ARPT!=null && arrayList_ground_stop_delay_ARPT.size()!=0)
		{
			for(int i=0; i<arrayList_ground_stop_delay_ARPT.size();i++)
			{
				layout.addView(getView(i), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
		}else
		{
			// The placeholder uses the same no-delay layout as the ground-delay builder; only the
			// message text differs.
			View view = mInflater.inflate(R.layout.list_item_no_airport_delay, null);
			
			TextView tv = (TextView)view.findViewById(R.id.textView1);
			tv.setText("No current Airport Ground Stop Delays");
			layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public View getView(int position) 
	{
		
		// A new row is inflated per call; position must be a valid index, which fillup ensures by
		// looping over the list's size.
		View convertView = mInflater.inflate(R.layout.list_layout_ground_stop_delays, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_airport = (TextView) convertView.findViewById(R.id.tv_airport);
		holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
		holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
		holder.tv_no_current_delays = (TextView)convertView.findViewById(R.id.tv_no_current_delays);
		
		holder.tv_airport.setTypeface(helweticaBold);
		holder.tv_reason.setTypeface(helweticaBold);
		holder.tv_end_time.setTypeface(helweticaBold);
		holder.tv_no_current_delays.setTypeface(helweticaBold);
		
		HashMap<String, String> map = arrayList_ground_stop_delay_ARPT.get(position);
		holder.tv_airport.setText("For Airport: "+map.get("ARPT"));
		holder.tv_reason.setText("For Reason: "+map.get("Reason"));
		// A map with no "End_Time" entry shows "For End Time: null".
		holder.tv_end_time.setText("For End Time: "+map.get("End_Time"));
		// Hides the row's own no-delays text so only airport, reason and end time are visible.
		holder.tv_no_current_delays.setHeight(0);
		
		return convertView;
	}
	static class ViewHolder
	{
		TextView tv_airport;
		TextView tv_reason;
		TextView tv_end_time;
		TextView tv_no_current_delays;
	}
}
