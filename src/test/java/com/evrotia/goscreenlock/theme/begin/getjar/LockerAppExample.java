/*
 * Runs one lock-screen session on Robolectric's main looper, idling it after each step so queued
 * broadcasts and layout passes finish before the next one. The show method is also the shared
 * setup for the view tests.
 */
package com.evrotia.goscreenlock.theme.begin.getjar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.begin.getjar.view.LPConstant;
import com.evrotia.goscreenlock.theme.begin.getjar.view.RootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Example only: plays the part of the locker app (com.evrotia.goscreenlock), which is not part of
 * this project, with Robolectric as the Android host. It sets RootView's settings, shows a
 * RootView in an Activity, resumes it, saves target/lockscreen.png, swipes to unlock and prints
 * the unlock broadcast that it receives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockerAppExample {

	/**
	 * Shows the theme the way the locker app does: settings first, then RootView, then onResume.
	 */
	public static RootView show(int musicMode, int isTime24, String dateFormat) {
		// The settings are static and set before the constructor so the views built in it see
		// them; they also stay set for later tests in the same process.
		RootView.sMusicMode = musicMode;
		RootView.sIsTime24 = isTime24;
		RootView.sDateFormat = dateFormat;
		// setup() takes the activity through create, start and resume so it can host a view.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RootView root = new RootView(activity);
		activity.setContentView(root);
		root.onResume();
		// Runs pending main-looper work, such as the layout pass, so the root has a size before
		// anything is drawn or touched.
		shadowOf(Looper.getMainLooper()).idle();
		return root;
	}

	@Test
	public void run() throws Exception {
		// Mode 0 sends music commands as service broadcasts, 1 selects the 24-hour time and
		// "default" the yyyy-MM-dd date.
		RootView root = show(0, 1, "default");
		Context context = root.getContext();
		// Stands in for the locker app's own receiver so the unlock broadcast can be printed.
		context.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context c, Intent intent) {
				System.out.println("locker app received " + intent.getAction() + ": type "
						+ intent.getIntExtra("type", -1) + ", theme " + intent.getStringExtra("theme"));
			}
		}, new IntentFilter("com.evrotia.goscreenlock.unlock"));
		// What the system and a music player would send.
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// Level 76 of scale 100 shows 76%; this song becomes the line "Morning Song - The Band".
		context.sendBroadcast(new Intent("com.android.music.metachanged")
				.putExtra("track", "Morning Song").putExtra("artist", "The Band"));
		// Long enough for the next frame, which lays out the new texts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// Sized from the laid-out root, so layout must have run first or the size is zero.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/lockscreen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/lockscreen.png");

		long t = SystemClock.uptimeMillis();
		// Touches at the arrow's top edge, inside the root.
		float y = LPConstant.sArrowY;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The finger moves 10 + 2 × sUnlockRange pixels to the right: with a range of 80 that is
		// 10 to 180, a move of 170, well past the threshold.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP,
				20 + LPConstant.sUnlockRange * 2, y, 0));
		// Delivers the unlock broadcast to the printing receiver.
		shadowOf(Looper.getMainLooper()).idle();

		// Pauses before destroying, as the locker app does; onDestroy then unregisters the
		// receivers.
		root.onPause();
		root.onDestroy();
	}
}
