package com.solvotia.wt.main;

import android.view.View;

import com.garrevio.common.baseclass.BasePresenter;

/**
 * A page without the app's navigation bar and skin: its own layout brings its bar.
 */
public abstract class BaseNotSkinActivity extends BaseActivity<BasePresenter> {

    @Override
    public View getNavBar() {
        return null;
    }
}
