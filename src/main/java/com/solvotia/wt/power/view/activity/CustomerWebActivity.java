/*
 * Activity that gives BaseActivity its layout resource and root background colour, and returns
 * true from useNewArchitecture. initLayout only hands the view to the base class, so all setup
 * comes from BaseActivity and the layout.
 */
package com.solvotia.wt.power.view.activity;

import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;

/**
 * 客户自助页
 *
 */
public class CustomerWebActivity extends BaseActivity {

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_customer_self_web;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
