/*
 * Small static fund helpers: a "1" flag test and a month-or-year unit label.
 */
package com.solvotia.wt.event;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.garrevio.common.app.ApplicationHolder;

public class FundUtils {

    public static boolean isFlagSet(String flag) {
        return TextUtils.equals(flag, "1");
    }

    public static String getUnitLabel(String unit) {
        String year = ApplicationHolder.getApplication().getResources().getString(R.string.year);
        // Only the exact string "M" gives the month label; any other value, including null, gives
        // the year label.
        return "M".equals(unit) ? ApplicationHolder.getApplication().getResources().getString(R.string.month) : year;
    }
}
