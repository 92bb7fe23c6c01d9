/*
 * Parses a JSON array of quote objects into PanelBean instances, copying the asset id, prices,
 * change percentages and session status of each element in array order.
 */
package com.solvotia.wt.panel;

import com.solvotia.wt.main.bean.PanelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelParser {

    /**
     * optString yields an empty string and optInt yields 0 for a missing key. If the input is not
     * a JSON array, or an element is not an object, the JSONException is printed and the panels
     * parsed before that point are returned, so the result is never null.
     */
    public static List<PanelBean> parsePanels(String jsonData) {
        List<PanelBean> panels = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonData);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.getJSONObject(i);
                String assetId = obj.optString("assetId");
                String price = obj.optString("price");
                String changePct = obj.optString("changePct");
                String beforePrice = obj.optString("beforePrice");
                String beforeChangePct = obj.optString("beforeChangePct");
                String afterPrice = obj.optString("afterPrice");
                String afterChangePct = obj.optString("afterChangePct");
                int sessionStatus = obj.optInt("sessionStatus");
                PanelBean panel = new PanelBean();
                panel.setAssetId(assetId);
                panel.setPrice(price);
                panel.setChangePct(changePct);
                panel.setBeforePrice(beforePrice);
                panel.setBeforeChangePct(beforeChangePct);
                panel.setAfterPrice(afterPrice);
                panel.setAfterChangePct(afterChangePct);
                panel.setSessionStatus(sessionStatus);
                panels.add(panel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return panels;
    }
}
