/*
 * Public references to one row's icon, text views and check box, so code filling a recycled row
 * can reach them without searching the view tree again.
 */
package com.evlavan.SmartTaskManagerLite.model;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public ImageView 		icon;
	public TextView 		nameView;
	public TextView 		statusView;
	public TextView 		memoryView;
	public TextView 		cpuView;
	public TextView 		summaryView;
	public CheckBox			checkBox;

}
