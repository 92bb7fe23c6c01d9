/*
 * Fills the base popup's content area with a single order description text and a close control
 * that dismisses the popup.
 */
package com.solvotia.wt.main.view.widget.orderdialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.dialog.BasePopupDialog;

public class UsOrderDescDialog extends BasePopupDialog {

	private TextView tvXj;

	public UsOrderDescDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void onInflateContent(final ViewGroup parent) {
		super.onInflateContent(parent);
		LayoutInflater.from(activity).inflate(R.layout.dialog_order_type_us_desc, parent);
		parent.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Bound inside onInflateContent, which the base constructor calls, so the text is set
		// before this constructor's body runs.
		tvXj = (TextView) parent.findViewById(R.id.tv_xj);

		tvXj.setText(activity.getString(R.string.order_type_us_desc));
	}
}
