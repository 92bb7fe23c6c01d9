/*
 * Sets up a type fragment either from a list of currency fund infos or with no data, through two
 * overloads.
 */
package com.solvotia.wt.ipo.contract;

import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface TypeFragmentView  extends WaitingView{
    void initTypeFragment(List<AssetBean.CurrencyFundInfosBean> fundInfos);
    void initTypeFragment();
}
