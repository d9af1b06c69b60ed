/*
 * Shows flights from five parallel string lists, one row per index, with each field in its own
 * TextView. getCount uses the airline list's size, so the other four lists must hold at least as
 * many items. getView inflates a new flights_list_layout row on every call and fills it from the
 * same index in each list.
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

public class AdapterForFlights extends BaseAdapter{
	
	Context context;
	ArrayList<String> arrayListAirline = null;
	ArrayList<String> arrayListFlightNo = null;
	ArrayList<String> arrayListDepartureAirport = null;
	ArrayList<String> arrayListArrivalAirport = null;
	ArrayList<String> arrayListDateTime = null;
	private LayoutInflater mInflater;
	public AdapterForFlights(Context context, ArrayList<String> arrayListAirline,ArrayList<String> arrayListFlightNo,ArrayList<String> arrayListDepartureAirport,ArrayList<String> arrayListArrivalAirport,ArrayList<String> arrayListDateTime)
	{
		this.context=context;
		this.arrayListAirline = new ArrayList<String>();
		this.arrayListArrivalAirport = new ArrayList<String>();
		this.arrayListDateTime = new ArrayList<String>();
		this.arrayListDepartureAirport = new ArrayList<String>();
		this.arrayListFlightNo = new ArrayList<String>();
		// The empty lists made just above are replaced at once, so the adapter reads the caller's
		// own lists and sees any later changes made to them.
		this.arrayListAirline = arrayListAirline;
		this.arrayListArrivalAirport = arrayListArrivalAirport;
		this.arrayListDateTime = arrayListDateTime;
		this.arrayListDepartureAirport = arrayListDepartureAirport;
		this.arrayListFlightNo = arrayListFlightNo;
		mInflater=LayoutInflater.from(context);
	}

	public int getCount() {
		return arrayListAirline.size();
	}

	/**
	 * Returns the position itself, not a list element; getItemId does the same.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		// convertView is always overwritten with a freshly inflated row, and the holder is built
		// and tagged anew for each row.
		convertView = mInflater.inflate(R.layout.flights_list_layout, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_airline = (TextView) convertView.findViewById(R.id.tv_airline);
		holder.tv_flight_no = (TextView) convertView.findViewById(R.id.tv_flight_no);
		holder.tv_depart_airport = (TextView) convertView.findViewById(R.id.tv_depart_airport);
		holder.tv_arrival_airport = (TextView) convertView.findViewById(R.id.tv_arrival_airport);
		holder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
		
		convertView.setTag(holder);
		
		holder.tv_airline.setText(arrayListAirline.get(position));
		holder.tv_flight_no.setText(arrayListFlightNo.get(position));
		holder.tv_depart_airport.setText(arrayListDepartureAirport.get(position));
		holder.tv_arrival_airport.setText(arrayListArrivalAirport.get(position));
		holder.tv_date_time.setText(arrayListDateTime.get(position));

		return convertView;
	}
	
	static class ViewHolder
	{
		TextView tv_airline;
		TextView tv_flight_no;
		TextView tv_depart_airport;
		TextView tv_arrival_airport;
		TextView tv_date_time;
	}

}
