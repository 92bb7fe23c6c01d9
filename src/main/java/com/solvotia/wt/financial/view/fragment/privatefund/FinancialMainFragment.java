/*
 * Shows a paged list of private-fund products, gated by the user's private-fund certification
 * status. A load resets paging to page 1 and asks the presenter for both the certification status
 * and the first page. The presenter answers through the PrivateFundView callbacks, which feed the
 * adapter and choose which of the list, the no-fund panel and the certification panel is visible.
 * The load-more listener requests further pages until pageIndex passes the pageTotal of the last
 * result. The loadingMore flag tells the callbacks whether to append a page or replace the list.
 * Row clicks wait for the login guard before opening the detail page, the consult dialog or the
 * apply flow, and EventBus events or page visibility trigger reloads and the one-time update
 * prompt.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.event.FundApplyState;
import com.solvotia.wt.event.FundRiskManager;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.presenter.PrivateFundPresenter;
import com.solvotia.wt.mvp.view.PrivateFundView;
import com.solvotia.wt.fund.adapter.FinancialProductAdapter;
import com.solvotia.wt.financial.model.bean.PiLegalizeStatusBean;
import com.solvotia.wt.financial.model.bean.PrivateFundProductResult;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialApplyActivity;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialDetailActivity;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.constant.ApiConstants;
import com.solvotia.wt.main.event.OffsetHolder;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UpdateChecker;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PrivateFundView so the presenter can return status and product results through the
 * callbacks below; the base class supplies the presenter, setState and the visibility hooks used
 * here.
 */
public class FinancialMainFragment extends BaseStateFragment<PrivateFundPresenter> implements PrivateFundView {

    /**
     * These five views are filled in by ButterKnife.bind in initLayout and set back to null by
     * unbind; they stay null if no login session existed when initLayout ran.
     */
    @BindView(R.id.rv_private_placement_list)
    RecyclerView rvPrivatePlacementList;
    @BindView(R.id.tv_authentication_status)
    TextView tvAuthenticationStatus;
    @BindView(R.id.tv_go_to_the_certification)
    TextView tvGoToTheCertification;
    @BindView(R.id.rl_no_authentication)
    RelativeLayout rlNoAuthentication;
    @BindView(R.id.rl_no_fund_item)
    RelativeLayout rlNoFundItem;

    /**
     * 是否需要弹出私募基金更新提示
     */
    private boolean needUpdateTip = false;

    /**
     * Inflated on the first product-list error and reused on later ones.
     */
    private View emptyView;

    private FinancialProductAdapter fundAdapter;

    /**
     * pageIndex is the last page requested and is reset to 1 by onLoadData, while pageTotal comes
     * from the latest product result. With pageTotal 3, load-more requests pages 2 and 3; the next
     * attempt moves pageIndex to 4 and turns load-more off.
     */
    private int pageIndex = 0;
    private int pageTotal = 0;
    /**
     * True while a load-more request is pending; the product callbacks read it to choose between
     * appending and replacing, so onLoadData clears it before a fresh load.
     */
    private boolean loadingMore = false;
    /**
     * Created in onLoadData and used by every click handler, so that each action runs only once
     * login is confirmed.
     */
    private TradeLoginManager loginGuard;

    /**
     * 私募认证状态：0-未认证；1-认证成功；2-认证失败；3-认证审核中
     */
    private int piLegalizeStatus = 0;

    /**
     * Non-null only when views were bound, which onDestroyView checks before unbinding.
     */
    private Unbinder unbinder;

    public static FinancialMainFragment newInstance() {
        FinancialMainFragment fragment = new FinancialMainFragment();
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_financial_main;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);

