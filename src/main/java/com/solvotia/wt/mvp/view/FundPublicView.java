/*
 * Callbacks that either hand the banner its list of ads or tell the view to hide it.
 */
package com.solvotia.wt.mvp.view;

import com.garrevio.common.baseclass.WaitingView;
import com.solvotia.wt.main.model.bean.Ad;

import java.util.List;

/**
 * The public-fund home: its banner ads.
 */
public interface FundPublicView extends WaitingView {

    void onAdPics(List<Ad> ads);

    void hideBanner();
}
