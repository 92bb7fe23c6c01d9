/*
 * Shows the privacy notice dialog. The text comes from a string resource and has two clickable,
 * highlighted ranges: one opens the user agreement page and one opens the privacy policy page. The
 * dialog is 85% of the screen wide, and onStart also blocks closing it with a touch outside or the
 * back key, so only the cancel or confirm button can close it. Each button reports to the
 * inherited listener, when it is set, and then dismisses the dialog.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.LocaleUtils;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogPrivitePolicy extends BaseDialogFragment {

    @BindView(R.id.rl_cancel_sure)
    LinearLayout rlCancelSure;
    @BindView(R.id.tv_privite_proxy)
    TextView tvPriviteProxy;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Builds the span text each time it is called. The ranges come from fixed character offsets
     * into the localized string, not from a search of the text.
     */
    private SpannableString createProxyContent() {
        String proxy = getResources().getString(R.string.private_proxy_content);
        int highLight = ContextCompat.getColor(getContext(), R.color.ui_primary);
        int startUserAgreement;
        int endUserAgreement;
        int startPrivacy;
        int endPrivacy;
        // The English string and the other string use different offset pairs. If either string
        // resource changes, these numbers must change too, or the spans mark other text. An end
        // beyond the string length makes setSpan throw.
        if (LocaleUtils.isEnglish()){
            startUserAgreement = 87;
            endUserAgreement = 102;
            startPrivacy = 106;
            endPrivacy = 121;
        }else{
            startUserAgreement = 18;
            endUserAgreement = 24;
            startPrivacy = 25;
            endPrivacy = 31;
        }
        SpannableString spannableString = new SpannableString(proxy);
        // 可点击文本
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebNavigator.openUserAgreementNoSkin(getContext());
            }
        };
        // 可点击文本
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebNavigator.openPrivacyPolicyNoSkin(getContext());
            }
        };
        // On text that never changes, the inclusive flags only set the range; they have no further
        // effect.
        spannableString.setSpan(userAgreementSpan, startUserAgreement, endUserAgreement, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacySpan, startPrivacy, endPrivacy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 可点击文本颜色
        ForegroundColorSpan userAgreementColorSpan = new ForegroundColorSpan(highLight);
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(highLight);
        spannableString.setSpan(userAgreementColorSpan, startUserAgreement, endUserAgreement, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyColorSpan, startPrivacy, endPrivacy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (0.85 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs outside the null check above, so getDialog() must return a dialog here.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        super.initViews(v, savedInstanceState);
        tvPriviteProxy.setText(createProxyContent());
        // Without LinkMovementMethod the ClickableSpans are drawn but do not receive taps.
        tvPriviteProxy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privite_proxy;
    }

    /**
     * Both button ids share this handler, and the switch picks the callback by view id.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Both buttons notify the listener if one is present and then call dismiss(). The
                // caller decides what cancel means.
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_sure:
                if (null != listener) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }
}
