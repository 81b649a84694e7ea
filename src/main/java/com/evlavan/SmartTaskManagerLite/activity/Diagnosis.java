/*
 * Shows a diagnosis screen with two counts and eight device-setting rows: the number of running
 * processes that pass the kill filter, the number of launcher apps, and rows for Wi-Fi, mobile
 * data, Bluetooth, airplane mode, ringer, vibrate, GPS and brightness. onCreate binds every view,
 * registers the activity as the single click listener, builds '^'-separated package-prefix lists
 * and sets up at most one ad banner chosen by a stored preference. loadTaskInfo filters running
 * processes through those lists into taskNames and taskCount; updateCountTexts displays the counts
 * and the kill button reads them. Each onResume starts a DiagnosisTask for this activity and
 * rebroadcasts the status-bar preferences, while onPause and onDestroy pause, release and tear
 * down what the other callbacks created.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.evlavan.SmartTaskManagerLite.BaseApplication;
import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.ProcessFilter;
import com.evlavan.SmartTaskManagerLite.util.AirplaneModeSetting;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.BluetoothSetting;
import com.evlavan.SmartTaskManagerLite.util.CommonUtils;
import com.evlavan.SmartTaskManagerLite.util.CustomButton;
import com.evlavan.SmartTaskManagerLite.util.DataNetworkController;
import com.evlavan.SmartTaskManagerLite.util.GpsSetting;
import com.evlavan.SmartTaskManagerLite.util.WifiSetting;

import java.util.List;

import net.daum.adam.publisher.p;

/**
 * One listener serves every row, toggle, icon and button on the screen, and onClick tells them
 * apart by view id. A new clickable view therefore needs both a setOnClickListener(this) call in
 * onCreate and a matching case in onClick, or its taps do nothing.
 */
public class Diagnosis extends Activity implements View.OnClickListener {

    /**
     * Root of R.layout.diagnosis, found in onCreate. onResume repaints its background colour on
     * every return to the screen.
     */
    LinearLayout rootLayout;
    private boolean ready = false;
    private long lastTimestamp = 0;

    /**
     * Time at which onStart() was called.
     */
    long startTime = 0;
    long resumeTime = 0;

    // 광고 //////////////////////////////////////////////////////////////
    private net.daum.adam.publisher.AdView daumAdView = null;
    private com.google.android.gms.ads.AdView admobAdView = null;
    private com.nbpcorp.mobilead.sdk.MobileAdView mobileAdView = null;

    String adKindPreference;
    long adUpdatedTime;
    String adKind;

    LinearLayout adLayout;

    Context context;

    /**
     * Built at construction, before onCreate runs, and handed this activity; what DiagnosisHandler
     * does with it is defined in that class.
     */
    final Handler updateHandler = new DiagnosisHandler(this);

    //액티비티 매니저
    ActivityManager activityManager;

    // 종료 대상 작업 이름
    String[] taskNames;

    // 얻어오는 정보들......
    int taskViewLevel;
    /**
     * Read from PREFERENCE_TASK_SAFE_MODE, default true. loadTaskInfo uses it to choose the wider
     * exclude list, which adds vendor prefixes, together with the matching wider include list.
     */
    boolean safeMode;
    /**
     * Raw string from PREFERENCE_TASK_VIEW_LEVEL, default "300". loadTaskInfo parses it into
     * taskViewLevel and falls back to 300 when the text is not an integer.
     */
    String taskViewLevelPreference;

    // 색상 테마 설정
    String backgroundTheme;

    //항목 필터
    String excludePrefixes;
    /**
     * Each prefix field holds entries joined by '^' and is split again in hasPrefixIn and
     * hasPrefixInList. systemPrefixes and vendorPrefixes feed the exclude side, while appPrefixes
     * and vendorAppPrefixes feed the include side that re-admits excluded names.
     */
    String systemPrefixes;
    String vendorPrefixes;
    /**
     * systemPrefixes + "^" + vendorPrefixes, built once in onCreate. The joining '^' keeps the
     * last system entry and the first vendor entry from fusing into a single longer prefix.
     */
    String combinedPrefixes;
    /**
     * Set by loadTaskInfo to the app list that re-admits a process even when one of the exclude
     * prefixes matches its name.
     */
    String includePrefixes;
    String appPrefixes;
    String vendorAppPrefixes;
    /**
     * appPrefixes + "^" + vendorAppPrefixes, the include list used when safe mode is on.
     */
    String combinedAppPrefixes;
    SharedPreferences preferences;

    /**
     * Both counts are written by loadTaskInfo, reset to 0 when it throws, and shown by
     * updateCountTexts. taskCount also bounds the kill loop in onClick, so it must never exceed
     * the filled part of taskNames.
     */
    int appCount = 0;
    int taskCount = 0;

    /**
     * PackageInfo of the last process looked up.
     */
    PackageInfo packageInfo;

    /**
     * Each instance's own buttons, set in onCreate.
     */
    private CustomButton killSelectedButton;
    private CustomButton openTaskListButton;

    private CustomButton thirdSolutionButton;

    // AudioManager
    AudioManager audioManager;
    /**
     * onPause calls release on the Bluetooth, Wi-Fi and airplane helpers and onDestroy drops the
     * four helpers below. Every use of a helper sits inside a try/catch, so a failing call ends in
     * a log line or a toast rather than a crash.
     */
    BluetoothSetting bluetoothHelper; // 블루트스 헬퍼
    WifiSetting wifiHelper; // 와이화이 헬퍼
    GpsSetting gpsHelper; // GPS 헬퍼
    /**
     * Read by checkAllStateAndUpdateUI and by the mobile-data toggle case in onClick.
     */
    DataNetworkController dataNetworkHelper;

