/*
 * Hosts ProcessFragment in a FrameLayout built in code and given the id frame_container, so that
 * the fragment transaction can target it.
 */
package com.evlavan.SmartTaskManagerLite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.evlavan.SmartTaskManagerLite.fragment.ProcessFragment;

/** The process screen on its own, as the older task list's menu opens it. */
public class ProcessList extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(R.id.frame_container);
		setContentView(frame);
		// After recreation the FragmentManager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new ProcessFragment()).commit();
		}
	}
}
