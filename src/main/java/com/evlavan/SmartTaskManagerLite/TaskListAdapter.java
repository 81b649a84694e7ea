/*
 * Adapts TaskRowItem objects to rows inflated from fragment_task_exception_list_item, reusing a
 * recycled view when one is given. Each call fills the label, package, memory and date texts and
 * the icon. It then reads the default shared preferences afresh to apply size, typeface, bold and
 * theme colour, so changed settings show on the next redraw.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the older exception and auto-end lists, in the font size, typeface, text style and
 * background colour the settings give.
 */
final class TaskListAdapter extends ArrayAdapter<TaskRowItem> {
	private final ListActivity screen;

	TaskListAdapter(ListActivity screen, Context context, ArrayList<TaskRowItem> rows) {
		super(context, R.layout.fragment_task_exception_list_item, rows);
		this.screen = screen;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(screen).inflate(R.layout.fragment_task_exception_list_item, parent, false);
		}
		TaskRowItem row = getItem(position);
		TextView label = (TextView) view.findViewById(R.id.text11);
		TextView[] lines = { (TextView) view.findViewById(R.id.text12), (TextView) view.findViewById(R.id.text13),
				(TextView) view.findViewById(R.id.text14) };
		label.setText(row.label);
		lines[0].setText(row.packageName);
		lines[1].setText(row.memoryText);
		lines[2].setText(row.dateText);
		((ImageView) view.findViewById(R.id.task_icon)).setImageDrawable(row.icon);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(screen);
		// "10" to "18" pick list_font_size_01 to _05; the other lines are a little smaller.
		int[] sizes = { R.dimen.list_font_size_01, R.dimen.list_font_size_02, R.dimen.list_font_size_03,
				R.dimen.list_font_size_04, R.dimen.list_font_size_05 };
		// The entries sit three characters apart, so indexOf / 3 gives the slot: "16" is at 9, and
		// 9 / 3 = 3 picks list_font_size_04.
		int index = "10^12^14^16^18".indexOf(preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "15")) / 3;
		float size = screen.getResources().getDimension(sizes[index < 0 ? 2 : index]);
		String typeface = preferences.getString("PREFERENCE_TYPEFACE", "default");
		// Any other name, including the default "default", falls back to Typeface.DEFAULT.
		Typeface face = typeface.equals("sans") ? Typeface.SANS_SERIF : typeface.equals("serif") ? Typeface.SERIF
				: typeface.equals("monospace") ? Typeface.MONOSPACE : Typeface.DEFAULT;
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// Bold applies to the label only; the detail lines get the face with no style.
		label.setTypeface(face, preferences.getBoolean("PREFERENCE_TEXTSTYLE", false) ? Typeface.BOLD : Typeface.NORMAL);
		for (TextView line : lines) {
			// Detail lines are three quarters of the label size, so 20 px becomes 15 px.
			line.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.75f);
			line.setTypeface(face);
		}
		// Only theme "H" sets a label colour, an opaque 0xff00ccff; other themes leave the colour
		// the view already has.
		if (preferences.getString("PREFERENCE_BACKGROUND_THEME", "A").equals("H")) {
			label.setTextColor(0xff00ccff);
		}
		return view;
	}
}
