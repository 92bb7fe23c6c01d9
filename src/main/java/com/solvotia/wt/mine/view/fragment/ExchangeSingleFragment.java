/*
 * Runs a currency exchange screen for one fund account: the user picks a source and a target
 * currency, enters an amount on either side, and submits after a confirmation dialog. initLayout
 * binds the views, creates the two text watchers and asks the presenter for the account's currency
 * list, which returns through showFundInfo. That method picks the starting pair and builds the
 * picker rows, then applyMoneyType either sets a rate of 1 or requests a rate that arrives in
 * showRate. The rate gates all arithmetic: refreshAmounts and the watchers keep both amount fields
 * in step through displayRate, and doExchange checks the inputs and sends the request only after
 * OK.
 */
package com.solvotia.wt.mine.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.ExchangeBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.FundInfoBean;
import com.solvotia.wt.main.bean.RateBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.ExchangeDialogBody;
import com.solvotia.wt.main.view.widget.IconDialogBody;
import com.solvotia.wt.main.view.widget.dialog.ListPickerDialog;
import com.solvotia.wt.mine.presenter.ExchangePresenter;
import com.solvotia.wt.mine.view.FundView;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils;
import com.garrevio.common.utils.StringUtils2;
import com.garrevio.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeSingleFragment extends BaseStateFragment<ExchangePresenter> implements FundView {

    /**
     * Stays true until the first covering calculation in refreshAmounts and is never set back to
     * true, so the target amount is derived from the trade-day balance only once.
     */
    private boolean firstCalc = true;
    @BindView(R.id.etInMoney)
    EditText etInMoney;
    @BindView(R.id.etOutMoney)
    EditText etOutMoney;
    @BindView(R.id.ivInIcon)
    ImageView ivInIcon;
    @BindView(R.id.ivOutIcon)
    ImageView ivOutIcon;
    /**
     * Assigned only in showFundInfo, where it gets the same bean as toAccount.
     */
    private FundAccountBean fromAccount; // 转出资金账户
    @BindView(R.id.tvExchangeRate)
    TextView tvExchangeRate;
    @BindView(R.id.tvInAllMoney)
    TextView tvInAllMoney;
    @BindView(R.id.tvInMoneyType)
    TextView tvInMoneyType;
    @BindView(R.id.tvOutAllMoney)
    TextView tvOutAllMoney;
    @BindView(R.id.tvOutMoneyType)
    TextView tvOutMoneyType;
    private FundAccountBean toAccount; // 转入资金账户
    private String fromMoneyType; // 转出币种
    private String toMoneyType; // 转入币种
    /**
     * Source amount that is sent with the request; the watchers, the commit click and
     * refreshAmounts keep it in step with etOutMoney.
     */
    private String fromBalance = "0"; // 转出余额
    private String toBalance = "0"; // 转入余额
    /**
     * Transfer balance of the chosen source currency, set to "0" when the parsed value is not
     * positive.
     */
    private String availableBalance = "0"; // 可用余额
    /**
     * Rate sent with the request: one of the two RateBean rates chosen by its sign, or "1" when
     * both currencies match.
     */
    private String exchRate;
    /**
     * Target units per one source unit; an empty value means no rate yet, and refreshAmounts,
     * refreshSummary, the watchers and doExchange all stop or warn on it.
     */
    private String displayRate;
    /**
     * When true, the starting target is targetMoneyType and the first source amount is worked back
     * from the target's trade-day balance instead of from half the available balance.
     */
    private boolean needCover;
    private FundAccountBean fundAccount;
    /**
     * Picker currently open, if any; handleBackPress closes it.
     */
    private ListPickerDialog picker;
    // key: cash account ; value: fundInfo list
    private Map<String, List<FundInfoBean>> fundsByAccount; // 资金账户
    /**
     * Money type from the arguments that showFundInfo looks for when choosing the target in cover
     * mode.
     */
    private String targetMoneyType;
    /**
     * One watcher for each amount field; they are first attached in refreshAmounts, so typing has
     * no effect on the other field until a rate has been applied.
     */
    private ExchangeSingleFragment.ExchangeTextWatcher outWatcher;
    private ExchangeSingleFragment.ExchangeTextWatcher inWatcher;

    /**
     * Cover mode the first time works the source amount back from the target, e.g. toBalance
     * "-100" with rate 8 gives 100 / 8 = 12.500, then 12.505 before rounding to two places.
     * Otherwise the source is cut to the available balance and the target recomputed, e.g. from 80
     * with 50 available becomes 50.00, times rate 0.5 gives 25.00.
     */
    private void refreshAmounts() {
        if (TextUtils.isEmpty(displayRate)) {
            return;
        }
        if (firstCalc && needCover && !StringUtils.isBlank(toBalance)) {
            // The trade-day balance can be negative; only its size is used for the amount to
            // exchange.
            toBalance = toBalance.replace("-", "");
            fromBalance = StringUtils2.divide(toBalance, displayRate, 3).toString();
            // Adds half a cent before rounding to two places, which pushes the result upward.
            fromBalance = StringUtils2.add(fromBalance, "0.005").toString();
            fromBalance = StringUtils2.roundTo(fromBalance, 2).toString();
            firstCalc = false;
        } else {
            if (StringUtils2.isGreaterThan(fromBalance, availableBalance)) {
                fromBalance = NumberFormatter.formatTwoDecimals(availableBalance);
            }
            toBalance = StringUtils2.multiply(fromBalance, displayRate);
            toBalance = NumberFormatter.formatTwoDecimals(toBalance);
        }

        // remove listener
        etOutMoney.removeTextChangedListener(outWatcher);
        etInMoney.removeTextChangedListener(inWatcher);
        // Both watchers are off for these two writes; otherwise each setText would recompute the
        // other field and overwrite fromBalance.
        etOutMoney.setText(NumberFormatter.formatPriceSafe(fromBalance));
        etInMoney.setText(NumberFormatter.formatPriceSafe(toBalance));
        // add listener
        etOutMoney.addTextChangedListener(outWatcher);
        etInMoney.addTextChangedListener(inWatcher);
    }

    /**
     * Searches only the source account's list for an entry with this money type, and returns an
     * empty new bean instead of null when the name is empty or nothing matches.
     */
    private FundInfoBean findFundInfo(String moneyName) {
        List<FundInfoBean> fundInfoList = fundsByAccount.get(fromAccount.getCash_account());
        if (!TextUtils.isEmpty(moneyName) && ListUtils.isNotEmpty(fundInfoList)) {
            for (FundInfoBean fundInfo : fundInfoList) {
                if (moneyName.equals(fundInfo.getMoney_type())) {
                    return fundInfo;
                }
            }
        }

        return new FundInfoBean();
    }

    /**
     * Packs the three arguments under the keys that readArguments reads back, so the key strings
     * in both places must match.
     */
    public static ExchangeSingleFragment newInstance(FundAccountBean fundBean, boolean needCover, String moneyType) {
        ExchangeSingleFragment exchangeFragment = new ExchangeSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fund_account_bean", fundBean);
        bundle.putBoolean("need_cover", needCover);
        bundle.putString("money_type", moneyType);
        exchangeFragment.setArguments(bundle);
        return exchangeFragment;
    }

    /**
     * A side with fewer than three listed currencies gets its icon and label disabled, so with two
     * entries, for example, that side's picker cannot be opened by click.
     */
    private void updateIconState(boolean isFromAccount) {
        if ((isFromAccount && fromCurrencies.size() < 3) || (!isFromAccount && toCurrencies.size() < 3)) {
            disableSelectors(isFromAccount);
        } else {
            enableSelectors(isFromAccount);
        }
    }

    private void enableSelectors(boolean isFromAccount) {
        if (isFromAccount) {
            ivOutIcon.setEnabled(true);
            tvOutMoneyType.setEnabled(true);
        } else {
            ivInIcon.setEnabled(true);
            tvInMoneyType.setEnabled(true);
        }
    }

    private void disableSelectors(boolean isFromAccount) {
        if (isFromAccount) {
            ivOutIcon.setEnabled(false);
            tvOutMoneyType.setEnabled(false);
        } else {
            ivInIcon.setEnabled(false);
            tvInMoneyType.setEnabled(false);
        }
    }

    /**
     * Sets one side's currency, label and icon, and for the source also the available balance and,
     * when it was "0" or forceSetValue is true, a default amount of half the available, e.g.
     * 1000.50 gives 500.25. Once both currencies are known it either applies a rate of 1 right
     * away or clears the rate and asks the presenter for one, which comes back through showRate.
     */
    private void applyMoneyType(boolean isFromAccount, FundInfoBean fundInfo, boolean forceSetValue) {
        if (isFromAccount) {
            fromMoneyType = NumberUtils.toCode(fundInfo.getMoney_type());
            tvOutMoneyType.setText(TradeFormatter.toCurrencyCode(fromMoneyType));
            // The icon lookup returns 0 for currencies without an image, and the previous icon
            // then stays.
            if (TradeFormatter.getCurrencyIcon(fromMoneyType) != 0) {
                ivOutIcon.setImageResource(TradeFormatter.getCurrencyIcon(fromMoneyType));
            }
            availableBalance = (NumberUtils.parseDouble(fundInfo.getTransfer_balance()) > 0 ? NumberUtils.toPlainString(fundInfo.getTransfer_balance()) : "0");
            if (StringUtils2.isEqualTo(fromBalance, "0") || forceSetValue) {
                fromBalance = StringUtils2.divide(availableBalance, String.valueOf(2), 2).toString();
            }
        } else {
            toMoneyType = NumberUtils.toCode(fundInfo.getMoney_type());
            tvInMoneyType.setText(TradeFormatter.toCurrencyCode(toMoneyType));
            if (TradeFormatter.getCurrencyIcon(toMoneyType) != 0) {
                ivInIcon.setImageResource(TradeFormatter.getCurrencyIcon(toMoneyType));
            }
            // Before the first covering calculation, the target amount starts from the target's
            // trade-day balance, which refreshAmounts then turns into a source amount.
            if (firstCalc && needCover) {
                toBalance = NumberUtils.toPlainString(fundInfo.getTradeday_balance());
                toBalance = NumberFormatter.formatTwoDecimals(toBalance);
            }
        }
        // If either side is still unset, for example during a swap that cleared both, the rate
        // step waits for the next call.
        if (!StringUtils.isBlank(fromMoneyType) && !StringUtils.isBlank(toMoneyType)) {
            if (fromMoneyType.equals(toMoneyType)) {
                displayRate = "1";
                exchRate = "1";
                refreshSummary();
                refreshAmounts();
                dismissProgress();
            } else {
                // Clearing the rate blocks the watchers, the amount refresh and doExchange until
                // showRate supplies the new one, so no amount is computed with the rate of the old
                // pair.
                displayRate = "";
                String fromMoneyCode = TradeFormatter.toCurrencyCode(fromMoneyType);
                String toMoneyCode = TradeFormatter.toCurrencyCode(toMoneyType);
                tvExchangeRate.setText(String.format(getResources().getString(R.string.exchange_rate_1), "1", fromMoneyCode, "--", toMoneyCode));
                presenter.getExchangeRate(getActivity(), fromMoneyType, toMoneyType);
            }
        }
    }

    /**
     * Picker rows for each side, holding the keys moneyName, currencyName and balance; their order
     * matches the account's FundInfoBean list, which the picker callbacks rely on when they index
     * that list.
     */
    private List<Map> fromCurrencies = new ArrayList<>();
    private List<Map> toCurrencies = new ArrayList<>();

    /**
     * Rebuilds one side's rows from the account's list in its original order, then updates whether
     * that side's selector can be clicked.
     */
    private void loadCurrencyList(boolean isFromAccount, FundAccountBean fundAccountBean) {
        if (isFromAccount) {
            fromCurrencies.clear();
        } else {
            toCurrencies.clear();
        }
        List<FundInfoBean> fundInfoList = fundsByAccount.get(fundAccountBean.getCash_account());
        for (int i = 0; i < fundInfoList.size(); i++) {
            FundInfoBean fundInfo = fundInfoList.get(i);
            // format avaible
            String balance = (NumberUtils.parseDouble(fundInfo.getTransfer_balance()) > 0 ? NumberUtils.toPlainString(fundInfo.getTransfer_balance()) : "0");
            String moneyType = NumberUtils.toCode(fundInfo.getMoney_type());
            Map map = new HashMap();
            map.put("moneyName", moneyType);
            map.put("currencyName", TradeFormatter.getCurrencyFilterLabel(moneyType, requireContext()));
            map.put("balance", balance);
            if (isFromAccount) {
                fromCurrencies.add(map);
            } else {
                toCurrencies.add(map);
            }
        }
        updateIconState(isFromAccount);
    }

    /**
     * Opens a picker for one side only when both row lists and both currencies are set, with the
     * current currency preselected by its label. Choosing a different currency reapplies it with
     * forceSetValue, so a new source currency also resets the amount to half its available
     * balance.
     */
    private void showCurrencyPicker(boolean isFromAccount) {
        if (ListUtils.isNotEmpty(fromCurrencies) && ListUtils.isNotEmpty(toCurrencies) && !StringUtils.isBlank(fromMoneyType) && !StringUtils.isBlank(toMoneyType)) {
            if (isFromAccount) {
                String[] fromMoneyList = new String[fromCurrencies.size()];
                for (int i = 0; i < fromCurrencies.size(); i++) {
                    fromMoneyList[i] = (String) fromCurrencies.get(i).get("currencyName");
                }
                picker = new ListPickerDialog(fromMoneyList, getActivity(), new ListPickerDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(Object item, int index) {
                        // An index of -1 means nothing was chosen, and the picker reference is
                        // then just cleared.
                        if (index != -1) {
                            if (!fromMoneyType.equals(fromCurrencies.get(index).get("moneyName"))) {
                                // The row index maps straight into the account's list because
                                // loadCurrencyList built the rows in that order.
                                FundInfoBean fromFundInfo = fundsByAccount.get(fromAccount.getCash_account()).get(index);
                                applyMoneyType(true, fromFundInfo, true);
                            } else {
                                return;
                            }
                        }
                        picker = null;
                    }
                });
                picker.selectItem(TradeFormatter.getCurrencyFilterLabel(fromMoneyType, requireContext()));
                picker.show();
            } else {
                String[] toMoneyList = new String[toCurrencies.size()];
                for (int i = 0; i < toCurrencies.size(); i++) {
                    toMoneyList[i] = (String) toCurrencies.get(i).get("currencyName");
                }
                picker = new ListPickerDialog(toMoneyList, getActivity(), new ListPickerDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(Object item, int index) {
                        if (index != -1) {
                            if (!toMoneyType.equals(toCurrencies.get(index).get("moneyName"))) {
                                FundInfoBean toFundInfo = fundsByAccount.get(toAccount.getCash_account()).get(index);
                                applyMoneyType(false, toFundInfo, true);
                            } else {
                                return;
                            }
                        }
                        picker = null;
                    }
                });
                picker.selectItem(TradeFormatter.getCurrencyFilterLabel(toMoneyType, requireContext()));
                picker.show();
            }
        }
    }

    private void showLoading(String message) {
        // A blank message falls back to the default loading text.
        message = (StringUtils.isBlank(message) ? getString(R.string.quotation_loading) : message);
        showWaiting(message, true);
    }

    /**
     * Shows the source's available balance, the line "1 source = rate target" with five decimals,
     * and what the whole available balance would yield, e.g. 200 at rate 0.5 gives 100.
     */
    private void refreshSummary() {
        if (TextUtils.isEmpty(displayRate)) {
            return;
        }
        String fromMoneyCode = TradeFormatter.toCurrencyCode(fromMoneyType);
        String toMoneyCode = TradeFormatter.toCurrencyCode(toMoneyType);
        // This local name hides the field, so the toBalance field is left unchanged here.
        String toBalance = StringUtils2.multiply(availableBalance, displayRate);
        tvOutAllMoney.setText(String.format(getResources().getString(R.string.exchange_out_money_1), NumberFormatter.formatPriceSafe(availableBalance)));
        tvExchangeRate.setText(String.format(getResources().getString(R.string.exchange_rate_1), "1", fromMoneyCode, NumberFormatter.formatFiveDecimals(displayRate), toMoneyCode));
        tvInAllMoney.setText(String.format(getResources().getString(R.string.exchange_in_money_1), NumberFormatter.formatPriceSafe(toBalance)));
    }

    @Override
    public void showProgress() {
        showLoading(null);
    }

    /**
     * Reloads the currency list so the balances shown are current, then shows a success dialog
     * whose text depends on whether the two cash accounts are the same.
     */
    @Override
    public void showNoFundData() {
        presenter.getMoneyTypeList(fundAccount);
        boolean sameCashAccount = toAccount.getCash_account().equals(fromAccount.getCash_account());
        IconDialogBody iconDialogBody = new IconDialogBody(getActivity());
        iconDialogBody.setIconResource(R.drawable.successful);
        iconDialogBody.setMessage(getString(sameCashAccount ? R.string.exchange_success : R.string.exchange_success_1));
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
        dialogBuilder.withView(iconDialogBody);
        dialogBuilder.withPositiveButton(R.string.ok, null);
        dialogBuilder.show();
    }

    /**
     * The rate shown and used for the amounts is exch_rate divided by exch_rate_reverse to ten
     * places, e.g. 7.2 and 1 give 7.2, while the rate sent with the request is one of the two raw
     * values chosen by sign.
     */
    @Override
    public void showRate(RateBean data) {
        setState(IStateView.ViewState.SUCCESS);
        // The sign is parsed as a float and truncated, so "1" and "1.0" both pick the reverse
        // rate.
        int sign = (int) Float.parseFloat(data.getSign());
        exchRate = sign == 1 ? data.getExch_rate_reverse() : data.getExch_rate();
        displayRate = StringUtils2.divide(data.getExch_rate(), data.getExch_rate_reverse(), 10).toString();
        refreshSummary();
        refreshAmounts();
    }

    /**
     * The rate request failed: the rate line keeps "--" and the exchange stays blocked until a rate
     * arrives.
     */
    @Override
    public void showRateError() {
        ToastUtils.showToast(getActivity(), requireContext().getString(R.string.exchange_rate_error));
    }

    @Override
    public void showError(int errorId, String errorMessage) {
        // Errors with either of these two codes are shown with the success icon and the server
        // text as the main message; every other code shows a generic failure with the server text
        // underneath.
        boolean success = 833 == errorId || 834 == errorId;
        IconDialogBody iconDialogBody = new IconDialogBody(getActivity());
        iconDialogBody.setIconResource(success ? R.drawable.successful : R.drawable.error);
        iconDialogBody.setMessage(success ? errorMessage : getString(R.string.exchange_fail));
        iconDialogBody.setSmallMessage(success ? "" : errorMessage);
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
        dialogBuilder.withView(iconDialogBody);
        dialogBuilder.withPositiveButton(R.string.ok, null);
        dialogBuilder.show();
    }

    @Override
    public void dismissProgress() {
        dismissWaiting();
    }

    /**
     * Returns false when the back press was used up by closing an open picker, and true when the
     * caller should go on with its own handling.
     */
    public boolean handleBackPress() {
        if (picker != null && picker.isShowing()) {
            picker.dismiss();
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: a rate exists, both currencies and accounts are set, the pair is not
     * the same currency in the same account, the available balance is at least 1 (0.80 is
     * refused), and the amount does not exceed it. Only then is the request built and shown for
     * confirmation, and the presenter is called only on OK.
     */
    public void doExchange() {
        if (TextUtils.isEmpty(displayRate)) {
            ToastHelper.showToastText(getString(R.string.rate_error));
            return;
        }
        if (TextUtils.isEmpty(fromMoneyType) || TextUtils.isEmpty(toMoneyType) || fromAccount == null || toAccount == null) {
            return;
        }
        // 同币种&同账号
        if (fromMoneyType.equals(toMoneyType) && fromAccount.getCash_account().equals(toAccount.getCash_account())) {
            ToastUtils.showToast(getActivity(), requireContext().getString(R.string.the_same_as_coin_not_exchange));
        } else if (StringUtils2.isGreaterThan("1", availableBalance)) {
            ToastUtils.showToast(getActivity(), requireContext().getString(R.string.availble_amount_not_enough));
        } else if (StringUtils2.isGreaterThan(fromBalance, availableBalance)) {
            ToastUtils.showToast(getActivity(), requireContext().getString(R.string.the_exchange_amount_upper_limit));
        } else {
            LogUtils.log("tag_trade_exchange : doExchange pass valid, send request, show twice dialog!");
            // The customer number comes from stored user preferences, not from the fund account.
            String custNo = UserPrefs.getUserString("stock_account");
            ExchangeBean exchangeBean = new ExchangeBean();
            exchangeBean.setCust_no(custNo);
            exchangeBean.setFund_account(fromAccount.getCash_account());
            exchangeBean.setTo_fund_account(toAccount.getCash_account());
            exchangeBean.setFrom_money_type(fromMoneyType);
            exchangeBean.setTo_money_type(toMoneyType);
            exchangeBean.setFrom_balance(fromBalance);
            exchangeBean.setTo_balance(toBalance);
            exchangeBean.setFrom_asset_prop(fromAccount.getCash_account_type());
            exchangeBean.setTo_asset_prop(toAccount.getCash_account_type());
            exchangeBean.setExch_rate(exchRate);
            exchangeBean.setDisplayRate(displayRate);
            exchangeBean.setFromFundAccountName(fromAccount.getCash_account_name());
            exchangeBean.setToFundAccountName(toAccount.getCash_account_name());
            // logged before the trade token is attached, so the token stays out of the log
            LogUtils.log("tag_trade_exchange : " + exchangeBean.toString());
            exchangeBean.setToken(AccountHelper.getTradeToken());
            ExchangeDialogBody dialogBody = new ExchangeDialogBody(getActivity());
            dialogBody.setDialogContent(exchangeBean);
            DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
            dialogBuilder.withTitle(getString(R.string.exchange_detial));
            dialogBuilder.withView(dialogBody);
            dialogBuilder.withNegativeButton(getString(R.string.cancel), null);
            dialogBuilder.withPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtils.log("tag_trade_exchange : doExchange twice dialog comfirm, send exchange request");
                    showLoading(getString(R.string.watting));
                    presenter.doExchange(getActivity(), exchangeBean);
                }
            });
            dialogBuilder.show();
        }
    }

    /**
     * Converts typing in one amount field into the other. When input has two dots or more than two
     * decimals, it rewrites its own field and returns; that setText fires this watcher again with
     * the cleaned text, and that pass does the conversion.
     */
    private class ExchangeTextWatcher implements TextWatcher {
        /**
         * Set when the text holds more than one dot, cleared on the next pass that acts on it.
         */
        private boolean moOutputText = false; // 输出过多小数点个数
        /**
         * Set when the text has more than two decimals, cleared on the next pass that acts on it.
         */
        private boolean isDecimal = false; // 小数位是否超过2位
        /**
         * True for the source field etOutMoney, false for the target field etInMoney.
         */
        private boolean isOutput;

        ExchangeTextWatcher(boolean isOutput) {
            this.isOutput = isOutput;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(displayRate)) {
                return;
            }
            String input = s.toString();
            if (!StringUtils.isBlank(input) && input.contains(".")) {
                // A second dot is flagged; the just-typed character at start is removed below,
                // e.g. typing "." at index 2 of "12.5" gives "12..5", which becomes "12.5".
                if (input.indexOf(".") != input.lastIndexOf(".")) {
                    moOutputText = true;
                } else {
                    int dotIndex = input.indexOf(".");
                    int decimalLength = input.substring(dotIndex + 1).length();
                    if (decimalLength > 2) {
                        isDecimal = true;
                        // Cuts to two decimals, e.g. "3.456" becomes "3.45".
                        input = input.substring(0, dotIndex + 3);
                    }
                }
            }
            // A trailing dot is dropped only for the calculation, so "5." converts as "5" while
            // the field keeps showing "5.".
            if (input.endsWith(".")) {
                input = input.substring(0, input.length() - 1);
            } else if (!input.endsWith(".") && moOutputText) {
                input = input.substring(0, start) + input.substring(start + 1, input.length());
            }
            if (isOutput) {
                if (moOutputText) {
                    moOutputText = false;
                    etOutMoney.setText(input);
                    return;
                }
                if (isDecimal) {
                    isDecimal = false;
                    etOutMoney.setText(input);
                    etOutMoney.setSelection(input.length());
                    return;
                }
                // The target watcher is detached before writing the target field so it does not
                // convert back; afterTextChanged re-attaches it.
                etInMoney.removeTextChangedListener(inWatcher);
                String result = "";
                if (!StringUtils.isBlank(input)) {
                    result = NumberFormatter.formatTwoDecimals(StringUtils2.multiply(input, displayRate));
                }
                etInMoney.setText(result);
                // The typed source amount is kept as is, without a cap; the cap to the available
                // balance happens in refreshAmounts on commit.
                fromBalance = input;
            } else {
                if (moOutputText) {
                    moOutputText = false;
                    etInMoney.setText(input);
                    return;
                }
                if (isDecimal) {
                    isDecimal = false;
                    etInMoney.setText(input);
                    etInMoney.setSelection(input.length());
                    return;
                }
                // The same rounding as the covering path in refreshAmounts turns the typed target
                // into a source amount, e.g. 100 at rate 8 gives 12.500 and then 12.505 before
                // rounding to two places.
                etOutMoney.removeTextChangedListener(outWatcher);
                String result = "";
                if (!StringUtils.isBlank(input)) {
                    result = StringUtils2.divide(input, displayRate, 3).toString();
                    result = StringUtils2.add(result, "0.005").toString();
                    result = StringUtils2.roundTo(result, 2).toString();
                }
                etOutMoney.setText(result);
                // Only fromBalance is stored; toBalance is recomputed later by refreshAmounts when
                // the user commits.
                fromBalance = result;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing before adding re-attaches the other field's watcher exactly once, including
            // after the early-return passes that never detached it.
            if (isOutput) {
                etInMoney.removeTextChangedListener(inWatcher);
                etInMoney.addTextChangedListener(inWatcher);
            } else {
                etOutMoney.removeTextChangedListener(outWatcher);
                etOutMoney.addTextChangedListener(outWatcher);
            }
        }
    }

    /**
     * Reads the arguments written by newInstance, shows the loading indicator and starts the first
     * load.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        fundAccount = (FundAccountBean) bundle.getSerializable("fund_account_bean");
        needCover = bundle.getBoolean("need_cover", false);
        targetMoneyType = bundle.getString("money_type");
        showLoading(null);
        onLoadData();
    }

    /**
     * The watchers are created before the load starts because refreshAmounts attaches them once
     * the first rate arrives.
     */
    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        ButterKnife.bind(this, rootView);
        outWatcher = new ExchangeTextWatcher(true);
        inWatcher = new ExchangeTextWatcher(false);
        readArguments();
    }

    @OnClick({R.id.ivExchange, R.id.ivInIcon, R.id.tvInMoneyType, R.id.ivOutIcon, R.id.tvOutMoneyType, R.id.tvCommit, R.id.tvExchangeAllMoney})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivExchange:
                // Swapping clears both currencies first so the first applyMoneyType call cannot
                // ask for a rate while one side still has its old value; the second call then gets
                // the rate. Both lookups use the source account's list, and forcing resets the
                // amount to half the new source balance.
                String fromMoney = fromMoneyType;
                String toMoney = toMoneyType;
                fromMoneyType = null;
                toMoneyType = null;

                applyMoneyType(true, findFundInfo(toMoney), true);
                applyMoneyType(false, findFundInfo(fromMoney), true);
                break;
            case R.id.ivInIcon:
            case R.id.tvInMoneyType:
                LogUtils.log("tag_trade_exchange : click choose moneyName->target");
                showCurrencyPicker(false);
                break;
            case R.id.ivOutIcon:
            case R.id.tvOutMoneyType:
                LogUtils.log("tag_trade_exchange : click choose moneyName->origin");
                showCurrencyPicker(true);
                break;
            case R.id.tvCommit:
                LogUtils.log("tag_trade_exchange : click do exchange");
                {
                    // Commit reads both fields, drops a trailing dot, stores the source amount
                    // with two decimals, and lets refreshAmounts cap it, recompute the target and
                    // rewrite both fields before doExchange validates.
                    String fromAmount = etOutMoney.getText().toString();
                    String toAmount = etInMoney.getText().toString();

                    if (StringUtils.isBlank(fromAmount) || StringUtils.isBlank(toAmount)) {
                        ToastUtils.showToast(getActivity(), requireContext().getString(R.string.input_turn_in_amount_hint));
                        return;
                    }
                    if (fromAmount.endsWith(".")) {
                        fromAmount = fromAmount.substring(0, fromAmount.length() - 1);
                    }
                    fromBalance = NumberFormatter.formatTwoDecimals(fromAmount);
                    refreshAmounts();
                    doExchange();
                }
                break;
            case R.id.tvExchangeAllMoney:
                if (!TextUtils.isEmpty(availableBalance)) {
                    // Writing the field lets the attached source watcher recompute the target and
                    // fromBalance.
                    etOutMoney.setText(availableBalance);
                }
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_single_exchange;
    }

    @Override
    public void onLoadData() {
        // The presenter's result comes back through showFundInfo.
        presenter.getMoneyTypeList(fundAccount);
    }

    /**
     * Picks the starting pair only while a currency is unset; later loads, such as the reload
     * after an exchange, look up the current pair again in the new data. Selectors and amounts are
     * applied only when both entries were found.
     */
    @Override
    public void showFundInfo(Map<String, List<FundInfoBean>> fundInfoMap) {
        // update fundsByAccount
        this.fundsByAccount = fundInfoMap;
        // find out accounts
        fromAccount = fundAccount;
        toAccount = fundAccount;
        // moneyTypes in specified account
        List<FundInfoBean> fundInfoList = fundInfoMap.get(fromAccount.getCash_account());
        // fromMoney, toMoney
        FundInfoBean fromFundInfo = null;
        FundInfoBean toFundInfo = null;
        if (StringUtils.isBlank(fromMoneyType) || StringUtils.isBlank(toMoneyType)) {
            if (ListUtils.isNotEmpty(fundInfoList)) {
                // Cover mode: the target is the entry with targetMoneyType, and the source is the
                // other currency with the largest transfer balance, e.g. HKD 100, USD 500, CNY 300
                // with target CNY gives source USD.
                if (needCover) {
                    // without a match the last entry stays selected
                    for (FundInfoBean fundInfoBean : fundInfoList) {
                        toFundInfo = fundInfoBean;
                        if (TextUtils.equals(fundInfoBean.getMoney_type(), targetMoneyType)) {
                            break;
                        }
                    }
                    String maxAvailableBalance = "";
                    for (FundInfoBean fundInfo : fundInfoList) {
                        // Entries with the target's currency are skipped, so the source can only
                        // equal the target through the fallback below.
                        if (toFundInfo != null && !toFundInfo.getMoney_type().equals(fundInfo.getMoney_type())) {
                            if (TextUtils.isEmpty(maxAvailableBalance) || StringUtils2.isGreaterThan(fundInfo.getTransfer_balance(), maxAvailableBalance)) {
                                maxAvailableBalance = fundInfo.getTransfer_balance();
                                fromFundInfo = fundInfo;
                            }
                        }
                    }
                    // When every entry has the target's currency, for example a single entry, the
                    // first entry becomes the source.
                    if (fromFundInfo == null) {
                        fromFundInfo = fundInfoList.get(0);
                    }
                } else {
                    // Without cover mode the first two entries are used, or the single entry on
                    // both sides, which gives a rate of 1.
                    if (fundInfoList.size() != 1) {
                        fromFundInfo = fundInfoList.get(0);
                        toFundInfo = fundInfoList.get(1);
                    } else {
                        fromFundInfo = fundInfoList.get(0);
                        toFundInfo = fromFundInfo;
                    }
                }
            }
        } else if (ListUtils.isNotEmpty(fundInfoList)) {
            // money types already chosen: keep them with the new data
            for (FundInfoBean fundInfo : fundInfoList) {
                if (fromMoneyType.equals(fundInfo.getMoney_type())) {
                    fromFundInfo = fundInfo;
                }
                if (toMoneyType.equals(fundInfo.getMoney_type())) {
                    toFundInfo = fundInfo;
                }
            }
        }
        // apply moneyType
        if (fromAccount != null && toAccount != null && fromFundInfo != null && toFundInfo != null) {
            loadCurrencyList(true, fromAccount);
            loadCurrencyList(false, toAccount);
            // Not forced, so an amount the user already set survives a reload, while the initial
            // "0" becomes half the available balance.
            applyMoneyType(true, fromFundInfo, false);
            applyMoneyType(false, toFundInfo, false);
        }
    }
}
