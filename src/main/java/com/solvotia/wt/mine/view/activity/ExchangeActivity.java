/*
 * Hosts a single exchange fragment for the user's fund account. startActivity first passes the
 * TradeLoginManager login check and then trade-token verification. Only after both does it launch
 * this activity with the needCover and moneyType extras. initLayout colours the status bar for
 * night mode, installs a back handler that defers to the fragment, and calls initData. initData
 * loads the fund account. On success it builds the fragment from the account and the extras and
 * puts it in exchange_container. On failure it logs and reports the error, and the container stays
 * empty.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.mine.view.fragment.ExchangeSingleFragment;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.LogUtils;

public class ExchangeActivity extends BaseActivity {

    /**
     * Extra keys written by startActivity and read back in initData.
     */
    public static final String NEED_COVER = "need_cover";
    public static final String MONEY_TYPE = "money_type";
    private boolean needCover;
    private String mMoneyType;
    /**
     * Stays null until the fund account loads, and stays null on failure or a null account.
     */
    private ExchangeSingleFragment singleFragment;

    public static void startActivity(Context context) {
        // The short form means no cover and an empty money type.
        startActivity(context, false, "");
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this);
        if (NightModeUtils.isNightMode()) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.ui_bg_exchange));
        } else {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.ui_text_white));
        }
        appNavBar.setBackground(R.color.ui_bg_exchange);
        setOnBackPressedListener(new BackPressCallback() {
            @Override
            public boolean doBack() {
                // Returns true while no fragment exists, for example during loading or after a
                // failed load. Otherwise the fragment's handleBackPress result decides.
                return (null == singleFragment) || singleFragment.handleBackPress();
            }
        });

        initData();
        appNavBar.setTitle(getString(R.string.service_exchange));
    }

    private void initData() {
        needCover = getIntent().getBooleanExtra(NEED_COVER, false);
        // This is null if the activity was started without the extra, because getStringExtra has
        // no default here.
        mMoneyType = getIntent().getStringExtra(MONEY_TYPE);
        addSubscription(FundAccountRepository.getFundAccount()
                .compose(RxUtil.applySchedulers())
                .subscribe(
                        new WaitingSubscriber<FundAccountBean>(this) {
                            @Override
                            public void onFailure(Throwable e) {
                                // A failure is logged locally, noted in the Bugly log and posted
                                // as a caught exception, and no fragment is added.
                                LogUtils.error(e, "tag_trade_exchange : getFundAccount response error-" + e.getMessage());
                                BuglyLog.e("tag_trade_exchange : (getFundAccount)", e.getMessage());
                                CrashReport.postCatchedException(e);
                            }

                            @Override
                            public void onSuccess(FundAccountBean bean) {
                                // A null account produces no fragment, so singleFragment stays
                                // null and back handling falls to the first branch.
                                if (null != bean) {
                                    singleFragment = ExchangeSingleFragment.newInstance(bean, needCover, mMoneyType);
                                    // The fragment is added under a fixed tag so it can be found
                                    // by that tag later.
                                    replaceFragment(R.id.exchange_container, singleFragment, ".com.solvotia.wt.mine.view.fragment.ExchangeSingleFragment");
                                }
                            }
                        }
                ));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_exchange;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }


    /**
     * The parameters are final because the anonymous listeners read them. The intent is built only
     * inside the innermost onReady, so the activity never opens unless the login check and then
     * token verification both report ready.
     */
    public static void startActivity(final Context context, final boolean needCover, final String moneyType) {
        final TradeLoginManager loginManager = TradeLoginManager.create(context);
        loginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                loginManager.verifyTradeToken(new ReadyListener() {
                    @Override
                    public void onReady() {
                        Intent intent = new Intent(context, ExchangeActivity.class);
                        intent.putExtra(NEED_COVER, needCover);
                        intent.putExtra(MONEY_TYPE, moneyType);
                        context.startActivity(intent);
                    }
                }, false);
            }
        });
    }

}
