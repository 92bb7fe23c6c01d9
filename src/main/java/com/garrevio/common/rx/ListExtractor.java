/*
 * Mapping function that unwraps a BaseListBean into its list, for use in a map step.
 */
package com.garrevio.common.rx;

import com.garrevio.common.bean.BaseListBean;

import java.util.List;

import rx.functions.Func1;

/**
 * @brief List数据列表提取器
 */
public class ListExtractor<T> implements Func1<BaseListBean<T>, List<T>> {
	@Override
	public List<T> call(BaseListBean<T> data) {
		return data.getList();
	}
}
