/*
 * Guides the user to log in or to open a trading account, based on flags passed through
 * newInstance. initLayout shows the login button only for logged-out users and labels the account
 * entry as either opening an account or checking progress. Clicks on that entry go to login, the
 * transfer page or the account-opening page. For logged-in users it also asks TradeLoginManager
 * for the login state and reflects its progress in the user-state widget; otherwise the widget is
 * set to state 5 directly.
 */
package com.solvotia.wt.trade.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.constant.AccountStatus;
import com.solvotia.wt.main.login.QuoteListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.solvotia.wt.mine.view.widget.UserStateWidget02;

/**
 * 登录和开户引导
 */
public class TradeStatusFragment extends BaseStateFragment {


    @BindView(R.id.btn_login)
    TextView mTvLogin;
    @BindView(R.id.tv_open_account)
    TextView mTvOpenAccount;
    Unbinder unbinder;
    @BindView(R.id.widget_user_state)
    UserStateWidget02 widgetUserState;

    private TradeLoginManager presenter;


    /**
     * The flags go into the argument bundle, so they survive fragment re-creation. initLayout
     * reads is_logined and is_opening, and each defaults to false when absent.
     */
    public static TradeStatusFragment newInstance(boolean login, boolean openning, boolean canOpening) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_logined", login);
        bundle.putBoolean("is_opening", openning);
        bundle.putBoolean("only_light", canOpening);
        TradeStatusFragment fragment = new TradeStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The widget shows state 2 when dispatch starts and state 3 once a result arrives, whatever
     * its code and message. It is hidden when dispatch ends.
     */
    private void loadUserState() {
        presenter.dispatchLoginState(new QuoteListener() {
            @Override
            public void onStart() {
                widgetUserState.setSate(2);
                widgetUserState.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String code, String msg) {
                widgetUserState.setSate(3);
                widgetUserState.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd() {
                widgetUserState.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Created before the arguments are read, because loadUserState, reached at the end of this
        // method, calls it.
        presenter = TradeLoginManager.create(getContext());
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Without arguments, none of the views get listeners or text here, and they keep their
        // layout defaults.
        if (bundle != null) {
            boolean isLogined = bundle.getBoolean("is_logined", false);
            boolean isOpening = bundle.getBoolean("is_opening", false);
            mTvLogin.setVisibility(isLogined ? View.GONE : View.VISIBLE);
            mTvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.startActivity(getActivity());
                }
            });
            mTvOpenAccount.setText(isOpening ? R.string.action_check_open_progress :
                    R.string.guide_open_account);
            mTvOpenAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLogined is the flag captured at setup and is not re-checked on click, so
                    // this listener does not see a later login.
                    if (isLogined) {
                        // An account whose stored account_status equals the FIRST_AUDIT_REJECT
                        // code is sent to the transfer page. Any other status goes to account
                        // opening, titled for progress when isOpening is true.
                        if (AccountStatus.FIRST_AUDIT_REJECT.getCode().equals(UserPrefs.getUserString("account_status"))) {
                            WebNavigator.openTransfer(getContext(), getString(R.string.activity_title_open_account));
                        } else {
                            WebNavigator.openCreateAccountWithPermission(getContext(),
                                    isOpening ? R.string.activity_title_open_account_progress :
                                            R.string.activity_title_open_account);
                        }
                    } else {
                        LoginActivity.startActivity(getActivity());
                    }
                }
            });
            if (isLogined) {
                loadUserState();
            } else {
                widgetUserState.setSate(5);
            }
        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_status;
    }

    /**
     * Clears the bound view fields after the view is destroyed, so the fragment stops holding
     * them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean isPageTrackEnabled() {
        return true;
    }
}
