/*
 * Turns a list of ListItem objects into drawer rows. Each row shows the item's icon and name, plus
 * a counter with the item's code only when the item is enabled. Rows are recycled through
 * convertView, and a new row is inflated only when none is passed in.
 */
package com.evlavan.SmartTaskManagerLite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.ListItem;

import java.util.ArrayList;

/**
 * Adapter for the drawer list items (icon, title and optional counter).
 */
public final class DrawerListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A raw list whose elements are cast to ListItem in getView, so any other element type throws
	 * ClassCastException there.
	 */
	private ArrayList items;
	
	public DrawerListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item if the list changes.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

	    if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root layout parameters from the layout file are
            // not applied.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);
        }
        
        ImageView icon = (ImageView)convertView.findViewById(R.id.icon); 
        TextView title = (TextView)convertView.findViewById(R.id.title);
        TextView counter = (TextView)convertView.findViewById(R.id.counter);

        icon.setImageResource(((ListItem)items.get(position)).getIcon());
        title.setText(((ListItem)items.get(position)).getName());
        
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's counter state.
        if (((ListItem)items.get(position)).isEnabled()) {
            counter.setVisibility(View.VISIBLE);
            counter.setText(((ListItem)items.get(position)).getCode());
        } else {
            // Hide counter for items that are not enabled
            counter.setVisibility(View.GONE);
        }
 
        return convertView;
	}
}
