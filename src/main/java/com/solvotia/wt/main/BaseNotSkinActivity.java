package com.solvotia.wt.main;

import com.garrevio.common.baseclass.BasePresenter;

/**
 * A page the app's skin leaves as it is; it keeps the app's navigation bar (appNavBar) above its
 * layout, as AdvancedWebNotSkinActivity sets its title and buttons there.
 */
public abstract class BaseNotSkinActivity extends BaseActivity<BasePresenter> {
}