    AirplaneModeSetting airplaneHelper;

    /**
     * Views for the eight setting rows. Each row has a layout, logo, title, toggle, detail text
     * and a "more" icon, all bound in onCreate; only the layout, toggle and more icon of each row
     * are given the click listener.
     */
    TextView titleText, wifiTitle, mobileDataTitle, bluetoothTitle, airplaneTitle, ringerTitle, vibrateTitle, gpsTitle, brightTitle;
    ImageView homeButton, wifiLogo, mobileDataLogo, bluetoothLogo, airplaneLogo, ringerLogo, vibrateLogo, gpsLogo, brightLogo;
    ToggleButton wifiToggle, mobileDataToggle, bluetoothToggle, airplaneToggle, ringerToggle, vibrateToggle, gpsToggle, brightToggle;
    TextView wifiDetail, mobileDataDetail, bluetoothDetail, airplaneDetail, ringerDetail, vibrateDetail, gpsDetail, brightDetail;
    ImageView wifiMoreIcon, mobileDataMoreIcon, bluetoothMoreIcon, airplaneMoreIcon, ringerMoreIcon, vibrateMoreIcon, gpsMoreIcon, brightMoreIcon;
    LinearLayout wifiLayout, mobileDataLayout, bluetoothLayout, airplaneLayout, ringerLayout, vibrateLayout, gpsLayout, brightLayout;

    /**
     * This instance's count views, set in onCreate, which updateCountTexts writes to.
     */
    TextView taskCountText;
    TextView appCountText;

    // 포함 여부 판단
    static boolean hasPrefixIn(String str, String items) {
        // Splits on a literal '^', escaped because a bare ^ is a regex anchor, and reports whether
        // str starts with any entry; the loop keeps going after a match. Both arguments must be
        // non-null. Example: "com.android.mms" against systemPrefixes matches "com.android." and
        // returns true.
        String[] strs = items.split("\\^");
        boolean result = false;
        for (int i = 0; i < strs.length; i++) {
            if (str.startsWith(strs[i]))
                result = true;
        }
        return result;
    }

    // 리스트 안의 포함 여부 판단
    static boolean hasPrefixInList(String str, String items) {
        // Same startsWith test as hasPrefixIn; loadTaskInfo uses it for the include list. Example:
        // "com.android.mms" against appPrefixes matches the "com.android.mms" entry, so that
        // process stays a kill target even though hasPrefixIn put it on the exclude side.
        String[] strs = items.split("\\^");
        boolean result = false;
        for (int i = 0; i < strs.length; i++) {
            if (str.startsWith(strs[i])) result = true;
        }
        return result;
    }

