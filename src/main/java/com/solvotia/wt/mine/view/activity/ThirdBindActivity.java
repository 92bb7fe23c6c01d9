/*
 * Screen for binding a third-party account. It reads a third-party type and token from the
 * launching intent and hands both to a LoginFragment built for third-party login. A nav bar action
 * opens the web register page with the same two values. startActivity puts the extras under the
 * keys initLayout reads.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.mine.view.fragment.LoginFragment;
import com.garrevio.common.baseclass.BasePresenter;

/**
 * 第三方账号绑定页：登录已有账号或跳转注册。
 */
public class ThirdBindActivity extends BaseActivity {
    /**
     * Intent extra keys shared by startActivity and initLayout; a launch that skips startActivity
     * leaves both fields null.
     */
    private static final String THIRD_TYPE = "THIRD_TYPE";
    private static final String THIRD_TOKEN = "THIRD_TOKEN";

    private String thirdType;
    private String thirdToken;

    private void initViews() {
        replaceFragment(R.id.flLogin, LoginFragment.newThirdLoginInstance(thirdType, thirdToken));

    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    /** 启动入口：一句话搞定。 */
    public static void startActivity(Context context, String thirdType, String thirdToken) {
        Intent intent = new Intent(context, ThirdBindActivity.class);
        intent.putExtra(THIRD_TYPE, thirdType);
        intent.putExtra(THIRD_TOKEN, thirdToken);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this);
        // The extras must be read before initViews, because the fragment is built from these two
        // fields.
        thirdType = getIntent().getStringExtra(THIRD_TYPE);
        thirdToken = getIntent().getStringExtra(THIRD_TOKEN);
        initViews();
        appNavBar.setRightText(getString(R.string.go_register), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads the fields at that moment, so it sends the same type and token
                // the fragment got.
                WebNavigator.openRegister(ThirdBindActivity.this, thirdType, thirdToken);
            }
        });
        appNavBar.setTvRightColor(R.color.ui_primary);
        appNavBar.setTitle(getString(R.string.bind_garrevio_account));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_third_bind;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }



}
