/*
 * Backs a list of airport search results, each row showing the airport name with its FAA code and,
 * below, the city and country. Rows alternate between dark and light layouts by position. The
 * adapter keeps the list it was given rather than a copy, so getCount follows later changes to it.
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

	public class AdapterAirportSearch extends BaseAdapter{
		
		ArrayList<KeyValuePair> arrayList_Data=null;
		Context context;
		private LayoutInflater mInflater;
		public AdapterAirportSearch(Context context, ArrayList<KeyValuePair> arrayListData) {
			super();
			this.context=context;
			this.arrayList_Data=arrayListData;
			mInflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() { return arrayList_Data.size(); }

		@Override
		public Object getItem(int index) { return index; }

		@Override
		public long getItemId(int index) { return index;  }
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Even positions use the dark layout and odd positions the light one; each call
			// inflates a fresh row.
			convertView =  (position%2 == 0) ? mInflater.inflate(R.layout.list_layout_for_airportlist_dark, null) :  mInflater.inflate(R.layout.list_layout_for_airportlist_light, null);
			

			ViewHolder holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
			KeyValuePair item = arrayList_Data.get(position);
			holder.tv_title.setText(item.name+ " "+ item.faaCode);
			holder.tv_city.setText(item.city + ", "+ item.country);
			return convertView;
		}

		static class ViewHolder
		{
			TextView tv_title;
			TextView tv_city;
		}
	}
