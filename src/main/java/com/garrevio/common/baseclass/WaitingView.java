package com.garrevio.common.baseclass;

import com.garrevio.common.ui.stateview.StateSetter;

/**
 * @brief 等待处理视图
 */
public interface WaitingView extends StateSetter {
	/** 显示等待对话框 */
	void showWaiting(CharSequence msg, boolean cancelable);
	
	/** 关闭等待对话框 */
	void dismissWaiting();
	
	/** 重置下拉加载状态 */
	void resetRefreshStatus();
}
