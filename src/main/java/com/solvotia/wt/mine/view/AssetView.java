/*
 * Callbacks that an asset screen implements, on top of WaitingView: the asset summary with its
 * refresh time, a percentage bar built from HorizontalPercentBar segments, and the per-asset list.
 * The last two also carry the isEye flag.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.view.HorizontalPercentBar;

import java.util.List;

public interface AssetView extends WaitingView {
    void onAssetInfo(String assetRefreshTime, MineAssetResult.AssetSumListBean myAssetBean);

    void onAssetPercentInfo(boolean isEye, List<HorizontalPercentBar.Segment> segmentList,
                            MineAssetResult.AssetSumListBean myAssetBean);

    void onAssetListInfo(boolean isEye, List<MineAssetResult.AssetListBean> assetListInfo);
}
