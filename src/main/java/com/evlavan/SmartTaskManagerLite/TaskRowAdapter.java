/*
 * Builds task list rows from TaskRow objects and draws the icon, the name with its auto-end mark
 * and the memory from TaskList2's arrays at the same position, so the arrays and rows must stay
 * aligned. Styling comes from settings already read into the list's fields. The check boxes feed
 * list.selectedPositions, which the constructor replaces with an empty list, so a new adapter
 * starts with nothing checked.
 */
package com.evlavan.SmartTaskManagerLite;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The older task list's rows: icon, name with its auto-end mark, status and memory from the
 * activity's arrays, and a check box whose rows make up the activity's selectedPositions.
 */
final class TaskRowAdapter extends BaseAdapter {
	private final TaskList2 list;
	private final ArrayList<TaskRow> rows;

	TaskRowAdapter(TaskList2 list, ArrayList<TaskRow> rows) {
		this.list = list;
		this.rows = rows;
		list.selectedPositions = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(list).inflate(R.layout.fragment_task_list_item, parent, false);
		}
		TaskRow row = rows.get(position);
		TextView name = (TextView) view.findViewById(R.id.appName);
		TextView status = (TextView) view.findViewById(R.id.appStatus);
		TextView memory = (TextView) view.findViewById(R.id.appMemorySize);
		CheckBox check = (CheckBox) view.findViewById(R.id.appCheck);
		// A row with an empty package is a placeholder: it gets no icon, name or memory, and its
		// box can't be ticked.
		boolean filled = row.packageName.length() > 0;
		((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(filled ? list.appIcons[position] : null);
		name.setText(filled ? list.appNames[position] + " " + list.autokillMarks[position] : "");
		status.setText(row.status);
		// Memory shows only when the array holds a value at that position, for example "42MB".
		memory.setText(filled && list.memoryMb[position] != null ? list.memoryMb[position] + "MB" : "");

		// "10" to "18" pick list_font_size_01 to _05; the detail lines are a little smaller.
		int[] sizes = { R.dimen.list_font_size_01, R.dimen.list_font_size_02, R.dimen.list_font_size_03,
				R.dimen.list_font_size_04, R.dimen.list_font_size_05 };
		// Same slot lookup as the other list: "12" is at 3, and 3 / 3 = 1 picks list_font_size_02.
		int index = "10^12^14^16^18".indexOf(list.fontSizeOutput) / 3;
		float size = list.getResources().getDimension(sizes[index < 0 ? 2 : index]);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		status.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.75f);
		memory.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.75f);
		Typeface face = list.typeface.equals("sans") ? Typeface.SANS_SERIF : list.typeface.equals("serif") ? Typeface.SERIF
				: list.typeface.equals("monospace") ? Typeface.MONOSPACE : Typeface.DEFAULT;
		name.setTypeface(face, list.boldText ? Typeface.BOLD : Typeface.NORMAL);
		if (list.backgroundTheme.equals("H")) {
			name.setTextColor(0xff00ccff);
		}

		// A recycled view still holds the listener of its old position; clearing it first stops
		// setChecked from editing that position's selection.
		check.setOnCheckedChangeListener(null);
		// The box follows selectedPositions, not the view's earlier state.
		check.setChecked(list.selectedPositions.contains(position));
		check.setClickable(filled);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Integer.valueOf makes remove drop the value, where remove(int) would drop by
				// index. Removing before adding keeps each position in the list once.
				list.selectedPositions.remove(Integer.valueOf(position));
				if (checked) {
					list.selectedPositions.add(position);
				}
			}
		});
		return view;
	}
}
