/*
 * Handles watch-list changes and market search for a search screen. The two add methods send stock
 * codes to the server, one of them together with group names. On success each tells the view and
 * posts a QuoteInfo event on the default EventBus. loadStockCodes fetches the codes in a group,
 * and searchStocks queries the market with at most one search subscribed at a time.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;

import com.solvotia.wt.R;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.data.api.SelfStockApi;
import com.solvotia.wt.data.api.impl.SelfStockApiImpl;
import com.solvotia.wt.main.bean.SearchItem;
import com.solvotia.wt.main.event.QuoteInfo;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.mine.view.SearchView;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.garrevio.common.baseclass.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StockPresenter extends BasePresenter<SearchView> {

	/**
	 * Created on the first loadStockCodes call and reused afterwards.
	 */
	private SelfStockApi stockService;

	/**
	 * Kept apart from addSubscription so that a new search can cancel the previous one; it is not
	 * registered with the base presenter.
	 */
	Subscription searchSubscription;

	/**
	 * Binds the given stock codes to the given groups in one request; errors fall through to the
	 * WaitingSubscriber's default handling.
	 */
	public void addStocksWithCodes(Context context,List<String> stockGroups, List<String> stockCodes) {
		addSubscription(SecurityApiClient.getInstance().bindGroupsAndAssets(stockGroups,stockCodes)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new WaitingSubscriber(context) {
					@Override
					public void onSuccess(Object data) {
						// view is not null-checked here, unlike in searchStocks.
						view.onAddStockSuccess();
						EventBus.getDefault().post(new QuoteInfo(1002));
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				}));
	}
	
	public void addStocks(Context context, List<String> stockCodes) {
		addSubscription(SecurityApiClient.getInstance().addSelfStocks(stockCodes)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new WaitingSubscriber(context) {
					@Override
					public void onSuccess(Object data) {
						view.onAddStockSuccess();
						EventBus.getDefault().post(new QuoteInfo(1002));
					}
					
					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				}));
	}

	public void loadStockCodes(Context context,String groupName){
		if (stockService == null) {
			stockService = new SelfStockApiImpl();
		}
		addSubscription(stockService.getGroupStockCodes(groupName)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new WaitingSubscriber<List<String>>(context)
			{
				@Override
				public void onSuccess(List<String> data)
				{
					// The group's codes are passed to onSearchGroupNames; failures use the
					// WaitingSubscriber's default handling because onError is not overridden.
					view.onSearchGroupNames(data);
				}

			}));
	}

	public void searchStocks(final String filter, String type) {
		// Unsubscribing the earlier search drops its reply, so a slow answer to an old filter
		// cannot replace newer results. For example, if the user types "A" and then "AB", only the
		// reply for "AB" reaches the view.
		if(searchSubscription != null && !searchSubscription.isUnsubscribed())
		{
			searchSubscription.unsubscribe();
		}
		searchSubscription = QuotationClient.getInstance()
				.searchMarket(filter, type)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new QuotationRequest<List<SearchItem>>() {

					@Override
					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
						if (view == null) {
							return;
						}
						// A failed search is reported by passing the server_error string to
						// onStockAdded.
						view.onStockAdded(ResourceUtil.getString(R.string.server_error));
					}

					@Override
					public void onSuccess(List<SearchItem> searchItems) {
						if(view != null) {
							// The filter is handed back to the view together with the items it
							// produced.
							view.onSearchResult(filter, searchItems);
						}
					}
				});
	}
}
