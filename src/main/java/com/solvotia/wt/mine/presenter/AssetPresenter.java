/*
 * Loads the user's asset summary and keeps the selected currency in step with the view and a
 * stored preference. loadAssets resolves the fund account and loads assets for its cash account.
 * It then stores the result in assetResult and refreshes the money types, the selected currency,
 * the asset list and the percent bar. setMoneyType and buildCurrencyList work from that stored
 * result, so before any load has succeeded they return without effect or with an empty list. The
 * selection is saved under MONEY_TYPE in the user_info preferences and restored on the next load.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.follow.MineAssetLoader;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.mine.view.AssetView;
import com.solvotia.wt.order.query.FundAccountRepository;
import com.solvotia.wt.trade.model.bean.CurrencyPopupBean;
import com.solvotia.wt.trade.net.TradeRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.PrefUtils;
import com.garrevio.common.view.HorizontalPercentBar;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class AssetPresenter extends BasePresenter<AssetView> {
	
	/**
	 * Created on the first loadAssets call and reused afterwards.
	 */
	private MineAssetLoader assetModel;
	
	/**
	 * Latest successful load result, stored even when the view was detached as it arrived; the
	 * other methods read its assetSumList.
	 */
	private MineAssetResult assetResult;
	
	/**
	 * Currency code currently shown; it is restored from preferences or picked by
	 * findLargestMoneyType on each load, and setMoneyType replaces it.
	 */
	private String selectedMoneyType;

	/**
	 * Codes from the latest asset summary; setMoneyType only checks that this list is non-empty.
	 */
	private List<String> moneyTypes = new ArrayList<>();

	private String findLargestMoneyType(List<MineAssetResult.AssetSumListBean> assetSumList) {
		String target = "2";
		double total = 0;
		for (MineAssetResult.AssetSumListBean item : assetSumList) {
			String moneyType = NumberUtils.toSafeString(item.getMoneyType());
			double currTotal = NumberUtils.toDouble(item.getMoneyType());
			if (Double.compare(currTotal, total) > 0) {
				total = currTotal;
				target = moneyType;
			}
		}
		return target;
	}
	
	/**
	 * Builds one bar segment per asset, weighted by its percent and coloured by its currency, and
	 * flags whether any net asset is below zero. Float.valueOf throws on a null or non-numeric
	 * percent or net asset.
	 */
	private void updateAssetView(MineAssetResult result, Context context) {
		List<HorizontalPercentBar.Segment> segments = new ArrayList<>();
		boolean hasNegativeValue = false;
		for (MineAssetResult.AssetListBean asset : result.getAssetList()) {
			HorizontalPercentBar.Segment segment = new HorizontalPercentBar.Segment();

			if (Float.valueOf(asset.getNetAsset()) < 0) {
				hasNegativeValue = true;
			}
			segment.setWeight(Float.valueOf(asset.getPercent()));
			segment.setColor(TradeFormatter.getCurrencyColor(asset.getMoneyType(), context));

			segments.add(segment);
		}

		//loop assetSumList to get MineAssetResult.AssetSumListBean by selectedMoneyType
		MineAssetResult.AssetSumListBean sumBean = null;
		// Looks for the summary matching selectedMoneyType; if none matches, sumBean stays null
		// and the view receives null.
		for (MineAssetResult.AssetSumListBean assetSumListBean  :assetResult.getAssetSumList()) {
			if (view == null)
			{
				return;
			}
			String moneyType = assetSumListBean.getMoneyType();
			if(TextUtils.equals(selectedMoneyType, moneyType)) {
				sumBean = assetSumListBean;
				break;
			}
		}

		if(view != null) {
			view.onAssetListInfo(hasNegativeValue,result.getAssetList());
			view.onAssetPercentInfo(hasNegativeValue, segments, sumBean);

		}
	}

	/**
	 * Rebuilt on each load so that codes from an earlier result do not linger.
	 */
	private void updateMoneyTypes(List<MineAssetResult.AssetSumListBean> assetSumList) {
		moneyTypes.clear();
		for(MineAssetResult.AssetSumListBean assetSumListBean : assetSumList) {
			String moneyType = NumberUtils.toSafeString(assetSumListBean.getMoneyType());
			moneyTypes.add(moneyType);
		}
	}

	/**
	 * Sends the first summary whose code equals moneyType to the view; if none matches, the view
	 * is not called.
	 */
	private void notifySelectedAssetInfo(String moneyType) {

		for (MineAssetResult.AssetSumListBean assetSumListBean : assetResult.getAssetSumList()) {
			if (view == null) {
				return;
			}
			if (TextUtils.equals(moneyType, assetSumListBean.getMoneyType())) {
				view.onAssetInfo(moneyType,assetSumListBean);
				break;
			}
		}
	}

	/*
	* 设置币种列表选中项
	* */
	private void setCurrencySelected(String currencyType, CurrencyPopupBean bean){
		// A null currencyType makes equals throw; the catch leaves the bean unselected and reports
		// the exception to Bugly, so building the list continues.
		try{
			if (currencyType.equals(this.selectedMoneyType)){
				bean.isSelect = true;
			}else{
				bean.isSelect = false;
			}
		}catch(Exception e){
			bean.isSelect = false;
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * Returns early until a load has filled assetResult and moneyTypes, and while no view is
	 * attached. The code is not checked against moneyTypes, so an unknown code is still saved;
	 * notifySelectedAssetInfo then finds no match and leaves the view unchanged.
	 */
	public void setMoneyType(String moneyType) {
		if (view == null || assetResult == null || CollectionUtils.isEmpty(moneyTypes)
				|| moneyType == null) {
			return;
		}
		this.selectedMoneyType = moneyType;
		PrefUtils.put(ApplicationHolder.getApplication(), "MONEY_TYPE", moneyType, "user_info");
		
		notifySelectedAssetInfo(moneyType);
	}
	
	public void loadAssets(Context context) {
		if (assetModel == null) {
			assetModel = new MineAssetLoader();
		}
		// flatMap chains two requests: the fund account's cash account feeds loadAsset, and a
		// failure in either step reaches onError.
		addSubscription(FundAccountRepository.getFundAccount()
				.flatMap(new Func1<FundAccountBean, rx.Observable<MineAssetResult>>() {
					@Override
					public rx.Observable<MineAssetResult> call(FundAccountBean accountInfoResult) {
						String CASH_ACCOUNT = accountInfoResult.getCash_account();
						return assetModel.loadAsset(CASH_ACCOUNT);
					}
				})
				.subscribe(new TradeRequest<MineAssetResult>(context) {
					@Override
					public void onSuccess(MineAssetResult result) {
						// Stored before the view check so buildCurrencyList and setMoneyType can
						// use the result once a view is attached again.
						assetResult = result;
						if (view == null)
						{
							return;
						}
						updateMoneyTypes(result.getAssetSumList());
						// A saved preference wins; only when nothing is saved is the largest code
						// picked and persisted, so the choice carries over to later loads.
						selectedMoneyType = PrefUtils.get(ApplicationHolder.getApplication(), "MONEY_TYPE", String.class, null, "user_info");
						if (TextUtils.isEmpty(selectedMoneyType)) {
							selectedMoneyType = findLargestMoneyType(result.getAssetSumList());
							PrefUtils.put(ApplicationHolder.getApplication(), "MONEY_TYPE", selectedMoneyType, "user_info");
						}
						// The currency detail goes to the view first, then the list and bar, and
						// the refresh and state reset come last.
						notifySelectedAssetInfo(selectedMoneyType);
						updateAssetView(result, context);
						view.resetRefreshStatus();
						view.setState(IStateView.ViewState.SUCCESS);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// view is not null-checked here, unlike onSuccess.
						view.setState(IStateView.ViewState.ERROR);
						view.resetRefreshStatus();
					}
				})
		);
	}
	
	/**
	 * Produces one popup entry per summary, in list order. Each entry takes its label from
	 * TradeFormatter, uses the code for both moneyType and imagType, and is selected only when its
	 * code matches the current selection. Example: summaries "1" and "2" with "2" selected give
	 * two beans, of which only the second is selected.
	 */
	public List<CurrencyPopupBean> buildCurrencyList(Context context) {
		List<CurrencyPopupBean> currencies = new ArrayList<>();
		if (assetResult == null || assetResult.getAssetSumList() == null
				|| assetResult.getAssetSumList().isEmpty()) {
			return currencies;
		}
		List<MineAssetResult.AssetSumListBean> assetSumList = assetResult.getAssetSumList();
		for (int i = 0; i < assetSumList.size(); i++) {
			CurrencyPopupBean bean = new CurrencyPopupBean();
			String moneyType = assetSumList.get(i).getMoneyType();
			bean.moneyName = TradeFormatter.getCurrencyFilterLabel(moneyType, context);
			bean.moneyType = moneyType;
			bean.imagType = moneyType;

			setCurrencySelected(moneyType, bean);

			currencies.add(bean);
		}

		return currencies;
	}

}
