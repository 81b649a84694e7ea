/*
 * Shows how many entries the device holds in the call log (missed, incoming, outgoing), the
 * browser's bookmarks and searches tables, the clipboard and several SMS folders, and erases one
 * category when its button is pressed. onCreate binds ten buttons and their count labels and
 * styles the buttons. onResume reads the background-theme preference and refills every count label
 * through the count helpers. onClick runs the matching delete step, shows a toast and calls
 * onResume again so the labels show the result. The string keys passed to the count and delete
 * helpers must match the literals they compare against exactly.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.provider.CallLog;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

public class HistoryEraser extends Activity implements View.OnClickListener {


	/**
	 * Root layout whose background onResume swaps according to the theme preference.
	 */
	LinearLayout backgroundLayout;
	/**
	 * Text-only clipboard service from android.text; onResume shows its count as 1 when it holds
	 * text and 0 otherwise, and onClick can clear it.
	 */
	ClipboardManager clipboard;
	
	Button missedButton;
	Button incomingButton;
	Button outgoingButton;
	Button bookmarksButton;
	Button searchesButton;
	Button clipboardButton;
	Button smsAllButton;
	Button smsInboxButton;
	Button smsSentButton;
	Button smsEtcButton;
	
	
	TextView missedCountView;
	TextView incomingCountView;
	TextView outgoingCountView;
	TextView bookmarksCountView;
	TextView searchesCountView;
	TextView clipboardCountView;
	TextView smsAllCountView;
	TextView smsInboxCountView;
	TextView smsSentCountView;
	TextView smsEtcCountView;
	
	
	/**
	 * Last theme key read in onResume; only the letters A to G have their own branch there.
	 */
	String theme;
	
	
	SharedPreferences prefs;
	
	
	/**
	 * Counts call-log rows of one call type, chosen by key. Callers must pass MISSED_TYPE,
	 * INCOMING_TYPE or OUTGOING_TYPE; any other key leaves cursor null. The cursor comes from
	 * managedQuery, so the activity manages its lifecycle and it is not closed here, unlike the
	 * cursors in countSms.
	 */
	private int countCallLog(String whichData) {
		
		Cursor cursor = null;
		
		if ( whichData.equals("MISSED_TYPE")){
		// The type constant is passed as a bound argument for the placeholder rather than joined
		// into the selection text.
		cursor = managedQuery(CallLog.Calls.CONTENT_URI,
				null,
				"type= ?",
				new String[]{ String.valueOf(CallLog.Calls.MISSED_TYPE) },
				null);
		
		} else if (whichData.equals("INCOMING_TYPE")) {
				cursor = managedQuery(CallLog.Calls.CONTENT_URI,
						null,
						"type= ?",
						new String[]{ String.valueOf(CallLog.Calls.INCOMING_TYPE) },
						null);
		} else if (whichData.equals("OUTGOING_TYPE")) {
			cursor = managedQuery(CallLog.Calls.CONTENT_URI,
					null,
					"type= ?",
					new String[]{ String.valueOf(CallLog.Calls.OUTGOING_TYPE) },
					null);
		}
		
		int count = cursor.getCount();
		
		
		AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", whichData + ":" + String.valueOf(cursor.getCount()));
		
		return count;
	}

	
	/**
	 * Draws a 32x32 rounded colour square to the left of the button's text. setCompoundDrawables
	 * uses the drawable's existing bounds, so setBounds must run first or the square has no size.
	 * Registering this activity as listener again replaces the listener set in onCreate.
	 */
	private void styleButton(TextView button, int color) {
		
		PaintDrawable drawable = new PaintDrawable(color);
		drawable.setCornerRadius(8);
		drawable.setBounds(0, 0, 32, 32);
		button.setCompoundDrawables(drawable, null, null, null);
		
		button.setOnClickListener(this);
		
	}
	
	
	/**
	 * Deletes every call-log row of one call type and reports true only if at least one row was
	 * removed. An unknown key deletes nothing and returns false. onClick ignores the result and
	 * shows the same toast either way.
	 */
	private boolean deleteCallLog(String whichData) {
		
		int result = 0;
		
		if ( whichData.equals("MISSED_TYPE") ){
			
			
			ContentResolver cr = getApplicationContext().getContentResolver();
			
			result = cr.delete(CallLog.Calls.CONTENT_URI, "type= ?", new String[]{ String.valueOf(CallLog.Calls.MISSED_TYPE) });
		
			
		} else if (whichData.equals("INCOMING_TYPE")) {
			
			ContentResolver cr = getApplicationContext().getContentResolver();
			
			result = cr.delete(CallLog.Calls.CONTENT_URI, "type= ?", new String[]{ String.valueOf(CallLog.Calls.INCOMING_TYPE) });
					
			
			} else if (whichData.equals("OUTGOING_TYPE")) {
			
			ContentResolver cr = getApplicationContext().getContentResolver();
			
			result = cr.delete(CallLog.Calls.CONTENT_URI, "type= ?", new String[]{ String.valueOf(CallLog.Calls.OUTGOING_TYPE) });
		}
		 
		if ( result > 0 ) {
			return true;
		} else {
			return false;
		}
		
	
	}
	
	
	/**
	 * Counts rows for BOOKMARK or SEARCHES; other keys leave cursor null, so callers must use one
	 * of these two.
	 */
	private int countBrowserData(String whichData) {
		
		Cursor cursor = null;
		
		if ( whichData.equals("BOOKMARK")){
		// Selects only rows whose bookmark column is 0, so rows flagged as saved bookmarks are
		// left out of the count. deleteBrowserData uses the same condition, so the count matches
		// what a delete removes.
		cursor = managedQuery(Browser.BOOKMARKS_URI,
				null,
				"bookmark = '0'",
				null,
				null);
		
		} else if (whichData.equals("SEARCHES")) {
		// No selection, so every stored search is counted.
		cursor = managedQuery(Browser.SEARCHES_URI,
					null,
					null,
					null,
					null);
		}
		
		int count = cursor.getCount();
		
		
		AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", whichData + ":" + String.valueOf(cursor.getCount()));
		
		return count;
	}
	
	/**
	 * Same keys and same selections as countBrowserData; returns true only when the provider
	 * reports at least one deleted row.
	 */
	private boolean deleteBrowserData(String whichData) {
		
		int result = 0;
		
		if ( whichData.equals("BOOKMARK") ){
			
			
			ContentResolver cr = getApplicationContext().getContentResolver();
			
			result = cr.delete(Browser.BOOKMARKS_URI, "bookmark = '0'",  null);
		
			
		} else if (whichData.equals("SEARCHES")) {
			
			ContentResolver cr = getApplicationContext().getContentResolver();
			
			result = cr.delete(Browser.SEARCHES_URI, null,  null);
				
			
			}
			

		 
		if ( result > 0 ) {
			return true;
		} else {
			return false;
		}
		
	
	}
	
	
	/**
	 * Counts SMS rows by folder URI. Unlike the other counters, an unknown key returns the initial
	 * 0 instead of touching a cursor. These cursors come from a plain query, so each one is closed
	 * after its count is read.
	 */
	private int countSms(String whichData){
		int count=0;
		Uri uri;
		Cursor cursor;
		Cursor draftCursor;
		Cursor outboxCursor;
		Cursor failedCursor;
		Cursor queuedCursor;
		
		if( whichData.equals("SMS_ALL"))
		{
			uri = Uri.parse("content://sms");
			cursor = getContentResolver().query( uri, null, null, null, null);
			count = cursor.getCount();
			cursor.close();
		}else if ( whichData.equals("SMS_INBOX")) {
			uri = Uri.parse("content://sms/inbox");
			cursor = getContentResolver().query( uri, null, null, null, null);
			count =  cursor.getCount();
			cursor.close();
		}else if ( whichData.equals("SMS_SENT")) {
			uri = Uri.parse("content://sms/sent");
			cursor = getContentResolver().query( uri, null, null, null, null);
			count =  cursor.getCount();
			cursor.close();
		}else if ( whichData.equals("SMS_ETC")) {
			uri = Uri.parse("content://sms/draft");
			draftCursor = getContentResolver().query( uri, null, null, null, null);
			uri = Uri.parse("content://sms/outbox");
			outboxCursor = getContentResolver().query( uri, null, null, null, null);
			uri = Uri.parse("content://sms/failed");
			failedCursor = getContentResolver().query( uri, null, null, null, null);	
			uri = Uri.parse("content://sms/queued");
			queuedCursor = getContentResolver().query( uri, null, null, null, null);	
			uri = Uri.parse("content://sms/undelivered");
			cursor = getContentResolver().query( uri, null, null, null, null);
			
			AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", whichData + "1:" + String.valueOf(draftCursor.getCount()));
			AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", whichData + "2:" + String.valueOf(outboxCursor.getCount()));
			AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", whichData + "3:" + String.valueOf(failedCursor.getCount()));
			AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", whichData + "4:" + String.valueOf(queuedCursor.getCount()));
			AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", whichData + "5:" + String.valueOf(cursor.getCount()));
			
			// The sum is taken before any of the five cursors is closed, because getCount needs an
			// open cursor.
			count = cursor.getCount()  +
					draftCursor.getCount()  +
					outboxCursor.getCount()  +
					failedCursor.getCount()  +
					queuedCursor.getCount();
			cursor.close();
			draftCursor.close();
			outboxCursor.close();
			failedCursor.close();
			queuedCursor.close();
		}
		
		
		
		return count;
	}
	

	@Override
	public void onClick(View v) {
		
		
		
		
		// Each handled case deletes one category, shows the completion toast and calls onResume
		// directly, so the background and all ten counts are recomputed at once. The inbox, sent
		// and other-SMS buttons fall to default; onCreate disables them.
		switch (v.getId()) {
		
		
		case R.id.button01:
			deleteCallLog("MISSED_TYPE");
			Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show();
			onResume();
			break;
			
			
		case R.id.button02:
			deleteCallLog("INCOMING_TYPE");	
			Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show();
			onResume();
			break;
			
		case R.id.button03:
			deleteCallLog("OUTGOING_TYPE");	
			Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show();
			onResume();
			break;
		
		case R.id.button04:
			deleteBrowserData("BOOKMARK");	
			Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show();
			onResume();
			break;
			
		case R.id.button05:
			deleteBrowserData("SEARCHES");	
			Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show();
			onResume();
			break;
			
		case R.id.button07:
			// Text is set to null only when some is present; the toast and refresh run in both
			// cases.
			if ( clipboard.hasText() ) {
				clipboard.setText(null);
			}
			Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show();
			onResume();
			break;
			
		// Deletes every row under the SMS provider root with no selection, covering all folders at
		// once.
		case R.id.button08:

			Uri uri = Uri.parse("content://sms");
			getContentResolver().delete(uri, null, null);
			
			Toast.makeText(getApplicationContext(), getString(R.string.toast_delete_complete), Toast.LENGTH_SHORT).show();
			onResume();
			break;
			
		default:
			break;
			
			
		}
		
		
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		

		AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", "onCreate");
		super.onCreate(savedInstanceState);
		
		
		// The clipboard service is fetched before the layout is set; onResume and onClick use it.
		clipboard =(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		
		
		// The layout must be set before the findViewById calls below, which would return null
		// otherwise.
		setContentView(R.layout.history_eraser);


		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		backgroundLayout = (LinearLayout) findViewById(R.id.main_layout);	
		
		missedButton=(Button) findViewById(R.id.button01);
		incomingButton=(Button) findViewById(R.id.button02);
		outgoingButton=(Button) findViewById(R.id.button03);
		bookmarksButton=(Button) findViewById(R.id.button04);
		searchesButton=(Button) findViewById(R.id.button05);
		clipboardButton=(Button) findViewById(R.id.button07);
		smsAllButton=(Button) findViewById(R.id.button08);
		smsInboxButton=(Button) findViewById(R.id.button09);
		smsSentButton=(Button) findViewById(R.id.button10);
		smsEtcButton=(Button) findViewById(R.id.button11);
		
		// Each count label's id is its button's id with the suffix _1.
		missedCountView=(TextView) findViewById(R.id.button01_1);
		incomingCountView=(TextView)findViewById(R.id.button02_1);
		outgoingCountView=(TextView) findViewById(R.id.button03_1);
		bookmarksCountView=(TextView) findViewById(R.id.button04_1);
		searchesCountView=(TextView) findViewById(R.id.button05_1);
		clipboardCountView=(TextView) findViewById(R.id.button07_1);
		smsAllCountView=(TextView) findViewById(R.id.button08_1);
		smsInboxCountView=(TextView) findViewById(R.id.button09_1);
		smsSentCountView=(TextView) findViewById(R.id.button10_1);
		smsEtcCountView=(TextView) findViewById(R.id.button11_1);
		
		
		

		missedButton.setOnClickListener(this);
		incomingButton.setOnClickListener(this);
		outgoingButton.setOnClickListener(this);
		bookmarksButton.setOnClickListener(this);
		searchesButton.setOnClickListener(this);
		clipboardButton.setOnClickListener(this);
		smsAllButton.setOnClickListener(this);
		smsInboxButton.setOnClickListener(this);
		smsSentButton.setOnClickListener(this);
		smsEtcButton.setOnClickListener(this);
		
 
		
		// These three buttons are still wired and styled below but start disabled, so they cannot
		// be pressed; onResume still fills their labels.
		smsInboxButton.setEnabled(false);
		smsSentButton.setEnabled(false);
		smsEtcButton.setEnabled(false);
		
		// Colours are ARGB ints. The 0x88 alpha is 136 of 255, so those squares are about 53
		// percent opaque; 0xff is fully opaque.
		styleButton(missedButton, 0x880000aa);
		styleButton(incomingButton, 0x880000aa);
		styleButton(outgoingButton, 0x880000aa);
		styleButton(bookmarksButton, 0x8800ccaa);
		styleButton(searchesButton, 0x88cc00aa);
		styleButton(clipboardButton, 0xff00aa00);
		styleButton(smsAllButton, 0xff115511);
		styleButton(smsInboxButton, 0xff115511);
		styleButton(smsSentButton, 0xff115511);
		styleButton(smsEtcButton, 0xff115511);
		

	}

	@Override
	protected void onResume() {

		super.onResume();
		
		AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", "onResume");
		
		// The default "A" is used when the preference is unset.
		theme = prefs.getString("PREFERENCE_BACKGROUND_THEME", "A");
		
		if ( theme.equals("A") ) {
			backgroundLayout.setBackgroundResource(R.drawable.b01);
		}else if ( theme.equals("B") ) {
			backgroundLayout.setBackgroundResource(R.drawable.b02);
		}else if ( theme.equals("C") ) {
			backgroundLayout.setBackgroundResource(R.drawable.b03);
		}else if ( theme.equals("D") ) {
			backgroundLayout.setBackgroundResource(R.drawable.b04);
		}else if ( theme.equals("E") ) {
			backgroundLayout.setBackgroundResource(R.drawable.b05);
		}else if ( theme.equals("F") ) {
			backgroundLayout.setBackgroundResource(R.drawable.b06);
		}else if ( theme.equals("G") ) {
			// G is the only theme that clears the background; any key outside A to G falls back to
			// the same image as A.
			backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
		}else {
			backgroundLayout.setBackgroundResource(R.drawable.b01);
		}
		
		
		// Counts are recomputed here on every resume and after every delete in onClick, so the
		// labels follow provider changes made while the activity was paused.
		int missedCount = countCallLog("MISSED_TYPE");
		missedCountView.setText(String.valueOf(missedCount));
		
		int incomingCount = countCallLog("INCOMING_TYPE");
		incomingCountView.setText(String.valueOf(incomingCount));
		
		int outgoingCount = countCallLog("OUTGOING_TYPE");
		outgoingCountView.setText(String.valueOf(outgoingCount));
		
		
		int bookmarksCount = countBrowserData("BOOKMARK");
		bookmarksCountView.setText(String.valueOf(bookmarksCount));
		
		int searchesCount = countBrowserData("SEARCHES");
		searchesCountView.setText(String.valueOf(searchesCount));
		
		int clipboardCount=0;
		// The clipboard holds at most one text item, so its count is only ever 0 or 1.
		if(clipboard.hasText()) clipboardCount=1;
		AppLogger.logDebug("HistoryEraser", "SmartTaskManagerLite", "   "+clipboardCount);
		clipboardCountView.setText(String.valueOf(clipboardCount));
		
		int smsallCount = countSms("SMS_ALL");
		smsAllCountView.setText(String.valueOf(smsallCount));
		
		int smsinboxCount = countSms("SMS_INBOX");
		smsInboxCountView.setText(String.valueOf(smsinboxCount));
		
		int smssentCount = countSms("SMS_SENT");
		smsSentCountView.setText(String.valueOf(smssentCount));
		
		// Counts draft, outbox, failed, queued and undelivered messages together, as summed in
		// countSms.
		int smsetcCount = countSms("SMS_ETC");
		smsEtcCountView.setText(String.valueOf(smsetcCount));
		
	}


}
