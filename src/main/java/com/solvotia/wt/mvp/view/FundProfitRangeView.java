package com.solvotia.wt.mvp.view;

import com.garrevio.common.baseclass.ListDataView;

/**
 * The public funds ranked by profit over a range, as a paged list.
 */
public interface FundProfitRangeView extends ListDataView {
}
