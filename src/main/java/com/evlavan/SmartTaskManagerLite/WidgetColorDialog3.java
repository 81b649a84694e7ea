package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Picker of nine colour swatches. The chosen one is stored as PREFERENCE_WIDGET_COLOR3, the text
 * colour of the widget's value fields.
 */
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
	
	int selectedColor;
	
	SharedPreferences prefs;
	
	private void saveWidgetColor(int selectedColor) {
		
		AppLogger.logDebug("WidgetColorDialog3", "SmartTaskManagerLite", "PREFERENCE_WIDGET_COLOR3 input : " + selectedColor);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREFERENCE_WIDGET_COLOR3", selectedColor);
		editor.commit();
	}
	
	private void applyColorSwatch(TextView v, int color) {
		
		PaintDrawable sd = new PaintDrawable(color);
		sd.setCornerRadius(8);
		// setCompoundDrawables draws with the drawable's own bounds, so without this the 100x100
		// swatch would have zero size.
		sd.setBounds(0, 0, 100, 100);
		
		v.setCompoundDrawables(sd, null, null, null);
		// Clicks are wired here, so the buttons only respond after onResume has run.
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each case must save the same colour its swatch shows in onResume. The choice is
		// committed before finish() closes the dialog.
		switch(v.getId())
		{
			case R.id.c1:
				saveWidgetColor(0xFFFFFFFF);
				finish();
				break;
	        case R.id.c2:
	        	saveWidgetColor(0xFFFFA500);
	        	finish();
	        	break;
	        case R.id.c3:
	        	saveWidgetColor(0xFFFFFF00);
	        	finish();
	        	break;
	        case R.id.c4:
	        	saveWidgetColor(0xFF00FF00);
	        	finish();
	        	break;
	        case R.id.c5:
	        	saveWidgetColor(0xFF4682B4);
	        	finish();
	        	break;
	        case R.id.c6:
	        	saveWidgetColor(0xFF00FFFF);
	        	finish();
	        	break;
	        case R.id.c7:
	        	saveWidgetColor(0xFFEE82EE);
	        	finish();
	        	break;
	        case R.id.c8:
	        	saveWidgetColor(0xFFFF0000);
	        	finish();
	        	break;
	        case R.id.c9:
	        	saveWidgetColor(0xFF000000);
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
		
		// This name matches the default preferences file that
		// PreferenceManager.getDefaultSharedPreferences opens for this package, so
		// WidgetProvider05.refreshWidget reads the colour saved here.
		prefs = getSharedPreferences("com.evlavan.SmartTaskManagerLite_preferences", MODE_PRIVATE);
		
		getIntent().getStringExtra("widget_color_01");
				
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
		
		selectedColor = prefs.getInt("PREFERENCE_WIDGET_COLOR3", 0xFFFFFFFF);//white color
				
		AppLogger.logDebug("WidgetColorDialog3", "SmartTaskManagerLite", "preferenceColor2 get: " + selectedColor);
		
		applyColorSwatch(colorButton1, 0xFFFFFFFF);
		applyColorSwatch(colorButton2, 0xFFFFA500); //orange colour
		applyColorSwatch(colorButton3, 0xFFFFFF00);
		applyColorSwatch(colorButton4, 0xFF00FF00);
		applyColorSwatch(colorButton5, 0xFF4682B4);
		applyColorSwatch(colorButton6, 0xFF00FFFF);
		applyColorSwatch(colorButton7, 0xFFEE82EE);
		applyColorSwatch(colorButton8, 0xFFFF0000);
		applyColorSwatch(colorButton9, 0xFF000000);
		
	}
		
}
