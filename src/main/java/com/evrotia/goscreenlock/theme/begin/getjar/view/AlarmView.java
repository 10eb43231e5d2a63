/*
 * A horizontal row holding an alarm icon and the system's next-alarm text, shown only when that
 * text has more than two characters. The owner calls update() to refresh it, and update() also
 * runs once while the text view is built, before that view is attached. Hiding uses INVISIBLE, so
 * the row keeps its space in the layout.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.begin.getjar.R;
import com.evrotia.goscreenlock.theme.begin.getjar.utils.Global;

public class AlarmView extends LinearLayout {

    private Context mContext;
    private ImageView mIcon;
    private TextView mAlarmStr;
    /**
     * Right gravity puts the row at the right edge when the parent is a FrameLayout, as it is in
     * DateTimeView.
     */
    private FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT, Gravity.RIGHT);

    private LinearLayout.LayoutParams mIconLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT);

    public AlarmView(Context context) {
        super(context);
        mContext = context;

        setLayoutParams(mLayoutParams);
        addIcon();
        addAlarmStr();
    }

    public void update() {
        if (isAlarm()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
        mAlarmStr.setText(getAlarm());
        invalidate();
    }

    public void onDestroy() {
        if (mIcon != null) {
            mIcon = null;
        }
        if (mAlarmStr != null) {
            mAlarmStr = null;
        }
    }

    private void addIcon() {
        mIcon = new ImageView(mContext);
        mIcon.setImageResource(R.drawable.alarm_icon);
        mIcon.setPadding(0, 0, 8, 0);
        mIcon.setLayoutParams(mIconLP);
        addView(mIcon);
    }

    private void addAlarmStr() {
        mAlarmStr = new TextView(mContext);
        mAlarmStr.setTextColor(Color.parseColor(LPConstant.LIGHT_COLOR));

        // Screen height in pixels picks the text size: below 1000 gets the small size, 1000 and up
        // the medium one.
        if (Global.sScreenHeight < 1000) {
            mAlarmStr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LPConstant.TEXT_SIZE_S);
        } else {
            mAlarmStr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LPConstant.TEXT_SIZE_M);
        }
        mAlarmStr.getPaint().setFakeBoldText(true);

        // This must run after mAlarmStr is created, because update() writes into it; it sets the
        // first visibility and text.
        update();
        addView(mAlarmStr);
    }

    private String getAlarm() {
        // The system setting holds the preformatted next-alarm string. It is null when unset, and
        // this method returns null without a context.
        if (mContext != null) {
            return Settings.System.getString(mContext.getContentResolver(),
                    Settings.System.NEXT_ALARM_FORMATTED);
        }
        return null;
    }

    private boolean isAlarm() {
        String str = getAlarm();
        // A string of one or two characters counts as no alarm, just like null or an empty string.
        if (str != null && !str.equals("") && str.length() > 2) {
            return true;
        } else {
            return false;
        }
    }
}
