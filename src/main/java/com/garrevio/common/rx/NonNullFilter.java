/*
 * Filter predicate that passes only non-null items downstream.
 */
package com.garrevio.common.rx;

import rx.functions.Func1;

/**
 * @brief 过滤空对象事件
 */
public class NonNullFilter<T> implements Func1<T, Boolean> {
	
	@Override
	public Boolean call(T obj) {
		return obj != null;
	}
}
