/*
 * Text view built on FontTextView that follows the active skin for its background and text
 * attributes. A background helper handles the background, and a text helper handles text
 * appearance and compound drawables. Setters call super first and then pass the resource id to the
 * matching helper, so applySkin can resolve the stored ids against a new skin.
 */
package com.garrevio.common.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.solvotia.wt.main.view.widget.FontTextView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextHelper;

public class SkinFontTextView extends FontTextView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper skinHelper;

    private SkinCompatTextHelper textHelper;

    public SkinFontTextView(Context context, AttributeSet attrs) {
        // Uses the platform text view style as the default, so the helpers read attributes under
        // the same default style as the parent.
        this(context, attrs, android.R.attr.textViewStyle);
    }


    public SkinFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);

        textHelper = SkinCompatTextHelper.create(this);
        // Reads the same attrs and default style as the background helper.
        textHelper.loadFromAttributes(attrs, defStyleAttr);
    }


    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }

        if (textHelper != null) {
            textHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // If a superclass constructor calls this override before the helper is assigned, the null
        // check skips the helper.
        super.setBackgroundResource(resid);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

    @Override
    public void setTextAppearance(int resId) {
        // Routes the one-argument form through the two-argument override, so the text helper hears
        // of it in one place.
        setTextAppearance(getContext(), resId);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        if (textHelper != null) {
            textHelper.onSetTextAppearance(context, resId);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        // The ids go to the helper in left, top, right, bottom order; 0 means no drawable, as in
        // the platform method.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (textHelper != null) {
            textHelper.onSetCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        // In the relative form, the first and third ids are start and end, following the platform
        // method.
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
        if (textHelper != null) {
            textHelper.onSetCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}
