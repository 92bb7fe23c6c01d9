/*
 * Contract for list screens, with separate success and failure callbacks for first loads and for
 * refreshes.
 */
package com.garrevio.common.baseclass;

import java.util.List;

/**
 * @brief List列表数据加载视图
 */
public interface ListDataView extends WaitingView {
	void onLoadSuccess(List data);
	
	void onRefreshSuccess(List data);
	
	void onLoadFailed(Throwable e);
	
	void onRefreshFailed(Throwable e);
}
