/*
 * Fills the body of a warrant order confirmation from a WarrantEntrustNoticeBean.
 * setWarrantEntrustNoticeBean writes the order fields, then builds a numbered list of warnings. It
 * resets riskCounter, adds the balance shortfall tip when it applies, and then calls showRiskTips,
 * which picks one of two branches by warrant type and shows up to four more tips. Each shown tip
 * takes the next number from riskCounter, so the numbering depends on the order of these calls.
 * Static flags record which tips are showing and decide whether the tip title appears, and two
 * stored preferences carry the first tip's opt-out across dialogs.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.WarrantEntrustNoticeBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

/**
 *  权证确认下单提示界面
 */

public class DialogWarrantOrderView extends LinearLayout {

    //标的证券名称
    @BindView(R.id.tvStockName) TextView tvStockName;

    //下单类型：买入、卖出
    @BindView(R.id.tvType) TextView tvType;

    //证券代码
    @BindView(R.id.tvAssetId) TextView tvAssetId;

    //下单价格
    @BindView(R.id.tvPrice) TextView tvPrice;

    //超出基准价格的提示信息
    @BindView(R.id.tvOutPriceTip) TextView tvOutPriceTip;

    //总金额
    @BindView(R.id.tvAllAmount) TextView tvAllAmount;

    //可用余额
    @BindView(R.id.tvLeftAmount) TextView tvLeftAmount;

    //总价差
    @BindView(R.id.tvSum) TextView tvSum;

    // 注意事项（一）
    @BindView(R.id.tvCbRiskOne) TextView tvCbRiskOne;
    // 注意事项（一）具体内容
    @BindView(R.id.tvCbRiskOneContent) TextView tvCbRiskOneContent;

    // 注意事项（二）
    @BindView(R.id.tvCbRiskTwo) TextView tvCbRiskTwo;

    // 注意事项（三）
    @BindView(R.id.tvCbRiskThree) TextView tvCbRiskThree;

    // 注意事项（四）
    @BindView(R.id.tvCbRiskFour) TextView tvCbRiskFour;

    //选择框
    @BindView(R.id.ivCheck) ImageView ivCheck;

    // 知道了按钮
    @BindView(R.id.tvCbRiskKnow) TextView tvCbRiskKnow;

    //风险提示之知道了部分的内容
    @BindView(R.id.llRiskKnow) LinearLayout llRiskKnow;

    //账户余额提示
    @BindView(R.id.tvBalanceTip) TextView tvBalanceTip;

    //风险提示标题
    @BindView(R.id.tvTipTitle) TextView tvTipTitle;

    /**
     * Static, so the tick state is shared by every instance in the process. The check box listener
     * toggles it and writes it to the CB_RISK_NOT_SHOW preference on each click.
     */
    private static boolean cbRiskChecked = false;
    private static boolean sbRiskChecked = false;
    /**
     * Running tip number: setWarrantEntrustNoticeBean sets it to zero and each shown tip
     * pre-increments it, so the first tip shown gets 1.
     */
    private int riskCounter = 0;
    /**
     * These five flags are static and shared. Every call of setWarrantEntrustNoticeBean assigns
     * all of them before they are read to decide on the tip title.
     */
    static boolean riskShown = false;
    static boolean dateRiskShown = false;
    static boolean amountRiskShown = false;
    static boolean priceRiskShown = false;
    static boolean balanceTipShown = false;


    public DialogWarrantOrderView(Context context) {
        super(context);
        // The layout is inflated into this view before ButterKnife.bind, because binding looks up
        // every annotated id among the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.common_order_dialog_body_layout, this);
        ButterKnife.bind(this);

    }

    /**
     * Adds the shortfall tip with the next tip number. setWarrantEntrustNoticeBean calls it right
     * after resetting riskCounter, so there it is always number 1.
     */
    void showBalanceNotEnough(String amountNotEnough, String currency) {
        balanceTipShown = true;
        tvBalanceTip.setText(String.format(getContext().getResources().getString(R
                .string.balance_not_enough), ++riskCounter, amountNotEnough,
                currency));
    }

