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

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (position % 2 == 0) {
			view = mInflater.inflate(R.layout.departure_list_item, null);
		} else {
			view = mInflater.inflate(R.layout.departure_list_item_dark, null);
		}
		ViewHolder2 holder = new ViewHolder2();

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
		final ViewHolder2 holder2 = (ViewHolder2) view.getTag();

		final DeparturePackage p = arrayList_Data.get(position);

		holder2.txt_name.setText(p.flightname);
		holder2.txt_no.setText(p.flightnumber);

		if (p.status.equals("Active"))
			holder2.status.setText("En-Route");
		else
			holder2.status.setText(p.status);

		holder2.origin.setText(p.origin);
		holder2.dep_time.setText(p.sdtime);
		holder2.dep_date.setText(p.sddate);
		holder2.destination.setText(p.destination);
		holder2.arr_time.setText(p.satime);
		holder2.arr_date.setText(p.sadate);

		if (p.status.equalsIgnoreCase("Scheduled")) {
			if (p.dstatus < 0) {
				holder2.difference.setText("Delayed " + (p.dstatus * -1) + " min");
				holder2.status.setTextColor(Color.RED);
				holder2.dash.setTextColor(Color.RED);
				holder2.difference.setTextColor(Color.RED);

			} else if (p.dstatus > 0) {
				holder2.difference.setText(p.dstatus + " min Early");
				holder2.status.setTextColor(Color.GREEN);
				holder2.dash.setTextColor(Color.GREEN);
				holder2.difference.setTextColor(Color.GREEN);
			}
		}

		else if (p.status.equalsIgnoreCase("Active")) {
			if (p.astatus < 0) {
				holder2.difference.setText("Delayed " + (p.astatus * -1) + " min");
				holder2.status.setTextColor(Color.RED);
				holder2.dash.setTextColor(Color.RED);
				holder2.difference.setTextColor(Color.RED);
			} else if (p.astatus > 0) {
				holder2.difference.setText(p.astatus + " min Early");
				holder2.status.setTextColor(Color.GREEN);
				holder2.dash.setTextColor(Color.GREEN);
				holder2.difference.setTextColor(Color.GREEN);
			}
		} else if (p.status.equalsIgnoreCase("Landed")) {
			if (p.astatus < 0) {
				holder2.difference.setText("Delayed " + (p.astatus * -1) + " min");
				holder2.status.setTextColor(Color.RED);
				holder2.dash.setTextColor(Color.RED);
				holder2.difference.setTextColor(Color.RED);
			} else if (p.astatus > 0) {
				holder2.difference.setText(p.astatus + " min Early");
				holder2.status.setTextColor(Color.GREEN);
				holder2.dash.setTextColor(Color.GREEN);
				holder2.difference.setTextColor(Color.GREEN);
			}

		}

		return view;
	}

	static class ViewHolder2 {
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
