/*
 * Fetches the account amount and a list of ads for an account view, registering each request
 * through addSubscription so the base presenter owns it. Work runs on the io scheduler and results
 * arrive on the main thread, where each non-empty ad result is also appended to the ads list.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;

import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.model.AdModel;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.mine.model.bean.AccountAmountResult;
import com.solvotia.wt.mine.view.AccountAmountView;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AdPresenter extends BasePresenter<AccountAmountView> {
	
	private AdModel adModel;
	
	/**
	 * Each non-empty ad result is appended here, and nothing in this class clears it, so repeated
	 * loads accumulate entries.
	 */
	private List<Ad> ads = new ArrayList<>();
	
	public void loadAccountAmount(Context context) {
		// The ApiSubscriber is built with the context and true, and error handling is left
		// entirely to its superclass.
		addSubscription(SecurityApiClient.getInstance().getAccountAmount()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.subscribe(new ApiSubscriber<AccountAmountResult>(context, true) {
					@Override
					public void onSuccess(AccountAmountResult result) {
						// view is used without a null check, unlike loadAds.
						view.onAccountAmount(result);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				}));
	}
	
	public void loadAds(Context context) {
		// Created on the first ad load and reused on later loads.
		if (adModel == null) {
			adModel = new AdModel();
		}
		addSubscription(adModel.getAd("1006")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.subscribe(new WaitingSubscriber<List<Ad>>(context) {
					@Override
					public void onSuccess(List<Ad> ad) {
						if (view == null) {
							return;
						}
						view.resetRefreshStatus();
						// An empty result is reported through onAccountEmpty instead of onAdPics,
						// and in both cases the refresh indicator is reset first.
						if (CollectionUtils.isEmpty(ad)) {
							view.onAccountEmpty();
						} else {
							ads.addAll(ad);
							view.onAdPics(ad);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// The base error handling still runs after the view is gone; only the view
						// update is skipped.
						if (view == null) {
							return;
						}
						view.resetRefreshStatus();
					}
				}));
	}
	
}