    /**
     * Shows or hides the four risk tips, after passing bean values through NumberUtils.safeString.
     * Type codes 403 and 404 take the first branch. Every other value, an empty one included,
     * takes the second branch, which never shows the fourth tip. Within a branch the tips are
     * numbered in order, and hidden ones are skipped.
     */
    void showRiskTips(WarrantEntrustNoticeBean bean) {
        String warrantType = NumberUtils.safeString(bean.getWarrantType());
        String sum = NumberUtils.safeString(bean.getSumWithUnitName());
        // Dashes become dots here, so both isRecentDate and the displayed text receive the dotted
        // form.
        String lastDate = NumberUtils.safeString(bean.getLastTradeDay()).replace("-", ".");
        String asset = NumberUtils.safeString(bean.getAsset());
        String currentPrice = NumberUtils.safeString(bean.getStockCurrentPrice());
        String returnPrice = NumberUtils.safeString(bean.getStockReturnPrice());
        String mainStockName = NumberUtils.safeString(bean.getMainStockName());

        if (warrantType.equals("403") || warrantType.equals("404")) { //CB
            // Once the box has been ticked, the stored preference hides the first tip and the
            // acknowledgement row in later dialogs of this type. In that case no click listener is
            // attached.
            if (UserPrefs.getCommonBoolean("CB_RISK_NOT_SHOW", false)) {
                riskShown = false;
                llRiskKnow.setVisibility(GONE);
                tvCbRiskOne.setVisibility(GONE);
                tvCbRiskOneContent.setVisibility(GONE);
            } else {
                riskShown = true;
                llRiskKnow.setVisibility(VISIBLE);
                tvCbRiskOne.setVisibility(VISIBLE);
                tvCbRiskOne.setText(String.format(getContext().getString(R.string
                    .warrant_cb_risk_one), ++riskCounter));
                tvCbRiskOneContent.setVisibility(VISIBLE);
                tvCbRiskOneContent.setText(R.string.warrant_cb_risk_one_content);
                tvCbRiskKnow.setText(getContext().getString(R.string.warrant_cb_risk_know));
                // Each click flips the shared flag, swaps the icon and stores the new value.
                // Unticking therefore writes false, and the first tip returns the next time.
                ivCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (cbRiskChecked) {
                            cbRiskChecked = false;
                            ivCheck.setImageResource(R.drawable.ic_dialog_not_check);
                        } else {
                            cbRiskChecked = true;
                            ivCheck.setImageResource(R.drawable.ic_dialog_checked);
                        }
                        UserPrefs.putCommonBoolean("CB_RISK_NOT_SHOW", cbRiskChecked);
                    }
                });
            }


            // Takes the next number after any earlier tips. For example, with the balance tip and
            // the first tip showing, this tip is number 3.
            if (TradeFormatter.isRecentDate(lastDate)) {
                dateRiskShown = true;
                tvCbRiskTwo.setVisibility(VISIBLE);
                tvCbRiskTwo.setText(String.format(
                        ApplicationHolder.getApplication().getString(
                                R.string.warrant_cb_risk_two), ++riskCounter, lastDate));
            } else {
                dateRiskShown = false;
                tvCbRiskTwo.setVisibility(GONE);
            }

            // Drops the last two characters of the sum, taken as its unit name. A sum shorter than
            // two characters leaves this tip hidden, and a missing sum also turns
            // into "" through safeString.
            if (sum.length() >= 2
                    && TradeFormatter.isChangeAboveThreshold(asset, sum.substring(0, sum.length() - 2))) {
                amountRiskShown = true;
                tvCbRiskThree.setVisibility(VISIBLE);
                // "20%" is a literal passed into the text; it is not taken from the threshold
                // check above.
                tvCbRiskThree.setText(String.format(getContext().getString(R.string
                        .warrant_cb_risk_three), ++riskCounter, "20%"));
            } else {
                amountRiskShown = false;
                tvCbRiskThree.setVisibility(GONE);
            }

            // Only this branch compares the stock's current price with its return price. The
            // percentage in the text is again a fixed literal.
            if (TradeFormatter.isChangeBelowThreshold(currentPrice, returnPrice)) {
                priceRiskShown = true;
                tvCbRiskFour.setVisibility(VISIBLE);
                tvCbRiskFour.setText(String.format(ApplicationHolder.getApplication().getString(
                        R.string.warrant_cb_risk_four), ++riskCounter, mainStockName, "2%"));
            } else {
                priceRiskShown = false;
                tvCbRiskFour.setVisibility(GONE);
            }

        } else {  //SB
            // Same opt-out logic as the first branch, but under SB_RISK_NOT_SHOW with its own
            // shared flag, so ticking one type does not hide the other type's first tip.
            if (UserPrefs.getCommonBoolean("SB_RISK_NOT_SHOW", false)) {
                riskShown = false;
                llRiskKnow.setVisibility(GONE);
                tvCbRiskOne.setVisibility(GONE);
                tvCbRiskOneContent.setVisibility(GONE);
            } else {
                riskShown = true;
                llRiskKnow.setVisibility(VISIBLE);
                tvCbRiskOne.setVisibility(VISIBLE);
                tvCbRiskOne.setText(String.format(getContext().getString(R.string
                        .warrant_sb_risk_one), ++riskCounter));
                tvCbRiskOneContent.setVisibility(VISIBLE);
                tvCbRiskOneContent.setText(R.string.warrant_sb_risk_one_content);
                tvCbRiskKnow.setText(getContext().getString(R.string.warrant_sb_risk_know));
                ivCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (sbRiskChecked) {
                            sbRiskChecked = false;
                            ivCheck.setImageResource(R.drawable.ic_dialog_not_check);
                        } else {
                            sbRiskChecked = true;
                            ivCheck.setImageResource(R.drawable.ic_dialog_checked);
                        }
                        UserPrefs.putCommonBoolean("SB_RISK_NOT_SHOW", sbRiskChecked);
                    }
                });
            }

            if (TradeFormatter.isRecentDate(lastDate)) {
                dateRiskShown = true;
                tvCbRiskTwo.setVisibility(VISIBLE);
                tvCbRiskTwo.setText(String.format(
                        ApplicationHolder.getApplication().getString(
                                R.string.warrant_sb_risk_two), ++riskCounter, lastDate));
            } else {
                dateRiskShown = false;
                tvCbRiskTwo.setVisibility(GONE);
            }

            // Same two-character cut as in the CB branch, with the same handling of a sum shorter
            // than two characters.
            if (sum.length() >= 2
                    && TradeFormatter.isChangeAboveThreshold(asset, sum.substring(0, sum.length() - 2))) {
                amountRiskShown = true;
                tvCbRiskThree.setVisibility(VISIBLE);
                tvCbRiskThree.setText(String.format(getContext().getString(R.string
                        .warrant_sb_risk_three), ++riskCounter, "20%"));
            } else {
                amountRiskShown = false;
                tvCbRiskThree.setVisibility(GONE);
            }

            // This branch always hides the fourth tip and clears its flag, so that tip never makes
            // the title show here.
            priceRiskShown = false;
            tvCbRiskFour.setVisibility(GONE);
        }
    }

    /**
     * Must be called on a bound view. Each call rebuilds all text, visibility and tip numbering
     * from the bean.
     */
    public void setWarrantEntrustNoticeBean(WarrantEntrustNoticeBean warrantEntrustNoticeBean) {
        // 买入OR卖出
        tvType.setText(TradeFormatter.getOrderActionName(warrantEntrustNoticeBean.getType(), getContext()));
        // 股票名称
        tvStockName.setText(warrantEntrustNoticeBean.getStockName());
        // 股票代码
        String star = NumberFormatter.stripMarketSuffix(warrantEntrustNoticeBean.getAssetId());
        // The asset id passes through stripMarketSuffix before display.
        tvAssetId.setText(star);
        // 交易价格
        tvPrice.setText(warrantEntrustNoticeBean.getPriceWithUnitName());
        // 超出基准价格提示信息
        tvOutPriceTip.setText(warrantEntrustNoticeBean.getOutMarketPriceTip());
        // 总额
        String allAmount = warrantEntrustNoticeBean.getAllAmountWithUnitName();
        tvAllAmount.setText(allAmount);

        // The left amount row is hidden on every call, whatever the bean holds.
        tvLeftAmount.setVisibility(GONE);
        // 价差
        String sum = warrantEntrustNoticeBean.getSumWithUnitName();
        tvSum.setText(sum);

        // Reset before any tip is shown so that numbering restarts for each bean.
        riskCounter = 0;
        // The shortfall tip needs all three conditions: order type "buy", a fund account type
        // other than "0" (a null type also passes), and an order amount greater than the available
        // cash per StringUtils2.greaterThan. For example, an order of 1000 against 800 available
        // passes the difference of 200 from subtractToString into the text, with the amount unit
        // name.
        if ("buy".equals(warrantEntrustNoticeBean.getType())
                && !"0".equals(warrantEntrustNoticeBean.getFundAccountType())
                && StringUtils2.greaterThan(warrantEntrustNoticeBean.getOrderAmount(),
                warrantEntrustNoticeBean.getCashEnableAmount())) {
            tvBalanceTip.setVisibility(VISIBLE);
            showBalanceNotEnough(StringUtils2.subtractToString(warrantEntrustNoticeBean.getOrderAmount(),
                    warrantEntrustNoticeBean.getCashEnableAmount()),
                    warrantEntrustNoticeBean.getAmountUnitName());
        } else {
            balanceTipShown = false;
            tvBalanceTip.setVisibility(GONE);
        }

        showRiskTips(warrantEntrustNoticeBean);

        // The title shows when any tip is showing. All five flags were assigned during this call,
        // above and inside showRiskTips.
        if (riskShown || dateRiskShown ||
                amountRiskShown || priceRiskShown || balanceTipShown) {
            tvTipTitle.setVisibility(VISIBLE);
        } else {
            tvTipTitle.setVisibility(GONE);
        }
    }
}
