/*
 * Builds the lock screen as one FrameLayout of battery view, date and time, music buttons, song
 * line and arrow mask, each placed by LPConstant's scaled sizes. The constructor stores the screen
 * size in Global and refreshes LPConstant before any child is placed, because every position below
 * is read from it. One receiver feeds battery and clock broadcasts to the child views, and
 * MusicControlCenter calls back into notifyMusicInfoChanged when a song changes. A right swipe
 * sends the unlock broadcast through Util. The host pauses and resumes the animated children and
 * must call onDestroy once, which unregisters both receivers.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.begin.getjar.utils.Global;
import com.evrotia.goscreenlock.theme.begin.getjar.utils.MusicControlCenter;
import com.evrotia.goscreenlock.theme.begin.getjar.utils.MusicInfoBean;
import com.evrotia.goscreenlock.theme.begin.getjar.utils.MusicInfoListener;
import com.evrotia.goscreenlock.theme.begin.getjar.utils.Util;

/**
 * The lock screen that the locker app creates and shows. The locker app sets the static settings
 * and calls onResume, onPause and onDestroy.
 */
public class RootView extends FrameLayout implements MusicInfoListener {

	/**
	 * Odd values send music commands as media-button key events, others as music-service
	 * broadcasts.
	 */
	public static int sMusicMode = 0;
	/**
	 * 1 for the 24-hour time form, 0 for the 12-hour form.
	 */
	public static int sIsTime24 = 0;
	/**
	 * Date pattern; null or "default" means yyyy-MM-dd.
	 */
	public static String sDateFormat = null;

	/**
	 * Kept so the receivers are registered and later unregistered on the same context.
	 */
	private Context mContext;

	private BatteryView mBatteryView;
	private DateTimeView mDateTimeView;
	private MusicView mMusicView;
	private TextView mMusicInfoTV;
	private ArrowMask mArrowMask;

	private MusicControlCenter mMusicControlCenter;

	/**
	 * X of the last ACTION_DOWN, compared with the ACTION_UP x to measure the swipe.
	 */
	private float mDownX;

	/**
	 * Feeds the battery and time broadcasts to BatteryView and DateTimeView.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every other registered action (time tick, time set, time zone change) redraws the
			// date and time.
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// Multiplying before dividing keeps integer division from truncating to zero:
				// level 100 with scale 200 gives 100 * 100 / 200 = 50. With no scale extra the
				// divisor is 100, so the level is taken as a percent already.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				mBatteryView.updateBatteryLevel(level);
				// Only the charging status gives 1; full, discharging and unknown all give 0.
				mBatteryView.updateBatteryState(status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0);
			} else {
				mDateTimeView.update();
			}
		}
	};

	public RootView(Context context) {
		super(context);
		mContext = context;

		// LPConstant computes its sizes from Global when it loads, so the screen size comes first.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Global.sScreenWidth = dm.widthPixels;
		Global.sScreenHeight = dm.heightPixels;
		// Recomputes LPConstant's height-based positions from the height just stored.
		LPConstant.refreshHeight();

		// Added first and full size, so FrameLayout draws it beneath every later child.
		mBatteryView = new BatteryView(mContext);
		addView(mBatteryView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mDateTimeView = new DateTimeView(mContext);
		addView(mDateTimeView);

		mMusicView = new MusicView(mContext);
		FrameLayout.LayoutParams musicLP = new FrameLayout.LayoutParams(LPConstant.sMusicControlWidth,
				LPConstant.sMusicControlHeight, Gravity.LEFT | Gravity.TOP);
		musicLP.topMargin = LPConstant.sMusicControlY;
		addView(mMusicView, musicLP);

		// Adds the song line as child 3, after battery, date/time and music views; the order
		// decides drawing and child indexes.
		addMusicInfo();

		mArrowMask = new ArrowMask(mContext);
		FrameLayout.LayoutParams arrowLP = new FrameLayout.LayoutParams(LPConstant.sArrowWidth,
				LPConstant.sArrowHeight, Gravity.LEFT | Gravity.TOP);
		arrowLP.leftMargin = LPConstant.sArrowX;
		arrowLP.topMargin = LPConstant.sArrowY;
		addView(mArrowMask, arrowLP);

		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Battery change is a sticky broadcast, so the receiver also gets the current battery
		// state soon after registering.
		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * The song line sits under the music buttons and follows MusicControlCenter.
	 */
	private void addMusicInfo() {
		mMusicInfoTV = new TextView(mContext);
		mMusicInfoTV.setSingleLine(true);
		mMusicInfoTV.setTextColor(Color.parseColor(LPConstant.LIGHT_COLOR));
		FrameLayout.LayoutParams infoLP = new FrameLayout.LayoutParams(LPConstant.sMusicControlWidth,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		// Indented by half a button height from the left edge.
		infoLP.leftMargin = LPConstant.sMusicControlButtonHeight / 2;
		// Placed just below the music controls' box.
		infoLP.topMargin = LPConstant.sMusicControlY + LPConstant.sMusicControlHeight;
		addView(mMusicInfoTV, infoLP);

		mMusicControlCenter = new MusicControlCenter();
		// The listener is set before registering, so the first song broadcast already reaches the
		// song line; then the current info is shown at once.
		mMusicControlCenter.setMusicInfoUpdateListener(this);
		mMusicControlCenter.registerReceiver(mContext);
		notifyMusicInfoChanged(mMusicControlCenter.getCurMusicInfo());
	}

	@Override
	public void notifyMusicInfoChanged(MusicInfoBean songInfo) {
		// Empty info clears the line; a missing artist shows the track alone, such as "Solo";
		// otherwise "Song - Band".
		if (songInfo.isEmpty()) {
			mMusicInfoTV.setText("");
		} else if (songInfo.getArtist() == null) {
			mMusicInfoTV.setText(songInfo.getTrack());
		} else {
			mMusicInfoTV.setText(songInfo.getTrack() + " - " + songInfo.getArtist());
		}
	}

	/**
	 * A swipe to the right longer than LPConstant.sUnlockRange unlocks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps this view receiving the rest of the gesture,
		// including the ACTION_UP that is checked here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() - mDownX > LPConstant.sUnlockRange) {
			// The comparison is strict, so a swipe of exactly sUnlockRange pixels or any leftward
			// swipe does nothing; all-null arguments make an unlock broadcast of type 0.
			Util.sendUnlockWithIntent(mContext, null, null, null, null);
		}
		return true;
	}

	/**
	 * Only the battery view and arrow mask have animations to restart.
	 */
	public void onResume() {
		mBatteryView.onResume();
		mArrowMask.onResume();
	}

	public void onPause() {
		mBatteryView.onPause();
		mArrowMask.onPause();
	}

	/**
	 * Call once: unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	public void onDestroy() {
		mContext.unregisterReceiver(mReceiver);
		mMusicControlCenter.unregisterReceiver(mContext);
		mBatteryView.onDestroy();
		mDateTimeView.onDestroy();
		mMusicView.onDestroy();
		mArrowMask.onDestroy();
	}
}
