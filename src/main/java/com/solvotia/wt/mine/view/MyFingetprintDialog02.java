/*
 * A custom fingerprint prompt that runs as an AFingerDialog and uses the my_dialog_finger02
 * layout. onCreateView builds the view, wires the cancel text to onClick and prepares a horizontal
 * shake animation on the description. onHelp and onFailed reuse that animation for "try again"
 * feedback. onSucceed, an error and a cancel tap each close the dialog. onStart sizes the window
 * to a share of the screen width.
 */
package com.solvotia.wt.mine.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.codersun.fingerprintcompat.AFingerDialog;

/**
 * 自定义指纹识别弹出框
 *
 */

public class MyFingetprintDialog02 extends AFingerDialog implements View.OnClickListener {


    private TextView titleTv;
    private TextView desTv;
    private ObjectAnimator animator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are dropped and the
        // width is applied in onStart.
        View view = inflater.inflate(R.layout.my_dialog_finger02, null);

        titleTv = (TextView) view.findViewById(R.id.finger_dialog_title_tv);
        desTv = (TextView) view.findViewById(R.id.finger_dialog_des_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.finger_dialog_cancel_tv);
        cancelTv.setOnClickListener(this);
        //错误提醒动画
        animator = ObjectAnimator.ofFloat(desTv, View.TRANSLATION_X, 20, -20);
        animator.setRepeatCount(1); //动画重复一次
        animator.setDuration(500); //动画在0.5秒内执行完
        return view;
    }

    @Override
    public void onError(String error) {
        // dismissAllowingStateLoss avoids the exception that a plain dismiss throws when the
        // host's state has already been saved.
        dismissAllowingStateLoss(); //指纹识别错误时，界面消失，具体可以根据需求进行更改
    }

    @Override
    public void onHelp(String help) {
        titleTv.setVisibility(View.VISIBLE);
        desTv.setVisibility(View.VISIBLE);
        titleTv.setText(getContext().getString(R.string.try_again));
        desTv.setText(getContext().getString(R.string.try_another_finger));
        // The help text is only compared, never shown, because the description always shows the
        // fixed hint. A shake starts only when help is non-empty, differs from that hint, and no
        // shake is already playing.
        if (!TextUtils.isEmpty(help) && !desTv.getText().toString().trim().equals(help.trim()) && !animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void onFailed() {
        titleTv.setText(getContext().getString(R.string.try_again));
        desTv.setText(getContext().getString(R.string.try_another_finger));
        desTv.setVisibility(View.VISIBLE);
        // The isRunning guard makes failures that come during a shake extend nothing. The current
        // shake simply finishes.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void onCancelAuth() {

    }

    @Override
    public void onClick(View v) {
        this.dismiss(); //消失
    }


    @Override
    public void onStart() {
        super.onStart();
        //设置dialog 在各种尺寸下的宽度
        Dialog dialog = getDialog();
        // The dialog is null when the fragment is not shown as a dialog. Sizing then has no window
        // to act on.
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // 85 percent of the screen width: a 720 px screen gives 612 px, and a 1440 px screen
            // gives 1224 px. The height stays wrap_content.
            int dialogWidth = (int) (displayMetrics.widthPixels * 0.85);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onSucceed() {
        this.dismiss(); //指纹识别成功，界面消失
    }

}
