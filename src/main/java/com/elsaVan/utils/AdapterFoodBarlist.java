/*
 * Fills rows for a list of KeyValuePairFoodBar entries and reuses recycled rows through a holder
 * kept in the row's tag. The two shared click listeners go on the rate, comments and location
 * controls only when a row is first inflated. On every bind, each control is tagged with its
 * position so those listeners can tell which entry was tapped. A row shows a title built from name
 * and type, a place line, an optional description, the comment count and a five-star rating. The
 * rating controls are hidden for ATM and Restrooms entries, and the location button follows the
 * terminal-map flag and the terminal list.
 */
package com.elsaVan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.iFlyPro.R;

import java.util.ArrayList;

public class AdapterFoodBarlist extends BaseAdapter 
{
	ArrayList<KeyValuePairFoodBar> arrayListOfFoodBar=null;
	ArrayList<String> terminals;
	Context context;
	/**
	 * Shared by the rate-it button and the comments button; the handler has only the view's
	 * position tag to find the entry.
	 */
	View.OnClickListener commenteslistner;
	View.OnClickListener LocationListner;
	int icon;
	boolean isTerminalVisible = false;
	
	public AdapterFoodBarlist(	ArrayList<KeyValuePairFoodBar> arrayListOfFoodBar, 
								Context c, 
								View.OnClickListener comments, 
								View.OnClickListener Location,
								boolean isTerminalMapOn, 
								ArrayList<String> terminals)
	{
		this.arrayListOfFoodBar=arrayListOfFoodBar;
		context=c;
		this.terminals = terminals;
		commenteslistner=comments;
		LocationListner=Location;
		isTerminalVisible = isTerminalMapOn;
	}
	
