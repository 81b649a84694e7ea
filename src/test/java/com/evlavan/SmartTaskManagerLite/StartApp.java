/*
 * Runs the app under Robolectric, opens one screen, renders it to a PNG and prints its visible
 * texts. System properties choose the screen and the output file. Fake host providers and a sticky
 * battery broadcast are set up before the activity starts, because the screens read them. The main
 * looper is then drained for about three seconds before the window is laid out at 480x800, drawn,
 * and walked by printTexts.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.util.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would and shows what it draws (the README's start command):
 * -Dscreen=<Activity class, a drawer position 0-7 of MainActivity, or "drawer">, -Dpng=<file>.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// An empty value keeps MainActivity and skips both the drawer step and the position step
		// below.
		String screen = System.getProperty("screen", "");
		String png = System.getProperty("png", "target/screen.png");
		Class<? extends Activity> type = MainActivity.class;
		// A dot marks a class name, e.g. com.evlavan.SmartTaskManagerLite.TaskList2. A drawer
		// position or "drawer" has no dot and keeps MainActivity.
		if (screen.contains(".")) {
			type = Class.forName(screen).asSubclass(Activity.class);
		}
		// The host's providers and battery, as a device always has them.
		HostProviders.register();
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 310).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
				new Intent(RuntimeEnvironment.getApplication(), type)).setup();
		Activity activity = controller.get();
		if (screen.equals("drawer")) {
			((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
		}
		// Only a single digit from 0 to 7 counts as a drawer position; any other value leaves the
		// drawer alone.
		if (screen.matches("[0-7]")) {
			ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
			drawer.performItemClick(drawer, Integer.parseInt(screen), 0);
		}
		// Thirty rounds of 100 ms give background loading about three seconds to post its results.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View root = activity.getWindow().getDecorView();
		// The window is not laid out on its own here, so it is measured and laid out at 480x800
		// before it is drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// With native graphics the canvas holds real pixels, which the PNG then stores. The
		// quality argument of 100 has no effect on lossless PNG.
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\" -> " + png);
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A view that is not visible hides its whole subtree from the printout.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are skipped. A ProgressWheel prints its text with a mark, and only
		// groups are walked into.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ProgressWheel) {
			System.out.println("  (wheel) " + ((ProgressWheel) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
