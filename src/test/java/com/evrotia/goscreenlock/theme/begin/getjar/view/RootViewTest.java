/*
 * Builds a RootView through LockerAppExample.show and checks its layout, time and date text, alarm
 * line, battery display, music buttons, song line, swipe unlock and receiver cleanup. Each
 * behaviour is driven by sending broadcasts, clicks or touches and then idling the main looper.
 * Views are found by type with a depth-first search or by child index, so the tests depend on the
 * order RootView adds its children. tearDown pauses the view so animations started by onResume
 * stop between tests.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import static com.evrotia.goscreenlock.theme.begin.getjar.LockerAppExample.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.begin.getjar.R;
import com.evrotia.goscreenlock.theme.begin.getjar.utils.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RootViewTest {

	/**
	 * Null once a test has destroyed the view itself, so tearDown skips it.
	 */
	private RootView mRoot;

	@After
	public void tearDown() {
		if (mRoot != null) {
			mRoot.onPause();
		}
	}

	/**
	 * Depth-first in child order, checking the view itself first; returns the first match or null.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Reads the first TextView found under the view.
	 */
	private static String text(View view) {
		return find(view, TextView.class).getText().toString();
	}

	private void send(Intent intent) {
		mRoot.getContext().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Every broadcast the application has sent during this test, in order.
	 */
	private List<Intent> sent() {
		Application app = (Application) mRoot.getContext().getApplicationContext();
		return shadowOf(app).getBroadcastIntents();
	}

	private String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	@Test
	public void startsFullScreenWithEveryPartInPlace() {
		mRoot = show(0, 1, null);
		// The constructor copied the display size into Global.
		assertEquals(mRoot.getResources().getDisplayMetrics().widthPixels, Global.sScreenWidth);
		assertEquals(mRoot.getResources().getDisplayMetrics().heightPixels, Global.sScreenHeight);
		// Added first, the battery view is child 0.
		assertTrue(mRoot.getChildAt(0) instanceof BatteryView);
		View arrow = find(mRoot, ArrowMask.class);
		// Left and top margins put the arrow exactly at LPConstant's position.
		assertEquals(LPConstant.sArrowX, arrow.getLeft());
		assertEquals(LPConstant.sArrowY, arrow.getTop());
		assertEquals(LPConstant.sArrowWidth, arrow.getWidth());
		assertEquals(LPConstant.sMusicControlY, find(mRoot, MusicView.class).getTop());
		assertEquals(View.VISIBLE, find(mRoot, DateTimeView.class).getVisibility());
	}

	@Test
	public void layoutScalesFromScreenSizeAndRefreshesHeight() {
		mRoot = show(0, 1, null);
		// Width-based sizes scale from a 480-pixel baseline: a 960-pixel screen gives an arrow 280
		// wide and an unlock range of 160.
		assertEquals(140 * Global.sScreenWidth / 480, LPConstant.sArrowWidth);
		assertEquals(80 * Global.sScreenWidth / 480, LPConstant.sUnlockRange);
		int height = Global.sScreenHeight;
		// With height 1600, sArrowY is 900 minus one and a half arrow heights, and sMusicControlY
		// is 320 minus one button height.
		Global.sScreenHeight = 1600;
		LPConstant.refreshHeight();
		assertEquals(450 * 1600 / 800 - LPConstant.sArrowHeight * 3 / 2, LPConstant.sArrowY);
		assertEquals(320 - LPConstant.sMusicControlButtonHeight, LPConstant.sMusicControlY);
		// Restores the real height so later tests see the real layout.
		Global.sScreenHeight = height;
		LPConstant.refreshHeight();
		assertEquals(450 * height / 800 - LPConstant.sArrowHeight * 3 / 2, LPConstant.sArrowY);
	}

	@Test
	public void showsTimeInChosenFormDateAndWeekdayAndUpdatesOnTimeChange() {
		// Sampling before and after show lets the check pass when the minute turns over in
		// between.
		String before = now("HH:mm");
		mRoot = show(0, 1, "default");
		String time = text(find(mRoot, TimeView.class));
		assertTrue(time, time.equals(before) || time.equals(now("HH:mm")));
		// The date line is the date, five spaces, then the full weekday name.
		assertEquals(now("yyyy-MM-dd") + "     " + now("EEEE"), text(find(mRoot, DateView.class)));

		// Settings changed after creation show up on the next time broadcast.
		RootView.sIsTime24 = 0;
		RootView.sDateFormat = "dd.MM.yyyy";
		before = now("hh:mm a");
		send(new Intent(Intent.ACTION_TIME_CHANGED));
		time = text(find(mRoot, TimeView.class));
		assertTrue(time, time.equals(before) || time.equals(now("hh:mm a")));
		assertEquals(now("dd.MM.yyyy") + "     " + now("EEEE"), text(find(mRoot, DateView.class)));
		// A null format falls back to yyyy-MM-dd.
		RootView.sDateFormat = null;
		send(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		assertEquals(now("yyyy-MM-dd") + "     " + now("EEEE"), text(find(mRoot, DateView.class)));
	}

	@Test
	public void alarmShowsOnlyWhenSetAndLongerThanTwoCharacters() {
		mRoot = show(0, 1, null);
		View alarm = find(mRoot, AlarmView.class);
		assertEquals(View.INVISIBLE, alarm.getVisibility());
		// The alarm text comes from the next_alarm_formatted system setting, reread on each time
		// tick.
		Settings.System.putString(mRoot.getContext().getContentResolver(), "next_alarm_formatted", "Mon 7:30");
		send(new Intent(Intent.ACTION_TIME_TICK));
		assertEquals(View.VISIBLE, alarm.getVisibility());
		// The alarm text is the alarm view's second child.
		assertEquals("Mon 7:30", ((TextView) ((ViewGroup) alarm).getChildAt(1)).getText().toString());
		// Two characters are too short, so the alarm hides again.
		Settings.System.putString(mRoot.getContext().getContentResolver(), "next_alarm_formatted", "ab");
		send(new Intent(Intent.ACTION_TIME_TICK));
		assertEquals(View.INVISIBLE, alarm.getVisibility());
	}

	@Test
	public void batteryShowsLevelAndSpinsOnlyWhileChargingAndResumed() {
		mRoot = show(0, 1, null);
		BatteryView battery = find(mRoot, BatteryView.class);
		RotateImageView power = find(mRoot, RotateImageView.class);
		// Level 100 of scale 200 shows 50%.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
				.putExtra(BatteryManager.EXTRA_SCALE, 200)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		// The percent text is the battery view's fourth child.
		assertEquals("50%", ((TextView) battery.getChildAt(3)).getText().toString());
		// The power icon spins only while charging and resumed.
		assertNotNull(power.getAnimation());
		mRoot.onPause();
		assertNull(power.getAnimation());
		// Paused at 50% the icon rests at 90 degrees; discharging at 40% it rests at 72, both 1.8
		// degrees per percent.
		assertEquals(90f, power.getDegree(), 0.01f);
		mRoot.onResume();
		assertNotNull(power.getAnimation());
		// No scale extra, so the default 100 makes level 40 read 40%.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		assertEquals("40%", ((TextView) battery.getChildAt(3)).getText().toString());
		assertNull(power.getAnimation());
		assertEquals(72f, power.getDegree(), 0.01f);
	}

	@Test
	public void musicButtonsSendCommandsAndPreviousNextOnlyWhilePlaying() {
		mRoot = show(0, 1, null);
		ViewGroup music = find(mRoot, MusicView.class);
		ImageView play = (ImageView) music.getChildAt(1);
		// With no music playing, previous and next send nothing; play sends "togglepause" and
		// switches to the pause icon.
		music.getChildAt(0).performClick();
		music.getChildAt(2).performClick();
		play.performClick();
		assertEquals(R.drawable.music_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		// Reports music as playing, so previous and next now send, and play sends "pause" and
		// switches back to the play icon.
		shadowOf((AudioManager) mRoot.getContext().getSystemService(Context.AUDIO_SERVICE))
				.setIsMusicActive(true);
		music.getChildAt(0).performClick();
		music.getChildAt(2).performClick();
		play.performClick();
		assertEquals(R.drawable.music_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		StringBuilder commands = new StringBuilder();
		for (Intent intent : sent()) {
			if ("com.android.music.musicservicecommand".equals(intent.getAction())) {
				commands.append(intent.getStringExtra("command")).append(' ');
			}
		}
		assertEquals("togglepause previous next pause ", commands.toString());
	}

	@Test
	public void songLineFollowsTheMusicBroadcasts() {
		mRoot = show(0, 1, null);
		// The song line is child 3, added after battery, date/time and music views.
		TextView line = (TextView) mRoot.getChildAt(3);
		assertEquals("", line.getText().toString());
		send(new Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("artist", "Band"));
		assertEquals("Song - Band", line.getText().toString());
		// No artist extra, so only the track is shown.
		send(new Intent("com.android.music.metachanged").putExtra("track", "Solo"));
		assertEquals("Solo", line.getText().toString());
	}

	/**
	 * A fixed-height swipe whose up event comes 200 ms after the down.
	 */
	private void swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		mRoot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		mRoot.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void onlyARightSwipeLongerThanTheUnlockRangeUnlocks() {
		mRoot = show(0, 1, null);
		// A move of exactly the range and a leftward swipe both send nothing; one pixel more sends
		// one unlock of type 0.
		swipe(10, 10 + LPConstant.sUnlockRange);
		swipe(300, 10);
		assertEquals(0, sent().size());
		swipe(10, 11 + LPConstant.sUnlockRange);
		assertEquals(1, sent().size());
		Intent unlock = sent().get(0);
		assertEquals("com.evrotia.goscreenlock.unlock", unlock.getAction());
		assertEquals(0, unlock.getIntExtra("type", -1));
	}

	@Test
	public void destroyUnregistersEveryReceiver() {
		mRoot = show(0, 1, null);
		Application app = (Application) mRoot.getContext().getApplicationContext();
		// One receiver is RootView's and the other MusicControlCenter's.
		assertEquals(2, shadowOf(app).getRegisteredReceivers().size());
		mRoot.onPause();
		mRoot.onDestroy();
		assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
		// Cleared so tearDown does not pause a destroyed view.
		mRoot = null;
	}
}