	@Override
	public int getCount() 
	{
		return arrayListOfFoodBar.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// This holder is discarded and replaced by the recycled row's tag whenever convertView is
		// reused.
		viewHolder holder=new viewHolder();
		if(convertView==null)
		{
			
			convertView=LayoutInflater.from(context).inflate(R.layout.lst_item_foodbarlist, null);
			holder.linear=(LinearLayout)convertView.findViewById(R.id.linear);
			holder.txtnumber=(TextView)convertView.findViewById(R.id.txt_name);
			holder.txtsentTime=(TextView)convertView.findViewById(R.id.txt_senttime);
			holder.txttime = (TextView)convertView.findViewById(R.id.txt_time);
			
			holder.rateIt = convertView.findViewById(R.id.btn_rateit);
			// Listeners are attached only at inflation, and recycled rows keep them; this is why
			// per-entry data is passed through tags set on every bind below.
			holder.rateIt.setOnClickListener(commenteslistner);
			
			holder.stars = new ImageView[5];
			
			holder.stars[0] = (ImageView)convertView.findViewById(R.id.star1);
			holder.stars[1] = (ImageView)convertView.findViewById(R.id.star2);
			holder.stars[2] = (ImageView)convertView.findViewById(R.id.star3);
			holder.stars[3] = (ImageView)convertView.findViewById(R.id.star4);
			holder.stars[4] = (ImageView)convertView.findViewById(R.id.star5);
			
			holder.imgbtnComments=(Button)convertView.findViewById(R.id.img_btn_comments);
			holder.imgbtnComments.setOnClickListener(commenteslistner);
			
			holder.imgbtnLocation=(ImageButton)convertView.findViewById(R.id.img_btn_location);
			holder.imgbtnLocation.setOnClickListener(LocationListner);
			
			// With the terminal map off, the location button's parent is hidden once at inflation;
			// the terminal check further down only runs when the map is on.
			if(!isTerminalVisible)	((View) holder.imgbtnLocation.getParent()).setVisibility(View.INVISIBLE);
			
			
			convertView.setTag(holder);
		}
		else
		{
			holder=(viewHolder)convertView.getTag();
		}
		
		// The background is set on every bind because a recycled row may have been built for a
		// position of the other parity.
		if(position%2==0)
		{
			holder.linear.setBackgroundResource(R.drawable.rounded_bg_dark);
		}else
		{
			holder.linear.setBackgroundResource(R.drawable.rounded_bg_light);
		}
		
		KeyValuePairFoodBar obj=arrayListOfFoodBar.get(position);
		
		// Trimming writes back into the list's object, so later binds see the trimmed strings;
		// both name and type must be non-null when this runs.
		obj.type = obj.type.trim();
		obj.name = obj.name.trim();
		
		// The name equal to the type, ignoring case, shows the name alone. The name "Restroom"
		// with the type "Restrooms" shows the type. Anything else shows "name - type", so "Cafe"
		// and "Coffee" give "Cafe - Coffee".
		if(obj.name!=null && obj.type!=null && obj.name.equalsIgnoreCase(obj.type))
		{
			holder.txtnumber.setText(obj.name);
		}else if(obj.name.equals("Restroom") && obj.type.equals("Restrooms"))
		{
			holder.txtnumber.setText(obj.type);
		}
		else
		{
			holder.txtnumber.setText(obj.name+" - "+obj.type);
		}

		
		if(isTerminalVisible && terminals != null && terminals.size()>0 && obj.terminalName != null)
		{
			
			if(terminals.contains(obj.terminalName))
			{
				((View) holder.imgbtnLocation.getParent()).setVisibility(View.VISIBLE);
			}else
			{
				((View) holder.imgbtnLocation.getParent()).setVisibility(View.INVISIBLE);
			}
		}
		
		// A null location or security is left out; terminal "B", location "Gate 5" and security
		// "North" give "B, Gate 5, North Security".
		String place = obj.terminalName;
		if(obj.location!=null)
			place = place + ", "+obj.location;
		if(obj.security!=null)
			place = place + ", "+obj.security+" Security";
		
		holder.txtsentTime.setText(place);
		
		if(obj.type.equals("ATM") || obj.type.equals("Restrooms"))
		{
			holder.txttime.setText(null);
		}else
		{
			// A description is shown only when it differs from the name, ignoring case, so one
			// that repeats the name adds no extra line.
			if(obj.description!=null && obj.name!=null && !obj.name.equalsIgnoreCase(obj.description))
				holder.txttime.setText("Description: "+obj.description);
			else
				holder.txttime.setText(null);
		}
		
		
		holder.imgbtnComments.setText(obj.commentCount);
		
		
		// Tags are reset on every bind because a recycled row now stands for a different position.
		holder.imgbtnComments.setTag(position);
		holder.imgbtnLocation.setTag(position);
		holder.rateIt.setTag(position);
		
		// The rating must be an integer string. It sets the number of filled stars, and the
		// rate-it button appears only when the rating is 0 or less.
		int rating = Integer.parseInt(obj.rating);
		
		if(rating>0)
		{
			holder.rateIt.setVisibility(View.INVISIBLE);
		}else
		{
			holder.rateIt.setVisibility(View.VISIBLE);
		}
		
		// ATM and Restrooms entries hide the rate-it button whatever their rating.
		if( obj.type.equals("ATM") || obj.type.equals("Restrooms"))
		{
			holder.rateIt.setVisibility(View.INVISIBLE);
		}
		
		for(int i=0; i<holder.stars.length;i++)
		{
			if( obj.type.equals("ATM") || obj.type.equals("Restrooms"))
			{
				holder.stars[i].setVisibility(View.INVISIBLE);
			}else
			{
				holder.stars[i].setVisibility(View.VISIBLE);
			}
			
			// With rating 3, stars 0 to 2 are filled and 3 to 4 are empty; 5 or more fills all
			// five, and 0 or less fills none.
			if(i<rating)
			{
				holder.stars[i].setBackgroundResource(R.drawable.staricon_f);
			}else
			{
				holder.stars[i].setBackgroundResource(R.drawable.staricon_n);
			}
		}
		
		
		
		
		
		return convertView;
	}
	static class viewHolder
	{
		TextView txtnumber,txtsentTime,txttime;
		ImageView imgIcon; 
		Button imgbtnComments;
		ImageButton imgbtnLocation;
		LinearLayout linear;
		
		View rateIt;
		ImageView[] stars;
	}
	
}
