/*
 * Converts self-stock beans into PanelBean placeholders marked as coming from cache, and builds
 * request signatures by hashing sorted key-value text.
 */
package com.solvotia.wt.selfstock;

import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.mine.model.bean.SelfStockBean;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelfStockConverter {

    public static PanelBean toPanelBean(SelfStockBean stockBean) {
        PanelBean panelBean = new PanelBean();
        panelBean.setAssetId(stockBean.getAssetId());
        panelBean.setName(stockBean.getStkName());
        panelBean.setAssetType(stockBean.getAssetType());
        panelBean.setFromCache(true);
        return panelBean;
    }

    public static List<PanelBean> toPanelBeans(List<SelfStockBean> stockBeans) {
        // Null or empty input gives a new empty list.
        if (ListUtils.isNotEmpty(stockBeans)) {
            List<PanelBean> panelBeans = new ArrayList<>();
            for (SelfStockBean selfStockBean : stockBeans) {
                panelBeans.add(toPanelBean(selfStockBean));
            }
            return panelBeans;
        }
        return new ArrayList<>();
    }

    /**
     * Keys are sorted in natural String order, and each key is followed by its value, so map order
     * does not matter. For example, {b=2, a=1} gives "a1b2", whose String.hashCode is 2939904. A
     * null value is appended as the text "null", and the hash can be negative.
     */
    public static String buildSign(Map<String, String> params) {
        Set<String> keys = params.keySet();
        List<String> keyList = new ArrayList<>();
        keyList.addAll(keys);
        Collections.sort(keyList);
        StringBuffer stringBuffer = new StringBuffer("");
        for(String key : keyList){
            stringBuffer.append(key);
            stringBuffer.append(params.get(key));
        }
        return String.valueOf(stringBuffer.toString().hashCode());
    }

    /**
     * Signs a fixed api_url together with the current login session, so the sign changes whenever
     * the session changes.
     */
    public static String buildSessionSign() {
        Map<String, String> params = new HashMap<>();
        params.put("api_url", "account/stock/groups");
        params.put("bs_session", AccountHelper.getLoginSession());
        return buildSign(params);
    }
}
