/*
 * List adapter that turns DeparturePackage records into rows showing airline, flight number, both
 * endpoints with scheduled times and dates, status and a delay or early note. Rows alternate
 * between a light and a dark layout by position, and the status, dash and note turn red for delays
 * and green for early times. It keeps a reference to the caller's list, so changes there show
 * after the adapter is notified.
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

public class FligthStatusListAdapter extends BaseAdapter {
	ArrayList<DeparturePackage> arrayList_Data = new ArrayList<DeparturePackage>();
	Context context;
	private LayoutInflater mInflater;

	public FligthStatusListAdapter(Context context, ArrayList<DeparturePackage> arrayList) {
		this.context = context;
		this.arrayList_Data = arrayList;

		// Cache the LayoutInflater to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return arrayList_Data.size();
	}

	/**
	 * Returns the position itself rather than the record; callers needing the data must index the
	 * list they passed in.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a fresh row on each call without using convertView, so the layout picked by parity
	 * always matches the position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Even positions use the light layout and odd ones the dark layout, e.g. position 3 gets
		// the dark row.
		if (position % 2 == 0) {
			view = mInflater.inflate(R.layout.departure_list_item, null);
		} else {
			view = mInflater.inflate(R.layout.departure_list_item_dark, null);
		}
		ViewHolder holder = new ViewHolder();

		holder.txt_name = (TextView) view.findViewById(R.id.txt_airline_name);
		holder.txt_no = (TextView) view.findViewById(R.id.txt_flight_no);
		holder.origin = (TextView) view.findViewById(R.id.txt_origin);
		holder.dep_time = (TextView) view.findViewById(R.id.txt_departure_time);
		holder.dep_date = (TextView) view.findViewById(R.id.txt_departure_date);
		holder.destination = (TextView) view.findViewById(R.id.txt_destination);
		holder.arr_time = (TextView) view.findViewById(R.id.txt_arrival_time);
		holder.arr_date = (TextView) view.findViewById(R.id.txt_arrival_date);
		holder.status = (TextView) view.findViewById(R.id.txt_status);
		holder.difference = (TextView) view.findViewById(R.id.txt_difference);
		holder.dash = (TextView) view.findViewById(R.id.txt_dash);

		view.setTag(holder);

		final DeparturePackage p = arrayList_Data.get(position);

		holder.txt_name.setText(p.flightname);
		holder.txt_no.setText(p.flightnumber);

		// Only the exact-case status Active is shown as En-Route; every other status is shown
		// unchanged.
		if (p.status.equals("Active"))
			holder.status.setText("En-Route");
		else
			holder.status.setText(p.status);

		holder.origin.setText(p.origin);
		holder.dep_time.setText(p.sdtime);
		holder.dep_date.setText(p.sddate);
		holder.destination.setText(p.destination);
		holder.arr_time.setText(p.satime);
		holder.arr_date.setText(p.sadate);

		// Scheduled flights use the departure difference dstatus; Active and Landed use the
		// arrival difference astatus. A zero difference or any other status leaves the note empty
		// with default colours.
		if (p.status.equalsIgnoreCase("Scheduled")) {
			if (p.dstatus < 0) {
				// Negates the value for display, e.g. dstatus -15 shows "Delayed 15 min".
				holder.difference.setText("Delayed " + (p.dstatus * -1) + " min");
				holder.status.setTextColor(Color.RED);
				holder.dash.setTextColor(Color.RED);
				holder.difference.setTextColor(Color.RED);

			} else if (p.dstatus > 0) {
				// A positive value such as 10 shows "10 min Early".
				holder.difference.setText(p.dstatus + " min Early");
				holder.status.setTextColor(Color.GREEN);
				holder.dash.setTextColor(Color.GREEN);
				holder.difference.setTextColor(Color.GREEN);
			}
		}

		else if (p.status.equalsIgnoreCase("Active")) {
			if (p.astatus < 0) {
				holder.difference.setText("Delayed " + (p.astatus * -1) + " min");
				holder.status.setTextColor(Color.RED);
				holder.dash.setTextColor(Color.RED);
				holder.difference.setTextColor(Color.RED);
			} else if (p.astatus > 0) {
				holder.difference.setText(p.astatus + " min Early");
				holder.status.setTextColor(Color.GREEN);
				holder.dash.setTextColor(Color.GREEN);
				holder.difference.setTextColor(Color.GREEN);
			}
		} else if (p.status.equalsIgnoreCase("Landed")) {
			if (p.astatus < 0) {
				holder.difference.setText("Delayed " + (p.astatus * -1) + " min");
				holder.status.setTextColor(Color.RED);
				holder.dash.setTextColor(Color.RED);
				holder.difference.setTextColor(Color.RED);
			} else if (p.astatus > 0) {
				holder.difference.setText(p.astatus + " min Early");
				holder.status.setTextColor(Color.GREEN);
				holder.dash.setTextColor(Color.GREEN);
				holder.difference.setTextColor(Color.GREEN);
			}

		}

		return view;
	}

	/**
	 * Holds the row's text views after lookup; getView sets it as the row tag.
	 */
	static class ViewHolder {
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
