/*
 * Lets the user pick one of nine colors for the key PREFERENCE_WIDGET_COLOR1. onResume paints each
 * button with its swatch and attaches the click listener; a click saves that button's color and
 * closes the screen. The value saved for each id in onClick must match the one painted on the same
 * button in onResume, since the user chooses by what is shown.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

public class WidgetColorDialog1 extends Activity implements View.OnClickListener{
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
	/**
	 * Opened by file name in onCreate; WidgetColorDialog2 opens the same file.
	 */
	SharedPreferences preferences;

	@Override
	public void onClick(View src) {

		// Every swatch saves before finishing; an id outside c1 to c9 falls through without saving
		// or closing.
		switch (src.getId()) {

		case R.id.c1:
			saveColor(0x55FFCC99);
			finish();
			break;
		case R.id.c2:
			saveColor(0x55FFCCFF);
			finish();
			break;
		case R.id.c3:
			saveColor(0x55FFFF99);
			finish();
			break;
		case R.id.c4:
			saveColor(0x55CCFFCC);
			finish();
			break;
		case R.id.c5:
			saveColor(0x5533CCFF);
			finish();
			break;
		case R.id.c6:
			saveColor(0x55FFFFFF);
			finish();
			break;
		case R.id.c7:
			saveColor(0x5566FF99);
			finish();
			break;
		case R.id.c8:
			saveColor(0x55999933);
			finish();
			break;
		case R.id.c9:
			saveColor(0x55000000);
			finish();
			break;


		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLogger.logDebug("WidgetColorDialog1","SmartTaskManagerLite", "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_color_dialog);
		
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
	}
	
	@Override
	protected void onPause() {
		AppLogger.logDebug("WidgetColorDialog1","SmartTaskManagerLite", "onPause()");	
		super.onPause();
	}
	@Override
	protected void onResume() {
		AppLogger.logDebug("WidgetColorDialog1","SmartTaskManagerLite", "onResume()");
		super.onResume();
		// The default is the same value as swatch c1, so an unset preference reads as the first
		// swatch.
		selectedColor = preferences.getInt("PREFERENCE_WIDGET_COLOR1",0x55FFCC99);
		// Listeners are attached here through applyColorToView rather than in onCreate, so the
		// buttons respond only once the screen has resumed.
		applyColorToView(colorButton1, 0x55FFCC99);
		applyColorToView(colorButton2, 0x55FFCCFF);
		applyColorToView(colorButton3, 0x55FFFF99);
		applyColorToView(colorButton4, 0x55CCFFCC);
		applyColorToView(colorButton5, 0x5533CCFF);
		applyColorToView(colorButton6, 0x55FFFFFF);
		applyColorToView(colorButton7, 0x5566FF99);
		applyColorToView(colorButton8, 0x55999933);
		applyColorToView(colorButton9, 0x55000000);
	}

	/**
	 * setCompoundDrawables draws a drawable at its current bounds, and a PaintDrawable has no
	 * intrinsic size, so the explicit 100 by 100 bounds are what make the swatch visible to the
	 * left of the text.
	 */
	private void applyColorToView(TextView button, int color) {
		PaintDrawable paintDrawable = new PaintDrawable(color);
		paintDrawable.setCornerRadius(8.0f);
		paintDrawable.setBounds(0, 0, 100, 100);
		button.setCompoundDrawables(paintDrawable, null, null, null);
		button.setOnClickListener(this);
	}

	/**
	 * commit writes synchronously, so the value is stored before onClick calls finish().
	 */
	private void saveColor(int color){
		AppLogger.logDebug("WidgetColorDialog1","SmartTaskManagerLite", "PREFERENCE_WIDGET_COLOR1 input : " + color);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("PREFERENCE_WIDGET_COLOR1", color);
		editor.commit();
	}
}
