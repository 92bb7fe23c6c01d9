// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview): TimePickerView, a bottom dialog
// with cancel and submit buttons over a date picker (year, month, day; the stand-in picks no time
// of day) that hands the picked date to the OnTimeSelectListener on submit.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder mOptions;
    private Dialog mDialog;

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private Dialog createDialog() {
        // A Dialog around the platform DatePicker, where the library lays its own wheel views over
        // the bottom of the activity unless set to dialog mode.
        final Dialog dialog = new Dialog(mOptions.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(mOptions.outSideCancelable);
        LinearLayout root = new LinearLayout(mOptions.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        // No date range is set here, unlike the library's wheels, which follow the builder's
        // range, type and cyclic settings.
        final DatePicker picker = new DatePicker(mOptions.context);
        Calendar start = mOptions.date != null ? mOptions.date : Calendar.getInstance();
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));

        LinearLayout bar = new LinearLayout(mOptions.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(mOptions.context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(mOptions.textColorCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button submit = new Button(mOptions.context);
        submit.setText(android.R.string.ok);
        submit.setTextColor(mOptions.textColorConfirm);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                if (mOptions.timeSelectListener != null) {
                    mOptions.timeSelectListener.onTimeSelect(picked.getTime(), submit);
                }
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        bar.addView(cancel, half);
        bar.addView(submit, new LinearLayout.LayoutParams(half));
        root.addView(bar);
        root.addView(picker);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
