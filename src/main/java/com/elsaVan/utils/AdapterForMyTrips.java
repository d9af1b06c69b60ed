/*
 * Lists trip names, one string per row, read from the caller's list. getView inflates a new
 * trips_list_layout row on every call and sets its single TextView to the name at that position.
 * getItem and getItemId both return the position.
 */
package com.elsaVan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetix.iFlyPro.R;

import java.util.ArrayList;

public class AdapterForMyTrips extends BaseAdapter{
	
	Context context;
	ArrayList<String> arrayListTripName = null;
	private LayoutInflater mInflater;
	public AdapterForMyTrips(Context context, ArrayList<String> arrayListTripName)
	{
		this.context=context;
		this.arrayListTripName = new ArrayList<String>();
		// The empty list is replaced at once by the caller's list, which must be non-null because
		// getCount reads its size.
		this.arrayListTripName = arrayListTripName;
		mInflater=LayoutInflater.from(context);
	}

	public int getCount() {
		return arrayListTripName.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		convertView = mInflater.inflate(R.layout.trips_list_layout, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_trip_name = (TextView) convertView.findViewById(R.id.tv_trip_name);
		
		convertView.setTag(holder);
		holder.tv_trip_name.setText(arrayListTripName.get(position));
		
		return convertView;
	}
	static class ViewHolder
	{
		TextView tv_trip_name;
	}

}
