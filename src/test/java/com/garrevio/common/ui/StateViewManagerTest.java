/*
 * Drives a StateViewManager through its four states, using a page object that serves as both the
 * IStateView and the PageConfig, and checks which of the page's views is visible after each
 * switch. createRootView must come first, because it builds the root that holds the data view.
 * setState and applyState then change which view is visible. The page's load counter shows which
 * switches asked it for data.
 */
package com.garrevio.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrevio.common.ui.stateview.IStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StateViewManagerTest {

    /** A page that counts its loads, with one text view per state. */
    private static class Page implements IStateView, PageConfig {
        final Context context = RuntimeEnvironment.getApplication();
        final View data = new TextView(context);
        final View loading = new TextView(context);
        final View empty = new TextView(context);
        final View error = new TextView(context);
        /**
         * Incremented by onLoadData; the test reads it to tell which state switches asked for a
         * load.
         */
        int loads;

        @Override public void onLoadData() { loads++; }
        @Override public View getDataView() { return data; }
        @Override public View getLoadingView() { return loading; }
        @Override public View getEmptyView() { return empty; }
        @Override public View getErrorView() { return error; }
        /**
         * Left empty because the test checks the views' visibility, not this callback.
         */
        @Override public void setState(ViewState state) { }
        @Override public int getRootViewBackgroundColorResId() { return android.R.color.white; }
        @Override public boolean isRefreshEnable() { return false; }
        @Override public boolean supportChangeSkin() { return false; }
    }

    /**
     * The data view is in place from the start; each state shows its own view alone; LOADING
     * asks the page for its data, the other states don't.
     */
    @Test
    public void switchesBetweenStates() {
        Page page = new Page();
        // The same page object supplies the context and acts as both the state view and the
        // config.
        StateViewManager manager = new StateViewManager(page.context, page, page);
        View root = manager.createRootView();

        assertSame(manager.getStateView(), root);
        assertSame(page.data.getParent(), root);
        assertEquals(View.VISIBLE, page.data.getVisibility());

        manager.setState(IStateView.ViewState.LOADING);
        assertEquals(1, page.loads);
        assertEquals(View.VISIBLE, page.loading.getVisibility());
        assertEquals(View.GONE, page.data.getVisibility());

        manager.setState(IStateView.ViewState.EMPTY);
        assertEquals(View.VISIBLE, page.empty.getVisibility());
        assertEquals(View.GONE, page.loading.getVisibility());

        // ERROR is reached through applyState with its flag set to true; the only check is that
        // the error view replaces the empty one.
        manager.applyState(IStateView.ViewState.ERROR, true);
        assertEquals(View.VISIBLE, page.error.getVisibility());
        assertEquals(View.GONE, page.empty.getVisibility());

        manager.setState(IStateView.ViewState.SUCCESS);
        assertEquals(View.VISIBLE, page.data.getVisibility());
        assertEquals(View.GONE, page.error.getVisibility());
        // Still 1, so the EMPTY, ERROR and SUCCESS switches did not load again.
        assertEquals(1, page.loads);
        // The manager reports the id of the page's own data view.
        assertEquals(page.data.getId(), manager.getDataViewId());
    }
}
