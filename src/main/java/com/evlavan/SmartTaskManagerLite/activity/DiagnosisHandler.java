/*
 * Runs the Diagnosis screen's two-step toggle setup on the handler's thread, driven by message
 * codes that PostInitRunnable and PostUpdateRunnable send. Code 1 creates the Bluetooth, Wi-Fi,
 * GPS, airplane-mode and mobile-data helpers and the audio manager, and stores them in Diagnosis
 * fields. Code 2 binds those helpers to the screen's icons, toggles and detail texts and refreshes
 * them. It then fills in the mobile data, ringer, vibration and brightness rows itself. Code 1
 * must be handled before code 2, because step two dereferences the objects step one creates.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.AirplaneModeSetting;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.BluetoothSetting;
import com.evlavan.SmartTaskManagerLite.util.DataNetworkController;
import com.evlavan.SmartTaskManagerLite.util.GpsSetting;
import com.evlavan.SmartTaskManagerLite.util.WifiSetting;

final class DiagnosisHandler extends Handler {
	final Diagnosis diagnosis;
	DiagnosisHandler(Diagnosis diagnosis) {this.diagnosis = diagnosis;}
	
    @Override public final void handleMessage(Message msg) {
        // Any other what value falls through the switch and is ignored.
        switch (msg.what) {
        case 1:
            try {
               //Toggle 설정
               diagnosis.bluetoothHelper = new BluetoothSetting(diagnosis.getApplicationContext());
               diagnosis.wifiHelper = new WifiSetting(diagnosis.getApplicationContext());
               diagnosis.gpsHelper = new GpsSetting(diagnosis.getApplicationContext());
               diagnosis.airplaneHelper = new AirplaneModeSetting(diagnosis.getApplicationContext());
               diagnosis.dataNetworkHelper = new DataNetworkController(diagnosis.getApplicationContext());
               diagnosis.audioManager = (AudioManager)diagnosis.getSystemService(Context.AUDIO_SERVICE);
            } catch (Exception e) {
            	e.printStackTrace();
            }
           break;
        // Binding and the four refresh calls share one outer try, so an exception there skips
        // every row below. The mobile data, ringer and vibration rows each have their own try, so
        // one failing row does not stop the next.
        case 2:
        	try {
        		// Each helper receives its views as one-element arrays. The airplane helper takes
        		// them through setImageViews, setToggleButtons and setTextViews instead of the
        		// bind methods.
        		diagnosis.wifiHelper.bindIcon(new ImageView[] {diagnosis.wifiLogo});
        		diagnosis.bluetoothHelper.bindIcon(new ImageView[] {diagnosis.bluetoothLogo});
        		diagnosis.gpsHelper.bindIcon(new ImageView[] {diagnosis.gpsLogo});
        		diagnosis.airplaneHelper.setImageViews(new ImageView[] {diagnosis.airplaneLogo});
        		diagnosis.wifiHelper.bindToggle(new ToggleButton[] {diagnosis.wifiToggle});
        		diagnosis.bluetoothHelper.bindToggle(new ToggleButton[] {diagnosis.bluetoothToggle});
        		diagnosis.gpsHelper.bindToggle(new ToggleButton[] {diagnosis.gpsToggle});
        		diagnosis.airplaneHelper.setToggleButtons(new ToggleButton[] {diagnosis.airplaneToggle});
        		diagnosis.wifiHelper.bindDetail(new TextView[] {diagnosis.wifiDetail});
        		diagnosis.bluetoothHelper.bindDetail(new TextView[] {diagnosis.bluetoothDetail});
        		diagnosis.gpsHelper.bindDetail(new TextView[] {diagnosis.gpsDetail});
        		diagnosis.airplaneHelper.setTextViews(new TextView[] {diagnosis.airplaneDetail});
        		diagnosis.initAdam();

                diagnosis.bluetoothHelper.refresh();
                diagnosis.wifiHelper.refresh();
                diagnosis.gpsHelper.refresh();
                diagnosis.airplaneHelper.refresh();

                // mobile data
               try {
                 // Toggle, icon, detail text and text color are switched together for the on and
                 // off cases. An exception in this row is swallowed with no log.
                 if(diagnosis.dataNetworkHelper.isMobileDataEnabled()) {
                     diagnosis.mobileDataToggle.setChecked(true);
                     diagnosis.mobileDataLogo.setImageResource(R.drawable.ic_network_on);
                     diagnosis.mobileDataDetail.setText(R.string.list_detail_mobiledata_on);
                     diagnosis.mobileDataDetail.setTextColor(diagnosis.getResources().getColor(R.color.settings_detail_text_color_enable));
                 } else {
                    diagnosis.mobileDataToggle.setChecked(false);
                    diagnosis.mobileDataLogo.setImageResource(R.drawable.ic_network_off);
                    diagnosis.mobileDataDetail.setText(R.string.list_detail_mobiledata_off);
                    diagnosis.mobileDataDetail.setTextColor(diagnosis.getResources().getColor(R.color.settings_detail_text_color_disable));
                }
               } catch (Exception e) {
               }

               // 벨소리
               try {
                // The ringer counts as on only in RINGER_MODE_NORMAL, so vibrate and silent modes
                // both show it off. With the vibration row below, at most one of the two toggles
                // ends up checked, and in silent mode neither is.
                if(diagnosis.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    diagnosis.ringerToggle.setChecked(true);
                    diagnosis.ringerLogo.setImageResource(R.drawable.ic_ringer_on);
                    diagnosis.ringerDetail.setText(R.string.list_detail_ringer_on);
                    diagnosis.ringerDetail.setTextColor(diagnosis.getResources().getColor(R.color.settings_detail_text_color_enable));
                } else {
                    diagnosis.ringerToggle.setChecked(false);
                    diagnosis.ringerLogo.setImageResource(R.drawable.ic_ringer_off);
                    diagnosis.ringerDetail.setText(R.string.list_detail_ringer_off);
                    diagnosis.ringerDetail.setTextColor(diagnosis.getResources().getColor(R.color.settings_detail_text_color_disable));
                }
               } catch (Exception e) {
               }
        		
                // 진동
                try {
                	if(diagnosis.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    	diagnosis.vibrateToggle.setChecked(true);
                    	diagnosis.vibrateLogo.setImageResource(R.drawable.ic_vibration_on);
                    	diagnosis.vibrateDetail.setText(R.string.list_detail_vibrate_on);
                    	diagnosis.vibrateDetail.setTextColor(diagnosis.getResources().getColor(R.color.settings_detail_text_color_enable));
                    } else {
                        diagnosis.vibrateToggle.setChecked(false);
                        diagnosis.vibrateLogo.setImageResource(R.drawable.ic_vibration_off);
                        diagnosis.vibrateDetail.setText(R.string.list_detail_vibrate_off);
                        diagnosis.vibrateDetail.setTextColor(diagnosis.getResources().getColor(R.color.settings_detail_text_color_disable));
                    }
            	} catch (Exception e) {
                }

                // 밝기
                int nValue = 0;
                try {
                    // SCREEN_BRIGHTNESS_MODE is 0 for manual and 1 for automatic. If the setting
                    // is missing, the exception is printed and nValue stays 0, so the row is shown
                    // as manual.
                    nValue = Settings.System.getInt(diagnosis.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Manual mode (0) picks list_detail_bright_mode_b, and any other value picks
                // list_detail_bright_mode_a.
                boolean bAuto = (nValue == 0) ? false : true;
                String szStatus = (nValue == 0) ? diagnosis.getString(R.string.list_detail_bright_mode_b) : diagnosis.getString(R.string.list_detail_bright_mode_a); 
                AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "nValue :" + nValue  + "("+bAuto+")" );
                
                int nValue2 = 0;
                try {
                	// Brightness is on the 0 to 255 scale. A missing setting leaves it at 0, which
                	// reads as 0% and, in manual mode, shows the low icon.
                	nValue2 = Settings.System.getInt(diagnosis.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }                
                // Converts the level to a whole percentage, rounded by the format rather than
                // truncated. For example, 128 gives 128 / 255 * 100 = 50.2, printed as "50%", and
                // 191 gives 74.9, printed as "75%".
                String nValue21 = String.format("%.0f%%", ((double)nValue2 / 255.0) * 100);
                AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "nValue2 :" + nValue2);
                AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "nValue21 :" + nValue21);
                
                // The detail line is built as mode label, mode text, ", ", status label, then the
                // percentage.
                szStatus = diagnosis.getString(R.string.list_detail_bright_mode) + szStatus;
                szStatus = szStatus + ", " + diagnosis.getString(R.string.list_detail_bright_status) + nValue21;
                
                if (bAuto == true) {
                	diagnosis.brightToggle.setChecked(true);
                    diagnosis.brightLogo.setImageResource(R.drawable.ic_light_auto);
                } else {
                    diagnosis.brightToggle.setChecked(false);
                    // In manual mode the icon follows the raw level: 200 and above is high, 100 to
                    // 199 is middle and below 100 is low. In automatic mode the auto icon is shown
                    // whatever the level.
                    if(nValue2 >= 200) {
                        diagnosis.brightLogo.setImageResource(R.drawable.ic_light_hight);
                    } else if (nValue2 >= 100) {
                        diagnosis.brightLogo.setImageResource(R.drawable.ic_light_middle);
                    } else {
                        diagnosis.brightLogo.setImageResource(R.drawable.ic_light_low);
                    }
                }
                diagnosis.brightDetail.setText(szStatus);

                } catch (Exception e) {
                // Failures outside the per-row tries end here with a printed stack trace, which
                // can leave the screen partly updated.
                e.printStackTrace();
            }
           break;
        }
    }
}
