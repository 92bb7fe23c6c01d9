/*
 * Input row built from the dialog_edit_text layout: an EditText, a clear icon that appears only
 * while there is text, a checkbox and an optional tip above the field. The constructor binds the
 * views and subscribes to text changes to toggle the icon, then seeds the text, hint and cursor.
 * Callers read the result through getInputContent, getCheckState or the raw EditText.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.ReportingSubscriber;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.DensityUtils;

public class EditTextWithClear extends RelativeLayout {
    private EditText editText;
    private ImageView clearButton;
    private CheckBox checkBox;
    private TextView tipView;

    public EditTextWithClear(Context context, String content, String hint) {
        this(context, content, hint, false);
    }

    public boolean getCheckState() {
        return checkBox.isChecked();
    }

    public EditText getEtInput() {
        return editText;
    }

    /**
     * Leading and trailing whitespace is dropped, so "  12 " returns "12".
     */
    public String getInputContent() {
        return editText.getText().toString().trim();
    }

    /**
     * Replaces any existing input filters with a single length limit. Zero or a negative value
     * leaves the filters untouched.
     */
    public void setEtMaxLength(int maxLength) {
        if (maxLength > 0) {
            InputFilter[] fa = new InputFilter[1];
            fa[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(fa);
        }
    }

    /**
     * Shows the tip and moves the field 40dp in from the left, top and right, with a bottom margin
     * of 0.
     */
    public void setTip(String tip) {
        tipView.setVisibility(VISIBLE);
        tipView.setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        int m = DensityUtils.dp2px(ApplicationHolder.getApplication(), 40f);
        layoutParams.setMargins(m, m, m, 0);
        editText.setLayoutParams(layoutParams);
    }

    public EditTextWithClear(Context context, String content, String hint, boolean isHide) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, this);
        editText = (EditText) findViewById(R.id.etInput);
        checkBox = (CheckBox) findViewById(R.id.cbViewCheck);
        clearButton = (ImageView) findViewById(R.id.ivClear);
        tipView = (TextView) findViewById(R.id.tv_tip);
        // RxTextView emits the current text on subscribe and again on each edit, so the icon is
        // correct from the start and after every change.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(editText)
                .map(new rx.functions.Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return charSequence == null ? "" : charSequence.toString();
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<String>() {
                    @Override
                    public void onResult(String content) {
                        clearButton.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
                    }
                });
        if (isHide) {
            // Numeric password input: only digits can be typed, and they are masked.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        editText.setText(content);
        editText.setHint(hint);
        // Places the cursor after the seeded text.
        editText.setSelection(editText.getText().toString().length());
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text feeds the change stream, which then hides the icon.
                editText.setText("");
            }
        });
    }
}
