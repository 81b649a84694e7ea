/*
 * Builds each row of the process list. When no view is recycled it inflates the row layout, then
 * sizes the text from the fragment's font setting. It fills name, status, icon, memory and CPU
 * from a ProcessEntry. It reads the fragment's activity, resources, fontSize and cpuTotalTime, and
 * on every call it also reads the show_mem and show_cpu flags through ProcessFilter.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.ProcessFilter;

final class ProcessListAdapter extends ArrayAdapter {

    final ProcessFragment owner;

    ProcessListAdapter(ProcessFragment fragment, Context context) {
	super(context, R.layout.fragment_process_list_item);
	owner = fragment;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

	ImageView iUI;
	TextView tUI;

	// A recycled view is reused as is; only a null view is inflated, and attach is false because
	// the list adds the view itself.
	if (view == null) {
	    LayoutInflater inflater = (LayoutInflater) ((Activity) owner.activity).getLayoutInflater();
	    view = inflater.inflate(R.layout.fragment_process_list_item, parent, false);
	}

	// A position at or past the item count gets back the view without filling it.
	if (position < getCount()) {

	    ProcessEntry item = (ProcessEntry) getItem(position);
	    iUI = (ImageView) view.findViewById(R.id.img_proc_icon);
	    tUI = (TextView) view.findViewById(R.id.txt_proc_name);
	    TextView memUI = (TextView) view.findViewById(R.id.txt_mem);
	    TextView cpuUI = (TextView) view.findViewById(R.id.txt_cpu);
	    TextView statusUI = (TextView) view.findViewById(R.id.txt_proc_status);

	    // Placeholders only; the try block replaces both before any setTextSize call.
	    Float nameSize = 14.0F;
	    Float statusSize = 10.0F;

	    try {

		// Each font setting picks a dimension resource for the name. The status size is that value
		// minus a gap that grows by one per step; for example, setting 14 gives list_font_size_03
		// for the name and the same minus 8 for the status. Any unlisted value uses the 14 sizing.
		if (owner.fontSize.equals("10")) {
		    nameSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_01));
		    statusSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_01) - 6f);

		} else if (owner.fontSize.equals("12")) {
		    nameSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_02));
		    statusSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_02) - 7f);

		} else if (owner.fontSize.equals("14")) {
		    nameSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_03));
		    statusSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_03) - 8f);

		} else if (owner.fontSize.equals("16")) {
		    nameSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_04));
		    statusSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_04) - 9f);

		} else if (owner.fontSize.equals("18")) {
		    nameSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_05));
		    statusSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_05) - 10f);

		} else {
		    nameSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_03));
		    statusSize = Float.valueOf(owner.getResources().getDimension(R.dimen.list_font_size_03) - 8f);
		}

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel values from getDimension are applied
		// without a second density scaling.
		tUI.setTextSize(0, nameSize);
		memUI.setTextSize(0, statusSize);
		cpuUI.setTextSize(0, statusSize);
		statusUI.setTextSize(0, statusSize);

	    } catch (Exception e) {
		// If a lookup throws, the text sizes stay as they were and the rest of the row is still
		// filled.
		e.printStackTrace();
	    }

	    boolean showMem = ProcessFilter.getBoolean((Activity) owner.activity, "show_mem");
	    boolean showCpu = ProcessFilter.getBoolean((Activity) owner.activity, "show_cpu");
	    String name = (item.customLabel == null) ? item.processInfo.processName : item.customLabel;

	    if (!item.ignored) {
		owner.protectedPackages.contains(item.processInfo.processName);
	    }
	    tUI.setText(name);

	    // Maps the importance code to a coloured status word. Perceptible and visible both show
	    // VISIBLE, and any unlisted code is shown the same as EMPTY.
	    switch (item.processInfo.importance) {
	    case RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
		// Colours are opaque ARGB values with a full alpha byte.
		statusUI.setTextColor(0xFFFF9900);
		statusUI.setText("BACKGROUND");
		break;

	    case RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
		statusUI.setTextColor(0xFF3366CC);
		statusUI.setText("FOREGROUND");
		break;

	    case RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
	    case RunningAppProcessInfo.IMPORTANCE_VISIBLE:
		statusUI.setTextColor(0xFF339900);
		statusUI.setText("VISIBLE");
		break;

	    case RunningAppProcessInfo.IMPORTANCE_SERVICE:
		statusUI.setTextColor(Color.GRAY);
		statusUI.setText("SERVICE");
		break;

	    case RunningAppProcessInfo.IMPORTANCE_EMPTY:
		statusUI.setTextColor(0xFFFF3300);
		statusUI.setText("EMPTY");
		break;

	    default:
		statusUI.setTextColor(0xFFFF3300);
		statusUI.setText("EMPTY");
		break;
	    }

	    iUI.setImageDrawable(item.icon);

	    // GONE rather than INVISIBLE, so a hidden field takes no space in the row.
	    if (showMem) {
		memUI.setVisibility(View.VISIBLE);
		memUI.setText(item.memoryText);
	    } else {
		memUI.setVisibility(View.GONE);
	    }

	    if (showCpu) {
		cpuUI.setVisibility(View.VISIBLE);
		long currentTimeDelta;

		// With no previous sample there is no delta yet, so the first refresh shows 0 %.
		if (item.cpuTimePrev == 0) {
		    currentTimeDelta = 0l;
		} else {
		    currentTimeDelta = (item.cpuTimeNow - item.cpuTimePrev);
		}
		// Share of the fragment's total CPU interval; for example, a delta of 30 over a total of
		// 200 gives 15. Integer division truncates, and a zero total gives 0 instead of dividing
		// by zero.
		long percCpu = owner.cpuTotalTime == 0 ? 0 : (currentTimeDelta * 100l) / owner.cpuTotalTime;

		// Clamped to 0..100, so a negative delta, or one larger than the total, still prints a
		// valid percentage.
		if (percCpu < 0)
		    percCpu = 0;
		if (percCpu > 100)
		    percCpu = 100;

		cpuUI.setText(String.valueOf(percCpu) + " %");
	    } else {
		cpuUI.setVisibility(View.GONE);
	    }
	}

	return view;
    }

}
