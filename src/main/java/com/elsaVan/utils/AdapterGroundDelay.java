/*
 * Builds ground-delay rows straight into a given LinearLayout rather than serving a list view.
 * fillup appends one row per map, each made by getView from the "ARPT", "Reason", "Max" and "Avg"
 * entries. If the list is null or empty, it appends a single placeholder row with a no-delays
 * message instead. fillup does not clear the layout first, so each call adds another full set of
 * rows.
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

public class AdapterGroundDelay {
	
	Context context;
	ArrayList<HashMap<String, String>> arrayList_ground_Delay_ARPT = null;
	Typeface helweticaBold;
	
	int index =0;
	
	LinearLayout layout;
	
	private LayoutInflater mInflater;
	public AdapterGroundDelay(Context context, ArrayList<HashMap<String, String>> arrayList_ground_Delay_ARPT,LinearLayout layout,Typeface helweticaBold)
	{
		
		this.layout=layout;
		this.arrayList_ground_Delay_ARPT = arrayList_ground_Delay_ARPT;
		this.context=context;
		mInflater=LayoutInflater.from(context);
		this.helweticaBold = helweticaBold;
		
	}
	
	public void fillup()
	{
		if(arrayList_ground_Delay_ARPT!=null && arrayList_ground_Delay_ARPT.size()!=0)
		{
			for(int i=0; i<arrayList_ground_Delay_ARPT.size();i++)
			{
				// Each row fills the layout's width and wraps its content height.
				layout.addView(getView(i), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
		}else
		{
			View view=mInflater.inflate(R.layout.list_item_no_airport_delay, null);
			TextView tv = (TextView)view.findViewById(R.id.textView1);
			tv.setText("No current Airport Ground Delays");
			
			layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public View getView(int position) 
	{
		
		View convertView = mInflater.inflate(R.layout.list_layout_ground_delays, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_airport = (TextView) convertView.findViewById(R.id.tv_airport);
		holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
		holder.tv_max = (TextView) convertView.findViewById(R.id.tv_max);
		holder.tv_avg = (TextView) convertView.findViewById(R.id.tv_avg);
		holder.tv_no_current_delays = (TextView)convertView.findViewById(R.id.tv_no_current_delays);
		
		holder.tv_airport.setTypeface(helweticaBold);
		holder.tv_reason.setTypeface(helweticaBold);
		holder.tv_max.setTypeface(helweticaBold);
		holder.tv_avg.setTypeface(helweticaBold);
		holder.tv_no_current_delays.setTypeface(helweticaBold);
		
		// A map without one of these keys yields "null" in the label through string concatenation,
		// for example "Max Time: null".
		HashMap<String, String> map = arrayList_ground_Delay_ARPT.get(position);
		
		holder.tv_airport.setText("For Airport: "+map.get("ARPT"));
		holder.tv_reason.setText("For Reason: "+map.get("Reason"));
		holder.tv_max.setText("Max Time: "+map.get("Max"));
		holder.tv_avg.setText("Average: "+map.get("Avg"));
		// Collapses the row's own no-delays text because this row carries real data; the
		// empty-list message comes from the separate placeholder layout in fillup.
		holder.tv_no_current_delays.setHeight(0);
		
		return convertView;
	}
	static class ViewHolder
	{
		TextView tv_airport;
		TextView tv_reason;
		TextView tv_max;
		TextView tv_avg;
		TextView tv_no_current_delays;
	}
}
