/*
 * Adapter that shows ground transportation entries, each a map with "title" and "desc" keys, as
 * list rows. getView picks a layout by position parity. It sets the title from HTML and renders
 * the description in a transparent WebView. ConvertText first rewrites the description as HTML
 * with clickable links.
 */
package com.elsaVan.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetix.iFlyPro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterGroundTransportation extends BaseAdapter {
  private LayoutInflater mInflater;
  ArrayList<HashMap<String, String>> arrayListData;
  Context context;
  String link = "";

  public AdapterGroundTransportation(
      Context context,
      ArrayList<HashMap<String, String>> arrayListData,
      String xmlLinkString
      ) {
    this.arrayListData = arrayListData;
    this.context = context;
    this.link = xmlLinkString;
    this.mInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return arrayListData.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position, not the row's map, so callers must read arrayListData themselves.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;    
    // rows alternate between two layouts, so a fresh row is always inflated
	if ((position % 2) == 0) {
		convertView = mInflater.inflate(R.layout.list_layout_for_groundtransportation,null);
	} else {
		convertView = mInflater.inflate(R.layout.list_layout_for_groundtransportation_light,null);
	}
		
    holder = new ViewHolder();
    holder.title = (TextView) convertView.findViewById(R.id.title);
    holder.details = (WebView) convertView.findViewById(R.id.webview);
    convertView.setTag(holder);
    HashMap<String, String> item = arrayListData.get(position);
    // The title is set only when the key exists with a non-null value, otherwise the inflated
    // layout's default text stays.
    if ((item.containsKey("title")) && (item.get("title") != null))
    	holder.title.setText(Html.fromHtml(item.get("title")));
    holder.details.setBackgroundColor(Color.TRANSPARENT);
    // The white font wrapper keeps text readable, since the WebView background was just made
    // transparent.
    holder.details.loadDataWithBaseURL(null, "<font color='#ffffff'>" + ConvertText(item.get("desc")) + "</font>", "text/html", null, null);

    return convertView;
  }
  
  /**
   * Flattens the HTML to plain text, which drops all markup. Linkify.ALL then marks web, email,
   * phone and map addresses, and Html.toHtml turns those spans back into anchor tags.
   */
  String ConvertText(String text_buffer) {
	  Spanned sp1 = Html.fromHtml(text_buffer);
	  Spannable sp = new SpannableString(sp1.toString());
      Linkify.addLinks(sp, Linkify.ALL);
	  return Html.toHtml(sp);
  }

  static class ViewHolder {
    TextView title;    
    WebView details;
  }

}
