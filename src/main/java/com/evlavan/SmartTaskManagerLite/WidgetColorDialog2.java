/*
 * Works the same way as WidgetColorDialog1 but stores under PREFERENCE_WIDGET_COLOR2, using colors
 * from Color constants plus three literal values; it shares that screen's layout and preferences
 * file. onCreate also labels the nine buttons from a string array through nameBrightSwatches, and
 * onResume paints them and attaches the click listener. onDestroy, onPause and onStop only log.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

public class WidgetColorDialog2 extends Activity implements View.OnClickListener{

	int selectedColor;

	private Button colorButton1;
	private Button colorButton2;
	private Button colorButton3;
	private Button colorButton4;
	private Button colorButton5;
	private Button colorButton6;
	private Button colorButton7;
	private Button colorButton8;
	private Button colorButton9;
	SharedPreferences preferences;

	@Override
	public void onClick(View src) {

		// Each id's saved value must equal the color painted on that button in onResume, or the
		// user gets a different color from the one they tapped.
		switch (src.getId()) {

		case R.id.c1:
			saveColor(Color.WHITE);
			finish();
			break;
		case R.id.c2:
			saveColor(0xFFFFA500);
			finish();
			break;
		case R.id.c3:
			saveColor(Color.YELLOW);
			finish();
			break;
		case R.id.c4:
			saveColor(Color.GREEN);
			finish();
			break;
		case R.id.c5:
			saveColor(0xFF4682B4);
			finish();
			break;
		case R.id.c6:
			saveColor(Color.CYAN);
			finish();
			break;
		case R.id.c7:
			saveColor(0xFFEE82EE);
			finish();
			break;
		case R.id.c8:
			saveColor(Color.RED);
			finish();
			break;
		case R.id.c9:
			saveColor(Color.BLACK);
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLogger.logDebug("WidgetColorDialog2","SmartTaskManagerLite", "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_color_dialog);

		// This is the same preferences file WidgetColorDialog1 writes, under a different key.
		preferences = getSharedPreferences("com.evlavan.SmartTaskManagerLite_preferences", MODE_PRIVATE);
		colorButton1  = (Button) findViewById(R.id.c1);
		colorButton2  = (Button) findViewById(R.id.c2);
		colorButton3  = (Button) findViewById(R.id.c3);
		colorButton4  = (Button) findViewById(R.id.c4);
		colorButton5  = (Button) findViewById(R.id.c5);
		colorButton6  = (Button) findViewById(R.id.c6);
		colorButton7  = (Button) findViewById(R.id.c7);
		colorButton8  = (Button) findViewById(R.id.c8);
		colorButton9  = (Button) findViewById(R.id.c9);
		// Must run after setContentView, because it looks the buttons up in the current layout; if
		// it ran before, findViewById would return null.
		nameBrightSwatches(this);
	}

	/** The layout names WidgetColorDialog1's swatches; this screen and WidgetColorDialog3 show brighter ones. */
	static void nameBrightSwatches(Activity screen) {
		// Names are matched to c1 through c9 by position, so the array needs at least nine entries
		// in the same order as the painted colors; a shorter array throws
		// ArrayIndexOutOfBoundsException during onCreate.
		String[] names = screen.getResources().getStringArray(R.array.widget_color_names_bright);
		int[] ids = { R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6, R.id.c7, R.id.c8, R.id.c9 };
		for (int i = 0; i < ids.length; i++) {
			((Button) screen.findViewById(ids[i])).setText(names[i]);
		}
	}

	@Override
	protected void onDestroy() {
		AppLogger.logDebug("WidgetColorDialog2","SmartTaskManagerLite", "onDestroy()");
		super.onDestroy();
		
	}
	
	@Override
	protected void onPause() {
		AppLogger.logDebug("WidgetColorDialog2","SmartTaskManagerLite", "onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppLogger.logDebug("WidgetColorDialog2","SmartTaskManagerLite", "onResume()");
		super.onResume();
		// The default is Color.WHITE, the same value as swatch c1, so an unset preference reads as
		// the first swatch.
		selectedColor = preferences.getInt("PREFERENCE_WIDGET_COLOR2",Color.WHITE);
		AppLogger.logDebug("WidgetColorDialog2","SmartTaskManagerLite", "preferenceColor2 get: " + selectedColor );
		
		// Listeners are attached here rather than in onCreate, so the buttons respond only after
		// the screen has resumed.
		applyColorToView(colorButton1, Color.WHITE);
		applyColorToView(colorButton2, 0xFFFFA500);
		applyColorToView(colorButton3, Color.YELLOW);
		applyColorToView(colorButton4, Color.GREEN);
		applyColorToView(colorButton5, 0xFF4682B4);
		applyColorToView(colorButton6, Color.CYAN);
		applyColorToView(colorButton7, 0xFFEE82EE);
		applyColorToView(colorButton8, Color.RED);
		applyColorToView(colorButton9, Color.BLACK);
		
		

	}

	@Override
	protected void onStop() {
		AppLogger.logDebug("WidgetColorDialog2","SmartTaskManagerLite", "onStop()");
		super.onStop();
	}

	/**
	 * The explicit bounds are needed because setCompoundDrawables uses the drawable's current
	 * bounds and a PaintDrawable has no intrinsic size.
	 */
	private void applyColorToView(TextView button, int color) {
		PaintDrawable paintDrawable = new PaintDrawable(color);
		paintDrawable.setCornerRadius(8.0f);
		paintDrawable.setBounds(0, 0, 100, 100);
		button.setCompoundDrawables(paintDrawable, null, null, null);
		button.setOnClickListener(this);
	}

	/**
	 * The key differs from WidgetColorDialog1's, so the two pickers store separate values in the
	 * shared file; commit writes synchronously before finish() runs.
	 */
	private void saveColor(int color){
		AppLogger.logDebug("WidgetColorDialog2","SmartTaskManagerLite", "PREFERENCE_WIDGET_COLOR2 input : " + color);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("PREFERENCE_WIDGET_COLOR2", color);
		editor.commit();
	}

}
