/*
 * Forms the contract for a trade account screen. The logic can ask whether the screen and its
 * pager fragment are visible. It then delivers account info, the current fund account, an HK power
 * balance, a total-assets hint, asset info, IPO data and trade restriction data, or a logout
 * notice with a message.
 */
package com.solvotia.wt.ipo.contract;

import com.solvotia.wt.ipo.model.bean.TradingIpoBean;
import com.solvotia.wt.main.bean.ClientTradeRestrictionBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.trade.model.bean.AccountInfoBean;
import com.garrevio.common.baseclass.WaitingView;

public interface TradeAccountView extends WaitingView {

    //是否显示
    boolean getIsVisible();

    boolean getIsViewPagerFragmentVisible();

    void onNotifyLogout(String msg);

    void onAccountInfoSuccess(AccountInfoBean result, String msg);

    //账户信息
    void onAccountInfo(FundAccountBean fundAccountBean);

    //当前账号信息
    void onCurrentAccountInfo(FundAccountBean data);

    /**
     * Receives the balance as an int together with a message.
     */
    void onHkPowerSuccess(int balance, String message);

    //总资产提示信息
    void onTotalAssetsData(String data);

    //帐务信息
    void onAssetInfoData(MineAssetResult bean, String msg);

    //打新
    void onTradingIpoBeanData(TradingIpoBean bean);

    //交易限制
    void onTradRestrictionBeanData(ClientTradeRestrictionBean bean);

}
