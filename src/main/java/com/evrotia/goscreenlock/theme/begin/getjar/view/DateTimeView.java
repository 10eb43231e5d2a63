/*
 * A full-width frame that stacks the alarm row, the clock and the date line, and refreshes all
 * three together through update(). The clock format is picked from TimeView.sStrTimeFormat with
 * RootView.sIsTime24 as the index, so that value must be 0 or 1, with 1 meaning 24-hour time. The
 * format is looked up again on each update, so a changed setting shows on the next refresh.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.begin.getjar.utils.Global;

public class DateTimeView extends FrameLayout {

    private Context mContext;
    private TimeView mTimeView;
    private DateView mDateView;
    private AlarmView mAlarmView;

    private FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);

    private FrameLayout.LayoutParams mTimeLP = null;

    public DateTimeView(Context context) {
        super(context);
        mContext = context;

        mTimeLP = new FrameLayout.LayoutParams(LPConstant.sDateWidth, LPConstant.sDateHeight,
                Gravity.LEFT | Gravity.TOP);

        setPadding(5, 5, 5, 5);
        setLayoutParams(mLayoutParams);

        // Because of this order, the date view is drawn over the clock, and both are drawn over
        // the alarm row.
        addAlarmView();
        addTimeView();
        addDateView();
    }

    private void addAlarmView() {
        mAlarmView = new AlarmView(mContext);
        addView(mAlarmView);
    }

    private void addTimeView() {
        mTimeView = new TimeView(mContext, "time", 0);
        String format = TimeView.sStrTimeFormat[RootView.sIsTime24];
        mTimeView.setTime24(RootView.sIsTime24 == 1);
        mTimeView.setTimeFormat(format);
        // The current time is formatted and set before the view is attached, so the first frame
        // already shows it.
        String time = Global.getDateTime(format, mContext);
        mTimeView.setTime(time);
        mTimeView.setLayoutParams(mTimeLP);
        addView(mTimeView);
    }

    private void addDateView() {
        mDateView = new DateView(mContext);
        addView(mDateView);
    }

    public void update() {
        mAlarmView.update();

        String format = TimeView.sStrTimeFormat[RootView.sIsTime24];
        String time = Global.getDateTime(format, mContext);
        if (mTimeView != null) {
            mTimeView.setTimeFormat(format);
            mTimeView.setTime(time);
        }

        mDateView.update();
    }

    /**
     * Calls each child's onDestroy before dropping the reference to it.
     */
    public void onDestroy() {
        if (mAlarmView != null) {
            mAlarmView.onDestroy();
            mAlarmView = null;
        }

        if (mDateView != null) {
            mDateView.onDestroy();
            mDateView = null;
        }
    }
}
