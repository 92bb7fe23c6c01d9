/*
 * Lets a user redeem units of a public fund position. The caller passes the position and dividend
 * type, and the screen derives the redeemable share and the minimum limits. It checks the typed
 * amount on every change and submits it through the presenter. initLayout reads the extras, sets
 * DECIMAL_POINT_LIMIT, installs the input watcher, the network listener and a throttled confirm
 * button, then loads account and fund detail. onDetailInfo fills in the tips and picks the redeem
 * currency, which the HKD/USD rows and mRedeemCurrency share. Confirming passes through
 * FundDialogHelper before presenter.redeemFund; success opens the order detail and a timeout
 * offers a retry.
 */
package com.solvotia.wt.financial.view.activity.publicfund;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.event.FundDialogHelper;
import com.solvotia.wt.fund.presenter.FundPublicRedeemPresenter;
import com.solvotia.wt.mvp.view.FundPublicRedeemView;
import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.financial.model.bean.FundPublicPositionDetail;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialOrderDetailActivity;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.login.RefreshListener;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.NetworkMonitor;
import com.garrevio.common.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 赎回-基金产品默认界面
 */

public class FundPublicRedeemActivity extends BaseActivity<FundPublicRedeemPresenter> implements
    FundPublicRedeemView {

  @BindView(R.id.tv_financial_name)
  TextView tvFinancialName;
  @BindView(R.id.tv_order_title)
  TextView tvOrderTitle;
  @BindView(R.id.tv_order_limit)
  TextView tvOrderLimit;
  @BindView(R.id.et_order_amount)
  EditText etOrderAmount;
  @BindView(R.id.tv_order_tip)
  TextView tvOrderTip;
  @BindView(R.id.tv_next_step)
  TextView tvNextStep;
  @BindView(R.id.tv_tip)
  TextView tvTip;
  @BindView(R.id.ll_redeem_hkd)
  LinearLayout llRedeemHkd;
  @BindView(R.id.ll_redeem_usd)
  LinearLayout llRedeemUsd;
  @BindView(R.id.ll_redeem_currency_container)
  LinearLayout llRedeemCurrencyContainer;
  @BindView(R.id.iv_redeem_hkd)
  ImageView ivRedeemHkd;
  @BindView(R.id.iv_redeem_usd)
  ImageView ivRedeemUsd;
  @BindView(R.id.tv_warning)
  TextView tvWarning;

  //小数点位数限制
  private static int DECIMAL_POINT_LIMIT = -1;

  private Unbinder unbinder;
  private String mFundId;
  private BigDecimal mPositionShare = new BigDecimal(0);   //持仓份额
  /**
   * Floor below which a single redemption is refused; it stays 0 when the bean leaves it empty,
   * which lets any positive amount pass.
   */
  private BigDecimal mMinimumRedemptionUnits = new BigDecimal(0);
  /**
   * Units that must remain after a partial redemption; if less would remain, dealTextChange pushes
   * the input up to the full position.
   */
  private BigDecimal mMinimumHoldingUnits = new BigDecimal(0);
  private String mDividendType = ""; //分红方式
  /**
   * Set only by clickRedeemHkd/clickRedeemUsd and sent unchanged to redeemFund; it stays empty if
   * no currency is ever selected.
   */
  private String mRedeemCurrency = ""; //赎回币种
  private FundDialogHelper mFinancialManager;
  /**
   * Extra key used both when startActivity builds the intent and when initLayout reads it back.
   */
  private static String DIVIDEND_TYPE = "dividendType";

  @Override
  public int getLayoutResource() {
    return R.layout.activity_fund_public_redeem;
  }

  @Override
  public int getRootViewBackgroundColorResId() {
    return R.color.ui_bg_window;
  }

  @Override
  public String getStatisticsName() {
    return "FundPublicRedeemActivity_REDEEM";
  }

  @Override
  public boolean isRefreshEnable() {
    return true;
  }

  @Override
  public boolean useNewArchitecture() {
    return true;
  }

  /**
   * 启动赎回页面
   */
  public static void startActivity(Context context, String dividendType, FundPublicPositionDetail bean) {
    Intent intent = new Intent(context, FundPublicRedeemActivity.class);
    // The position travels as a Serializable extra under "position_detail_bean", which initLayout
    // reads back with the same key.
    intent.putExtra("position_detail_bean", bean);
    intent.putExtra(DIVIDEND_TYPE, dividendType);
    context.startActivity(intent);
  }

  @Override
  public void initLayout(View rootView) {
    super.initLayout(rootView);
    // Views are bound before anything else so every later step can use the fields; onDestroy
    // unbinds them.
    unbinder = ButterKnife.bind(this, rootView);
    FundPublicPositionDetail bean;
    try {
      // A failed cast or a missing extra ends the screen, since every later value comes from this
      // bean.
      bean = (FundPublicPositionDetail) getIntent().getSerializableExtra("position_detail_bean");
    } catch (Exception e) {
      finish();
      return;
    }

    if (bean == null) {
      finish();
      return;
    }
    mFundId = bean.getProductId();
    try {
      // With a dividend type, the redeemable share is the available share of the first item of
      // that type, and it stays 0 if none matches. Without a type, the bean's overall available
      // share is used. An unparseable number or a null item list throws, and the catch closes the
      // screen.
      String dividendType = getIntent().getStringExtra(DIVIDEND_TYPE);
      mDividendType = dividendType;
      if (!TextUtils.isEmpty(dividendType)) {
        List<FundPublicPositionDetail.ItemsBean> items = bean.getItems();
        for (FundPublicPositionDetail.ItemsBean item : items) {
          if (TextUtils.equals(item.getDividendType(), dividendType)) {
            mPositionShare = new BigDecimal(item.getAvailableShare());
            break;
          }
        }
      } else {
        mPositionShare = new BigDecimal(bean.getAvailableShare());
      }

      //最小赎回份额及最小持有份额
      if (!TextUtils.isEmpty(bean.getMinimumRedemptionUnits())) {
        mMinimumRedemptionUnits = new BigDecimal(bean.getMinimumRedemptionUnits());
      }
      if (!TextUtils.isEmpty(bean.getMinimumHoldingUnits())) {
        mMinimumHoldingUnits = new BigDecimal(bean.getMinimumHoldingUnits());
      }
    } catch (Exception e) {
      LogUtils.d(e.getMessage());
      finish();
      return;
    }

    // The position's own decimal count caps how many decimals may be typed. It is set before the
    // watcher is installed and, being static, is shared by every instance of this screen.
    DECIMAL_POINT_LIMIT = NumberFormatter.countDecimals(mPositionShare.toPlainString());

    initRedeemView();
    initCommonView(bean);

    //限制小数位数
    etOrderAmount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trims extra decimals in place. Example: with a limit of 2, "12.345" has 3 digits after
        // the point at index 2, so it becomes substring(0, 5) = "12.34" and the cursor moves to
        // the end. With a limit of -1 the condition holds for any text with a point, and the cut
        // drops the point and everything after it.
        String text = s.toString();
        if (!TextUtils.isEmpty(text)
            && text.contains(".")
            && text.length() - 1 - text.indexOf(".") > DECIMAL_POINT_LIMIT) {

          String truncated = text.substring(0, text.indexOf(".") + (DECIMAL_POINT_LIMIT + 1));
          etOrderAmount.setText(truncated);
          etOrderAmount.setSelection(truncated.length());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Validation runs after every change, including the setText calls made by this watcher and
        // by dealTextChange, which re-enter it.
        dealTextChange(getOrderAmount());
      }
    });
    setEtListener();

    //赎回
    addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(tvNextStep).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
      @Override
      public void call(Void v) {
        doRedeem(false);
      }
    }));

    mFinancialManager = new FundDialogHelper();
    showWaiting("", true);
    onLoadData();

    appNavBar.setTitle(getString(R.string.financial_redeem));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  /**
   * 状态变化时校验赎回份额
   */
  private void setEtListener() {
    // Losing the connection disables confirm. Reconnecting re-runs the full amount check rather
    // than simply re-enabling, so an invalid amount stays blocked.
    NetworkMonitor.getInstance(this).setListener(new NetworkMonitor.ConnectionListener() {
      @Override
      public void onDisconnected() {
        tvNextStep.setEnabled(false);
      }

      @Override
      public void onConnected() {
        dealTextChange(getOrderAmount());
      }
    });
  }

  /**
   * 根据输入内容调整输入框样式
   */
  private void setEditTextStyle() {
    // Assumes the field sits in a RelativeLayout, otherwise the cast fails. Empty input gets
    // smaller regular text and a 27dp top margin; filled input gets larger fake-bold text and a
    // 24dp margin.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etOrderAmount.getLayoutParams();
    if (TextUtils.isEmpty(getOrderAmount())) {
      etOrderAmount.setTextSize(22.0F);
      layoutParams.setMargins(DensityUtils.dip2px(this, 8.0F), DensityUtils.dip2px(this, 27.0F), 0, 0);
      etOrderAmount.setLayoutParams(layoutParams);
      etOrderAmount.getPaint().setFakeBoldText(false);
    } else {
      etOrderAmount.setTextSize(32.0F);
      layoutParams.setMargins(DensityUtils.dip2px(this, 8.0F), DensityUtils.dip2px(this, 24.0F), 0, 0);
      etOrderAmount.setLayoutParams(layoutParams);
      etOrderAmount.getPaint().setFakeBoldText(true);
    }
  }

  /**
   * 处理赎回份额变化
   */
  private void dealTextChange(String s) {
    // Checks run in order, and each early return leaves the button as set at that point.
    // Non-numeric text such as "." makes new BigDecimal throw; the catch only logs, so the button
    // keeps its previous state.
    try {
      if (TextUtils.isEmpty(s)) {
        tvNextStep.setEnabled(false);
        return;
      }

      if (!isPositionEnough()) {
        return;
      }

      // An amount equal to the whole position is accepted before the decimal-limit check, so full
      // redemption works even when DECIMAL_POINT_LIMIT is -1.
      if (mPositionShare.compareTo(new BigDecimal(s)) == 0) {
        tvNextStep.setEnabled(true);
        return;
      }

      if (DECIMAL_POINT_LIMIT == -1) {
        tvNextStep.setEnabled(false);
        return;
      }

      BigDecimal redeemShare = new BigDecimal(s);
      // An amount over the position is replaced by the full share. That setText re-enters this
      // method through the watcher, where the equality check enables the button.
      if (redeemShare.compareTo(mPositionShare) > 0) {
        String share = getShare();
        etOrderAmount.setText(share);
        etOrderAmount.setSelection(share.length());
        redeemShare = mPositionShare;
      }

      //不低于最小赎回份额
      // Below the minimum the button stays off and the text is left as typed, since "5" may be on
      // its way to "50".
      if (redeemShare.compareTo(mMinimumRedemptionUnits) < 0) {
        tvNextStep.setEnabled(false);
        return;
      }

      //剩余份额低于最小持有份额时全部赎回
      BigDecimal the_rest_redeem_share = mPositionShare.subtract(redeemShare);
      if (the_rest_redeem_share.compareTo(mMinimumHoldingUnits) < 0) {
        String share = getShare();
        etOrderAmount.setText(share);
        etOrderAmount.setSelection(share.length());
      }
      tvNextStep.setEnabled(true);
    } catch (Exception e) {
      LogUtils.d("afterTextChanged " + e.getMessage());
    }
  }

  /**
   * 获取所有持有份额
   */
  private String getShare() {
    String share = NumberFormatter.stripZeroSuffix(mPositionShare.toPlainString());
    return TextUtils.isEmpty(share) ? "" : share;
  }

  /**
   * 赎回
   */
  private void doRedeem(final boolean isRetry) {
    // The presenter call happens only when the dialog helper calls onReady; onRefresh does
    // nothing. isRetry is true only when called from the timeout dialog's retry button.
    mFinancialManager.showDialog(this, new RefreshListener() {
      @Override
      public void onReady() {
        showWaiting(null, false);
        // The amount is read at confirm time, so the text left after any auto-fill to the full
        // share is what gets sent.
        presenter.redeemFund(FundPublicRedeemActivity.this, mFundId, getOrderAmount(), mDividendType, mRedeemCurrency, isRetry);
      }

      @Override
      public void onRefresh() {

      }
    });
  }

  /**
   * 初始化共同页面信息
   */
  private void initCommonView(FundPublicPositionDetail result) {
    // Errors here are reported to Bugly and the screen stays open, unlike the parsing errors in
    // initLayout.
    try {
      tvFinancialName.setText(result.getProductName());
      tvOrderLimit.setText(String.format(getString(R.string.fund_public_redeem_units_limit), NumberFormatter.formatWithPrecision
          (this, mPositionShare.toPlainString())));  //赎回份额：000
      etOrderAmount.setHint(String.format(getString(R.string.fund_public_minimum_redemption_units),
          result.getMinimumRedemptionUnits()));  //最小赎回000
    } catch (Exception e) {
      CrashReport.postCatchedException(e);
    }
  }

  private void initRedeemView() {
    tvOrderTitle.setText(getString(R.string.redeem_units));
    tvNextStep.setText(getString(R.string.ok));
  }

  /**
   * 基金详情回调
   */
  @Override
  public void onDetailInfo(FundPublicDetailResult result) {
    if (result == null) {
      return;
    }

    String feerateTips = result.getFeerateTips(); //手续费说明
    if (!TextUtils.isEmpty(feerateTips)) {
      tvOrderTip.setVisibility(View.VISIBLE);
      tvOrderTip.setText(feerateTips);
    }

    //最小持有提示
    String minimumHolding = result.getMinimumHolding(); //最小持有信息
    if (!TextUtils.isEmpty(minimumHolding)) {
      String minimumHoldingType = result.getMinimumHoldingType(); //最小持有类型
      // Only the types "AMOUNT" and "UNIT" produce a tip; any other type leaves tvTip as it was.
      if (TextUtils.equals("AMOUNT", minimumHoldingType)) { //金额
        tvTip.setText(String.format(getString(R.string.fund_minimumInitialInvestAmount_tips), minimumHolding,
            TradeFormatter.getCurrencyName(result.getCurrency()), minimumHolding, TradeFormatter.getCurrencyName(result.getCurrency())));
      } else if (TextUtils.equals("UNIT", minimumHoldingType)) { //份额
        tvTip.setText(String.format(getString(R.string.fund_minimumInitialInvestUnit_tips), minimumHolding, minimumHolding));
      }
    }

    // Called again here so the shortage warning shows once the detail arrives; its return value is
    // not needed.
    isPositionEnough();


    //赎回支持币种
    List<FundPublicDetailResult.InvestCurrencyBean> investCurrencies = result.getInvestCurrencies();
    List<String> investCurrenciesStrList = new ArrayList<>();
    //基金本币
    String fundCurrency = result.getCurrency();

    // With no list, the fund's own currency is shown and selected. In selectRedeemCurrency an
    // empty currency selects nothing, and any code other than HKD or USD falls back to HKD.
    if (investCurrencies == null || investCurrencies.isEmpty()) {
      setRedeemCurrencyVisibility(fundCurrency);     //不显示币种切换选项,默认原币
      selectRedeemCurrency(fundCurrency);
      return;
    }

    // Only HKD and USD have rows, so other codes are collected into the list but get no visible
    // option.
    for (int i = 0, size = investCurrencies.size(); i < size; i++) {
      String currency = investCurrencies.get(i).getCurrency();
      setRedeemCurrencyVisibility(currency);
      investCurrenciesStrList.add(currency);
    }

    //显示币种切换选项
    if (investCurrenciesStrList.size() == 1) { //只有一个币种
      selectRedeemCurrency(investCurrenciesStrList.get(0));
    } else {
      if (investCurrenciesStrList.contains(fundCurrency)) {
        selectRedeemCurrency(fundCurrency);
      } else {
        selectRedeemCurrency("HKD");
      }
    }
  }

  /**
   * 初始化赎回币种布局
   */
  private void setRedeemCurrencyVisibility(String currency) {
    if ("HKD".equals(currency)) {
      llRedeemHkd.setVisibility(View.VISIBLE);
    } else if ("USD".equals(currency)) {
      llRedeemUsd.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 默认选中币种
   */
  private void selectRedeemCurrency(String currency) {
    if (TextUtils.isEmpty(currency)) {
      return;
    }
    switch (currency) {
      case "HKD":
        clickRedeemHkd();
        break;
      case "USD":
        clickRedeemUsd();
        break;
      default:
        clickRedeemHkd();
        break;
    }
  }

  @Override
  public void onDetailInfoError(Throwable ex) {
    tvOrderTip.setVisibility(View.GONE);
  }

  @Override
  public void onRedeemSuccess(FundApplyOrder result) {
    dismissWaiting();
    // The screen closes in every case; the order detail opens only when a result is returned.
    if (result != null) {
      FinancialOrderDetailActivity.startRedeemActivity(this, result.orderNo, 2);
    }
    finish();
  }

  @Override
  public void onRedeemTimeOut() {
    dismissWaiting();
    DialogBuilder dialogBuilder = new DialogBuilder(this);
    dialogBuilder.setTitle(R.string.order_time_out);
    dialogBuilder.setMessage(R.string.order_time_out_des);
    // Not cancelable, so the user must pick cancel or retry; retry runs the confirm flow again
    // with isRetry true.
    dialogBuilder.setCancelable(false);
    dialogBuilder.setNegativeButton(R.string.cancel, null);
    dialogBuilder.setPositiveButton(R.string.retry_order, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        doRedeem(true);
      }
    });
    dialogBuilder.show();
  }

  @Override
  public void onRedeemOtherError() {
    dismissWaiting();
  }

  @Override
  public void onLoadData() {
    // Also used as the refresh handler; it reloads both the account and the detail for mFundId.
    presenter.loadFundAccount(this);
    presenter.loadFundDetail(this, mFundId);
  }

  @OnClick({R.id.ll_redeem_hkd, R.id.ll_redeem_usd, R.id.tv_redeem_all})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_redeem_all:
        try {
          // Does nothing when there is no position. Otherwise it fills in the full share, which
          // triggers the watcher's check, then enables confirm if the position meets the minimum
          // redemption.
          if (mPositionShare.compareTo(new BigDecimal(0)) <= 0) {
            break;
          }
          String share = getShare();
          etOrderAmount.setText(share);
          etOrderAmount.setSelection(share.length());

          if (!isPositionEnough()) {
            break;
          }
          tvNextStep.setEnabled(true);
        } catch (Exception e) {
          CrashReport.postCatchedException(e);
        }
        break;

      case R.id.ll_redeem_hkd:
        clickRedeemHkd();
        break;
      case R.id.ll_redeem_usd:
        clickRedeemUsd();
        break;
    }
  }

  /**
   * 是否持仓足够开启下一步按钮
   */
  private boolean isPositionEnough() {
    // Returns false and disables confirm when even the whole position is below the minimum
    // redemption. Returning true only hides the warning and leaves enabling the button to the
    // caller.
    if (mPositionShare.compareTo(mMinimumRedemptionUnits) < 0) {
      tvWarning.setVisibility(View.VISIBLE);
      tvNextStep.setEnabled(false);
      return false;
    }
    tvWarning.setVisibility(View.GONE);
    return true;
  }

  private void clickRedeemHkd() {
    llRedeemHkd.setSelected(true);
    llRedeemUsd.setSelected(false);
    ivRedeemHkd.setImageDrawable(ResourceUtil.getDrawable(R.drawable.dividend_type_check));
    ivRedeemUsd.setImageDrawable(ResourceUtil.getDrawable(R.drawable.dividend_type_not_check));

    // mRedeemCurrency is the value sent with the redemption; the row and icon states mirror it.
    mRedeemCurrency = "HKD";
  }

  private void clickRedeemUsd() {
    llRedeemHkd.setSelected(false);
    llRedeemUsd.setSelected(true);
    ivRedeemHkd.setImageDrawable(ResourceUtil.getDrawable(R.drawable.dividend_type_not_check));
    ivRedeemUsd.setImageDrawable(ResourceUtil.getDrawable(R.drawable.dividend_type_check));

    mRedeemCurrency = "USD";
  }

  private String getOrderAmount() {
    // Raw field text, possibly empty or non-numeric; callers parse and guard it themselves.
    return etOrderAmount.getText().toString();
  }
}
