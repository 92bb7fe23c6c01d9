package com.solvotia.wt.main.util;

import android.content.Context;

import com.solvotia.wt.R;
import com.garrevio.common.utils.DateUtils;

import java.util.Calendar;

public class DatePickerHelper {

    /**
     * Opens a date picker preset to datestr, parsed as yyyy/MM/dd in the default zone. The flags
     * show year, month and day only.
     */
    public static com.bigkoo.pickerview.f.b createDatePicker(Context context, String datestr, com.bigkoo.pickerview.d.e listener) {
        Calendar now = Calendar.getInstance();
        now.setTime(DateUtils.parseWithDefaultZone(datestr,"yyyy/MM/dd"));
        final com.bigkoo.pickerview.b.a builder = new com.bigkoo.pickerview.b.a(context, listener);

        builder.g(new boolean[]{true, true, true, false, false, false});
        builder.b(true);
        builder.e(true);

        builder.c(StockColors.resolveColor(R.color.light_text_1));
        builder.f(StockColors.resolveColor(R.color.ui_primary));
        builder.d(now);

        com.bigkoo.pickerview.f.b pickerView = builder.a();
        // The picker is already shown when it is returned.
        pickerView.t();
        return pickerView;
    }
}
