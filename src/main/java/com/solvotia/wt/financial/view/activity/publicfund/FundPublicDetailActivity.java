/*
 * Shows one public fund's details, chosen by a fund id passed in the launching intent, and lets
 * the user follow or unfollow it, switch the net-value chart range, open three info tabs and start
 * a purchase. initLayout reads the id, sets up the views and chart, resolves the follow state and
 * wires the throttled trade button. onLoadData then asks the presenter for the detail, the group
 * list and the chart data, and the answers come back through the view callbacks. Shared state ties
 * these together: mFundDetailInfo feeds the tab fragments and the purchase check, mDateType picks
 * the chart range, and myAttentionStatus decides whether a follow tap adds or removes the fund.
 */
package com.solvotia.wt.financial.view.activity.publicfund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.fund.presenter.FundPublicDetailPresenter;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.event.FundRiskManager;
import com.solvotia.wt.mvp.view.FundPublicDetailView;
import com.solvotia.wt.fund.adapter.FundAccumulativeTotalAdapter;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.financial.model.bean.FundPublicWorthBean;
import com.solvotia.wt.financial.model.bean.FundPublicWorthResultBean;
import com.solvotia.wt.financial.view.fragment.publicfund.FundPublicDetailFragment;
import com.solvotia.wt.financial.view.fragment.publicfund.FundPublicFileFragment;
import com.solvotia.wt.financial.view.fragment.publicfund.FundPublicSurveyFragment;
import com.solvotia.wt.financial.view.widget.FundWorthCombinedChart;
import com.solvotia.wt.financial.view.widget.TradeRuleStateWidget;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.AttentionStatusBean;
import com.solvotia.wt.main.bean.SelfGroupListNoTitle;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.login.TriggerListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.notice.adapter.GroupSelectAdapter;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.DialogFundAddFocusInfo;
import com.solvotia.wt.mine.model.bean.SelfStockBean;
import com.solvotia.wt.mine.view.widget.SettingItem;
import com.solvotia.wt.quotation.event.CountEvent;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @description: 公募基金详情
 */
