/*
 * Shows the account's stock positions in a list, and switches to a blank-status view when the list
 * is empty or loading fails. The cash account and its type arrive through a sticky OrderParams
 * event whose mode matches this fragment's trade type. Storing them calls refreshPositions, which
 * asks OrderPositionPresenter to load; the presenter answers through populatePositionData or
 * showPositionErrorStatus. CodeHolder and PlaceholderCode events only re-run refreshPositions with
 * the stored account, while dark mode skips the account and uses a separate dark-position load.
 */
package com.solvotia.wt.trade.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.position.adapter.PositionAdapter;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;
import com.solvotia.wt.mine.presenter.OrderPositionPresenter;
import com.solvotia.wt.mine.view.PositionView;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class TradePositionNotLayFragment extends BaseStateFragment implements PositionView {

    @BindView(R.id.rvPosition)
    RecyclerView rvPosition;
    @BindView(R.id.position_blank_status)
    DrawerBlankStatus positionBlankStatus;

    @BindView(R.id.rl_help)
    RelativeLayout rl_help;

    private PositionAdapter positionAdapter;
    private OrderPositionPresenter presenter;
    private Subscription subscription;
    /**
     * Set only from a matching OrderParams event. Both account fields must be non-empty before a
     * non-dark load can start, and both keep their values when a later event has a null fund
     * account.
     */
    private String cashAccount;
    private String cashAccountType;
    /**
     * Read from the TRADE_TYPE argument. It is compared with OrderParams.getMode() so that account
     * events for other trade types are ignored, and it is also passed to PositionAdapter.
     */
    private int tradeType;

    /**
     * Read from the isDark argument; when true, refreshPositions ignores the account fields
     * entirely.
     */
    private boolean isDark = false;

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Dark mode loads without an account. Otherwise nothing loads until both account fields are
     * non-empty and isLoadAllowed() allows it, so early calls are silently skipped.
     */
    public void refreshPositions() {
        if (isDark) {
            presenter.loadDarkPositions(true);
        } else if (!TextUtils.isEmpty(cashAccount) && !TextUtils.isEmpty(cashAccountType) && isLoadAllowed()) {
            presenter.loadPositionList(cashAccount, cashAccountType, true, true, false);
        }
    }

    @Override
    public void initLayout(View view) {
        // getArguments() must be non-null here. A missing key yields the Bundle defaults, 0 for
        // TRADE_TYPE and false for isDark, and both values are read before super.initLayout runs.
        tradeType = getArguments().getInt("TRADE_TYPE");
        isDark = getArguments().getBoolean("isDark");
        super.initLayout(view);
        ButterKnife.bind(this, view);
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed help page with an empty title.
                AdvancedWebActivity.startActivity(getActivity(), "", "http://www.tradeapp.example/m/help/info?aid=384");
            }
        });
        // The presenter must exist before onLoadData at the end of this method, because
        // refreshPositions calls it directly.
        presenter = new OrderPositionPresenter(getActivity(), this);
        positionAdapter = new PositionAdapter(getActivity(), tradeType);


        rvPosition.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPosition.setAdapter(positionAdapter);
        // Nested scrolling is disabled so the list takes no part in a parent's nested-scroll
        // handling.
        rvPosition.setNestedScrollingEnabled(false);
        DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
        // Dividers are inset by 17 from the start edge, and none is drawn after the last row.
        dividerBuilder.setInsetStart(17f);
        dividerBuilder.setDividerColor(R.color.ui_divider_assist);
        dividerBuilder.setHideLastDivider(true);
        rvPosition.addItemDecoration(dividerBuilder.build());
        positionBlankStatus.setBlankContent(requireContext().getString(R.string.position_blank_content_1));
        // Triggers the first load. Outside dark mode and with no account yet this does nothing,
        // and the first real load comes from the sticky OrderParams event.
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(OrderParams order) {

        final int eventType = order.getKind();


        // Reacts only to kinds 1101 and 1106 whose mode equals tradeType; a null fund account
        // leaves the stored account and the list unchanged. Because the subscription is sticky,
        // the last such event is also delivered when the fragment registers.
        if ((eventType == 1101 || eventType == 1106) && order.getMode() == tradeType) {
            final FundAccountBean data = order.getFundAccount();
            if (data != null) {
                cashAccount = data.getCash_account();
                cashAccountType = data.getCash_account_type();
                refreshPositions();
            }
        }

    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        refreshPositions();
    }

    @Override
    public void populatePositionData(List<AssetBean.PositionsBean> data) {
        // Null or empty data, as judged by ListUtils.isNotEmpty, hides the list and shows the
        // blank status prepared in initLayout. The adapter keeps its previous rows, but they are
        // not visible.
        if (!ListUtils.isNotEmpty(data)) {
            rvPosition.setVisibility(View.GONE);
            positionBlankStatus.setVisibility(View.VISIBLE);
        } else {
            positionBlankStatus.setVisibility(View.GONE);
            rvPosition.setVisibility(View.VISIBLE);
            positionAdapter.setNewData(data);
        }
    }

    @Override
    public void showPositionErrorStatus() {
        // Errors use the same blank status as an empty result, so the two look alike on screen.
        rvPosition.setVisibility(View.GONE);
        positionBlankStatus.setVisibility(View.VISIBLE);
    }


    @Override
    public void releaseResources() {
        super.releaseResources();
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
    }

    /**
     * Non-sticky, and it reuses the stored account, so outside dark mode it is a no-op until a
     * matching OrderParams event has arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder holder) {
        refreshPositions();
    }

    /**
     * Performs the same refresh as the CodeHolder handler; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceholderCode holder) {
        refreshPositions();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_position;
    }
}
