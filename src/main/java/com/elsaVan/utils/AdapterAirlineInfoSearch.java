/*
 * Backs a list of airline search results, showing each AirlineInfokeyValPair as its name followed
 * by its code. Rows alternate between a dark and a light layout by position. The terminal field of
 * the shared row layout is hidden, since this list carries no terminal data.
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

	public class AdapterAirlineInfoSearch extends BaseAdapter{
		
		ArrayList<AirlineInfokeyValPair> arrayList_Data=null;
		Context context;
		private LayoutInflater mInflater;
		public AdapterAirlineInfoSearch(Context context, ArrayList<AirlineInfokeyValPair> arrayListData) {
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
			
			// Even positions use the dark layout and odd positions the light one; a new row is
			// inflated on every call instead of reusing convertView.
			convertView =  (position%2 == 0) ? mInflater.inflate(R.layout.list_layout_for_airlineslist_dark, null) :  mInflater.inflate(R.layout.list_layout_for_airlineslist_light, null);
			

			ViewHolder holder = new ViewHolder();
			holder.airlineTerminal = (TextView) convertView.findViewById(R.id.airlineTerminal);
			holder.airline_name = (TextView) convertView.findViewById(R.id.airlineName);
			convertView.setTag(holder);
			AirlineInfokeyValPair item = arrayList_Data.get(position);
			holder.airlineTerminal.setVisibility(View.GONE);
			holder.airline_name.setText(item.airlineName+ " "+ item.airlineCode);
			return convertView;
		}

		static class ViewHolder
		{
			TextView airline_name;
			TextView airlineTerminal;
		}
	}
