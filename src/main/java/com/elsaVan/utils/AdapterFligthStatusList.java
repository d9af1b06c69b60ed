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
		
		if(position % 2 ==0)
		{
			convertView = mInflater.inflate(R.layout.departure_list_item, null);
		}else
		{
			convertView = mInflater.inflate(R.layout.departure_list_item_dark, null);
		}
		com.elsaVan.utils.AdapterFligthStatusList.ViewHolder2 holder = new com.elsaVan.utils.AdapterFligthStatusList.ViewHolder2();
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

		
		com.elsaVan.utils.AdapterFligthStatusList.ViewHolder2 tempHolder = (com.elsaVan.utils.AdapterFligthStatusList.ViewHolder2) convertView.getTag();
		
		DeparturePackage pkg = arrayList_Data.get(position);
		
		tempHolder.txt_name.setText(pkg.flightname);
		tempHolder.txt_no.setText(pkg.flightnumber);
		if(pkg.status.equals("Active"))
		{
			tempHolder.status.setText("En-Route");
		}else
		{
			tempHolder.status.setText(pkg.status);
		}
		tempHolder.origin.setText(pkg.origin);
		
		tempHolder.dep_time.setText(pkg.sdtime);
		tempHolder.dep_date.setText(pkg.sddate);
		
		
		tempHolder.destination.setText(pkg.destination);
		tempHolder.arr_time.setText(pkg.satime);
		tempHolder.arr_date.setText(pkg.sadate);
		
		
		int i = Math.abs(pkg.status.equalsIgnoreCase("Scheduled") ? pkg.dstatus : pkg.astatus);
		
		int temp_hr=0;
		int temp_minutes=0;
		
		String output = i +" min";
		if((temp_hr=i/60)>0)
		{
			output = (i/60) +" hr";
			
			if((temp_minutes=i- temp_hr*60)>0)
			{
				output = ""+output+", "+temp_minutes+" min";
			}
		}
		
		
		
		if(pkg.status.equalsIgnoreCase("Scheduled"))
		{
			
			if(pkg.dstatus<0)
			{
				tempHolder.difference.setText("Delayed "+output);
				tempHolder.status.setTextColor(Color.RED);
				tempHolder.dash.setTextColor(Color.RED);
				tempHolder.difference.setTextColor(Color.RED);
				
			}else if(pkg.dstatus>0)
			{
				tempHolder.difference.setText(output+" Early");
				tempHolder.status.setTextColor(Color.GREEN);
				tempHolder.dash.setTextColor(Color.GREEN);
				tempHolder.difference.setTextColor(Color.GREEN);
			}
			
		}else if(pkg.status.equalsIgnoreCase("Active"))
		{
			if(pkg.astatus<0)
			{
				tempHolder.difference.setText("Delayed "+output);
				tempHolder.status.setTextColor(Color.RED);
				tempHolder.dash.setTextColor(Color.RED);
				tempHolder.difference.setTextColor(Color.RED);
				
			}else if(pkg.astatus>0)
			{
				tempHolder.difference.setText(output+" Early");
				tempHolder.status.setTextColor(Color.GREEN);
				tempHolder.dash.setTextColor(Color.GREEN);
				tempHolder.difference.setTextColor(Color.GREEN);
			}
			
		}else if(pkg.status.equalsIgnoreCase("Landed"))
		{
			if(pkg.astatus<0)
			{
				tempHolder.difference.setText("Delayed "+output);
				tempHolder.status.setTextColor(Color.RED);
				tempHolder.dash.setTextColor(Color.RED);
				tempHolder.difference.setTextColor(Color.RED);
				
			}else if(pkg.astatus>0)
			{
				tempHolder.difference.setText(output+" Early");
				tempHolder.status.setTextColor(Color.GREEN);
				tempHolder.dash.setTextColor(Color.GREEN);
				tempHolder.difference.setTextColor(Color.GREEN);
			}
		}else if(pkg.status.equalsIgnoreCase("cancelled"))
		{
			tempHolder.difference.setText("");
			tempHolder.dash.setText("");
			
		}
		
		return convertView;
	}
	static class  ViewHolder2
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
