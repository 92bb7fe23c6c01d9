package com.garrevio.common.baseclass;

/**
 * The view side of a presenter.
 */
public interface BaseView {
}
