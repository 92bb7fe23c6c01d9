/*
 * Callbacks for a country code picker, implemented by CountryCodeActivity: either the loaded list
 * or an empty notice.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.mine.model.bean.CountryCodeBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface CountryCodeView extends WaitingView {
    void onCountryCodeList(List<CountryCodeBean> list);
    void onCountryCodeListEmpty();
}