public class FundPublicDetailActivity
        extends BaseActivity<FundPublicDetailPresenter>
        implements FundPublicDetailView {

    /**
     * The three tab dividers also hold the tab selection: whichever is VISIBLE marks the active
     * tab, and both onViewClicked and onDetailInfo read that visibility to decide what to rebuild.
     */
    @BindView(R.id.detail_divider)
    View detailDivider;
    @BindView(R.id.file_divider)
    View fileDivider;
    @BindView(R.id.survey_divider)
    View surveyDivider;
    @BindView(R.id.si_fund_transaction_rules)
    SettingItem siFundTransactionRules;
    /**
     * The selected flag on the six range buttons is the chart range state; setDateTypeState keeps
     * exactly one selected for each known range key, and the click handlers read it to skip
     * reloads.
     */
    @BindView(R.id.tv_one_year)
    TextView tvOneYear;
    @BindView(R.id.tv_three_year)
    TextView tvThreeYear;
    @BindView(R.id.tv_five_year)
    TextView tvFiveYear;
    @BindView(R.id.siQuestion)
    SettingItem siQuestion;
    @BindView(R.id.rv_accumulative_total)
    RecyclerView rvAccumulativeTotal;
    @BindView(R.id.cb_fund_worth)
    FundWorthCombinedChart mCbFundWorth;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_three_month)
    TextView tvThreeMonth;
    @BindView(R.id.tv_six_month)
    TextView tvSixMonth;
    @BindView(R.id.tv_today_profit_value)
    TextView tvTodayProfitValue;
    @BindView(R.id.tv_latest_nav_value)
    TextView tvLatestNavValue;
    @BindView(R.id.tv_fund_name)
    TextView tvFundName;
    @BindView(R.id.tv_min_buy_value)
    TextView tvMinBuyValue;
    @BindView(R.id.tv_min_redeem_value)
    TextView tvminRedeemValue;
    /**
     * The selected state and text of tvFocus and ivFocus are set together with myAttentionStatus
     * by setAddAttentionStatus, so the visible label matches what the next tap will do.
     */
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.tv_unit_buy)
    TextView tvUnitBuy;
    @BindView(R.id.tv_unit_redeem)
    TextView tvUnitRedeem;
    @BindView(R.id.iv_focus)
    ImageView ivFocus;
    @BindView(R.id.trade_rule_state_widget)
    TradeRuleStateWidget tradeRuleStateWidget;
    @BindView(R.id.rl_focus)
    RelativeLayout rlFocus;

    /**
     * Read from the "fund_id" extra in initLayout and used as the key for every presenter request,
     * follow action and navigation; it is null if the activity was started without that extra.
     */
    private String mFundId;
    /**
     * Range key sent to loadFundWorth, always one of the six strings handled in setDateTypeState;
     * starting at "MONTH" makes the first chart request agree with the initially selected button.
     */
    private String mDateType = "MONTH";
    private XAxis mXAxisFundWorth;
    private YAxis mAxisRightFundWorth;
    private YAxis mAxisLeftFundWorth;
    private FundAccumulativeTotalAdapter mAdapter;
    /**
     * Tab ids for selectTab; the tab click handlers pass the literals 1, 2 and 3, which must stay
     * equal to these constants.
     */
    private static final int DIVIDER_SURVEY = 1; //产品综述
    private static final int DIVIDER_DETAIL = 2; //交易详情
    private static final int DIVIDER_FILE = 3;//重要档案
    /**
     * Null until the first onDetailInfo, so a tab opened earlier receives null and
     * goToApplyActivity does nothing yet; each later detail load replaces it.
     */
    private FundPublicDetailResult mFundDetailInfo;
    /**
     * Cleared and refilled on every chart draw with one nav date per point, in the same order as
     * the entries' x indices.
     */
    private List<String> xLabel = new ArrayList<>();
    //添加自选股弹窗
    private DialogFundAddFocusInfo mDialog;
    //我的自选状态
    private boolean myAttentionStatus = false;

    /**
     * The fund id travels as the "fund_id" extra, which initLayout reads back with the same key.
     */
    public static void startActivity(Context context, String fundId) {
        Intent intent = new Intent(context, FundPublicDetailActivity.class);
        intent.putExtra("fund_id", fundId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fund_public_detail;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);
        // The id has to be read before the attention lookup below and before any later load,
        // because those all pass mFundId.
        mFundId = getIntent().getStringExtra("fund_id");

        // Applies the default "MONTH" key so the one-month button is already selected before any
        // chart data arrives.
        setDateTypeState();
        initSettingItem();
        initAccumulativeTotal();
        initLineChart();
        // The page stays in LOADING until onDetailInfo sets SUCCESS or onDetailInfoError sets
        // ERROR.
        setState(IStateView.ViewState.LOADING);

        // One dialog instance is reused for every follow tap; its listener is replaced on each
        // tap.
        mDialog = new DialogFundAddFocusInfo();

        // With a login session the follow state comes from the server through onAttentionStatus;
        // without one it is taken from the locally stored follow list.
        if (AccountHelper.hasLoginSession()) {
            presenter.queryAttentionStatus(this, mFundId);
        } else {
            // Parses the JSON list saved under "NOT_LOGIN_FOLLOW_KEY"; if nothing is stored or the
            // list is empty, stockList stays empty and the fund shows as not followed.
            List<SelfStockBean> followedStocks = (List<SelfStockBean>) JsonUtils.fromJson(UserPrefs.getCommonString("NOT_LOGIN_FOLLOW_KEY"), ArrayList.class, SelfStockBean.class);
            List<String> stockList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(followedStocks)) {
                for (SelfStockBean bean : followedStocks) {
                    stockList.add(bean.getAssetId());
                }
            }
            // Matches by plain string equality between each stored asset id and the current fund
            // id.
            if (stockList.contains(mFundId)) {
                setAddAttentionStatus(true);
            } else {
                setAddAttentionStatus(false);
            }
        }

        // 交易按钮点击防抖，1 秒内只响应一次
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(tvTrade).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Each click that passes the one-second throttle goes through three gates
                        // in turn: a trade login check, then the presenter's pre-trade check, and
                        // only when that fires onTrigger the risk-matched purchase in
                        // goToApplyActivity.
                        TradeLoginManager manager = new TradeLoginManager(FundPublicDetailActivity.this);
                        manager.checkLogin(new ReadyListener() {
                            @Override
                            public void onReady() {
                                presenter.checkBeforeTrade(FundPublicDetailActivity.this, new TriggerListener() {
                                    @Override
                                    public void onTrigger() {
                                        goToApplyActivity();
                                    }
                                });
                            }
                        });
                    }
                }));

        appNavBar.setTitle(getString(R.string.financial_detail_title));

    }

    /**
     * Sends four independent requests. Their results arrive through separate callbacks in no fixed
     * order, so each callback updates only its own part of the page.
     */
    @Override
    public void onLoadData() {
        super.onLoadData();

        if (presenter != null) {
            presenter.loadFundDetail(this, mFundId);
            presenter.loadGroupList(FundPublicDetailActivity.this);
            // Risk info is fetched only for logged-in users; goToApplyActivity later asks
            // FundRiskManager whether the user's risk level matches the fund.
            if (AccountHelper.hasLoginSession()) {
                FundRiskManager.INSTANCE.fetchRiskInfo(false);
            }

            getFundWorth();
        }
    }

    /**
     * Clears the chart and resets its zoom, and shows the loading text until onFundWorth or
     * onFundWorthError replaces the content, then requests the range named by mDateType.
     */
    private void getFundWorth() {

        mCbFundWorth.setNoDataText(getResources().getString(R.string.loading_data));
        mCbFundWorth.clear();
        mCbFundWorth.fitScreen();
        presenter.loadFundWorth(this, mFundId, mDateType);
    }

    /**
     * 页面点击事件
     */
    @OnClick({R.id.siQuestion, R.id.si_fund_transaction_rules, R.id.fund_tip, R.id.tv_trade, R.id.tv_month,
            R.id.tv_three_month, R.id.tv_six_month, R.id.tv_one_year, R.id.tv_three_year, R.id.tv_five_year
            , R.id.tv_tav_detail, R.id.tv_tav_file, R.id.tv_tav_survey, R.id.tv_pro_worth, R.id.rl_focus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The follow button toggles: when not followed it adds the fund, and when followed it
            // removes it from the "all" group.
            case R.id.rl_focus:

                if (!myAttentionStatus) {
                    List<String> ids = new ArrayList<>();
                    ids.add(mFundId);
                    // Logged-in users pick target groups in the dialog; users without a session
                    // skip the dialog and go straight to addStocks.
                    if (AccountHelper.hasLoginSession()) {
                        mDialog.setListener(new DismissCallback() {
                            @Override
                            public void onConfirm() {
                                // The footer of the group adapter holds a "new group" checkbox and
                                // its name field, which are looked up again on every confirm.
                                GroupSelectAdapter adapter = mDialog.getAdapter();
                                LinearLayout nameLayout = adapter.getFooterLayout();
                                EditText et_group_name = nameLayout.findViewById(R.id.et_group_name);
                                CheckBox footer_cb = nameLayout.findViewById(R.id.footer_cb);
                                // Creating a group is two steps: createGroup first, then
                                // onAddGroupSuccessNew adds the fund to the returned group id.
                                if (footer_cb.isChecked()) {
                                    //新建分组 并添加到该分组
                                    creatGroupAndAddTo(et_group_name.getText().toString());
                                } else {
                                    // An empty selection adds the fund without a group; otherwise
                                    // it is added to every selected group in one call.
                                    List<String> selectedGroupIds = adapter.getSelectedGroupIds();

                                    //未选择分组
                                    if (selectedGroupIds.size() == 0 && !footer_cb.isChecked()) {
                                        presenter.addStocks(FundPublicDetailActivity.this, ids);
                                    } else if (selectedGroupIds.size() > 0) {
                                        //选择已有分组添加
                                        presenter.addStocksToGroups(FundPublicDetailActivity.this, selectedGroupIds, ids);
                                    }
                                }

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        mDialog.show(getSupportFragmentManager(), "DialogFundAddFocusInfo");
                    } else {
                        presenter.addStocks(FundPublicDetailActivity.this, ids);
                    }
                } else {
                    // The "all" group id is read from user preferences; if it was never stored,
                    // "-1" is sent.
                    int allGroupId = UserPrefs.getUserInt("group_all_id", -1);
                    List<String> selectedStocks = new ArrayList<>();
                    selectedStocks.add(mFundId);
                    // On success the presenter calls onCancelAttantion, which switches the button
                    // back to the not-followed state.
                    presenter.cancelAttention(this, String.valueOf(allGroupId), selectedStocks);
                }
                break;
            //一个月基金净值
            case R.id.tv_month:

                // Tapping the range that is already active returns early, so the chart is not
                // cleared and reloaded for nothing.
                if (tvMonth.isSelected()) {
                    return;
                }
                // Each range case follows the same three steps: set the key, update the buttons
                // from it, then reload the chart with that key.
                mDateType = "MONTH";
                setDateTypeState();
                getFundWorth();
                break;
            case R.id.tv_pro_worth:
                // Opens the full net-value history screen for this fund.
                FundPublicWorthActivity.startActivity(this, mFundId);
                break;
            //三个月基金净值
            case R.id.tv_three_month:
                if (tvThreeMonth.isSelected()) {
                    return;
                }
                mDateType = "THREE_MONTH";
                setDateTypeState();
                getFundWorth();
                break;
            //6个月基金净值
            case R.id.tv_six_month:
                if (tvSixMonth.isSelected()) {
                    return;
                }
                mDateType = "HALF_YEAR";
                setDateTypeState();
                getFundWorth();
                break;
            //一年净值
            case R.id.tv_one_year:
                if (tvOneYear.isSelected()) {
                    return;
                }
                mDateType = "YEAR";
                setDateTypeState();
                getFundWorth();
                break;
            //三年净值
            case R.id.tv_three_year:
                if (tvThreeYear.isSelected()) {
                    return;
                }
                mDateType = "THREE_YEAR";
                setDateTypeState();
                getFundWorth();
                break;
            //5年净值
            case R.id.tv_five_year:
                if (tvFiveYear.isSelected()) {
                    return;
                }
                mDateType = "FIVE_YEAR";
                setDateTypeState();
                getFundWorth();
                break;
            case R.id.siQuestion:
                WebNavigator.openFundQuestions(FundPublicDetailActivity.this);
                break;
            case R.id.si_fund_transaction_rules:
                // The trade rules page is opened for this fund id.
                WebNavigator.openFundTradeRules(FundPublicDetailActivity.this, mFundId);
                break;
            case R.id.fund_tip:
                DialogHelper.showConsultDialog(FundPublicDetailActivity.this);
                break;
            // Trade taps do nothing here, because they are handled by the throttled subscription
            // set up in initLayout.
            case R.id.tv_trade:
                break;
            case R.id.tv_tav_detail:
                // A visible divider means this tab is already shown, so it returns; otherwise the
                // literal 2 selects DIVIDER_DETAIL.
                if (detailDivider.getVisibility() == View.VISIBLE) {
                    return;
                }
                selectTab(2);
                break;
            case R.id.tv_tav_file:
                if (fileDivider.getVisibility() == View.VISIBLE) {
                    return;
                }
                selectTab(3);
                break;
            case R.id.tv_tav_survey:
                if (surveyDivider.getVisibility() == View.VISIBLE) {
                    return;
                }
                selectTab(1);
                break;
            default:
                break;

        }
    }

    /**
     * 初始化净值走势图
     */
    private void initLineChart() {
        //禁用描述
        mCbFundWorth.setDescription(null);
        //启用拖曳功能
        mCbFundWorth.setDragEnabled(true);
        //禁用Y轴缩放
        mCbFundWorth.setScaleYEnabled(false);
        //禁用X轴缩放
        mCbFundWorth.setScaleXEnabled(false);
        //设置无数据提示文字颜色
        mCbFundWorth.getPaint(7).setColor(getResources().getColor(R.color.ui_text_4));

        //设置无数据时图表显示文字
        mCbFundWorth.setNoDataText(getResources().getString(R.string.loading_data));

        //隐藏图例
        mCbFundWorth.getLegend().setEnabled(false);

        //绘制marker
        mCbFundWorth.setDrawMarkers(true);

        //设置X轴
        mXAxisFundWorth = mCbFundWorth.getXAxis();
        //是否绘制X轴上的对应值
        mXAxisFundWorth.setDrawLabels(true);
        //是否绘制坐标轴上的网格线(背景里的横竖线)
        mXAxisFundWorth.setDrawGridLines(false);
        //是否绘制坐标轴的边缘线(X轴沿x轴左右两极的线 背景框的线其中一个)
        mXAxisFundWorth.setDrawAxisLine(false);
        //设置刻度字体颜色
        mXAxisFundWorth.setTextColor(getResources().getColor(R.color.ui_text_3));
        //设置X轴在底部
        mXAxisFundWorth.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置内部线的颜色
        mXAxisFundWorth.setGridColor(getResources().getColor(R.color.common_divide_line));
        //设置轴线颜色
        mXAxisFundWorth.setAxisLineColor(getResources().getColor(R.color.common_divide_line));
        //X轴两侧坐标值完全显示
        mXAxisFundWorth.setAvoidFirstLastClipping(true);


        //设置右侧Y轴
        mAxisRightFundWorth = mCbFundWorth.getAxisRight();
        //是否绘制坐标轴上的网格线(背景里的横竖线)
        mAxisRightFundWorth.setDrawGridLines(false);
        //是否绘制坐标轴的边缘线(Y轴沿x轴左右两极的线 背景框的线其中一个)
        mAxisRightFundWorth.setDrawAxisLine(false);
        //是否绘制Y轴上的对应值
        mAxisRightFundWorth.setDrawLabels(false);


        // 设置左侧Y轴
        mAxisLeftFundWorth = mCbFundWorth.getAxisLeft();
        // 是否绘制Y轴上的对应值
        mAxisLeftFundWorth.setDrawLabels(true);
        // 是否绘制坐标轴上的网格线(背景里的横竖线)
        mAxisLeftFundWorth.setDrawGridLines(true);
        // 是否绘制坐标轴的边缘线(Y轴沿x轴左右两极的线 背景框的线其中一个)
        mAxisLeftFundWorth.setDrawAxisLine(false);
        // 设置刻度字体颜色
        mAxisLeftFundWorth.setTextColor(getResources().getColor(R.color.ui_text_3));
        // 设置内部线的颜色
        mAxisLeftFundWorth.setGridColor(getResources().getColor(R.color.common_divide_line));

        // Only the left axis draws labels, placed outside the plot area, and setLineDataSet binds
        // the line to the left axis, so the visible value scale comes entirely from this axis.
        mAxisLeftFundWorth.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //设置Y轴标签数量
        mAxisLeftFundWorth.setLabelCount(5);
    }


    private void initSettingItem() {
        siQuestion.resetTitleStyle();
        siFundTransactionRules.resetTitleStyle();
    }

    /**
     * 切换底部三个标签页
     * DIVIDER_SURVEY
     * DIVIDER_DETAIL
     * DIVIDER_FILE
     */
    private void selectTab(int position) {
        // Each case shows one divider and hides the other two, then builds a new fragment with the
        // current mFundDetailInfo, which may still be null, and swaps it into the container.
        switch (position) {
            case DIVIDER_SURVEY:
                surveyDivider.setVisibility(View.VISIBLE);
                detailDivider.setVisibility(View.GONE);
                fileDivider.setVisibility(View.GONE);
                FundPublicSurveyFragment surveyFragment = FundPublicSurveyFragment.newInstance();
                surveyFragment.setDetailResult(mFundDetailInfo);
                replaceFragment(surveyFragment);
                break;
            case DIVIDER_DETAIL:
                surveyDivider.setVisibility(View.GONE);
                detailDivider.setVisibility(View.VISIBLE);
                fileDivider.setVisibility(View.GONE);
                FundPublicDetailFragment detailFragment = FundPublicDetailFragment.newInstance();
                detailFragment.setDetailResult(mFundDetailInfo);
                replaceFragment(detailFragment);

                break;
            case DIVIDER_FILE:
                surveyDivider.setVisibility(View.GONE);
                detailDivider.setVisibility(View.GONE);
                fileDivider.setVisibility(View.VISIBLE);
                FundPublicFileFragment fileFragment = FundPublicFileFragment.newInstance();
                fileFragment.setDetailResult(mFundDetailInfo);
                replaceFragment(fileFragment);
                break;
            default:
                break;
        }
    }


    /**
     * The cumulative return rows scroll horizontally; the adapter starts empty and onDetailInfo
     * fills it.
     */
    private void initAccumulativeTotal() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAccumulativeTotal.setLayoutManager(layoutManager);

        mAdapter = new FundAccumulativeTotalAdapter();
        rvAccumulativeTotal.setAdapter(mAdapter);
    }

    /**
     * 基金净值改变–切换一个月/三个月/六个月/一年/三年/五年
     */
    private void setDateTypeState() {
        // An unknown key matches no case and leaves the buttons as they were.
        switch (mDateType) {
            case "MONTH":
                tvMonth.setSelected(true);
                tvThreeMonth.setSelected(false);
                tvSixMonth.setSelected(false);
                tvOneYear.setSelected(false);
                tvThreeYear.setSelected(false);
                tvFiveYear.setSelected(false);
                break;
            case "THREE_MONTH":
                tvMonth.setSelected(false);
                tvThreeMonth.setSelected(true);
                tvSixMonth.setSelected(false);
                tvOneYear.setSelected(false);
                tvThreeYear.setSelected(false);
                tvFiveYear.setSelected(false);
                break;
            case "HALF_YEAR":
                tvMonth.setSelected(false);
                tvThreeMonth.setSelected(false);
                tvSixMonth.setSelected(true);
                tvOneYear.setSelected(false);
                tvThreeYear.setSelected(false);
                tvFiveYear.setSelected(false);
                break;
            case "YEAR":
                tvMonth.setSelected(false);
                tvThreeMonth.setSelected(false);
                tvSixMonth.setSelected(false);
                tvOneYear.setSelected(true);
                tvThreeYear.setSelected(false);
                tvFiveYear.setSelected(false);
                break;
            case "THREE_YEAR":
                tvMonth.setSelected(false);
                tvThreeMonth.setSelected(false);
                tvSixMonth.setSelected(false);
                tvOneYear.setSelected(false);
                tvThreeYear.setSelected(true);
                tvFiveYear.setSelected(false);
                break;
            case "FIVE_YEAR":
                tvMonth.setSelected(false);
                tvThreeMonth.setSelected(false);
                tvSixMonth.setSelected(false);
                tvOneYear.setSelected(false);
                tvThreeYear.setSelected(false);
                tvFiveYear.setSelected(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDetailInfo(FundPublicDetailResult detailResult) {
        // The result is stored before the try block, so the tabs and the purchase check get it
        // even if filling the views fails partway.
        mFundDetailInfo = detailResult;
        // Any exception, for example a null result or a profit string that is not a number, is
        // only logged; the state is already SUCCESS, and fields after the failing step keep their
        // old text.
        try {
            setState(IStateView.ViewState.SUCCESS);
            String currencyName = TradeFormatter.getCurrencyDisplayName(detailResult.getCurrency());
            tvFundName.setText(detailResult.getProductName());
            String latestProfitLoss = detailResult.getLatestProfitLoss();
            // An empty daily change is shown as a formatted zero with the neutral color, so the
            // field is never blank.
            if (TextUtils.isEmpty(latestProfitLoss)) {
                tvTodayProfitValue.setText(NumberFormatter.formatPercent(0.0d));
                QuoteColor.applyTextChange(tvTodayProfitValue, 0.0d, true);
            } else {
                tvTodayProfitValue.setText(NumberFormatter.formatPercent(latestProfitLoss));
                // Double.valueOf throws on a string that is not a number, which ends up in the
                // catch below.
                QuoteColor.applyTextChange(tvTodayProfitValue, Double.valueOf(latestProfitLoss), true);
            }
            tvLatestNavValue.setText(NumberFormatter.formatFourDecimals(detailResult.getLatestNav()));
            List<FundPublicDetailResult.CumulativeBean> cumulativeBeans = detailResult.getCumulativeList();
            // This replaces the whole cumulative list with the new one, not appending to it.
            if (mAdapter != null) {
                mAdapter.setNewData(cumulativeBeans);
            }
            /*更新当前选中的 综述，交易详情，文件 Fragment*/
            if (surveyDivider.getVisibility() == View.VISIBLE) {
                // Rebuilds whichever tab is active so it shows the new detail; if no divider is
                // visible, no tab fragment is created here.
                selectTab(DIVIDER_SURVEY);
            }

            if (detailDivider.getVisibility() == View.VISIBLE) {
                selectTab(DIVIDER_DETAIL);
            }

            if (fileDivider.getVisibility() == View.VISIBLE) {
                selectTab(DIVIDER_FILE);
            }

            List<String> list = new ArrayList<>();
            // The three dates go to the widget in order: current, confirm, profit. A null life
            // object sends an empty list.
            FundPublicDetailResult.SubscriptionLife subscriptionLife = detailResult.getSubscriptionLife();
            if (subscriptionLife != null) {
                list.add(subscriptionLife.getCurrentDate());
                list.add(subscriptionLife.getConfirmDate());
                list.add(subscriptionLife.getProfitDate());
            }
            tradeRuleStateWidget.setView(list);

            tvMinBuyValue.setText(NumberFormatter.formatIntegerAmountText(this, detailResult.getMinimumInitialInvestAmount(), false));
            tvUnitBuy.setText(currencyName);
            // AMOUNT shows the currency as the redemption unit and UNIT shows the unit string; any
            // other type leaves the previous text.
            if (TextUtils.equals("AMOUNT", detailResult.getMinimumRedemptionType())) {
                tvUnitRedeem.setText(currencyName);
            } else if (TextUtils.equals("UNIT", detailResult.getMinimumRedemptionType())) {
                tvUnitRedeem.setText(getResources().getString(R.string.redeem_order_unit));
            }

            // An empty minimum redemption leaves the label unchanged, not showing a formatted
            // zero.
            if (!TextUtils.isEmpty(detailResult.getMinimumRedemptionNumber())) {
                tvminRedeemValue.setText(NumberFormatter.formatIntegerAmountText(this, detailResult.getMinimumRedemptionNumber(), false));
            }
        } catch (Exception e) {
            LogUtils.d("onDetailInfo = " + e.getMessage());
        }
    }

    @Override
    public void onFundWorth(FundPublicWorthResultBean resultBean) {
        // A non-empty list is drawn; a null or empty list, or any exception while drawing, shows
        // the empty-data text in the chart instead.
        try {
            if (resultBean.result != null && resultBean.result.size() > 0) {
                setFundWorthLine(resultBean.result);
            } else {
                mCbFundWorth.setNoDataText(getResources().getString(R.string.empty_fund_nav));
                mCbFundWorth.invalidate();
            }
        } catch (Exception e) {
            mCbFundWorth.setNoDataText(getResources().getString(R.string.empty_fund_nav));
            mCbFundWorth.invalidate();
            LogUtils.d("onFundWorth" + e);
        }
    }

    // 用净值收益率数据绘制走势线，X轴最多显示4个标签
    private void setFundWorthLine(List<FundPublicWorthBean> beans) {
        // Each point uses its list index as x and the parsed yield as y, and carries its bean as
        // entry data; a yield that is not a number throws, which onFundWorth catches.
        ArrayList<Entry> values = new ArrayList<>();
        xLabel.clear();
        for (int i = 0; i < beans.size(); i++) {
            FundPublicWorthBean bean = beans.get(i);
            Entry entry = new Entry(i, Float.valueOf(bean.getYield()), bean);
            values.add(entry);
            xLabel.add(bean.getNavDate());
        }

        // At most four labels. For example, 30 points give 4 and 3 points give 3. Passing true
        // forces even spacing, so labels can fall between data points.
        int labelCount = (beans.size() > 4) ? 4 : values.size();
        mXAxisFundWorth.setLabelCount(labelCount, true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Passing false picks the fund line style; this is the only dataset in the chart.
        dataSets.add(setLineDataSet(values, false));
        CombinedData mChartData = new CombinedData();
        mChartData.setData(new LineData(dataSets));
        mCbFundWorth.setData(mChartData);
        mCbFundWorth.notifyDataSetChanged();
        mCbFundWorth.invalidate();
    }

    @Override
    public void onFundWorthError(Throwable e) {
        try {
            // If the chart already holds line data it is kept and a toast reports the failure;
            // otherwise the error text takes the chart's place.
            if (mCbFundWorth.getLineData() != null) {
                ToastUtils.showToast(this, getResources().getString(R.string.request_error_title));
            } else {
                mCbFundWorth.setNoDataText(getResources().getString(R.string.request_error_title));
                mCbFundWorth.invalidate();
            }
        } catch (Exception e1) {
            LogUtils.d("onFundWorthError" + e1);
        }
    }

    @Override
    public void onDetailInfoError(Throwable e) {
        // A failed detail load puts the whole page into the error state.
        setState(IStateView.ViewState.ERROR);
    }

    public void replaceFragment(BaseStateFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fundDetail, fragment);
        // commitAllowingStateLoss does not throw when a callback arrives after the state has been
        // saved, but such a replacement can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    //设置曲线
    private ILineDataSet setLineDataSet(ArrayList<Entry> entry, boolean isHsi) {
        // The true branch uses the "HsiLine" label and the price color; here the method is only
        // called with false.
        LineDataSet set;
        if (isHsi) {
            set = new LineDataSet(entry, "HsiLine");
            set.setColor(getResources().getColor(R.color.price_line));
        } else {
            set = new LineDataSet(entry, "currentFundLine");
            set.setColor(getResources().getColor(R.color.average_line));
        }
        // 禁用加亮显示
        set.setHighlightEnabled(false);
        // 是否绘制线条上的文字
        set.setDrawValues(false);
        // 不填充折线图
        set.setDrawFilled(false);
        set.setLineWidth(1f);
        set.setDrawCircles(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        return set;
    }

    /**
     * 设置图表X轴的缩放值
     */
    private void setViewPortHandler(CombinedChart combinedChart, int length) {
        ViewPortHandler mHandler = combinedChart.getViewPortHandler();
        mHandler.setMaximumScaleX(culcMaxscale(length));
        Matrix m = mHandler.getMatrixTouch();
        m.postScale(20f, 1f);    //x轴方向为20倍
        combinedChart.moveViewToX(length - 1);   // 此时操作完必须把view定位到最后一位
    }

    private float culcMaxscale(float count) {
        // Float division: for example 127 points give 5.0 and 254 points give 10.0.
        return count / 127 * 5;
    }

    @Override
    public void onGetSelfGroupList(SelfGroupListNoTitle selfGroupListNoTitle) {

    }


    private void creatGroupAndAddTo(String groupName) {
        // The new group's id comes back through onAddGroupSuccessNew, which then adds the fund to
        // it.
        presenter.createGroup(this, groupName);
    }


    /**
     * 新建分组成功后，将当前基金加入该分组
     */
    @Override
    public void onAddGroupSuccessNew(String gid) {
        List<String> gids = new ArrayList<>();
        List<String> selectedStocks = new ArrayList<>();
        gids.add(gid);
        selectedStocks.add(mFundId);
        // Pairs the server-returned group id with this fund id in a single group add.
        presenter.addStocksToGroups(this, gids, selectedStocks);
    }

    @Override
    public void onAddStockSuccess() {
        // Marks the fund as followed and sends the matching event.
        setAddAttentionStatus(true);

    }

    //自选状态回调
    @Override
    public void onAttentionStatus(AttentionStatusBean statusBean) {
        // Status 1 means followed. Any other value only clears the flag, without changing the
        // views or posting an event.
        if (statusBean.getOptionalStatus() == 1) {
            setAddAttentionStatus(true);
        } else {
            myAttentionStatus = false;
        }
    }

    @Override
    public void onCancelAttantion() {
        setAddAttentionStatus(false);
    }

    //    点击跳转到申购  要判断风险测评
    private void goToApplyActivity() {
        if (mFundDetailInfo != null) {
            // Needs the detail to be loaded. getRiskRating must be an integer string because
            // parseInt throws otherwise, and the purchase screen opens only when the risk check
            // passes.
            boolean isMatch = FundRiskManager.INSTANCE.checkRiskMatch(this, Integer.parseInt(mFundDetailInfo.getRiskRating()), false);
            if (isMatch) {
                // Purchase uses the product id from the detail result, not the intent's fund id.
                FundPublicApplyActivity.startActivity(this, mFundDetailInfo.getProductId());
            }
        }
    }

    //设置自选状态ui
    private void setAddAttentionStatus(boolean followed) {
        // Updates the icon, text and flag together, then posts a sticky CountEvent with the fund
        // id and follow flag, so a subscriber that registers later still receives the latest
        // state.
        if (followed) {
            ivFocus.setSelected(true);
            tvFocus.setSelected(true);
            tvFocus.setText(R.string.cancel_focus);
            myAttentionStatus = true;
            EventBus.getDefault().postSticky(new CountEvent(mFundId, true, 2));
        } else {
            //未添加自选
            ivFocus.setSelected(false);
            tvFocus.setSelected(false);
            tvFocus.setText(R.string.focus);
            myAttentionStatus = false;
            EventBus.getDefault().postSticky(new CountEvent(mFundId, false, 2));
        }

    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair intPair) {
        // Only a second value of 0 reloads the fund detail, which refreshes the header and the
        // active tab through onDetailInfo; all other values are ignored.
        switch (intPair.second) {
            case 0:
                //重新加载基金详情
                if (presenter != null) {
                    presenter.loadFundDetail(FundPublicDetailActivity.this, mFundId);
                }
                break;
            default:
                break;
        }
    }

}
