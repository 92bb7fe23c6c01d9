/*
 * Binds insurance policies to list rows: company logo, an in-guarantee badge that follows the app
 * language, product name, applicant and insured names, payment years and frequency. A total
 * insured amount is shown unless it formats to zero. A contribution section is filled from the
 * first contribution entry, if there is one. Text fields that may be blank go through textOrDash,
 * and the templates come from string resources loaded through the Context passed in.
 */
package com.solvotia.wt.insurance.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvotia.wt.R;
import com.solvotia.wt.insurance.model.bean.ContributionBean;
import com.solvotia.wt.insurance.model.bean.PolicyBean;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;
import com.garrevio.common.utils.imageloader.ImageLoader;

import java.util.ArrayList;

public class PolicyListAdapter extends CommonQuickAdapter<PolicyBean>{

    /**
     * Used to load the format templates for the payment, amount and contribution texts.
     */
    private Context context;

    public PolicyListAdapter(Context cxt) {
        super(R.layout.item_policy,new ArrayList<>());
        this.context = cxt;
    }

    /**
     * Shows "--" when the value is null or empty, so a row never shows a blank field.
     */
    private String textOrDash(String t){
        return TextUtils.isEmpty(t) ? "--" : t;
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyBean item) {
        View bottomLine = helper.getView(R.id.v_bottom);
        ConstraintLayout clContributionInfo = helper.getView(R.id.cl_contribution_info);

        ImageView ivLogo = helper.getView(R.id.iv_insurance);
        TextView tvTotalTitle = helper.getView(R.id.tv_total_amount_title);
        TextView tvTotalAmount = helper.getView(R.id.tv_total_amount);
        ImageView ivInGurantee = helper.getView(R.id.iv_inguarantee);

        // The badge image is chosen on every bind, so rows follow the current language.
        if (LocaleUtils.isEnglish()){
            ivInGurantee.setImageResource(R.drawable.ic_inguarantee_en);
        } else {
            ivInGurantee.setImageResource(R.drawable.ic_inguarantee);
        }
        // If the logo URL cannot be shown, the icon_log drawable is displayed.
        ImageLoader.INSTANCE.displayWithPlaceholder(item.getLogo_url(), R.drawable.icon_log,ivLogo);
        helper.setText(R.id.tv_policy_name,textOrDash(item.getCompany_product_name()));
        helper.setText(R.id.tv_applicant_name,textOrDash(item.getApplicant_name()));
        helper.setText(R.id.tv_porposed_insured_name,textOrDash(item.getPorpsed_insured_name()));
        helper.setText(R.id.tv_pay_year,String.format(context.getString(R.string.pay_year),textOrDash(item.getPayment_year())));
        // The payment frequency is set as received, without the dash fallback.
        helper.setText(R.id.tv_pay_frequency,item.getPayment_frequency());
        // The total block appears only when the number-formatted amount differs from the string
        // "0". Otherwise both its title and value are removed from the layout.
        if (StringUtils2.isDifferent(NumberUtils.formatNumber(item.getTotal_insured_amount()),"0")){
            tvTotalAmount.setVisibility(View.VISIBLE);
            tvTotalTitle.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_total_amount,NumberFormatter.formatAmountString(item.getTotal_insured_amount()));
            // The currency goes into the title template, falling back to "--".
            helper.setText(R.id.tv_total_amount_title,String.format(context.getString(R.string.total_amount),textOrDash(item.getCurrency())));
        }else {
            tvTotalAmount.setVisibility(View.GONE);
            tvTotalTitle.setVisibility(View.GONE);
        }
        // Only the first contribution entry is shown. The bottom line and the contribution section
        // are opposites: one is shown, the other removed, and both are set each time because rows
        // are reused.
        if (CollectionUtils.size(item.getContributionList()) > 0){
            ContributionBean bean = item.getContributionList().get(0);
            bottomLine.setVisibility(View.GONE);
            clContributionInfo.setVisibility(View.VISIBLE);
            // The contribution currency is inserted as received, without the dash fallback used
            // for the other fields.
            helper.setText(R.id.tv_totoal_contribution,String.format(context.getString(R.string.total_contribution_amount),NumberFormatter.formatAmountString(bean.getTotal_contribution_amount()),bean.getCurrency()));
            helper.setText(R.id.tv_pay_date,String.format(context.getString(R.string.pay_date),textOrDash(bean.getPayment_period())));
            helper.setText(R.id.tv_periods,String.format(context.getString(R.string.periods),textOrDash(bean.getPeriods_number())));
        }else {
            bottomLine.setVisibility(View.VISIBLE);
            clContributionInfo.setVisibility(View.GONE);
        }
    }
}
