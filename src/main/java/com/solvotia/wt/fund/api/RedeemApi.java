/*
 * Redeems shares from a position by posting a JSON body. The body joins the fund account, position
 * id and share count with the trade token and stock account from AccountHelper. Only the shared
 * API transformer is applied; no retry is attached.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FinancialRedeemOrder;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.RequestBodyUtil;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.utils.JsonUtils;

import org.json.JSONObject;

//赎回
public class RedeemApi {

    public rx.Observable<FinancialRedeemOrder> redeemOrder(String hsFundAccount, String positionId, String redeemShare,final boolean useStoredReqId) {
        JSONObject paramJson = new JSONObject();

        // True writes the id stored under REQ-ID in the common prefs as a long, with 0 as the
        // default passed; false writes a newly generated id as a string.
        if (useStoredReqId) {
            JsonUtils.putLong(paramJson, "reqId", UserPrefs.commonPrefs().getLong("REQ-ID", 0));
        } else {
            JsonUtils.putString(paramJson, "reqId", AppHelper.generateReqId());
        }
        JsonUtils.putString(paramJson, "token", AccountHelper.getTradeToken());
        JsonUtils.putString(paramJson, "hsCustAccount", AccountHelper.getStockAccount());
        JsonUtils.putString(paramJson, "hsFundAccount", hsFundAccount);
        JsonUtils.putString(paramJson, "positionId", positionId);
        JsonUtils.putString(paramJson, "redeemShare", redeemShare);
        return FinancialRetrofit.SINGLETON.getApi()
                .redeemOrder(RequestBodyUtil.toRequestBody(paramJson))
                .compose(RxUtil.applyApiTransformer());
    }
}
