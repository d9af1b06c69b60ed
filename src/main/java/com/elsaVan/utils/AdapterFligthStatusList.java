/*
 * Binds a list of DeparturePackage records to flight-status rows, alternating two row layouts by
 * position. getView inflates a fresh row on every call and fills in airline, flight number,
 * origin, destination and scheduled dates and times. It then derives a signed minute difference.
 * The sign picks the "Delayed" or "Early" wording and the red or green colour of the status, dash
 * and difference texts. The status text decides the source: dstatus for "Scheduled", astatus for
 * "Active" and "Landed".
 */
package com.elsaVan.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetix.iFlyPro.R;

import java.util.ArrayList;

public class AdapterFligthStatusList extends BaseAdapter 
{
	
	/**
	 * Holds the caller's list itself, because the constructor assigns the argument over the empty
	 * list it first creates; getCount and getView read it directly, so every position asked for
	 * must be below its size.
	 */
	ArrayList<DeparturePackage> arrayList_Data=null;
	
	Context context;
	private LayoutInflater mInflater;
	public AdapterFligthStatusList(Context context,ArrayList<DeparturePackage> arrayList_Data_local )
	{
		this.arrayList_Data=new ArrayList<DeparturePackage>();
		this.context=context;
		arrayList_Data=arrayList_Data_local;
		mInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() 
	{
		
		return arrayList_Data.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		// Even positions use the plain layout and odd ones the dark layout, so rows alternate;
		// because the layout depends on position, a new view is inflated each time in place of
		// convertView.
		if(position % 2 ==0)
		{
			convertView = mInflater.inflate(R.layout.departure_list_item, null);
		}else
		{
			convertView = mInflater.inflate(R.layout.departure_list_item_dark, null);
		}
		// A new holder is built on every call and stored as the row's tag; it is never read back
		// here.
		ViewHolder holder = new ViewHolder();
		holder.txt_name 			= (TextView) convertView.findViewById(R.id.txt_airline_name);
		holder.txt_no 				= (TextView) convertView.findViewById(R.id.txt_flight_no);
		holder.origin 				= (TextView) convertView.findViewById(R.id.txt_origin);
		holder.dep_time 			= (TextView) convertView.findViewById(R.id.txt_departure_time);
		holder.dep_date 			= (TextView) convertView.findViewById(R.id.txt_departure_date);
		
		holder.destination 			= (TextView) convertView.findViewById(R.id.txt_destination);
		holder.arr_time 			= (TextView) convertView.findViewById(R.id.txt_arrival_time);
		holder.arr_date 			= (TextView) convertView.findViewById(R.id.txt_arrival_date);
		holder.status 				= (TextView) convertView.findViewById(R.id.txt_status);
		
		holder.difference 			= (TextView) convertView.findViewById(R.id.txt_difference); 
		holder.dash 				= (TextView) convertView.findViewById(R.id.txt_dash); 
		convertView.setTag(holder);

		
		
		DeparturePackage pkg = arrayList_Data.get(position);
		
		holder.txt_name.setText(pkg.flightname);
		holder.txt_no.setText(pkg.flightnumber);
		// The raw status "Active" is shown as "En-Route" and any other status is shown unchanged;
		// this match is case-sensitive, unlike the equalsIgnoreCase checks further down.
		if(pkg.status.equals("Active"))
		{
			holder.status.setText("En-Route");
		}else
		{
			holder.status.setText(pkg.status);
		}
		holder.origin.setText(pkg.origin);
		
		holder.dep_time.setText(pkg.sdtime);
		holder.dep_date.setText(pkg.sddate);
		
		
		holder.destination.setText(pkg.destination);
		holder.arr_time.setText(pkg.satime);
		holder.arr_date.setText(pkg.sadate);
		
		
		// Only the magnitude is formatted here, and the sign is tested again below to choose the
		// wording; for example "Scheduled" with dstatus -95 gives delay 95.
		int delay = Math.abs(pkg.status.equalsIgnoreCase("Scheduled") ? pkg.dstatus : pkg.astatus);
		
		int temp_hr=0;
		int temp_minutes=0;
		
		String output = delay +" min";
		// Under 60 minutes the text stays "N min". Tracing 95: temp_hr is 1, so output becomes "1
		// hr", and the remainder of 35 makes it "1 hr, 35 min". For 120 the remainder is 0, so it
		// stays "2 hr".
		if((temp_hr=delay/60)>0)
		{
			output = (delay/60) +" hr";
			
			if((temp_minutes=delay- temp_hr*60)>0)
			{
				output = ""+output+", "+temp_minutes+" min";
			}
		}
		
		
		
		// A negative value gives red "Delayed …" text and a positive value gives green "… Early"
		// text; exactly 0 sets no difference text or colour, which leaves the layout's own values.
		if(pkg.status.equalsIgnoreCase("Scheduled"))
		{
			
			if(pkg.dstatus<0)
			{
				holder.difference.setText("Delayed "+output);
				holder.status.setTextColor(Color.RED);
				holder.dash.setTextColor(Color.RED);
				holder.difference.setTextColor(Color.RED);
				
			}else if(pkg.dstatus>0)
			{
				holder.difference.setText(output+" Early");
				holder.status.setTextColor(Color.GREEN);
				holder.dash.setTextColor(Color.GREEN);
				holder.difference.setTextColor(Color.GREEN);
			}
			
		}else if(pkg.status.equalsIgnoreCase("Active"))
		{
			if(pkg.astatus<0)
			{
				holder.difference.setText("Delayed "+output);
				holder.status.setTextColor(Color.RED);
				holder.dash.setTextColor(Color.RED);
				holder.difference.setTextColor(Color.RED);
				
			}else if(pkg.astatus>0)
			{
				holder.difference.setText(output+" Early");
				holder.status.setTextColor(Color.GREEN);
				holder.dash.setTextColor(Color.GREEN);
				holder.difference.setTextColor(Color.GREEN);
			}
			
		}else if(pkg.status.equalsIgnoreCase("Landed"))
		{
			if(pkg.astatus<0)
			{
				holder.difference.setText("Delayed "+output);
				holder.status.setTextColor(Color.RED);
				holder.dash.setTextColor(Color.RED);
				holder.difference.setTextColor(Color.RED);
				
			}else if(pkg.astatus>0)
			{
				holder.difference.setText(output+" Early");
				holder.status.setTextColor(Color.GREEN);
				holder.dash.setTextColor(Color.GREEN);
				holder.difference.setTextColor(Color.GREEN);
			}
		}else if(pkg.status.equalsIgnoreCase("cancelled"))
		{
			// Cancelled flights show neither the difference nor the dash; a status that matches
			// none of these branches leaves both as the layout provides them.
			holder.difference.setText("");
			holder.dash.setText("");
			
		}
		
		return convertView;
	}
	/**
	 * Holds the row's eleven TextViews so each is looked up once per inflated row.
	 */
	static class  ViewHolder
	{
		TextView txt_name;
		TextView txt_no;
		TextView origin;
		
		TextView dep_time;
		TextView dep_date;
		
		TextView destination;
		TextView arr_time;
		TextView arr_date;
		
		TextView status;
		TextView difference;
		TextView dash;
	}
}
