/*
 * Switches a page between its data view and the loading, empty and error views, all stacked
 * full-size in this frame. The constructor adds the data view at once. On first request, showState
 * has the subclass build a missing state view, then hides every other view and fades the chosen
 * one in if it was hidden. For LOADING it then calls onLoadData. After each showState at most one
 * view is visible, and the skin helper keeps the background resource in step with skin changes.
 */
package com.garrevio.common.ui.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * A page's content that shows one of its states: the data view (SUCCESS), or the loading, empty
 * or error view, each made once from the subclass when first needed. The data view is in place
 * from the start, so a page can look up its views at once (contentView); showing LOADING asks
 * for the data through {@link #onLoadData()}. Its background resource follows the skin.
 */
public abstract class StateView extends FrameLayout implements IStateView, SkinCompatSupportable {

    /**
     * Records the background resource so that applySkin can reload it for the current skin;
     * setBackgroundResource reports every change to it.
     */
    private final SkinCompatBackgroundHelper skinHelper = new SkinCompatBackgroundHelper(this);

    /** The page's data view, or null when the page has none. */
    public View dataView;

    /** The view that holds the page's data view. */
    public View contentView;

    private View loadingView;
    private View emptyView;
    private View errorView;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = this;
        // getDataView runs inside this constructor, before any field initialiser of the subclass
        // has run, so the subclass's fields still hold their defaults when it is called.
        dataView = getDataView();
        if (dataView != null) {
            // The data view is added without being hidden, so it shows until the first setState or
            // showState.
            addStateView(dataView);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        skinHelper.onSetBackgroundResource(resid);
    }

    @Override
    public void applySkin() {
        skinHelper.applySkin();
    }

    @Override
    public void setState(ViewState state) {
        // A state change from outside always fades the new view in.
        showState(state, Boolean.FALSE);
    }

    /**
     * Shows the view of the state and hides the others; with immediate false the shown view
     * fades in.
     */
    public void showState(ViewState viewState, Boolean immediate) {
        if (viewState == null) {
            return;
        }
        View shown = null;
        switch (viewState) {
            case SUCCESS:
                shown = dataView;
                break;
            case LOADING:
                // Each state view is built once. If the getter returns null the field stays null,
                // so the subclass is asked again on the next request.
                if (loadingView == null) {
                    loadingView = addStateView(getLoadingView());
                }
                shown = loadingView;
                break;
            case EMPTY:
                if (emptyView == null) {
                    emptyView = addStateView(getEmptyView());
                }
                shown = emptyView;
                break;
            case ERROR:
                if (errorView == null) {
                    errorView = addStateView(getErrorView());
                }
                shown = errorView;
                break;
            // EXTRA and any other state leave shown null, so the loop below hides every view and
            // none is shown.
            case EXTRA:
            default:
                break;
        }
        for (View view : new View[]{dataView, loadingView, emptyView, errorView}) {
            if (view != null && view != shown) {
                view.setVisibility(View.GONE);
            }
        }
        // The fade runs only when the view was not already visible, so showing the current state
        // again does not flicker. A null immediate counts as not immediate.
        if (shown != null && shown.getVisibility() != View.VISIBLE) {
            shown.setVisibility(View.VISIBLE);
            if (!Boolean.TRUE.equals(immediate)) {
                shown.setAlpha(0f);
                shown.animate().alpha(1f).setDuration(200).start();
            }
        }
        // onLoadData runs on every LOADING request, even when the loading view was already
        // showing, and only after the views have been switched.
        if (viewState == ViewState.LOADING) {
            onLoadData();
        }
    }

    private View addStateView(View view) {
        if (view == null) {
            return null;
        }
        // A view still attached to another parent is detached first, since addView refuses a view
        // that has a parent. A view already in this frame is left where it is.
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
