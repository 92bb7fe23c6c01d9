/*
 * Focus listener that hides a separate hint view when the field gains focus and shows it again on
 * focus loss only if the field is empty.
 */
package com.garrevio.common.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevio.common.utils.NumberUtils;

/**
 * @brief EditText获得焦点时隐藏提示，失去焦点且内容为空时显示提示
 */
public class HintFocusListener implements View.OnFocusChangeListener {
	EditText editText;
	TextView hintView;
	
	public HintFocusListener(EditText editText, TextView hintView) {
		this.editText = editText;
		this.hintView = hintView;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			hintView.setVisibility(View.GONE);
		} else {
			// Non-empty text on focus loss leaves the hint hidden; emptiness is judged on the
			// NumberUtils.toText result.
			String str = NumberUtils.toText(editText.getText());
			if ("".equals(str)) {
				hintView.setVisibility(View.VISIBLE);
			}
		}
	}
}
