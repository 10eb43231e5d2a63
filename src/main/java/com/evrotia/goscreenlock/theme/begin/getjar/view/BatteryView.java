/*
 * Battery display built as stacked layers: a full-screen solid color, a rotating power image, the
 * full-screen background drawable over it, and the level in percent at the top right. Children are
 * drawn in the order they are added, so later ones cover earlier ones. updateBatteryLevel turns
 * the level into a rotation of 1.8 degrees per percent, and updateBatteryState replaces that fixed
 * angle with an endless spin while the state is 1. onPause stops the spin but keeps the state, so
 * onResume can restart it.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.begin.getjar.R;
import com.evrotia.goscreenlock.theme.begin.getjar.utils.Global;

public class BatteryView extends FrameLayout {

	private Context mContext;

	private ImageView mBatteryBottom;
	private ImageView mBatteryPower;
	private ImageView mBackground;
	private TextView mBatteryTV;
	private RotateImageView mRotateImageView;

	private FrameLayout.LayoutParams mBatteryTVLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
	private FrameLayout.LayoutParams mBatteryBottomLP = new FrameLayout.LayoutParams(Global.sScreenWidth,
			Global.sScreenHeight, Gravity.LEFT | Gravity.TOP);
	/**
	 * The power image is square: its width is used for both sides.
	 */
	private FrameLayout.LayoutParams mBatteryPowerLP = new FrameLayout.LayoutParams(
			LPConstant.sBatteryPowerWidth, LPConstant.sBatteryPowerWidth, Gravity.LEFT
					| Gravity.TOP);
	private FrameLayout.LayoutParams mBackgroundLP = new FrameLayout.LayoutParams(Global.sScreenWidth,
			Global.sScreenHeight, Gravity.LEFT | Gravity.TOP);

	private RotateAnimation mRotateAnimation;

	private int mBatteryLevel;
	private int mBatteryState;

	public BatteryView(Context context) {
		super(context);
		mContext = context;

		mBatteryBottom = new ImageView(mContext);
		mBatteryBottom.setLayoutParams(mBatteryBottomLP);
		mBatteryBottom.setBackgroundColor(Color.parseColor(LPConstant.BOTTOM_COLOR));
		addView(mBatteryBottom);
		
		mRotateImageView = new RotateImageView(mContext,R.drawable.battery_power);
		// With top-left gravity, these margins place the power image at fixed coordinates taken
		// from LPConstant.
		mBatteryPowerLP.leftMargin = LPConstant.sBatteryPowerX;
		mBatteryPowerLP.topMargin = LPConstant.sBatteryPowerY;
		mRotateImageView.setLayoutParams(mBatteryPowerLP);
		addView(mRotateImageView);
		
		mBackground = new ImageView(mContext);
		mBackground.setLayoutParams(mBackgroundLP);
		mBackground.setBackgroundResource(R.drawable.bg);
		addView(mBackground);
		
		mBatteryTV = new TextView(mContext);
		mBatteryTVLP.topMargin = LPConstant.sBatteryTVY;
		mBatteryTV.setLayoutParams(mBatteryTVLP);
		mBatteryTV.setTextColor(Color.parseColor(LPConstant.DARK_COLOR));
		mBatteryTV.setTypeface(Typeface.DEFAULT_BOLD);

		// Screen heights below 1280 pixels get the L text size, all others the SL size.
		if (Global.sScreenHeight < 1280) {
			mBatteryTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LPConstant.TEXT_SIZE_L);
		} else {
			mBatteryTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LPConstant.TEXT_SIZE_SL);
		}
		addView(mBatteryTV);

		// This must run before the update calls below, because updateBatteryState may start
		// mRotateAnimation.
		initAnimation();
		
		// Both fields are still 0 here, so the view starts at 0%, at 0 degrees and not spinning.
		updateBatteryLevel(mBatteryLevel);
		updateBatteryState(mBatteryState);
	}

	private void initAnimation() {
		// The rotation pivots at the image's center, half its width and half its height.
		mRotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(5000);
		// Repeats forever, giving one full turn every 5 s that restarts at 0 degrees.
		mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		mRotateAnimation.setRepeatMode(RotateAnimation.RESTART);
	}

	public void updateBatteryLevel(int level) {
		mBatteryLevel = level;
		mBatteryTV.setText(mBatteryLevel + "%");
		// Levels 0 to 100 percent span half a turn: 50% gives 90 degrees and 100% gives 180.
		mRotateImageView.setDegree((float) (mBatteryLevel * 1.8));
	}

	public void updateBatteryState(int state) {
		mBatteryState = state;
		// state 1 means charging: spin the power indicator
		if (mBatteryState == 1) {
			// The angle is set to zero before the spin starts.
			mRotateImageView.setDegree(0);
			mRotateImageView.startAnimation(mRotateAnimation);
		} else {
			mRotateImageView.setDegree((float) (mBatteryLevel * 1.8));
			mRotateImageView.clearAnimation();
		}
	}
	
	public void onResume() {
		updateBatteryState(mBatteryState);
	}
	
	public void onPause() {
		// Does the same as the not-charging branch but keeps mBatteryState, so onResume restarts
		// the spin if charging continues.
		mRotateImageView.setDegree((float) (mBatteryLevel * 1.8));
		mRotateImageView.clearAnimation();
	}
	
	public void onDestroy() {
		 
		if (mBatteryBottom != null) {
			mBatteryBottom = null;
		}
		
		if (mBatteryPower != null) {
			mBatteryPower = null;
		}
		
		if (mBackground != null) {
			mBackground = null;
		}
		
		if (mBatteryTV != null) {
			mBatteryTV = null;
		}
	}
}
