/*
 * Backs a list of airlines at one airport, each row showing the airline name and code with its
 * terminal name beside it. Rows alternate between dark and light layouts by position. When the
 * airport has terminal maps and the row's terminal is among the known terminals, tapping the
 * terminal text opens TerminalMapActivity for that airport and terminal. Otherwise the text is
 * drawn in black and gets no click listener.
 */
package com.elsaVan.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetix.iFlyPro.R;
import com.bribetix.iFlyPro.activities.TerminalMapActivity;

import java.util.ArrayList;

	public class AdapterAirlineSearch extends BaseAdapter{
		
		ArrayList<AirlineKeyValPair> arrayList_Data=null;
		ArrayList<String> terminals=null;
		boolean hasTerminal;
		String airportCode;
		Context context;
		private LayoutInflater mInflater;
		/**
		 * faaCode is passed on as the FAACODE extra; terminals lists the names that have a map and
		 * is read only when hasTerminal is true.
		 */
		public AdapterAirlineSearch(Context context, String faaCode, ArrayList<AirlineKeyValPair> arrayListData,boolean hasTerminal,ArrayList<String> terminals) {
			super();
			this.terminals=terminals;
			this.hasTerminal=hasTerminal;
			this.airportCode=faaCode;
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
			convertView =  (position%2 == 0) ? mInflater.inflate(R.layout.list_layout_for_airlineslist_dark, null) :  mInflater.inflate(R.layout.list_layout_for_airlineslist_light, null);
			

			ViewHolder holder = new ViewHolder();
			holder.airlineTerminal = (TextView) convertView.findViewById(R.id.airlineTerminal);
			holder.airline_name = (TextView) convertView.findViewById(R.id.airlineName);
			convertView.setTag(holder);
			AirlineKeyValPair item = arrayList_Data.get(position);
			holder.airline_name.setText(item.airlineName+ " "+ item.airlineCode);
			holder.airlineTerminal.setText(item.terminalName);
			if (this.hasTerminal&&terminals.contains(item.terminalName)) {
				holder.airlineTerminal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick (View view)
					{
						// The terminal name is read back from the tapped TextView, which holds the
						// item's terminalName set above.
						String teminalName=((TextView)view).getText().toString();
						Intent intent=new Intent(context,TerminalMapActivity.class);
						intent.putExtra("FAACODE", airportCode);
						intent.putExtra("TerminalName", teminalName);
						context.startActivity(intent);
					}
				});
			}else
				holder.airlineTerminal.setTextColor(Color.BLACK);
			
			return convertView;
		}

		static class ViewHolder
		{
			TextView airline_name;
			TextView airlineTerminal;
		}
	}
