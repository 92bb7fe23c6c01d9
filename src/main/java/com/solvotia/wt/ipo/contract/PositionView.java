/*
 * Holds the view callbacks for a positions list: a reload request and the display of asset
 * position beans, with waiting-view indication.
 */
package com.solvotia.wt.ipo.contract;

import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface PositionView extends WaitingView {

    void reload();
    void showPositions(List<AssetBean.PositionsBean> positionLists);
}
