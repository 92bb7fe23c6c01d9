/*
 * Builds and immediately shows a date picker whose starting date is parsed from a yyyy/MM/dd
 * string. The cancel and submit buttons use skin colours, and the shown view is returned so the
 * caller can keep or dismiss it.
 */
package com.solvotia.wt.main.util;

import android.content.Context;

import com.solvotia.wt.R;
import com.garrevio.common.utils.DateUtils;

import java.util.Calendar;

public class DatePickerHelper {

    public static com.bigkoo.pickerview.view.TimePickerView createDatePicker(Context context, String datestr, com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        Calendar now = Calendar.getInstance();
        now.setTime(DateUtils.parseWithDefaultZone(datestr,"yyyy/MM/dd"));
        final com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, listener);

        // Only the year, month and day wheels are shown; hour, minute and second are turned off.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        // The wheels wrap around, so scrolling past December comes back to January.
        builder.isCyclic(true);
        builder.setOutSideCancelable(true);

        builder.setCancelColor(StockColors.resolveColor(R.color.light_text_1));
        builder.setSubmitColor(StockColors.resolveColor(R.color.ui_primary));
        builder.setDate(now);

        com.bigkoo.pickerview.view.TimePickerView pickerView = builder.build();
        pickerView.show();
        return pickerView;
    }
}
