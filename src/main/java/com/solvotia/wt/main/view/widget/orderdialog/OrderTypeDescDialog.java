/*
 * Fills the base popup's content area with an order-type description panel. The panel has a close
 * control, a market-type label and three titles, each paired with an indicator view and a
 * description text. Tapping a title shows only its own indicator and text, and gives the tapped
 * title one colour and the other two another, with both colours chosen by the night-mode state at
 * tap time. All views are bound inside onInflateContent, which the base constructor calls before
 * this class's constructor body runs.
 */
package com.solvotia.wt.main.view.widget.orderdialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.view.widget.dialog.BasePopupDialog;

public class OrderTypeDescDialog extends BasePopupDialog {

	private TextView tvXj;
	private TextView tvSj;
	private View viewXj;
	private View viewSj;
	private TextView tvTitleXj;
	private TextView tvTitleSj;
	private TextView tvMarketType;
	private String marketType;
	private TextView tvJjxj;
	private TextView tvTitleJjxj;
	private View viewJjxj;

	public OrderTypeDescDialog(Activity activity, String marketType, int qh) {
		super(activity);
		this.marketType = marketType;
		// marketType was still null when onInflateContent ran inside super(), so the label is set
		// again now that the field holds the value.
		tvMarketType.setText(marketType);
	}

	@Override
	protected void onInflateContent(final ViewGroup parent) {
		super.onInflateContent(parent);
		// Inflates into parent, so the description views become children of the base content
		// container.
		LayoutInflater.from(activity).inflate(R.layout.dialog_order_type_desc, parent);
		parent.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tvMarketType = (TextView) parent.findViewById(R.id.tv_market_type);
		// During construction this runs before marketType is assigned, so the constructor sets the
		// label again afterwards.
		tvMarketType.setText(marketType);

		tvTitleJjxj = (TextView) parent.findViewById(R.id.tv_title_jjxj);
		tvTitleXj = (TextView) parent.findViewById(R.id.tv_title_xj);
		tvTitleSj = (TextView) parent.findViewById(R.id.tv_title_sj);

		tvXj = (TextView) parent.findViewById(R.id.tv_xj);
		tvSj = (TextView) parent.findViewById(R.id.tv_sj);
		tvJjxj = (TextView) parent.findViewById(R.id.tv_jjxj);

		viewXj = parent.findViewById(R.id.view_xj);
		viewSj = parent.findViewById(R.id.view_sj);
		viewJjxj = parent.findViewById(R.id.view_jjxj);

		// Two titles are forced visible; the first title, the indicators and the texts keep the
		// visibility given by the layout until a title is tapped.
		tvTitleSj.setVisibility(View.VISIBLE);
		tvTitleJjxj.setVisibility(View.VISIBLE);
		// Each text gets its own string once, so switching tabs only changes visibility, never
		// content.
		tvJjxj.setText(activity.getString(R.string.order_type_hk_desc_1));
		tvSj.setText(activity.getString(R.string.order_type_hk_desc_2));
		tvXj.setText(activity.getString(R.string.order_type_hk_desc_3));

		// Selects the first tab: its title takes one colour and the other two titles a second, and
		// only its indicator and text stay visible.
		tvTitleXj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NightModeUtils.isNightMode()) {
					tvTitleXj.setTextColor(activity.getResources().getColor(R.color.ui_text_shares));
					tvTitleSj.setTextColor(activity.getResources().getColor(R.color.ui_text_show_three_day));
					tvTitleJjxj.setTextColor(activity.getResources().getColor(R.color.ui_text_show_three_day));
				} else {
					tvTitleXj.setTextColor(activity.getResources().getColor(R.color.ui_text_de000000));
					tvTitleSj.setTextColor(activity.getResources().getColor(R.color.ui_text_8a000000));
					tvTitleJjxj.setTextColor(activity.getResources().getColor(R.color.ui_text_8a000000));
				}
				viewXj.setVisibility(View.VISIBLE);
				viewSj.setVisibility(View.GONE);
				viewJjxj.setVisibility(View.GONE);
				tvXj.setVisibility(View.VISIBLE);
				tvSj.setVisibility(View.GONE);
				tvJjxj.setVisibility(View.GONE);
			}
		});
		// Same pattern as the first title, selecting the second tab.
		tvTitleSj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NightModeUtils.isNightMode()) {
					tvTitleXj.setTextColor(activity.getResources().getColor(R.color.ui_text_show_three_day));
					tvTitleSj.setTextColor(activity.getResources().getColor(R.color.ui_text_shares));
					tvTitleJjxj.setTextColor(activity.getResources().getColor(R.color.ui_text_show_three_day));
				} else {
					tvTitleXj.setTextColor(activity.getResources().getColor(R.color.ui_text_8a000000));
					tvTitleSj.setTextColor(activity.getResources().getColor(R.color.ui_text_de000000));
					tvTitleJjxj.setTextColor(activity.getResources().getColor(R.color.ui_text_8a000000));
				}
				viewXj.setVisibility(View.GONE);
				viewSj.setVisibility(View.VISIBLE);
				viewJjxj.setVisibility(View.GONE);
				tvXj.setVisibility(View.GONE);
				tvSj.setVisibility(View.VISIBLE);
				tvJjxj.setVisibility(View.GONE);
			}
		});
		// Same pattern again, selecting the third tab.
		tvTitleJjxj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NightModeUtils.isNightMode()) {
					tvTitleXj.setTextColor(activity.getResources().getColor(R.color.ui_text_show_three_day));
					tvTitleSj.setTextColor(activity.getResources().getColor(R.color.ui_text_show_three_day));
					tvTitleJjxj.setTextColor(activity.getResources().getColor(R.color.ui_text_shares));
				} else {
					tvTitleXj.setTextColor(activity.getResources().getColor(R.color.ui_text_8a000000));
					tvTitleSj.setTextColor(activity.getResources().getColor(R.color.ui_text_8a000000));
					tvTitleJjxj.setTextColor(activity.getResources().getColor(R.color.ui_text_de000000));
				}
				viewXj.setVisibility(View.GONE);
				viewSj.setVisibility(View.GONE);
				viewJjxj.setVisibility(View.VISIBLE);
				tvXj.setVisibility(View.GONE);
				tvSj.setVisibility(View.GONE);
				tvJjxj.setVisibility(View.VISIBLE);
			}
		});
	}
}
