/*
 * Static entry points that open the stock detail screen. openDetail checks the context and asset
 * id first and shows a toast when the id is empty. It then takes the market type from the asset id
 * and a zone type from the code before launching. openDetailList opens a list of stocks at a given
 * index, but only when the list is not empty.
 */
package com.solvotia.wt.main.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.quotation.view.activity.NewIndividualDetailActivity;
import com.garrevio.common.utils.CollectionUtils;

import java.util.ArrayList;

public class IndividualNavigator {

    public static void openDetail(Context context, String assetId, String name, String code) {
        if (isValidAssetId(context, assetId) == true) {
            MarketType marType = MarketType.fromSymbolSuffix(assetId);
            // Example: a null or empty code gives zoneType -1, and StockCodeHelper is not called.
            int zoneType = !TextUtils.isEmpty(code) ? StockCodeHelper.getCodeType(code) : -1;
            NewIndividualDetailActivity.Companion.launch(context, assetId, name, marType, zoneType);
        }
    }

    public static void openDetailList(Context context, ArrayList<IndividualBean> stocklist,
                                      int index) {
        // An empty list opens nothing; index is passed on as given, with no range check here.
        if (CollectionUtils.isEmpty(stocklist) == false) {
            NewIndividualDetailActivity.Companion.launchAt(context, stocklist, index);
        }
    }

    private static boolean isValidAssetId(Context context, String assetId) {
        // A null context is refused without a toast, since the message string cannot be loaded
        // without it.
        if (context == null) {
            return false;
        }
        // A null or empty assetId shows the assetid_is_null message and blocks the launch.
        if (TextUtils.isEmpty(assetId)) {
            ToastHelper.showToastText(context.getString(R.string.assetid_is_null));
            return false;
        }
        return true;
    }

}
