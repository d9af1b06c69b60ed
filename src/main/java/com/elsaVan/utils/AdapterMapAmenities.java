/*
 * Builds a flat amenity checklist grouped by category, where titles maps the list index of each
 * group's first row to its category name. selection holds one flag per row. titleSelections and
 * nearSelections hold each group's "all" and "nearby" header states, keyed by the same start
 * indices. The constructor orders the groups and preselects rows according to the SearchType.
 * getView draws a header above each group's first row, and its checkbox clicks rewrite that
 * group's flags and call reload. getSelected serializes the chosen rows.
 */
package com.elsaVan.utils;

import android.app.Activity;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bribetix.iFlyPro.R;
import com.bribetix.iFlyPro.activities.TerminalMapAmenitiesActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AdapterMapAmenities extends BaseAdapter {
  private LayoutInflater mInflater;
  public ArrayList<HashMap<String, String>> list;
  Activity context;
  /**
   * One flag per row of list, same indices, and sized once all groups are appended.
   */
  boolean []selection;
  /**
   * A group runs from its key index up to the next key index or the end of list.
   */
  HashMap<Integer, String> titles;
  HashMap<Integer, Boolean> titleSelections;
  HashMap<Integer, Boolean> nearSelections;
  /**
   * Number of rows preselected by distance for NEAR_ME.
   */
  public int NearMeCount = 0;
  int NearByCount = 0;
  public AdapterMapAmenities(Activity ctx, HashMap<String, ArrayList<HashMap<String, String>>> data, TerminalMapAmenitiesActivity.SearchType type, String value) {
    context = ctx;
    mInflater = LayoutInflater.from(ctx);
    list = new ArrayList<HashMap<String,String>>();
    Set<String> keys = data.keySet();
    ArrayList<String> sortedKeys = new ArrayList<String>(keys);
    Collections.sort(sortedKeys);
    Iterator<String> itr = sortedKeys.iterator();
    titles = new HashMap<Integer, String>();
    titleSelections = new HashMap<Integer, Boolean>();
    nearSelections = new HashMap<Integer, Boolean>();
    // from and to bound the searched group's rows as [from, to). Example: sorted keys "ATM",
    // "Food", "Shops" and value "Food" with 3 items place Food at 0..2, giving from=0 and to=3.
    // ATM then follows at 3.
    int from = 0, to = 0;
    // the searched category goes first and is preselected, the others follow in sorted order
    if(type == TerminalMapAmenitiesActivity.SearchType.NEAR_AMENITY) {
    	while(itr.hasNext()) {
    		if(type != TerminalMapAmenitiesActivity.SearchType.NEAR_AMENITY)
    			break;
    		String key = itr.next();
    		// If value matches no key, from and to stay 0, so no group is preselected and all
    		// groups keep sorted order.
    		if(value.equals(key)) {
    			titles.put(list.size(), key);
            	titleSelections.put(list.size(), true);
            	from = list.size();
            	to = list.size()+data.get(key).size();
            	nearSelections.put(list.size(), false);
            	list.addAll(data.get(key));
            	break;
    		}
    	}
    	// Restarts the iteration to append every other group after the searched one, in sorted
    	// order.
    	itr = sortedKeys.iterator();
    	while(itr.hasNext()) {
    		String key = itr.next();
    		if(!value.equals(key)) {
    			titles.put(list.size(), key);
            	titleSelections.put(list.size(), false);
            	nearSelections.put(list.size(), false);
            	list.addAll(data.get(key));
    		}
    	}
    } else {
	    // Other search types keep sorted order. Because type is not NEAR_AMENITY in this branch,
	    // every group's "all" state starts false.
	    while(itr.hasNext()) {
	      String key = itr.next();
	      titles.put(list.size(), key);
	      if(type == TerminalMapAmenitiesActivity.SearchType.NEAR_AMENITY && !value.equals(key)) {
	    	  titleSelections.put(list.size(), true);
	    	  from = list.size();
	    	  to = list.size()+data.get(key).size();
	      }
	      else
	    	  titleSelections.put(list.size(), false);
	      nearSelections.put(list.size(), false);
	      list.addAll(data.get(key));
	    }
    }
    selection = new boolean[list.size()];
    if(type == TerminalMapAmenitiesActivity.SearchType.NEAR_GATE) {
	    for(int i = 0; i < list.size(); i++)
	      if(list.get(i).get("location").equals(value))
	        selection[i] = true;
    }
  	if(type == TerminalMapAmenitiesActivity.SearchType.NEAR_AMENITY) {
  		for(int i = from; i < to; i++)
  			selection[i] = true;
  	}
  	// Rows with blank coordinates are skipped. Radius/10 is integer 125 meters, compared with
  	// Location.distanceTo in meters after truncation, so 125.9 m still counts. A parse failure
  	// only prints and leaves the row unselected.
  	if(type == TerminalMapAmenitiesActivity.SearchType.NEAR_ME) {
        for(int i = 0; i < list.size(); i++) {
          HashMap<String, String> amenity = list.get(i);
          	if(amenity.get("latitude").equals("") || amenity.get("longitude").equals(""))
          		continue;
            try {
            	Location location1 = new Location("");
                location1.setLatitude(DegreeToGeo.degreeToLatitude(amenity.get("latitude")));
                location1.setLongitude(DegreeToGeo.degreeToLongitude(amenity.get("longitude")));
                final int Radius = 1250;
                Location location2 = new Location("");
                // Uses the last position stored statically in MyLocation.LocationResult.
                location2.setLatitude(MyLocation.LocationResult.latitude);
                location2.setLongitude(MyLocation.LocationResult.longetude);
                if((int)location1.distanceTo(location2) <= (Radius/10)) {
                	selection[i] = true;
                	NearMeCount++;
                }
            } catch(Exception e) { e.printStackTrace(); }
        }
  	}
  }
  /**
   * Replaces the row flags with a new all-false array and sets both header maps to false. The keys
   * are kept, so group boundaries survive; the list is then redrawn.
   */
  public void clearAll() {
	  selection = new boolean[list.size()];
	  Set<Integer> set = titleSelections.keySet();
	  Iterator<Integer> itr = set.iterator();
	  while(itr.hasNext()) {
		  int i = itr.next();
		  titleSelections.put(i, false);
	  }
	  itr = nearSelections.keySet().iterator();
	  while(itr.hasNext()) {
		  int i = itr.next();
		  nearSelections.put(i, false);
	  }
	  reload();
  }
  /**
   * Joins name, type, converted latitude, converted longitude and icon with "##" for each selected
   * row in list order. Rows are separated by "~~" and the trailing separator is cut, for example
   * "A##t##1.0##2.0##i~~B##...". No selection yields "".
   */
  public String getSelected() {
    String ret = "";
    for(int i = 0; i < selection.length; i++)
      if(selection[i]) {
        HashMap<String, String> amenity = list.get(i);
        ret += amenity.get("name")+"##"+amenity.get("type")+"##"+DegreeToGeo.degreeToLatitude(amenity.get("latitude"))+"##"+DegreeToGeo.degreeToLongitude(amenity.get("longitude"))+"##"+amenity.get("icon")+"~~";
      }
    if(ret.endsWith("~~"))
      ret = ret.substring(0, ret.length()-2);
    return ret;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
  /**
   * Makes the ListView rebind every visible row from selection and the header maps.
   */
  void reload() {
	  notifyDataSetChanged();
  }
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Only the row title and checkbox are cached in the holder; header widgets are looked up on
    // every call.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.list_layout_for_map_amenities, null);
      holder = new ViewHolder();
      holder.tv_title = (TextView) convertView.findViewById(R.id.title);
      holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    HashMap<String, String> item = list.get(position);
    if(titles.containsKey(position)) {
    	String key = titles.get(position);
    	convertView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
    	final CheckBox checkAll = (CheckBox) convertView.findViewById(R.id.checkbox_all);
    	checkAll.setText("All "+key);
    	// The tag carries the group start index, so the listener reads it at click time instead of
    	// capturing a stale value.
    	checkAll.setTag(position);
    	checkAll.setChecked(titleSelections.get(position));
    	checkAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the header row's flag, copies it to following rows up to the next group
				// start, then redraws. Example: a group at 3 followed by one at 6 sets rows 3, 4
				// and 5. Checking "all" clears the group's nearby state.
				int position = (Integer)v.getTag();				
				selection[position] = ((CheckBox)v).isChecked();
				titleSelections.put(position, selection[position]);
				if(selection[position])
					nearSelections.put(position, false);
				for(int i = position+1; i < list.size(); i++) {
					if(titles.containsKey(i))
						break;
					selection[i] = selection[position];
				}
				reload();
			}
		});
    	
    	final CheckBox checkNearby = (CheckBox) convertView.findViewById(R.id.checkbox_nearby);
    	checkNearby.setTag(position);
    	checkNearby.setChecked(nearSelections.get(position));
    	checkNearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks the group from its start row. Unchecking clears every row; checking
				// selects rows strictly under 125 m from the stored position. Rows with blank
				// coordinates or failed parsing are cleared. If nothing qualifies, an alert is
				// shown and the nearby state and checkbox are reset.
				int NearByCount = 0;
				int position = (Integer)v.getTag();				
				boolean ischecked = ((CheckBox)v).isChecked();
				nearSelections.put(position, ischecked);
				if(ischecked)
					titleSelections.put(position, false);
				for(int i = position; i < list.size(); i++) {
					// The start row is itself a key, so it is exempted; the walk stops at the next
					// group's key.
					if(i != position && nearSelections.containsKey(i))
						break;
					if(ischecked == false) {
						selection[i] = false;
						continue;
					}
					HashMap<String, String> amenity = list.get(i);
		          	if(amenity.get("latitude").equals("") || amenity.get("longitude").equals("")) {		          		
		          		selection[i] = false;
		          		continue;
		          	}
		            try {
		            	Location location1 = new Location("");
		                location1.setLatitude(DegreeToGeo.degreeToLatitude(amenity.get("latitude")));
		                location1.setLongitude(DegreeToGeo.degreeToLongitude(amenity.get("longitude")));
		                
		                 Location location2 = new Location("");
                         location2.setLatitude(MyLocation.LocationResult.latitude);
                         location2.setLongitude(MyLocation.LocationResult.longetude);
                        if((int)location1.distanceTo(location2) < (125)) {
		                	NearByCount++;
		                	selection[i] = true;
		                }  else 
		                	selection[i] = false;
		            } catch(Exception e) { 
		            	selection[i] = false;
		            }
				}
				if(ischecked && NearByCount == 0) {
          CommonFunctions.showAlertDialog(context, "", "Nothing was found close to your position, or your position could not be determined. Please select another option", false);
					nearSelections.put(position, false);
		        	((CheckBox)v).setChecked(false);
		        }
				reload();
			}
		});
    } else
    	convertView.findViewById(R.id.title_layout).setVisibility(View.GONE);
    holder.tv_title.setText(item.get("name")+", "+item.get("location"));
    
    holder.checkbox.setTag(position);
    holder.checkbox.setChecked(selection[position]);
    // Writes straight into selection without reload, so the group's header checkboxes are left
    // unchanged.
    holder.checkbox.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();				
			selection[position] = ((CheckBox)v).isChecked();
		}
	});
    return convertView;
  }

  static class ViewHolder {
	TextView tv_title;
	CheckBox checkbox;
  }
  
}
