/*
 * Shows a paged list of public-fund trade orders, either for all funds or for one fund, driven by
 * the fund_id and order_type arguments that newInstance stores and initLayout reads. onLoadData
 * and loadNextPage both go through loadByOrderType, which turns the order type into the filter
 * strings passed to the presenter's fetch. Tapping a cancellable row opens a confirmation dialog,
 * and its confirm button asks the presenter to cancel the order. On success an IntPair is posted
 * on the event bus, and this fragment's own IntPair subscriber then reloads the list. Tapping a
 * child view opens the subscription or redemption detail screen.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.adapter.FundPublicTradeRecordAdapter;
import com.solvotia.wt.fund.adapter.FundTradeRecordAdapter;
import com.solvotia.wt.fund.presenter.FundPublicOrderPresenter;
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialOrderDetailActivity;
import com.solvotia.wt.financial.view.widget.DialogCancelOrderInfo;
import com.solvotia.wt.main.BaseSingleListFragment;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.mvp.view.FundPublicOrderCancelView;
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FundPublicOrderListFragment extends BaseSingleListFragment<FundPublicOrderPresenter> implements FundPublicOrderCancelView {

    @Override
    public boolean isLoadingAnimated() {
        // An empty or null fundId means the list spans all funds, and only that case uses the
        // animated loading state.
        if (TextUtils.isEmpty(fundId)) {
            return true;
        }
        return false;
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        // The adapter is chosen by the same rule as isLoadingAnimated. Both click handlers cast
        // each item to FundPublicPositionTradeBean.DataBean, and any other item type ends in the
        // catch blocks.
        if (TextUtils.isEmpty(fundId)) {
            return new FundPublicTradeRecordAdapter();
        }
        return new FundTradeRecordAdapter();
    }

    /**
     * Null until initLayout reads the arguments. TextUtils.isEmpty treats null and an empty string
     * alike, so both mean all funds.
     */
    String fundId;
    /**
     * Defaults to 0 when the argument is absent. Values outside 1 to 11 match no case in
     * loadByOrderType, so nothing is fetched.
     */
    int orderType;

    public static FundPublicOrderListFragment newInstance(String fundId, int orderType) {
        FundPublicOrderListFragment fragment = new FundPublicOrderListFragment();
        Bundle args = new Bundle();
        args.putString("fund_id", fundId);
        args.putInt("order_type", orderType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void handleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        super.handleItemClick(adapter, view, position);
        try {
            FundPublicPositionTradeBean.DataBean bean = (FundPublicPositionTradeBean.DataBean) adapter.getItem(position);
            // Only rows flagged as cancellable open the dialog, and only while a presenter exists
            // to carry out the cancel.
            if (bean != null && bean.isCancelStatus() && presenter != null) {
                DialogCancelOrderInfo dialog = new DialogCancelOrderInfo();
                dialog.setOrderInfo(bean);
                dialog.setListener(new DismissCallback() {
                    @Override
                    public void onConfirm() {
                        // The waiting indicator stays up until cancelFundPublicOrderSuccess or
                        // cancelFundPublicOrderError dismisses it.
                        showWaiting("", false);
                        presenter.cancelFundOrder(getContext(),bean.getOrderType(),bean.getOrderNo());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getFragmentManager(), "DialogCancelOrderInfo");
            }
        } catch (Exception ex) {
            // A failed cast or a bad item is sent to the crash reporter, so the click does not
            // take down the screen.
            CrashReport.postCatchedException(ex);
        }
    }

    @Override
    protected void handleChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        super.handleChildClick(adapter, view, position);
        try {
            FundPublicPositionTradeBean.DataBean bean = (FundPublicPositionTradeBean.DataBean) adapter.getItem(position);
            if (bean != null && !TextUtils.isEmpty(bean.getOrderType())) {
                // The order type arrives as a string. A non-numeric value throws
                // NumberFormatException, which is caught below, and types other than 1 and 2 do
                // nothing.
                switch (Integer.parseInt(bean.getOrderType())) {
                    case 1:
                        //认购
                        FinancialOrderDetailActivity.startApplyActivity(getContext(), bean.getOrderNo(), "3",1);
                        break;
                    case 2:
                        //赎回
                        FinancialOrderDetailActivity.startRedeemActivity(getContext(), bean.getOrderNo(),1);
                        break;
                }
            }
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }

    }

    @Override
    protected void loadNextPage() {
        if (presenter != null) {
            // Next pages reuse the same order-type filter as onLoadData, together with the base
            // class's page and pageSize.
            loadByOrderType();
        }
    }

    @Override
    public void cancelFundPublicOrderError(String message) {
        dismissWaiting();
        ToastHelper.showToastText(message);
    }

    @Override
    public void cancelFundPublicOrderSuccess(String message) {
        dismissWaiting();
        ToastHelper.showToastText(message);
        // This fragment's onEventMainThread also receives the IntPair posted here, so the list
        // reloads itself after a successful cancel.
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntPair(11, 2));
    }


    private void loadByOrderType() {
        // Each pair of types shares one filter. For example, types 2 and 7 both send "1" then "0",
        // types 4 and 9 send "3,4" with an empty last argument, and type 5 sends an empty filter
        // with "1" as the last argument. Every case passes an empty string right after fundId.
        switch (orderType) {
            case 1:
            case 6:
                presenter.fetchPublicPositionTrades(getActivity(), page, pageSize, fundId, "", "", "0");
                break;
            case 2:
            case 7:
                presenter.fetchPublicPositionTrades(getActivity(), page, pageSize, fundId, "", "1", "0");
                break;
            case 3:
            case 8:
                presenter.fetchPublicPositionTrades(getActivity(), page, pageSize, fundId, "", "2", "0");
                break;
            case 4:
            case 9:
                presenter.fetchPublicPositionTrades(getActivity(), page, pageSize, fundId, "", "3,4", "");
                break;
            case 5:
                presenter.fetchPublicPositionTrades(getActivity(), page, pageSize, fundId,  "","", "1");
                break;
            case 10:
            case 11:
                presenter.fetchPublicPositionTrades(getActivity(), page, pageSize, fundId, "", "6", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void initLayout(View view) {
        // The arguments are read before super.initLayout, so fundId and orderType are already set
        // when the base layout setup runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fundId = bundle.getString("fund_id");
            orderType = bundle.getInt("order_type", 0);
        }
        super.initLayout(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        onLoadData();
    }


    @Override
    public void onLoadData() {
        super.onLoadData();
        // No request is made while presenter is null, so only the base reload runs.
        if (presenter != null) {
            loadByOrderType();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }
}
