/*
 * Position callbacks: a list of AssetBean position entries, or an error state.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.trade.model.bean.AssetBean;

import java.util.List;

public interface PositionView {
    void populatePositionData(List<AssetBean.PositionsBean> positions);
    void showPositionErrorStatus();
}
