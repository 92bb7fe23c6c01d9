// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh): SmartRefreshLayout, a layout
// around one content view that, when the content is at its top and the user pulls it down past
// the header's height and lets go, shows the refresh header and calls the OnRefreshListener until
// finishRefresh() closes it again.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Pulls are damped: the content moves by this part of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    protected int[] mPrimaryColors;
    protected RefreshHeader mRefreshHeader;
    protected OnRefreshListener mRefreshListener;
    protected RefreshState mState = RefreshState.None;
    protected boolean mDisableContentWhenRefresh = false;
    protected boolean mEnableRefresh = true;

    private int mSpinner;
    private float mTouchStartY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) getChildAt(i);
            }
        }
    }

    /** The content: the first child that is not the header. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader == null || child != mRefreshHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        View view = header.getView();
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Whether pulling down starts a refresh. */
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /** When set, the content takes no touches while refreshing. */
    @Override
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColors(int... primaryColors) {
        mPrimaryColors = primaryColors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(primaryColors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Closes at once here; the library's no-argument version delays the close so that a
        // refresh shows for at least about a second.
        return finishRefresh(true);
    }

    /** Ends a refresh: the header shows its end state, then the layout closes. */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, RefreshState.None);
            }
        }, Math.max(delay, 0));
        return this;
    }

    // RefreshLayout's members that the library calls on itself, under the ProGuard names of the
    // in-tree interface (which library member each one is can't be told from the interface): the
    // app never calls them, so they do nothing here.

    @Override
    public SmartRefreshLayout t(boolean disableContent) {
        return this;
    }

    @Override
    public SmartRefreshLayout f(int header) {
        return this;
    }

    @Override
    public SmartRefreshLayout g(int extendHeight) {
        return this;
    }

    @Override
    public boolean h() {
        return false;
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public boolean m() {
        return false;
    }

    @Override
    public boolean r() {
        return false;
    }

    @Override
    public boolean a(int offset, float percent) {
        return false;
    }

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public boolean q() {
        return false;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
    }

    // ---- layout ----

    /** A content view added without layout params fills the layout, as in the library. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private int headerHeight() {
        return mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                measureChild(child, widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = maxHeight + getPaddingTop() + getPaddingBottom();
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                int h = child.getMeasuredHeight();
                child.layout(left, top + mSpinner - h, left + child.getMeasuredWidth(), top + mSpinner);
            } else {
                child.layout(left, top + mSpinner, left + child.getMeasuredWidth(),
                        top + mSpinner + child.getMeasuredHeight());
            }
        }
    }

    // ---- touch ----

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDisableContentWhenRefresh && mState == RefreshState.Refreshing) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only downward pulls at the content's top are handled here; the library also handles
        // pull-up loading and nested scrolling.
        if (!mEnableRefresh || !isEnabled() || mRefreshHeader == null || mState != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mTouchStartY > mTouchSlop && contentAtTop()) {
                    mTouchStartY = ev.getY();
                    mDragging = true;
                    setState(RefreshState.PullDownToRefresh);
                }
                break;
            default:
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && (!isEnabled() || mRefreshHeader == null || mState != RefreshState.None)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (ev.getY() - mTouchStartY <= mTouchSlop || !contentAtTop()) {
                        return true;
                    }
                    mTouchStartY = ev.getY();
                    mDragging = true;
                    setState(RefreshState.PullDownToRefresh);
                }
                moveSpinner((int) Math.max(0, (ev.getY() - mTouchStartY) * DRAG_RATE));
                setState(mSpinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return true;
                }
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    animateSpinner(headerHeight(), RefreshState.Refreshing);
                } else {
                    setState(RefreshState.PullDownCanceled);
                    animateSpinner(0, RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the header and content by relayout, and the header hears only of state changes; the
     * library also reports each pull offset to the header.
     */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
    }

    private void animateSpinner(int to, final RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (mAnimator != animation) {
                    return;
                }
                mAnimator = null;
                setState(endState);
                if (endState == RefreshState.Refreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        mAnimator.start();
    }
}
