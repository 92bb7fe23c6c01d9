/*
 * AlertDialog builder replacement that fills a custom layout instead of the platform one. The
 * with* setters and the overridden set* methods only store the title, message, content view,
 * button texts and listeners. show() then inflates dialog_layout, hides the parts left empty,
 * wires the button clicks, shows the dialog and sizes its window. create() is inherited, so a
 * dialog made without show() gets none of this layout or stored content.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.AppHelper;
import com.garrevio.common.utils.DensityUtils;

public class DialogBuilder extends androidx.appcompat.app.AlertDialog.Builder {

    /**
     * Used for string lookup and cast to Activity in show(), so it must be an Activity whenever
     * show() is called.
     */
    private Context context;

    private CharSequence title;            //文字样式的对话框标题
    private View contentView;              //非文字样式的对话框内容
    private CharSequence message;
    private CharSequence positiveText;             //对话框的正面Text
    private CharSequence negativeText;             //对话框的反面Text
    private DialogInterface.OnClickListener positiveListener;  //对话框正面点击监听
    private DialogInterface.OnClickListener negativeListener;  //对话框反面点击监听
    private DialogInterface.OnClickListener checkedListener;   //勾选框选中时正面点击监听
    private boolean messageLinkable = false;             //message是否可点击
    private boolean cancelable = true;                     //dialog焦点外是否可取消
    private boolean transparentBackground = false;        //是否设置背景为透明色
    /**
     * Zero or less means 80% of the screen width; a positive value is a width in pixels.
     */
    private int width = 0;//用于控制宽度为固定长度
    private CharSequence checkBoxText;

    /**
     * When true, links in the message respond to taps, and the message keeps the layout's text
     * size instead of the 15/14 rule.
     */
    public DialogBuilder withMessageLinkable(boolean messageLinkable) {
        this.messageLinkable = messageLinkable;
        return this;
    }

    public DialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 在对话框中显示消息内容
     *
     */
    public DialogBuilder withMessage(int resource) {
        withMessage(context.getString(resource));
        return this;
    }

    /**
     * 在对话框中显示消息内容
     *
     */
    public DialogBuilder withMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * 点击反面按钮(取消)触发
     *
     * @param resource   text内容
     * @param onNegative callback event
     */
    public DialogBuilder withNegativeButton(int resource,
                                            DialogInterface.OnClickListener onNegative) {
        withNegativeButton(context.getString(resource), onNegative);
        return this;
    }

    /**
     * 点击反面按钮(取消)触发
     * (点击按钮触发点击事件后将自动消失对话框)
     *
     * @param negative text内容
     * @param onNegative    回调监听
     */
    public DialogBuilder withNegativeButton(CharSequence negative,
                                            DialogInterface.OnClickListener onNegative) {
        // Empty or null text hides this button in show(); the listener is stored either way.
        this.negativeText = negative;
        this.negativeListener = onNegative;
        return this;
    }

    /**
     * 点击正面按钮(确定)触发
     *
     * @param resource   text内容
     * @param onPositive callback event
     */
    public DialogBuilder withPositiveButton(int resource,
                                            DialogInterface.OnClickListener onPositive) {
        withPositiveButton(context.getString(resource), onPositive);
        return this;
    }

    /**
     * 点击正面按钮(确定)触发
     * (点击按钮触发点击事件后将自动消失对话框)
     *
     * @param positive   text内容
     * @param onPositive callback event
     */
    public DialogBuilder withPositiveButton(CharSequence positive,
                                            DialogInterface.OnClickListener onPositive) {
        // Empty or null text hides this button in show(). When both texts are set, this one is
        // drawn bold.
        this.positiveText = positive;
        this.positiveListener = onPositive;
        return this;
    }

    /**
     * 设置 对话框 背景透明
     *
     */
    public DialogBuilder withTransparentBackground(boolean isTransparentBackground) {
        this.transparentBackground = isTransparentBackground;
        return this;
    }

    /**
     * 对话框 标题显示
     *
     * @param resource text内容
     */
    public DialogBuilder withTitle(int resource) {
        withTitle(context.getString(resource));
        return this;
    }

    /**
     * 对话框 标题显示
     *
     * @param title text内容
     */
    public DialogBuilder withTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * 对话框 自定义内容View
     *
     * @param resource 布局资源ID
     */
    public DialogBuilder withView(int resource) {
        // Inflated without a parent, so the layout's root params are dropped; the view is added to
        // the body frame in show().
        withView(LayoutInflater.from(getContext()).inflate(resource, null));
        return this;
    }

    /**
     * 对话框 自定义内容View
     *
     * @param view 内容View
     */
    public DialogBuilder withView(View view) {
        this.contentView = view;
        return this;
    }

    /**
     * 设置 对话框 的宽度
     *
     * @param width 宽度
     */
    public DialogBuilder withWidth(int width) {
        this.width = width;
        return this;
    }

    // 不做任何处理
    public DialogBuilder withCanceledOnTouchOutside(boolean hasNegative) {
        return this;
    }

    // 不做任何处理
    public DialogBuilder withBorderless(boolean b) {
        return this;
    }

    /**
     * The set* overrides route the standard AlertDialog.Builder API into the stored fields. Code
     * written against that API therefore still gets this custom layout.
     */
    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setMessage(@StringRes int messageId) {
        return withMessage(messageId);
    }

    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setMessage(@Nullable CharSequence message) {
        return withMessage(message);
    }

    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setNegativeButton(@StringRes int textId,
                                        @Nullable DialogInterface.OnClickListener listener) {
        return withNegativeButton(textId, listener);
    }

    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setNegativeButton(@Nullable CharSequence text,
                                        @Nullable DialogInterface.OnClickListener listener) {
        return withNegativeButton(text, listener);
    }

    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setPositiveButton(@StringRes int textId,
                                        @Nullable DialogInterface.OnClickListener listener) {
        return withPositiveButton(textId, listener);
    }

    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setPositiveButton(@Nullable CharSequence text,
                                        @Nullable DialogInterface.OnClickListener listener) {
        return withPositiveButton(text, listener);
    }

    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setTitle(@StringRes int titleId) {
        return withTitle(titleId);
    }

    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setTitle(@Nullable CharSequence title) {
        return withTitle(title);
    }

    @NonNull
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setView(@Nullable View view) {
        return withView(view);
    }

    @Nullable
    @Override
    public androidx.appcompat.app.AlertDialog show() {
        // Returns null instead of a dialog when AppHelper.isActivityInvalid rejects the context,
        // so callers must handle null.
        if (AppHelper.isActivityInvalid(getContext())) {
            return null;
        }
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout, null);
        FrameLayout contentFrame = (FrameLayout) com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.fl_builder_body);
        // A custom view is added alongside the title, message and buttons, not in place of them.
        if (contentView != null) {
            contentFrame.addView(contentView);
        }
        TextView titleView = (TextView) com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.tv_builder_title);
        View v_divider_1 = com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.v_divider_1);
        View v_builder_divider = com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.v_builder_divider);
        TextView tvNegative = (TextView) com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.tvNegative);
        TextView tvPositive = (TextView) com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.tvPositive);
        View dialog_button_layout = com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.dialog_button_layout);
        CheckBox cbCheck = (CheckBox) com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.cbCheck);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // With neither button text, the whole button row and the divider above it disappear.
        if (TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(positiveText)) {
            dialog_button_layout.setVisibility(View.GONE);
            v_builder_divider.setVisibility(View.GONE);
        } else {
            v_builder_divider.setVisibility(View.VISIBLE);
            // v_divider_1 sits between the two buttons, so it is hidden when either one is
            // missing.
            if (TextUtils.isEmpty(negativeText)) {
                tvNegative.setVisibility(View.GONE);
                v_divider_1.setVisibility(View.GONE);
            } else {
                tvNegative.setText(negativeText);
            }
            if (TextUtils.isEmpty(positiveText)) {
                tvPositive.setVisibility(View.GONE);
                v_divider_1.setVisibility(View.GONE);
            } else {
                tvPositive.setText(positiveText);
            }
            if (!TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
                tvPositive.getPaint().setFakeBoldText(true);
            }
        }
        TextView tvMessage = (TextView) com.garrevio.common.utils.ViewUtils.findView(dialogLayout, R.id.tv_builder_message);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            if (messageLinkable) {
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                tvMessage.setText(message);
            } else {
                tvMessage.setText(message);
                // Text size is 15 without a title and 14 with one. Linkable messages skip this and
                // keep the layout size.
                tvMessage.setTextSize(TextUtils.isEmpty(title) ? 15 : 14);
            }
        }
        if (TextUtils.isEmpty(checkBoxText)) {
            cbCheck.setVisibility(View.GONE);
        } else {
            cbCheck.setVisibility(View.VISIBLE);
            cbCheck.setText(checkBoxText);

            // The checkbox reuses the message's LinearLayout params object with a 25dp top margin
            // and a 0 bottom margin. This relies on the message view sitting in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
            layoutParams.topMargin = (DensityUtils.dp2px(context, 25f));
            layoutParams.bottomMargin = (DensityUtils.dp2px(context, 0f));
            cbCheck.setLayoutParams(layoutParams);
        }
        // The custom layout is handed to the base builder before create() creates the dialog; otherwise
        // the view would not be part of it.
        super.setView(dialogLayout);
        androidx.appcompat.app.AlertDialog dialog = create();
        // Clears the default dialog frame so only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Each button dismisses the dialog before calling its listener, so listeners run on an
        // already closed dialog. A null listener just closes it.
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The checked callback fires with BUTTON_NEUTRAL only when the box is ticked, and
                // before the positive listener.
                if (checkedListener != null && cbCheck.isChecked()) {
                    checkedListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        dialog.show();
        // The Activity cast throws ClassCastException for a non-Activity context, by which point
        // the dialog is already showing.
        dialog.setOwnerActivity((Activity) context);
        // The cancel flag from withCancelable or setCancelable takes effect here, after show(),
        // for both outside taps and the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        // Window sizing: a positive width is used as is; otherwise the width is 80% of the
        // display, so a 1080px wide screen gives 864px. Height always wraps content.
        if (width > 0 && dialog.getWindow() != null) {
            p.width = width;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            p.width = (int) (dm.widthPixels * 0.8);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Applied last, so the app's transparent color replaces the system transparent background
        // set above.
        if (transparentBackground && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        return dialog;
    }

    /**
     * Affects both outside touch and back key, applied when show() shows the dialog.
     */
    public DialogBuilder withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Routes the standard setter into the stored flag so that show() applies it.
     */
    @Override
    public androidx.appcompat.app.AlertDialog.Builder setCancelable(boolean cancelable) {
        return withCancelable(cancelable);
    }
}
