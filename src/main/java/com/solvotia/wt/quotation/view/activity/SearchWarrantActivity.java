/*
 * Lets the user filter and page through a warrant list by underlying stock, by up to four type
 * checkboxes and by sort order. Launch extras seed the checkboxes and sort buttons in initData,
 * which also makes the first request. Later requests come from pull-to-refresh, the confirm button
 * and load-more. All of them go through getWarrant, and the shared isRefresh flag, set before each
 * call, tells the response handler whether to replace the list or append a page.
 * changeScreenFromStatus swaps the condition panel and the list, and updateConditionShow rebuilds
 * the summary text after any stock, type or sort change.
 */
package com.solvotia.wt.quotation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.bean.Warrant;
import com.solvotia.wt.main.bean.WarrantBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.BlankStatusView;
import com.solvotia.wt.main.view.widget.RefreshHeaderView;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.quotation.view.adapter.WarrantListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchWarrantActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code used when opening the stock search for a result; onActivityResult ignores any
     * other code.
     */
    public static final int REQUEST_CODE_GET_STOCK = 105;
    /**
     * Page size sent with every filter request.
     */
    public static final int COUNT = 20;
    @BindView(R.id.tvStock)
    TextView tvStock;
    @BindView(R.id.llCondition)
    LinearLayout llCondition;
    @BindView(R.id.cbSubscription)
    CheckBox cbSubscription;
    @BindView(R.id.cbBuyput)
    CheckBox cbBuyput;
    @BindView(R.id.cbCattle)
    CheckBox cbCattle;
    @BindView(R.id.cbBear)
    CheckBox cbBear;
    @BindView(R.id.rgOrder)
    RadioGroup rgOrder;
    @BindView(R.id.rbRose)
    RadioButton rbRose;
    @BindView(R.id.rbTurnover)
    RadioButton rbTurnover;
    @BindView(R.id.llBtn)
    LinearLayout llBtn;
    @BindView(R.id.tvReset)
    TextView tvReset;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.llScreen)
    LinearLayout llScreen;
    @BindView(R.id.tvFilterName)
    TextView tvFilterName;
    @BindView(R.id.ivTriggle)
    ImageView ivTriggle;
    @BindView(R.id.ivOpen)
    ImageView ivOpen;
    @BindView(R.id.tvCondt)
    TextView tvCondt;
    @BindView(R.id.rvWarrant)
    RecyclerView rvWarrant;
    @BindView(R.id.blankStatusWarrant)
    BlankStatusView blankStatusWarrant;
    @BindView(R.id.refreshLayout)
    RecyclerRefreshLayout refreshLayout;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvTipMessage)
    TextView tvTipMessage;
    @BindView(R.id.rlTip)
    RelativeLayout rlTip;
    @BindView(R.id.tvOrderBy)
    TextView tvOrderBy;
    WarrantListAdapter warrantAdapter;
    /**
     * True while the condition panel is shown; it is flipped at the end of each
     * changeScreenFromStatus call.
     */
    private boolean isOpen = false;
    String stockId = "";
    /**
     * True means the next response replaces the list, false means it is appended as a further
     * page.
     */
    boolean isRefresh;
    /**
     * Start values from the launch extras; initOrderAndType copies them onto the widgets.
     */
    boolean subscriptionFlag, buyputFlag, cattleFlag, bearFlag, isOrderByRose;

    //更新条件显示
    private void updateConditionShow() {
        // The summary is the stock text, then the bracketed type list, then the sort text, each
        // separated by a space; a blank stock is left out together with its space.
        StringBuilder nameBuilder = new StringBuilder();
        if (!StringUtils.isBlank(tvStock.getText().toString())) {
            nameBuilder.append(tvStock.getText().toString());
            nameBuilder.append(" ");
        }
        nameBuilder.append(getTypeCondition()).append(" ").append(getOrderCondition());
        tvCondt.setText(nameBuilder.toString());
    }

    //获取排列类型
    private String getOrderCondition() {
        String conditionStr;
        if (rbRose.isChecked()) {
            conditionStr = getResources().getString(R.string.upside_down);
        } else {
            conditionStr = getResources().getString(R.string.reverise_order_of_turnover);
        }
        return conditionStr;
    }

    //获取类型展示文本
    private String getTypeCondition() {
        List<String> typeCondition = new ArrayList<>();
        if (cbSubscription.isChecked()) {
            typeCondition.add(getResources().getString(R.string.apply_fund));
        }
        if (cbBuyput.isChecked()) {
            typeCondition.add(getResources().getString(R.string.warrant));
        }
        if (cbCattle.isChecked()) {
            typeCondition.add(getResources().getString(R.string.warrant_type_Cattle));
        }
        if (cbBear.isChecked()) {
            typeCondition.add(getResources().getString(R.string.warrant_type_Bear));
        }
        // List.toString wraps the names in brackets and joins them with ", ", so two checked types
        // read as "[A, B]" and none as "[]".
        return typeCondition.toString();
    }

    //切换筛选条件视图的展开与收起
    private void changeScreenFromStatus() {
        // When open, this hides the panel, buttons and triangle and shows the open icon and the
        // list; when closed, it does the reverse.
        if (isOpen) {
            llCondition.setVisibility(View.GONE);
            llBtn.setVisibility(View.GONE);
            ivTriggle.setVisibility(View.GONE);
            ivOpen.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            llCondition.setVisibility(View.VISIBLE);
            llBtn.setVisibility(View.VISIBLE);
            ivTriggle.setVisibility(View.VISIBLE);
            ivOpen.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
        isOpen = !isOpen;
    }

    //多选框不能全不选
    private boolean canBeCancled() {
        // True while at least one type box is checked; onCheckboxCheckedChanged uses it to stop
        // the last box being cleared.
        return cbSubscription.isChecked() || cbBuyput.isChecked() || cbCattle.isChecked() || cbBear.isChecked();
    }

    //选中的权证类型代码，未选任何类型时返回全部类型
    private String[] getStype() {
        // Adds one code for each checked box, in a fixed order; for example, only the cattle box
        // checked gives ["403"].
        List<String> sType = new ArrayList<>();

        if (cbSubscription.isChecked()) {
            sType.add("401");
        }
        if (cbBuyput.isChecked()) {
            sType.add("402");
        }
        if (cbCattle.isChecked()) {
            sType.add("403");
        }
        if (cbBear.isChecked()) {
            sType.add("404");
        }
        // Launch extras that are all false leave every box unchecked, because setting an unchecked
        // box to false fires no change; in that case all four codes are sent.
        if (!cbSubscription.isChecked() && !cbBear.isChecked() && !cbBuyput.isChecked() && !cbCattle.isChecked()) {
            sType.add("401");
            sType.add("402");
            sType.add("403");
            sType.add("404");
        }
        return sType.toArray(new String[sType.size()]);
    }

    //获取排列规则
    private boolean getSortByChgPct() {
        return rbRose.isChecked();
    }

    /**
     * The stock comes from the tvStock text, so a stock picked in the search screen is used. An
     * empty lastAssetId asks for the first page, and a warrant id asks for the page after it.
     */
    private void getWarrant(String lastAssetId) {
        String stockId = tvStock.getText().toString();
        String[] sType = getStype();
        Subscription sub = QuotationClient.getInstance().filterWarrants(stockId, lastAssetId, sType, getSortByChgPct(), COUNT)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new QuotationRequest<WarrantBean>(true) {
                    @Override
                    public void onFinish() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onErrorHandled(Throwable e) {
                        hideProgress();
                        // A failed refresh only stops the spinner and keeps the old rows, while a
                        // failed load-more is reported to the adapter's footer.
                        if (isRefresh) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            warrantAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(WarrantBean warrantBean) {
                        hideProgress();
                        if (warrantBean != null) {
                            List<Warrant> list = warrantBean.getList();
                            // An empty refresh hides the list and shows the blank view; the
                            // adapter's old rows are not replaced, only hidden.
                            if (isRefresh) {
                                refreshLayout.setRefreshing(false);
                                if (list.size() > 0) {
                                    warrantAdapter.setNewData(list);
                                    blankStatusWarrant.setVisibility(View.GONE);
                                    rvWarrant.setVisibility(View.VISIBLE);
                                } else {
                                    rvWarrant.setVisibility(View.GONE);
                                    blankStatusWarrant.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-empty page is appended and the load finished, while an
                                // empty page calls loadMoreEnd so that scrolling asks for no
                                // further pages.
                                if (ListUtils.isNotEmpty(list)) {
                                    warrantAdapter.addData(list);
                                    warrantAdapter.loadMoreComplete();
                                } else {
                                    warrantAdapter.loadMoreEnd();
                                }
                            }
                        }
                    }

                });
        addSubscription(sub);
    }

    private void initOrderAndType() {
        // Changing a checkbox here fires onCheckboxCheckedChanged, and checking a radio button
        // fires onCheckedChanged, so the summary and column header follow the launch values.
        cbSubscription.setChecked(subscriptionFlag);
        cbBuyput.setChecked(buyputFlag);
        cbCattle.setChecked(cattleFlag);
        cbBear.setChecked(bearFlag);
        rbRose.setChecked(isOrderByRose);
        rbTurnover.setChecked(!isOrderByRose);
    }

    private void initPullRefresh() {
        //设置下拉刷新显示view
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
        refreshLayout.setRefreshView(new RefreshHeaderView(this), layoutParams);
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads from the first page with the current filters.
                isRefresh = true;
                getWarrant("");
            }
        });
    }

    private void initViews() {
        rgOrder.setOnCheckedChangeListener(this);
        initPullRefresh();
        blankStatusWarrant.setBlankContent(getResources().getString(R.string.warrant_blank_tip));
        warrantAdapter = new WarrantListAdapter();
        warrantAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every loaded warrant is wrapped, so the detail screen can move between them
                // starting at the tapped position; each is tagged as an HK asset.
                ArrayList<IndividualBean> mList = new ArrayList<>();
                for(Warrant w:warrantAdapter.getData()){
                    IndividualBean bean = new IndividualBean(w.getWarrantId(), w.getWarrantName(), MarketType.HK, 4);
                    mList.add(bean);
                }
                IndividualNavigator.openDetailList(SearchWarrantActivity.this, mList, position);
            }
        });
        warrantAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The paging cursor is the id of the last loaded warrant, or "" when nothing is
                // loaded, which fetches the first page.
                String lastAssetId = ListUtils.isNotEmpty(warrantAdapter.getData())
                        ? warrantAdapter.getData().get(warrantAdapter.getData().size() - 1).getWarrantId()
                        : "";
                isRefresh = false;
                getWarrant(lastAssetId);
            }
        }, rvWarrant);
        rvWarrant.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration.DividerBuilder dividerBuilder = new DividerItemDecoration.DividerBuilder();
        dividerBuilder.setDividerColor(R.color.ui_divider_assist);
        rvWarrant.addItemDecoration(dividerBuilder.build());
        rvWarrant.setAdapter(warrantAdapter);


        if (UserPrefs.getCommonBoolean("IS_CLOSE_MAIN_IPO_TIP", false)) {
            rlTip.setVisibility(View.GONE);
        } else {
            rlTip.setVisibility(View.GONE);
            tvTipMessage.setText(getString(R.string.warrant_tip_risk));
        }


    }

    private void hideProgress() {
        dismissWaiting();
    }

    private void showProgress() {
        showWaiting(getString(R.string.quotation_loading), true);
    }

    /**
     * Every argument goes into the intent, and initData reads it back; a null context does
     * nothing.
     */
    public static void startActivity(Context context, String stockId, boolean subscriptionFlag, boolean buyputFlag, boolean cattleFlag, boolean bearFlag, boolean isOrderByRose) {
        if (context != null) {
            Intent intent = new Intent(context, SearchWarrantActivity.class);
            intent.putExtra("stockId", stockId);
            intent.putExtra("subscriptionFlag", subscriptionFlag);
            intent.putExtra("buyputFlag", buyputFlag);
            intent.putExtra("cattleFlag", cattleFlag);
            intent.putExtra("bearFlag", bearFlag);
            intent.putExtra("isOrderByRose", isOrderByRose);
            context.startActivity(intent);
        }
    }

    /**
     * Flags default to false when absent; after the widgets are set, the first page loads as a
     * refresh behind the waiting dialog.
     */
    public void initData() {
        subscriptionFlag = getIntent().getBooleanExtra("subscriptionFlag", false);
        buyputFlag = getIntent().getBooleanExtra("buyputFlag", false);
        cattleFlag = getIntent().getBooleanExtra("cattleFlag", false);
        bearFlag = getIntent().getBooleanExtra("bearFlag", false);
        isOrderByRose = getIntent().getBooleanExtra("isOrderByRose", false);
        stockId = getIntent().getStringExtra("stockId");
        tvStock.setText(stockId);
        initOrderAndType();
        isRefresh = true;
        showProgress();
        getWarrant("");
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        ButterKnife.bind(this);
        // initViews must run first, because the setChecked calls in initData fire listeners that
        // use warrantAdapter and rgOrder's listener.
        initViews();
        initData();
        appNavBar.setTitle(getString(R.string.warrant_search_title));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the stock search is used. The summary updates, but nothing
        // is fetched until confirm.
        if (requestCode == REQUEST_CODE_GET_STOCK && resultCode == Activity.RESULT_OK) {
            String assetId = data.getStringExtra("asset_id");
            tvStock.setText(assetId);
            updateConditionShow();
        }
    }

    @OnCheckedChanged({R.id.cbSubscription, R.id.cbBuyput, R.id.cbCattle, R.id.cbBear})
    public void onCheckboxCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Clearing the only checked box is undone; setChecked(true) re-enters this listener with
        // isChecked true, which then refreshes the summary.
        if (!isChecked && !canBeCancled()) {
            buttonView.setChecked(true);
            return;
        } else {
            updateConditionShow();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A sort change switches the column header and the adapter's value display at once, but
        // the list is only requested again on confirm.
        switch (checkedId) {
            case R.id.rbRose:
                tvOrderBy.setText(getResources().getString(R.string.stock_change));
                warrantAdapter.setShowChangePct(true);
                updateConditionShow();
                break;
            case R.id.rbTurnover:
                tvOrderBy.setText(getResources().getString(R.string.turn_over));
                warrantAdapter.setShowChangePct(false);
                updateConditionShow();
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.llScreen, R.id.tvConfirm, R.id.tvStock, R.id.tvReset, R.id.tvTipMessage, R.id.ivClose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llScreen:
                changeScreenFromStatus();
                break;
            // Reloads the first page with the current filters and then collapses the panel. The
            // panel is known to be open here, because the confirm button sits in llBtn, which is
            // visible only while it is open.
            case R.id.tvConfirm:
                isRefresh = true;
                showProgress();
                getWarrant("");
                changeScreenFromStatus();
                break;
            case R.id.tvStock:
                Intent intent = new Intent(this, StockSearchActivity.class);
                // The stock is returned through onActivityResult under REQUEST_CODE_GET_STOCK.
                intent.putExtra("FROM", "trade_history");
                startActivityForResult(intent, REQUEST_CODE_GET_STOCK);
                break;
            case R.id.tvReset:
                resetDefault();
                break;
            case R.id.tvTipMessage:
                WebNavigator.openWarrantRiskPage(this);
                break;

            case R.id.ivClose:
                // The saved flag is the one initViews checks on later launches.
                UserPrefs.putCommonBoolean("IS_CLOSE_MAIN_IPO_TIP", true);
                rlTip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the stock, checks all four types and selects rise sorting; only the summary changes
     * until the user confirms.
     */
    public void resetDefault() {
        tvStock.setText("");
        cbSubscription.setChecked(true);
        cbBuyput.setChecked(true);
        cbCattle.setChecked(true);
        cbBear.setChecked(true);
        rbRose.setChecked(true);
        updateConditionShow();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_warrant;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
