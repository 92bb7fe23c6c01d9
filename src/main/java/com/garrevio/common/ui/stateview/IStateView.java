/*
 * Contract a page implements to supply its per-state views and reload action, with the five
 * states.
 */
package com.garrevio.common.ui.stateview;

import android.view.View;

public interface IStateView extends StateSetter {

    void onLoadData();

    View getDataView();

    View getLoadingView();

    View getEmptyView();

    View getErrorView();

    enum ViewState {
        LOADING, ERROR, EMPTY, SUCCESS, EXTRA
    }
}
