/*
 * Fills one child container with a fragment chosen from the login state, and redoes that choice on
 * every TrackInfo event, whatever its code. Without a login session it shows a status fragment at
 * once. With a session, the trade login manager drives the state, and each listener callback
 * replaces the child, ending with onEnd putting the fund type fragment in place.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.login.QuoteListener;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.trade.view.fragment.TradeStatusFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FinancialPositionStatusFragment extends BaseStateFragment {

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        showStatusFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_financial_position_status;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(TrackInfo event) {
        showStatusFragment();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Each branch replaces rather than adds, so the container holds only the last fragment
     * committed. commitAllowingStateLoss lets a commit go through even after the fragment's state
     * has been saved, and that change is lost if the state is later restored.
     */
    private void showStatusFragment() {
        if (!AccountHelper.hasLoginSession()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.flFinancialPositionStatusContainer,
                    TradeStatusFragment.newInstance(false, false, false));
            transaction.commitAllowingStateLoss();
        } else {
            TradeLoginManager.create(getContext())
                    .dispatchLoginState(new QuoteListener() {
                        @Override
                        public void onStart() {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.replace(R.id.flFinancialPositionStatusContainer,
                                    TradeStatusFragment.newInstance(true, false, false));
                            transaction.commitAllowingStateLoss();
                        }

                        @Override
                        public void onResult(String lastUsedAccount, String errMaybeEmptyMsg) {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.replace(R.id.flFinancialPositionStatusContainer,
                                    TradeStatusFragment.newInstance(true, true, false));
                            transaction.commitAllowingStateLoss();
                        }

                        @Override
                        public void onEnd() {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.replace(R.id.flFinancialPositionStatusContainer,
                                    FundTypeFragment.newInstance());
                            transaction.commitAllowingStateLoss();
                        }
                    });

        }
    }
}