    // 데이터 네트워크 상태를 UI에 반영
    void checkAllStateAndUpdateUI() {
        // Only the mobile-data row is synced here: its logo and toggle follow isMobileDataEnabled,
        // while its detail text is left untouched, unlike the toggle case in onClick which also
        // rewrites the text and colour.
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "checkAllStateAndUpdateUI()");
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "updateDataNetworkButtonUI()");
        if (dataNetworkHelper.isMobileDataEnabled()) {
            mobileDataLogo.setImageResource(R.drawable.ic_network_on);
            mobileDataToggle.setChecked(true);
        } else {
            mobileDataLogo.setImageResource(R.drawable.ic_network_off);
            mobileDataToggle.setChecked(false);
        }
    }

    String startStateCheckThread() {
        // Starts PostUpdateRunnable on a fresh thread with this activity and returns "Y" at once
        // without waiting for that thread to finish.
        new Thread(new PostUpdateRunnable(this)).start();
        return "Y";
    }

    // 실행 중인 작업 중 종료 가능한 작업과 설치된 앱 수를 구합니다.
    void loadTaskInfo() {
        // The outer catch turns any failure during the scan into counts of 0, so updateCountTexts
        // still has numbers to show. Call it only after onCreate, which sets activityManager, the
        // two preference strings and every prefix list this method reads.
        try {
            try {
                // Example: the default "300" gives 300, so only processes whose importance is 300
                // or higher on ActivityManager's scale (service, background, empty) can be chosen;
                // foreground at 100 and visible at 200 are kept off the list.
                taskViewLevel = Integer.parseInt(taskViewLevelPreference);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                taskViewLevel = 300;
            }
            // With safe mode on, vendor prefixes are excluded as well as system ones and the
            // vendor apps are re-admitted alongside the plain apps; with it off, only system
            // prefixes are excluded and only appPrefixes re-admitted.
            if (safeMode) {
                excludePrefixes = combinedPrefixes;
                includePrefixes = combinedAppPrefixes;
            } else {
                excludePrefixes = systemPrefixes;
                includePrefixes = appPrefixes;
            }
            // appCount counts launcher activities found for ACTION_MAIN plus CATEGORY_LAUNCHER, so
            // an app with two launcher entries counts twice and an app without any launcher entry
            // is not counted at all.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager packageManager = getPackageManager();
            appCount = packageManager.queryIntentActivities(intent, 0).size();
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            // taskCount starts at the full process count and drops by one for each rejected entry
            // while index rises by one for each accepted entry. After the loop taskCount equals
            // index, so taskNames[0] to taskNames[taskCount-1] hold exactly the accepted names and
            // later slots stay null.
            taskCount = runningAppProcesses.size();
            taskNames = new String[taskCount];
            int index = 0;
            for (int i = 0; i < runningAppProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = runningAppProcesses.get(i);
                if (info != null) {
                    String processName = info.processName;
                    Drawable drawable = null;
                    // A process whose name is not an installed package, or whose icon cannot be
                    // loaded, leaves drawable null; the condition below then rejects it.
                    try {
                        packageInfo = packageManager.getPackageInfo(processName, 0);
                        drawable = packageInfo.applicationInfo.loadIcon(packageManager);
                    } catch (PackageManager.NameNotFoundException | NullPointerException | OutOfMemoryError e) {
                    }
                    // Accepted only if the name has no colon after its first character (so
                    // "com.foo:remote" is dropped), ProcessFilter does not filter it, its
                    // importance is at least taskViewLevel, it is not this app, and it either
                    // matches no exclude prefix or matches an include prefix.
                    if (processName != null && drawable != null && processName.indexOf(":") <= 0
                            && !ProcessFilter.isFiltered(processName) && info.importance >= taskViewLevel
                            && !processName.equals("com.evlavan.SmartTaskManagerLite")
                            && (!hasPrefixIn(processName, excludePrefixes) || hasPrefixInList(processName, includePrefixes))) {
                        taskNames[index] = processName;
                        index++;
                    } else {
                        taskCount--;
                    }
                } else {
                    taskCount--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appCount = 0;
            taskCount = 0;
        }
    }

    /**
     * Both views are set in onCreate. Before that they are null, and the resulting exception is
     * swallowed.
     */
    void updateCountTexts() {
        try {
            // Example: taskCount 7 and appCount 42 show "7 Tasks" and "42 Apps".
            taskCountText.setText(String.valueOf(taskCount) + " Tasks");
            appCountText.setText(String.valueOf(appCount) + " Apps");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;


        switch (v.getId()) {

            // 상단 목차 부분 ////////////////////////////////////////////////////////////////
            case R.id.imagePage0: {
                // The home icon reloads the screen: finish() followed by
                // startActivity(getIntent()) starts a fresh instance with the same intent, and the
                // fade/hold transition softens the swap between the two.
                homeButton.setImageResource(R.drawable.home_icon_rfrsh_nor);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                startActivity(getIntent());

                break;
            }

            case R.id.buttonSolution011: {

                // 선택된 작업 종료
                AppLogger.logInfo("Diagnosis", "Diagnosis", "taskNames.length : " + taskNames.length);
                // The loop runs to taskCount rather than taskNames.length because only the first
                // taskCount slots are filled. restartPackage receives each name in turn, and a
                // NullPointerException skips just that one name.
                for (int i = 0; i < taskCount; i++) {
                    AppLogger.logInfo("Diagnosis", "Diagnosis", "taskNames[" + i + "] : " + taskNames[i]);
                    try {
                        activityManager.restartPackage(taskNames[i]);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this.getApplicationContext(), R.string.toast_kill_selected_task, Toast.LENGTH_LONG).show();

                // Calling onResume directly reruns its body, a new DiagnosisTask plus the
                // status-bar broadcast, so the screen refreshes after the kill.
                onResume();
                break;
            }
            case R.id.buttonSolution012: {
                // Opens MainActivity with the extra INTENT_KIND set to "TASK"; MainActivity
                // decides what that value selects.
                Intent intent1 = new Intent(this.getApplicationContext(), MainActivity.class);
                intent1.putExtra("INTENT_KIND", "TASK");
                startActivity(intent1);
                break;
            }

            // WIFI 사용 여부 ////////////////////////////////////////////////////////////////
            case R.id.linearWifi:
            case R.id.imageMoreWifi: {
                // The row and its more icon both open the system Wi-Fi page. EXCLUDE_FROM_RECENTS
                // keeps that page out of the recents list, and a missing settings activity becomes
                // a toast instead of a crash.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BaseApplication.showToast(getString(R.string.activity_not_found));
                } catch (Exception e) {
                    BaseApplication.showToast(getString(R.string.activity_not_found));
                }
                break;
            }
            case R.id.toggleSettingWifi: {
                try {
                    // The toggle has already flipped when onClick runs, so isChecked() is the
                    // state the user asked for. The row's logo, text and colour are set to that
                    // requested state without reading the real Wi-Fi state back, and any exception
                    // shows toast_execute_error.
                    if (wifiToggle.isChecked()) {
                        BaseApplication.showToast(getString(R.string.toast_turn_on_wifi));

                        wifiHelper.enableWifi();

                        wifiLogo.setImageResource(R.drawable.ic_wifi_on);
                        wifiDetail.setText(R.string.list_detail_wifi_on);
                        wifiDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_enable));
                    } else {
                        BaseApplication.showToast(getString(R.string.toast_turn_off_wifi));

                        wifiHelper.disableWifi();

                        wifiLogo.setImageResource(R.drawable.ic_wifi);
                        wifiDetail.setText(R.string.list_detail_wifi_off);
                        wifiDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_disable));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast(getString(R.string.toast_execute_error));
                }
                break;
            }

            // 데이터 사용 여부 ////////////////////////////////////////////////////////////////
            case R.id.linearMobileData:
            case R.id.imageMoreMobileData: {
                intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BaseApplication.showToast(getString(R.string.activity_not_found));
                }
                break;
            }
            case R.id.toggleSettingMobileData: {
                try {
                    // Same pattern as the Wi-Fi toggle: the checked state drives
                    // dataNetworkHelper.setEnabled, then the row's logo, text and colour are set
                    // to the requested state.
                    if (mobileDataToggle.isChecked()) {
                        BaseApplication.showToast(getString(R.string.toast_turn_on_mobiledata));

                        dataNetworkHelper.setEnabled(true);

                        mobileDataLogo.setImageResource(R.drawable.ic_network_on);
                        mobileDataDetail.setText(R.string.list_detail_mobiledata_on);
                        mobileDataDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_enable));
                    } else {
                        BaseApplication.showToast(getString(R.string.toast_turn_off_mobiledata));

                        dataNetworkHelper.setEnabled(false);

                        mobileDataLogo.setImageResource(R.drawable.ic_network_off);
                        mobileDataDetail.setText(R.string.list_detail_mobiledata_off);
                        mobileDataDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_disable));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast(getString(R.string.toast_execute_error));
                }
                break;
            }

            // 블루투스 사용 여부 ////////////////////////////////////////////////////////////////
            case R.id.linearBluetooth:
            case R.id.imageMoreBluetooth: {
                // Row and more icon open the system Bluetooth page; a missing activity shows the
                // activity_not_found toast.
                intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BaseApplication.showToast(getString(R.string.activity_not_found));
                }
                break;
            }
            case R.id.toggleSettingBluetooth: {
                try {
                    // Checked calls bluetoothHelper.enable, unchecked calls disable; the row's
                    // views then follow the requested state and any exception shows
                    // toast_execute_error.
                    if (bluetoothToggle.isChecked()) {
                        BaseApplication.showToast(getString(R.string.toast_turn_on_bluetooth));

                        bluetoothHelper.enable();

                        bluetoothLogo.setImageResource(R.drawable.ic_bluetooth_on);
                        bluetoothDetail.setText(R.string.list_detail_bluetooth_on);
                        bluetoothDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_enable));
                    } else {
                        BaseApplication.showToast(getString(R.string.toast_turn_off_bluetooth));

                        bluetoothHelper.disable();

                        bluetoothLogo.setImageResource(R.drawable.ic_bluetooth_off);
                        bluetoothDetail.setText(R.string.list_detail_bluetooth_off);
                        bluetoothDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_disable));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast(getString(R.string.toast_execute_error));
                }
                break;
            }

            // GPS 사용 여부 ////////////////////////////////////////////////////////////////
            case R.id.linearGps:
            case R.id.imageMoreGps: {
                // Opens the location settings page; the GPS toggle case below opens the same page.
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BaseApplication.showToast(getString(R.string.activity_not_found));
                }
                break;
            }
            case R.id.toggleSettingGps: {
                gpsToggle.isChecked();
                // 토글 상태와 상관없이 위치 설정 화면으로 이동
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BaseApplication.showToast(getString(R.string.activity_not_found));
                }
                break;
            }

            // 비행기 모드 설정 여부 ////////////////////////////////////////////////////////////////
            case R.id.linearAirplane:
            case R.id.imageMoreAirplane:
            case R.id.toggleSettingAirplane: {
                // Airplane mode has no direct switch here: the layout, the more icon and the
                // toggle itself all open the system airplane page, and the toggle's checked state
                // is not acted on.
                intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BaseApplication.showToast(getString(R.string.activity_not_found));
                }
                break;
            }

            // 벨소리 설정 여부 ////////////////////////////////////////////////////////////////
            case R.id.toggleSettingRinger: {
                try {
                    // Checked sets RINGER_MODE_NORMAL, unchecked sets RINGER_MODE_SILENT. The
                    // ringer and vibrate rows write the same AudioManager ringer mode, yet each
                    // case refreshes only its own row's views.
                    if (ringerToggle.isChecked()) {
                        BaseApplication.showToast(getString(R.string.toast_turn_on_ringer));

                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                        ringerLogo.setImageResource(R.drawable.ic_ringer_on);
                        ringerDetail.setText(R.string.list_detail_ringer_on);
                        ringerDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_enable));
                    } else {
                        BaseApplication.showToast(getString(R.string.toast_turn_off_ringer));

                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                        ringerLogo.setImageResource(R.drawable.ic_ringer_off);
                        ringerDetail.setText(R.string.list_detail_ringer_off);
                        ringerDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_disable));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast(getString(R.string.toast_execute_error));
                }
                break;
            }

            // 진동설정 여부 ////////////////////////////////////////////////////////////////
            case R.id.toggleSettingVibrate: {
                try {
                    // Checked sets RINGER_MODE_VIBRATE; unchecked returns to RINGER_MODE_NORMAL
                    // rather than to silent.
                    if (vibrateToggle.isChecked()) {
                        BaseApplication.showToast(getString(R.string.toast_turn_on_vibrate));

                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                        vibrateLogo.setImageResource(R.drawable.ic_vibration_on);
                        vibrateDetail.setText(R.string.list_detail_vibrate_on);
                        vibrateDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_enable));
                    } else {
                        BaseApplication.showToast(getString(R.string.toast_turn_off_vibrate));

                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                        vibrateLogo.setImageResource(R.drawable.ic_vibration_off);
                        vibrateDetail.setText(R.string.list_detail_vibrate_off);
                        vibrateDetail.setTextColor(getResources().getColor(
                                R.color.settings_detail_text_color_disable));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast(getString(R.string.toast_execute_error));
                }
                break;
            }

            // 밝기 설정 여부 ////////////////////////////////////////////////////////////////
            case R.id.linearBright:
            case R.id.imageMoreBright: {
                // Row and more icon open the system display settings page.
                intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BaseApplication.showToast(getString(R.string.activity_not_found));
                }

                break;
            }
            case R.id.toggleSettingBright: {
                try {
                    // Writing SCREEN_BRIGHTNESS_MODE needs permission to modify system settings.
                    // If the write throws, the rest of this case is skipped and
                    // toast_execute_error is shown.
                    if (brightToggle.isChecked()) {

                        // 자동 밝기
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        brightLogo.setImageResource(R.drawable.ic_light_auto);
                    } else {

                        // 수동 밝기
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                        // 중간 밝기 설정
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);

                        // The window's screenBrightness of 0.5 applies mid brightness to this
                        // window straight away, while the system value of 128 written just above
                        // covers the device; 128 of 255 is about 50%.
                        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.screenBrightness = 0.5f;
                        getWindow().setAttributes(params);

                        brightLogo.setImageResource(R.drawable.ic_light_middle);
                    }

                    int nValue;
                    try {
                        // Reads the mode back instead of trusting the toggle, so the row below
                        // reflects what the system stored. A missing setting is treated as manual,
                        // value 0.
                        nValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE); // 자동: 1, 수동: 0
                    } catch (Settings.SettingNotFoundException e) {
                        nValue = 0;
                        e.printStackTrace();
                    }

                    // isAOTBACK is true for automatic mode (1) and false for manual (0), and
                    // sAutoMode picks the matching label string.
                    boolean isAOTBACK = true;
                    if (nValue == 0) {
                        isAOTBACK = false;
                    }
                    String sAutoMode = getString(R.string.list_detail_bright_mode_a);
                    if (nValue == 0) {
                        sAutoMode = getString(R.string.list_detail_bright_mode_b);
                    }
                    AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "nValue :" + nValue + "(" + isAOTBACK + ")");

                    // 밝기 값 (0 ~ 255)
                    int nValue2 = 0;
                    try {
                        nValue2 = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Converts the 0 to 255 brightness into a whole-number percent. Example: 128
                    // gives 128 / 255 * 100 = 50.2, shown as "50%"; a missing setting leaves
                    // nValue2 at 0 and shows "0%".
                    String brightString = String.format("%.0f%%", (nValue2 / 255.0) * 100);
                    AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "nValue2 :" + nValue2);
                    AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "nValue21 :" + brightString);

                    // The detail text reads as mode label plus mode, then status label plus the
                    // percent.
                    String bright11 = getString(R.string.list_detail_bright_mode) + sAutoMode;
                    String bright12 = bright11 + ", " + getString(R.string.list_detail_bright_status) + brightString;

                    // 자동 모드
                    if (isAOTBACK) {
                        // Automatic mode forces the toggle checked and the auto icon, whatever
                        // state the tap requested.
                        brightToggle.setChecked(true);
                        brightLogo.setImageResource(R.drawable.ic_light_auto);
                    }
                    // 수동 모드
                    else {
                        brightToggle.setChecked(false);

                        // Manual icon by level: 200 to 255 high, 100 to 199 middle, below 100 low.
                        // Example: 128 shows the middle icon.
                        if (nValue2 >= 200) {
                            brightLogo.setImageResource(R.drawable.ic_light_hight);
                        } else if (nValue2 >= 100) {
                            brightLogo.setImageResource(R.drawable.ic_light_middle);
                        } else {
                            brightLogo.setImageResource(R.drawable.ic_light_low);
                        }
                    }

                    brightDetail.setText(bright12);

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast(getString(R.string.toast_execute_error));
                }
                break;
            }

            case R.id.buttonSolution031: {
                // Hands this activity to CommonUtils.startActivityOrMarket.
                CommonUtils.startActivityOrMarket(this);
                break;
            }
        }
    }

    /**
     * On create, create main content view, pull out UI items.
     */
    @Override
    public void onCreate(Bundle icicle) {
        // Order matters: requestWindowFeature must come before setContentView, and every
        // findViewById below needs the layout set first.
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "onCreate");
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.diagnosis);
        // Task level and safe mode are read once here, so preference changes made elsewhere reach
        // this screen only on its next onCreate.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        context = this.getApplicationContext();
        rootLayout = (LinearLayout) this.findViewById(R.id.main_layout);

        taskViewLevelPreference = preferences.getString("PREFERENCE_TASK_VIEW_LEVEL", "300");

        safeMode = preferences.getBoolean("PREFERENCE_TASK_SAFE_MODE", true);

        // 액티비티 매니저 생성
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        titleText = (TextView) this.findViewById(R.id.textTitle);
        homeButton = (ImageView) this.findViewById(R.id.imagePage0);
        wifiLayout = (LinearLayout) this.findViewById(R.id.linearWifi);
        wifiLogo = (ImageView) this.findViewById(R.id.imageLogoWifi);
        wifiTitle = (TextView) this.findViewById(R.id.textTitleWifi);
        wifiToggle = (ToggleButton) this.findViewById(R.id.toggleSettingWifi);
        wifiDetail = (TextView) this.findViewById(R.id.textDetailWifi);
        wifiMoreIcon = (ImageView) this.findViewById(R.id.imageMoreWifi);
        mobileDataLayout = (LinearLayout) this.findViewById(R.id.linearMobileData);
        mobileDataLogo = (ImageView) this.findViewById(R.id.imageLogoMobileData);
        mobileDataTitle = (TextView) this.findViewById(R.id.textTitleMobileData);
        mobileDataToggle = (ToggleButton) this.findViewById(R.id.toggleSettingMobileData);
        mobileDataDetail = (TextView) this.findViewById(R.id.textDetailMobileData);
        mobileDataMoreIcon = (ImageView) this.findViewById(R.id.imageMoreMobileData);
        bluetoothLayout = (LinearLayout) this.findViewById(R.id.linearBluetooth);
        bluetoothLogo = (ImageView) this.findViewById(R.id.imageLogoBluetooth);
        bluetoothTitle = (TextView) this.findViewById(R.id.textTitleBluetooth);
        bluetoothToggle = (ToggleButton) this.findViewById(R.id.toggleSettingBluetooth);
        bluetoothDetail = (TextView) this.findViewById(R.id.textDetailBluetooth);
        bluetoothMoreIcon = (ImageView) this.findViewById(R.id.imageMoreBluetooth);
        airplaneLayout = (LinearLayout) this.findViewById(R.id.linearAirplane);
        airplaneLogo = (ImageView) this.findViewById(R.id.imageLogoAirplane);
        airplaneTitle = (TextView) this.findViewById(R.id.textTitleAirplane);
        airplaneToggle = (ToggleButton) this.findViewById(R.id.toggleSettingAirplane);
        airplaneDetail = (TextView) this.findViewById(R.id.textDetailAirplane);
        airplaneMoreIcon = (ImageView) this.findViewById(R.id.imageMoreAirplane);
        ringerLayout = (LinearLayout) this.findViewById(R.id.linearRinger);
        ringerLogo = (ImageView) this.findViewById(R.id.imageLogoRinger);
        ringerTitle = (TextView) this.findViewById(R.id.textTitleRinger);
        ringerToggle = (ToggleButton) this.findViewById(R.id.toggleSettingRinger);
        ringerDetail = (TextView) this.findViewById(R.id.textDetailRinger);
        ringerMoreIcon = (ImageView) this.findViewById(R.id.imageMoreRinger);
        vibrateLayout = (LinearLayout) this.findViewById(R.id.linearVibrate);
        vibrateLogo = (ImageView) this.findViewById(R.id.imageLogoVibrate);
        vibrateTitle = (TextView) this.findViewById(R.id.textTitleVibrate);
        vibrateToggle = (ToggleButton) this.findViewById(R.id.toggleSettingVibrate);
        vibrateDetail = (TextView) this.findViewById(R.id.textDetailVibrate);
        vibrateMoreIcon = (ImageView) this.findViewById(R.id.imageMoreVibrate);
        gpsLayout = (LinearLayout) this.findViewById(R.id.linearGps);
        gpsLogo = (ImageView) this.findViewById(R.id.imageLogoGps);
        gpsTitle = (TextView) this.findViewById(R.id.textTitleGps);
        gpsToggle = (ToggleButton) this.findViewById(R.id.toggleSettingGps);
        gpsDetail = (TextView) this.findViewById(R.id.textDetailGps);
        gpsMoreIcon = (ImageView) this.findViewById(R.id.imageMoreGps);
        brightLayout = (LinearLayout) this.findViewById(R.id.linearBright);
        brightLogo = (ImageView) this.findViewById(R.id.imageLogoBright);
        brightTitle = (TextView) this.findViewById(R.id.textTitleBright);
        brightToggle = (ToggleButton) this.findViewById(R.id.toggleSettingBright);
        brightDetail = (TextView) this.findViewById(R.id.textDetailBright);
        brightMoreIcon = (ImageView) this.findViewById(R.id.imageMoreBright);
        // The three CustomButtons share one pressed and normal background pair through
        // setBackgrounds and send their clicks to onClick.
        killSelectedButton = (CustomButton) this.findViewById(R.id.buttonSolution011);
        killSelectedButton.setOnClickListener(this);
        killSelectedButton
                .setBackgrounds(R.drawable.my_history_bottom_btn02_on, R.drawable.my_history_bottom_btn02_off);
        openTaskListButton = (CustomButton) this
                .findViewById(R.id.buttonSolution012);
        openTaskListButton.setOnClickListener(this);
        openTaskListButton.setBackgrounds(R.drawable.my_history_bottom_btn02_on,
                R.drawable.my_history_bottom_btn02_off);
        thirdSolutionButton = (CustomButton) this
                .findViewById(R.id.buttonSolution031);
        thirdSolutionButton.setOnClickListener(this);
        thirdSolutionButton.setBackgrounds(R.drawable.my_history_bottom_btn02_on,
                R.drawable.my_history_bottom_btn02_off);

        taskCountText = (TextView) this.findViewById(R.id.text_value_01);
        appCountText = (TextView) this.findViewById(R.id.text_value_02);

        // Registers this activity on each row's layout, toggle and more icon. The ringer and
        // vibrate layouts and more icons have no case in onClick, so taps on them pass through the
        // switch with no action.
        homeButton.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        wifiToggle.setOnClickListener(this);
        wifiMoreIcon.setOnClickListener(this);
        mobileDataLayout.setOnClickListener(this);
        mobileDataToggle.setOnClickListener(this);
        mobileDataMoreIcon.setOnClickListener(this);
        bluetoothLayout.setOnClickListener(this);
        bluetoothToggle.setOnClickListener(this);
        bluetoothMoreIcon.setOnClickListener(this);
        airplaneLayout.setOnClickListener(this);
        airplaneToggle.setOnClickListener(this);
        airplaneMoreIcon.setOnClickListener(this);
        ringerLayout.setOnClickListener(this);
        ringerToggle.setOnClickListener(this);
        ringerMoreIcon.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        vibrateToggle.setOnClickListener(this);
        vibrateMoreIcon.setOnClickListener(this);
        gpsLayout.setOnClickListener(this);
        gpsToggle.setOnClickListener(this);
        gpsMoreIcon.setOnClickListener(this);
        brightLayout.setOnClickListener(this);
        brightToggle.setOnClickListener(this);
        brightMoreIcon.setOnClickListener(this);

        // 실행 중인 프로세스를 분류할 때 사용하는 프로세스명 prefixes...
        // 종료 대상에서 제외할 프로세스와 예외적으로 포함할 프로세스를 구분합니다.
        systemPrefixes = "";
        // Each list starts with an unprefixed entry and adds every later one after a '^', matching
        // the separator hasPrefixIn splits on. Entries are plain startsWith tests, so "android."
        // matches "android.process.media".
        systemPrefixes = systemPrefixes
                + "system";
        systemPrefixes = systemPrefixes
                + "^android.";
        systemPrefixes = systemPrefixes
                + "^com.android.";
        systemPrefixes = systemPrefixes
                + "^com.broadcom.";
        systemPrefixes = systemPrefixes
                + "^com.svox.pico"; // Text To Speech
        systemPrefixes = systemPrefixes
                + "^com.google."; // com.google.android.music

        vendorPrefixes = "";
        vendorPrefixes = vendorPrefixes
                + "com.htc.";
        vendorPrefixes = vendorPrefixes
                + "^com.sec."; // com.sec.android.app.controlpanel
        vendorPrefixes = vendorPrefixes
                + "^com.skt.";
        // Safe-mode exclude list: every system prefix plus every vendor prefix.
        combinedPrefixes = systemPrefixes + "^" + vendorPrefixes;

        appPrefixes = "";
        // Names here are re-admitted as kill targets even though "com.android." or "com.google."
        // would exclude them; as startsWith tests, "com.android.email" also admits any package
        // beginning with that text.
        appPrefixes = appPrefixes
                + "com.android.browser"; // Browser
        appPrefixes = appPrefixes
                + "^com.android.vending"; // Google Play
        appPrefixes = appPrefixes
                + "^com.android.mms"; // SMS
        appPrefixes = appPrefixes
                + "^com.google.android.voicesearch.x"; // Voice Search
        appPrefixes = appPrefixes
                + "^com.google.android.talk"; // Talk
        appPrefixes = appPrefixes
                + "^com.google.android.apps.gesturesearch";
        appPrefixes = appPrefixes
                + "^com.android.email"; // Email
        appPrefixes = appPrefixes
                + "^com.android.ahnmobilesecurity"; // 안드로이드 시큐리티 매니저

        vendorAppPrefixes = "";
        vendorAppPrefixes = vendorAppPrefixes
                + "com.htc.android.footprints";
        vendorAppPrefixes = vendorAppPrefixes
                + "^com.htc.newsreader";
        vendorAppPrefixes = vendorAppPrefixes
                + "^com.htc.calendar"; // 캘린더
        vendorAppPrefixes = vendorAppPrefixes
                + "^com.htc.worldclock"; // 세계시간
        vendorAppPrefixes = vendorAppPrefixes
                + "^com.htc.android.Stock"; // 주식
        // Short entries such as this one and the next re-admit every package whose name starts
        // with those letters, not one single app.
        vendorAppPrefixes = vendorAppPrefixes
                + "^com.sec.android.app.m";
        vendorAppPrefixes = vendorAppPrefixes
                + "^com.sec.android.app.c";
        vendorAppPrefixes = vendorAppPrefixes
                + "^com.skt.skaf.A000Z00040";

        combinedAppPrefixes = appPrefixes + "^" + vendorAppPrefixes;

        // Ad set-up runs last because it looks up adWholeLayout and reads preferences, which are
        // ready only after the lines above.
        initAdam();
    } // onCreate

    /**
     * The banner set-up after PREFERENCE_AD_KIND. It runs once: a later call (each refresh sends
     * one) finds adKind set and adds no second banner.
     */
    void initAdam() {
        if (adKind != null) {
            return;
        }
        // 설정에서 광고 종류와 업데이트시간을 취득합니다...
        adKindPreference = preferences.getString("PREFERENCE_AD_KIND", "3");
        adUpdatedTime = preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0);

        // adKind both chooses the ad network and marks set-up as done. The default "3" has no
        // branch of its own, so it lands in the AdMob branch.
        adKind = adKindPreference;
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "preferenceAdKind : "
                + adKindPreference);
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver",
                "preferenceAdUpdatedTime : " + adUpdatedTime);

        // 설정된 광고 종류에 대한 초기화 수행
        // 1: DAUM, 5: AdPost, 9: 광고 사용안함, 그 외: AdMob
        if (!adKind.equals("9")) {
            if (adKind.equals("1")) {
                AppLogger.logInfo("Diagnosis", "SmartBatterSaver",
                        "ads initAdam()");
                adLayout = (LinearLayout) this
                        .findViewById(R.id.adWholeLayout);
                // The AdAm view gets five listeners that each receive this activity, is added to
                // adWholeLayout, and is torn down in onDestroy.
                daumAdView = new net.daum.adam.publisher.AdView(context);
                daumAdView.a(new AdamClickListener(this));
                daumAdView.a(new AdamErrorListener(this));
                daumAdView.a(new AdamLoadListener(this));
                daumAdView.a(new AdamEventListener(this));
                daumAdView.a(new AdamCloseListener(this));
                daumAdView.a("YOUR_ADAM_CLIENT_ID");
                daumAdView.a(30); // 30초 간격으로 광고 갱신
                daumAdView.a(p.FLIP_HORIZONTAL); // 광고 화면 전환 효과
                daumAdView.setVisibility(View.VISIBLE);
                adLayout.addView(daumAdView);
            } else if (adKind.equals("5")) {
                AppLogger.logInfo("Diagnosis", "SmartBatterSaver",
                        "ads initAdpost()");
                adLayout = (LinearLayout) this
                        .findViewById(R.id.adWholeLayout);
                mobileAdView = new com.nbpcorp.mobilead.sdk.MobileAdView(
                        context);
                // The AdPost view gets a listener that receives this activity before it is added
                // to adWholeLayout; onDestroy tears it down.
                mobileAdView.a(new AdPostListener(this));
                mobileAdView
                        .a("YOUR_ADPOST_CHANNEL_ID");
                mobileAdView.a();
                mobileAdView.b();
                adLayout.addView(mobileAdView);
            } else {
                AppLogger.logInfo("Diagnosis", "SmartBatterSaver",
                        "ads initAdmob()");
                adLayout = (LinearLayout) this
                        .findViewById(R.id.adWholeLayout);
                // AdMob banner of the standard BANNER size. The request registers the emulator as
                // a test device, and onPause and onResume pause and resume this view.
                admobAdView = new com.google.android.gms.ads.AdView(context);
                admobAdView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
                admobAdView.setAdSize(AdSize.BANNER);
                admobAdView.setAdListener(new AdmobListener(this));
                adLayout.addView(admobAdView);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                admobAdView.loadAd(adRequest);
            }
        }
    } // initAdam

    @Override
    protected void onDestroy() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "onDestroy");
        // The helpers are only dropped here; their release calls happen in onPause, which the
        // lifecycle runs before onDestroy.
        super.onDestroy();

        // 헬퍼 해제
        try {
            if (bluetoothHelper != null) {
                bluetoothHelper = null;
            }
            if (wifiHelper != null) {
                wifiHelper = null;
            }
            if (gpsHelper != null) {
                gpsHelper = null;
            }
            if (airplaneHelper != null) {
                airplaneHelper = null;
            }
        } catch (Exception e) {
        }

        try {
            // 광고 제거
            if (daumAdView != null) {
                daumAdView.h();
                daumAdView = null;
            }
            if (admobAdView != null) {
                admobAdView.destroy();
                admobAdView = null;
            }
            if (mobileAdView != null) {
                mobileAdView.c();
                mobileAdView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "onPause()");
        // The AdMob banner is paused before super.onPause. The three helper releases share one try
        // block, so if the first throws, the later ones are skipped.
        try {
            if (admobAdView != null) {
                admobAdView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bluetoothHelper.release();
            wifiHelper.release();
            airplaneHelper.release();
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "onResume()");
        // Runs on every return to the screen and also when the kill button calls it directly after
        // killing tasks.
        super.onResume();
        try {
            if (admobAdView != null) {
                admobAdView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        backgroundTheme = preferences.getString(
                "PREFERENCE_BACKGROUND_THEME", "A");
        int bgColorFF = Color.WHITE;
        rootLayout.setBackgroundColor(bgColorFF);

        // 이곳에서 정보를 취득하게 됩니다...
        try {
            // Starts a DiagnosisTask for this activity with a zero byte flag and the argument
            // "get" on every resume. An exception while starting it is logged, and the rest of
            // onResume still runs.
            new DiagnosisTask(this, (byte) 0).execute("get");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 상태바 재설정
        int appearence = Integer.parseInt(preferences.getString("PREFERENCE_APPEARANCE", "0"));
        // Both preferences must hold integer strings; unlike the task start above, these parses
        // sit outside any try, so a non-numeric value throws out of onResume.
        int statusbarIntegration = Integer.parseInt(preferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2"));
        boolean inverseColor = preferences.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR", false);

        // Rebroadcasts the status-bar settings on every resume under the extras keys "status",
        // "appearence" and "inversed"; a receiver must read these exact spellings.
        Intent intent = new Intent("com.evlavan.SmartTaskManagerLite.UPDATE_STATUSBAR_INTEGRATION");
        intent.putExtra("status", statusbarIntegration);
        intent.putExtra("appearence", appearence);
        intent.putExtra("inversed", inverseColor);
        sendBroadcast(intent);

    } // onResume

    @Override
    protected void onStart() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "onStart()");
        super.onStart();

        // startTime is stamped before PostInitRunnable runs. run() is called directly, so the
        // runnable executes on the main thread inside onStart instead of on a new thread.
        startTime = System.currentTimeMillis();
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "mStart01");
        // 백그라운드 스레드 시작
        new PostInitRunnable(this).run();

        // Google Analytics Tracker
        com.google.analytics.tracking.android.p.a((Context) this).a(this);

    }

    @Override
    protected void onStop() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "onStop()");
        super.onStop();

        // Google Analytics Tracker
        com.google.analytics.tracking.android.p.a((Context) this).a();
    }

}
