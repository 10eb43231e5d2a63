/*
 * A single text line showing the current date, five spaces, then the full weekday name, both
 * formatted by Global.getDateTime. The date pattern comes from RootView.sDateFormat and falls back
 * to yyyy-MM-dd when that value is null or "default". update() re-reads the pattern on every call,
 * and the constructor calls it once after attaching the text view.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.begin.getjar.utils.Global;

public class DateView extends LinearLayout {

    private Context mContext;
    private TextView mDateTV;

    private LinearLayout.LayoutParams mDateLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    public DateView(Context context) {
        super(context);
        mContext = context;

        mDateTV = new TextView(mContext);
        // Left and top margins offset the text inside this row by the LPConstant date position.
        mDateLP.setMargins(LPConstant.sDateX, LPConstant.sDateY, 0, 0);
        mDateTV.setLayoutParams(mDateLP);
        mDateTV.setTextColor(Color.parseColor(LPConstant.LIGHT_COLOR));
        // The one-argument setTextSize uses scaled pixels, unlike AlarmView, which sets
        // density-independent pixels explicitly.
        if (Global.sScreenHeight < 1000) {
            mDateTV.setTextSize(LPConstant.TEXT_SIZE_S);
        } else {
            mDateTV.setTextSize(LPConstant.TEXT_SIZE_M);
        }
        mDateTV.getPaint().setFakeBoldText(true);

        addView(mDateTV);

        update();
    }

    public void update() {
        mDateTV.setText(getDate() + "     " + getWeek());
    }

    public void onDestroy() {
        if (mDateTV != null) {
            mDateTV = null;
        }
    }

    private String getDate() {
        String dateFormat = checkDateFormat(RootView.sDateFormat);
        return Global.getDateTime(dateFormat, mContext);
    }
    
    private String getWeek() {
        // The "EEEE" pattern yields the full weekday name.
        return Global.getDateTime("EEEE", mContext); 
    }

    private String checkDateFormat(String dateFormat) {
        if (dateFormat == null) {
            dateFormat = "yyyy-MM-dd";
        } else if (dateFormat != null && dateFormat.equals("default")) {
            dateFormat = "yyyy-MM-dd";
        }
        return dateFormat;
    }

}
