/*
 * Shows nine colour swatch buttons and saves the tapped colour as an int under
 * PREFERENCE_WIDGET_COLOR3, then closes. onCreate inflates the layout, opens the preferences file
 * and looks up the buttons. onResume paints each swatch and attaches the click listener. onClick
 * maps the clicked view's id to the colour painted on that swatch, stores it and finishes.
 * WidgetProvider05 reads the same key as the text colour of the widget's value views.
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

public class WidgetColorDialog3 extends Activity implements View.OnClickListener
{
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
	 * Set in onResume from the stored colour, or white when the key is absent.
	 */
	int selectedColor;
	
	SharedPreferences prefs;
	
	/**
	 * commit writes synchronously, so the colour is stored before onClick calls finish.
	 */
	private void saveWidgetColor(int selectedColor) {
		
		AppLogger.logDebug("WidgetColorDialog3", "SmartTaskManagerLite", "PREFERENCE_WIDGET_COLOR3 input : " + selectedColor);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREFERENCE_WIDGET_COLOR3", selectedColor);
		editor.commit();
	}
	
	/**
	 * setCompoundDrawables draws with the drawable's current bounds, so setBounds is required;
	 * each swatch is a 100 by 100 rounded square to the left of the button text. This method also
	 * registers the click listener, so the buttons respond only after onResume has run.
	 */
	private void applyColorSwatch(TextView v, int color) {
		
		PaintDrawable drawable = new PaintDrawable(color);
		drawable.setCornerRadius(8);
		drawable.setBounds(0, 0, 100, 100);
		
		v.setCompoundDrawables(drawable, null, null, null);
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each case saves the colour that onResume paints on the matching button, so changing a
		// colour means changing it in both places. A click from any other view reaches default and
		// changes nothing.
		switch(v.getId())
		{
			case R.id.c1:
				saveWidgetColor(Color.WHITE);
				finish();
				break;
	        case R.id.c2:
	        	saveWidgetColor(0xFFFFA500);
	        	finish();
	        	break;
	        case R.id.c3:
	        	saveWidgetColor(Color.YELLOW);
	        	finish();
	        	break;
	        case R.id.c4:
	        	saveWidgetColor(Color.GREEN);
	        	finish();
	        	break;
	        case R.id.c5:
	        	saveWidgetColor(0xFF4682B4);
	        	finish();
	        	break;
	        case R.id.c6:
	        	saveWidgetColor(Color.CYAN);
	        	finish();
	        	break;
	        case R.id.c7:
	        	saveWidgetColor(0xFFEE82EE);
	        	finish();
	        	break;
	        case R.id.c8:
	        	saveWidgetColor(Color.RED);
	        	finish();
	        	break;
	        case R.id.c9:
	        	saveWidgetColor(Color.BLACK);
	        	finish();
	        	break;
	        default:
	        	break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		AppLogger.logDebug("WidgetColorDialog3", "SmartTaskManagerLite", "onCreate()");
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_color_dialog);
		
		// WidgetProvider05 reads the colour through PreferenceManager.getDefaultSharedPreferences,
		// so the chosen colour reaches the widget only while this file name matches that default
		// file.
		prefs = getSharedPreferences("com.evlavan.SmartTaskManagerLite_preferences", MODE_PRIVATE);
		
				
		colorButton1 = (Button)findViewById(R.id.c1);
		colorButton2 = (Button)findViewById(R.id.c2);
		colorButton3 = (Button)findViewById(R.id.c3);
		colorButton4 = (Button)findViewById(R.id.c4);
		colorButton5 = (Button)findViewById(R.id.c5);
		colorButton6 = (Button)findViewById(R.id.c6);
		colorButton7 = (Button)findViewById(R.id.c7);
		colorButton8 = (Button)findViewById(R.id.c8);
		colorButton9 = (Button)findViewById(R.id.c9);
		WidgetColorDialog2.nameBrightSwatches(this);
	    
	}
	
	@Override
	protected void onPause() 
	{
		AppLogger.logDebug("WidgetColorDialog3", "SmartTaskManagerLite", "onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		AppLogger.logDebug("WidgetColorDialog3", "SmartTaskManagerLite", "onResume()");
		super.onResume();
		
		selectedColor = prefs.getInt("PREFERENCE_WIDGET_COLOR3", Color.WHITE);
				
		AppLogger.logDebug("WidgetColorDialog3", "SmartTaskManagerLite", "preferenceColor3 get: " + selectedColor);
		
		applyColorSwatch(colorButton1, Color.WHITE);
		applyColorSwatch(colorButton2, 0xFFFFA500); //orange colour
		applyColorSwatch(colorButton3, Color.YELLOW);
		applyColorSwatch(colorButton4, Color.GREEN);
		applyColorSwatch(colorButton5, 0xFF4682B4);
		applyColorSwatch(colorButton6, Color.CYAN);
		applyColorSwatch(colorButton7, 0xFFEE82EE);
		applyColorSwatch(colorButton8, Color.RED);
		applyColorSwatch(colorButton9, Color.BLACK);
		
	}
		
}
