/*
 * Shows this app's version name, read from its own package info, inside a formatted string. On
 * each resume it sets the drawer title through MainActivity.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;

/**
 * About this program: its name and version, from the package.
 */
public final class ProgramInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_program_info, container, false);
		// Stays empty if the own package cannot be found, so the text still formats.
		String version = "";
		try {
			// Flags 0 are enough, since versionName is part of the basic package info.
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) view.findViewById(R.id.program_version)).setText(getString(R.string.view_program_version, version));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setTitleForPosition(6);
	}
}
