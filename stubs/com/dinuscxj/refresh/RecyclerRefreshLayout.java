// Stand-in for dinuscxj RecyclerRefreshLayout 2.0 (com.dinuscxj.refresh): RecyclerRefreshLayout,
// a layout around one content view; when the content is at its top and is pulled down past the
// refresh view's height and let go, the refresh view stays shown and OnRefreshListener.onRefresh
// runs until setRefreshing(false) closes it.
package com.dinuscxj.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Unlike the library's layout, which also takes part in nested scrolling as parent and child, this
 * stub only reacts to the touch events it intercepts itself.
 */
public class RecyclerRefreshLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private View mRefreshView;
    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private boolean mPastRelease;
    private float mTouchStartY;
    private int mOffset;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, which adds a default refresh view here, this stub starts with none, so
     * every pull is ignored until setRefreshView is called.
     */
    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshView(View refreshView, ViewGroup.LayoutParams layoutParams) {
        if (mRefreshView != null) {
            removeView(mRefreshView);
        }
        mRefreshView = refreshView;
        addView(refreshView, layoutParams);
        status().reset();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /** Shows (true) or ends (false) the refreshing state; the listener is not called. */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            status().refreshing();
            animateOffset(refreshHeight(), false);
        } else {
            animateOffset(0, false);
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private IRefreshStatus status() {
        if (mRefreshView instanceof IRefreshStatus) {
            return (IRefreshStatus) mRefreshView;
        }
        return NO_STATUS;
    }

    private static final IRefreshStatus NO_STATUS = new IRefreshStatus() {
        public void reset() { }
        public void refreshing() { }
        public void pullToRefresh() { }
        public void releaseToRefresh() { }
        public void pullProgress(float pullDistance, float pullProgress) { }
    };

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mRefreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int refreshHeight() {
        return mRefreshView == null ? 0 : mRefreshView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mRefreshView) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                int childHeight = params != null && params.height > 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = child == mRefreshView ? top + mOffset - child.getMeasuredHeight() : top + mOffset;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mRefreshView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View target = target();
                if (ev.getY() - mTouchStartY > mTouchSlop && (target == null || !target.canScrollVertically(-1))) {
                    mTouchStartY = ev.getY();
                    mDragging = true;
                    mPastRelease = false;
                    status().pullToRefresh();
                }
                break;
            default:
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && (!isEnabled() || mRefreshing || mRefreshView == null)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    View target = target();
                    if (ev.getY() - mTouchStartY <= mTouchSlop || (target != null && target.canScrollVertically(-1))) {
                        return true;
                    }
                    mTouchStartY = ev.getY();
                    mDragging = true;
                    mPastRelease = false;
                    status().pullToRefresh();
                }
                moveTo((int) Math.max(0, (ev.getY() - mTouchStartY) * DRAG_RATE));
                boolean past = mOffset >= refreshHeight();
                if (past != mPastRelease) {
                    mPastRelease = past;
                    if (past) {
                        status().releaseToRefresh();
                    } else {
                        status().pullToRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return true;
                }
                mDragging = false;
                if (mPastRelease) {
                    mRefreshing = true;
                    status().refreshing();
                    animateOffset(refreshHeight(), true);
                } else {
                    animateOffset(0, false);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        int height = refreshHeight();
        status().pullProgress(offset, height == 0 ? 0 : 1f * offset / height);
        requestLayout();
    }

    private void animateOffset(int to, final boolean notify) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mOffset, to);
        mAnimator = animator;
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animator) {
                    return;
                }
                mAnimator = null;
                if (mOffset == 0 && !mRefreshing) {
                    status().reset();
                }
                if (notify && mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        animator.start();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