        // Views are bound only when an account id exists. Without one, unbinder, the bound views
        // and fundAdapter all stay null, so onLoadData stops before it loads anything.
        if (AccountHelper.hasLoginSession()) {
            // Binding has to come first because every view field used below is null until then.
            unbinder = ButterKnife.bind(this, rootView);

            rvPrivatePlacementList.setLayoutManager(new LinearLayoutManager(getContext()));

            // initLoadMore creates fundAdapter and attaches its listener to the list, so it must
            // run before setAdapter, which would otherwise receive null.
            initLoadMore();
            initItemClickListener();

            rvPrivatePlacementList.setAdapter(fundAdapter);
            rvPrivatePlacementList.setNestedScrollingEnabled(false);

            tvGoToTheCertification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current certification status is appended to the query, so the opened
                    // page gets the value last received in onLegalizeStatus.
                    AdvancedWebActivity.startActivity(getActivity(), "", ApiConstants.WAP_BASE_URL + "/wap/authentication/piAuthentication.html?_appAdd=100&piLegalizeStatus=" + piLegalizeStatus);
                }
            });
            // The loading state stays until a product callback sets SUCCESS.
            setState(IStateView.ViewState.LOADING);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when binding was skipped because no session existed at initLayout.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OffsetHolder holder) {
        // Only an offset of 1 triggers a full reload; any other value is ignored.
        if (holder.getOffset() == 1) {
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The guard is created before the adapter check, so it exists even when the list was never
        // set up.
        loginGuard = TradeLoginManager.create(getActivity());
        if (fundAdapter == null) {
            return;
        }
        // Resets paging for a fresh load: load-more is re-enabled, footers are removed and page 1
        // is requested, so the result callbacks replace the list rather than append to it.
        loadingMore = false;
        fundAdapter.setEnableLoadMore(true);
        fundAdapter.removeAllFooterView();
        pageIndex = 1;
        if (presenter != null) {
            // Refreshes the risk info held by FundRiskManager, whose checkRiskMatch later gates
            // the apply action.
            FundRiskManager.INSTANCE.fetchRiskInfo(false);

            presenter.loadPiLegalizeStatus(getActivity());
            presenter.loadPrivateFundProduct(getContext(), pageIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the certification status is refreshed on resume, so the panels follow status
        // changes while the product list stays as it is.
        if (presenter != null) {
            presenter.loadPiLegalizeStatus(getActivity());
        }
    }

    /**
     * 产品列表为空
     */
    @Override
    public void onProductListEmpty() {
        // An empty page during load-more only ends paging and leaves the shown rows untouched.
        if (loadingMore) {
            fundAdapter.loadMoreEnd();
            return;
        }
        // Only a certified user gets the no-fund panel; otherwise the panels set by
        // onLegalizeStatus are left alone.
        if (piLegalizeStatus == 1) {
            rvPrivatePlacementList.setVisibility(View.GONE);
            rlNoFundItem.setVisibility(View.VISIBLE);
            rlNoAuthentication.setVisibility(View.GONE);
        }
        setState(IStateView.ViewState.SUCCESS);
    }

    /**
     * @param bean 产品列表
     */
    @Override
    public void onProductResult(PrivateFundProductResult bean) {

        // For a certified user, a non-empty result brings the list back and hides both panels.
        if (piLegalizeStatus == 1) {
            rvPrivatePlacementList.setVisibility(View.VISIBLE);
            rlNoFundItem.setVisibility(View.GONE);
            rlNoAuthentication.setVisibility(View.GONE);
        }

        // The pageTotal from each response sets the bound the load-more listener checks against.
        pageTotal = bean.pageTotal;
        if (loadingMore) {
            // A load-more response appends its rows, while a fresh load replaces all earlier pages
            // with bean.data.
            fundAdapter.addData(bean.data);
            fundAdapter.loadMoreComplete();

        } else {
            fundAdapter.setNewData(bean.data);
        }
        setState(IStateView.ViewState.SUCCESS);
    }

    /**
     * 获取我的私募认证状态
     *
     * @param statusBean 状态
     */
    @Override
    public void onLegalizeStatus(PiLegalizeStatusBean statusBean) {
        // The status is stored and shared with AssetManager before any panel changes, so later
        // product callbacks and the certification link both see it.
        piLegalizeStatus = statusBean.getPiLegalizeStatus();
        AssetManager.getInstance().setLegalizeStatus(piLegalizeStatus);
        // Each non-success status shows the certification panel only for an opened account; with
        // no opened account this method changes no view. Status 0 runs this first block, and the
        // chain below then matches nothing.
        if (piLegalizeStatus == 0 && AccountHelper.isAccountOpened()) {
            tvAuthenticationStatus.setText(this.requireContext().getString(R.string.financial_status_not_auth));
            rlNoAuthentication.setVisibility(View.VISIBLE);
            rvPrivatePlacementList.setVisibility(View.GONE);
            rlNoFundItem.setVisibility(View.GONE);
            tvGoToTheCertification.setText(this.requireContext().getString(R.string.financial_status_go_auth));
        }
        if (piLegalizeStatus == 2 && AccountHelper.isAccountOpened()) {
            tvAuthenticationStatus.setText(this.requireContext().getString(R.string.financial_status_not_pass));
            rlNoAuthentication.setVisibility(View.VISIBLE);
            rvPrivatePlacementList.setVisibility(View.GONE);
            rlNoFundItem.setVisibility(View.GONE);
            tvGoToTheCertification.setText(this.requireContext().getString(R.string.financial_status_auth_again));
        } else if (piLegalizeStatus == 3 && AccountHelper.isAccountOpened()) {
            tvAuthenticationStatus.setText(this.requireContext().getString(R.string.financial_status_authing));
            rlNoAuthentication.setVisibility(View.VISIBLE);
            rvPrivatePlacementList.setVisibility(View.GONE);
            rlNoFundItem.setVisibility(View.GONE);
            tvGoToTheCertification.setText(this.requireContext().getString(R.string.financial_status_auth_progress));
        } else if (piLegalizeStatus == 1 && AccountHelper.isAccountOpened()) {
            // Success hides the certification panel but shows the list only while the no-fund
            // panel is not visible, so an empty result already shown keeps its panel.
            tvAuthenticationStatus.setText(this.requireContext().getString(R.string.financial_status_auth_success));
            rlNoAuthentication.setVisibility(View.GONE);
            if (rlNoFundItem.getVisibility() != View.VISIBLE) {
                rvPrivatePlacementList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProductListError(Throwable throwable) {
        // A product-list failure during load-more only closes the footer. On a fresh load it
        // clears the list and shows the empty view.
        if (loadingMore) {
            fundAdapter.loadMoreComplete();
        } else {
            setState(IStateView.ViewState.SUCCESS);
            fundAdapter.setNewData(null);
            showEmptyView();
        }
    }

    private void showEmptyView() {
        if (null == emptyView) {
            // Inflated without a parent; the adapter displays it in place of rows while its data
            // is empty.
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.adaper_view_fund_empty, null);
        }
        fundAdapter.setEmptyView(emptyView);
    }

    private void initLoadMore() {
        fundAdapter = new FinancialProductAdapter();

        // The listener is registered against the RecyclerView, so the adapter calls it when the
        // user scrolls to the end.
        fundAdapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Set first so the callbacks treat the response as an extra page; each early
                // return below clears it again.
                loadingMore = true;
                if (presenter == null) {
                    loadingMore = false;
                    fundAdapter.loadMoreComplete();
                    return;
                }
                pageIndex++;
                // Once past the last page, load-more is switched off until onLoadData re-enables
                // it.
                if (pageIndex > pageTotal) {
                    loadingMore = false;
                    fundAdapter.setEnableLoadMore(false);
                    fundAdapter.loadMoreComplete();
                    return;
                }
                presenter.loadPrivateFundProduct(getContext(), pageIndex);
            }
        }, rvPrivatePlacementList);
    }

    /**
     * 设置列表中各种点击事件
     */
    private void initItemClickListener() {
        rvPrivatePlacementList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.SimpleClickListener() {
            @Override
            public void onItemChildClick(final com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                // The row's bean is looked up by adapter position, and a null item ignores the
                // click.
                PrivateFundProductResult.FundDataBean bean = (PrivateFundProductResult.FundDataBean) adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.rl_apply_change) {//咨询
                    loginGuard.checkLogin(new ReadyListener() {
                        @Override
                        public void onReady() {
                            DialogHelper.showConsultDialog(getActivity());
                        }
                    });
                } else if (id == R.id.tv_action_apply) {//立即申购
                    loginGuard.checkLogin(new ReadyListener() {
                        @Override
                        public void onReady() {
                            // The risk level is parsed from the row's riskLvl text once login is
                            // ready, and the apply page opens only when FundRiskManager reports a
                            // match.
                            int riskLevel = Integer.parseInt(((PrivateFundProductResult.FundDataBean) adapter.getData().get(position)).riskLvl);
                            if (FundRiskManager.INSTANCE.checkRiskMatch(getContext(), riskLevel, true)) {
                                openApply(bean);
                            }
                        }
                    });
                }
            }

            @Override
            public void onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                //点击
                loginGuard.checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        // Any exception from the lookup or from starting the detail screen is
                        // logged and otherwise ignored.
                        try {
                            PrivateFundProductResult.FundDataBean bean = (PrivateFundProductResult.FundDataBean) adapter.getItem(position);
                            if(bean == null) {
                                return;
                            }
                            FinancialDetailActivity.startActivity(getActivity(), bean.fundId);
                        } catch (Exception e) {
                            LogUtils.d("setOnProductItemClick = " + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void openApply(PrivateFundProductResult.FundDataBean bean) {
        // FundApplyState derives from the fund's status and applyStatus the step type passed to
        // the apply screen.
        FundApplyState state = new FundApplyState();
        state.updateStatus(bean.status, bean.applyStatus);
        FinancialApplyActivity.startActivity(getActivity(), state.stepType, bean.fundId, "", "");
    }

    private void checkNewFundUpdate(boolean needUpdateTip) {
        // Proceeds only when a tip is pending and the page is both visible and shown to the user.
        if (!needUpdateTip || !isPageVisible() || !isVisibleToUser(this)) {
            return;
        }

        /** 私募基金更新提示只弹一次 */
        if (UserPrefs.commonPrefs().getBoolean("FUND_1.7.3", true)) {
            this.needUpdateTip = false;
            UserPrefs.commonPrefs().edit().putBoolean("FUND_1.7.3", false).apply();

            DialogBuilder builder = new DialogBuilder(getContext());
            builder.setMessage(R.string.new_fund_update_tip);
            builder.setNegativeButton(R.string.btn_no, null);
            builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Choosing yes runs an update check, and only the no-update outcome gives
                    // feedback, as a toast.
                    UpdateChecker.checkUpdateWithOptions(true, new UpdateChecker.UpdateCallback() {
                        @Override
                        public void onVersionHandled(String versionInfo) {

                        }

                        @Override
                        public void onNoUpdate() {
                            ToastUtils.showToast(FinancialMainFragment.this.getContext(),getString(R.string.already_new_version));
                        }
                    });
                }
            });
            builder.show();
        }
    }

    @Override
    public boolean isAutoLoadData() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isPageTrackEnabled() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the page becomes visible, the pending update tip is checked again.
        checkNewFundUpdate(needUpdateTip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo info) {
        int type = info.getCode();
        // Codes 101 and 102 reload the page; any other code is ignored.
        switch (type) {
            case 101:
            case 102:
                onLoadData();
                break;

            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair info) {
        // Reloads only when the pair's second value is 0.
        if (info.second == 0) {
            onLoadData();
        }
    }
}
