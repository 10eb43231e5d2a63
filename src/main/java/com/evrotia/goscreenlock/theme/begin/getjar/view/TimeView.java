/*
 * Shows one bold, light-coloured TextView sized to two thirds of LPConstant.sDateHeight, inside a
 * LinearLayout. Callers format the time themselves and pass the finished string to setTime.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the time text that it is given, in the format that it is told.
 */
public class TimeView extends LinearLayout {

	/**
	 * Indexed by RootView.sIsTime24: 0 is the 12-hour form, 1 the 24-hour form.
	 */
	public static String[] sStrTimeFormat = { "hh:mm a", "HH:mm" };

	private Context mContext;
	private TextView mTimeTV;

	private boolean mIsTime24 = false;
	private String mTimeFormat = sStrTimeFormat[0];

	public TimeView(Context context, String name, int id) {
		super(context);
		mContext = context;
		// The tag and id come from the caller, so the view can be looked up by either.
		setTag(name);
		setId(id);

		mTimeTV = new TextView(mContext);
		mTimeTV.setTextColor(Color.parseColor(LPConstant.LIGHT_COLOR));
		// The text fills two thirds of the view's height, which LPConstant scales.
		mTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, LPConstant.sDateHeight * 2 / 3);
		mTimeTV.getPaint().setFakeBoldText(true);
		addView(mTimeTV);
	}

	public void setTime24(boolean isTime24) {
		mIsTime24 = isTime24;
	}

	public void setTimeFormat(String format) {
		mTimeFormat = format;
	}

	public void setTime(String time) {
		// The string is shown exactly as given; no formatting happens here.
		mTimeTV.setText(time);
	}
}
