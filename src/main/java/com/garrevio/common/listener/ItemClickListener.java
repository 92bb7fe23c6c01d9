package com.garrevio.common.listener;

import android.view.View;

/**
 * @brief 通用条目点击事件接口
 */
public interface ItemClickListener {
	/** 子项点击事件 */
	void onItemClick(View view, int index);
}
