/*
 * A FrameLayout that checks the direction of a drag in onInterceptTouchEvent. Once the movement
 * along its mode's axis passes the touch slop and outweighs the other axis, it asks its parent to
 * stop intercepting, so the gesture stays with this layout's children. The flag is reset on down,
 * up and cancel. The method still returns the FrameLayout default, so the layout never takes the
 * events itself.
 */
package com.solvotia.wt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * @Description: 滑动拦截器
 */
class RefreshSlideLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    // 是否拦截
    private var intercepted = false

    // 最小滑动距离
    private val touchSlop: Int

    private var horizontalMode = 0
    /**
     * mode reads verticalMode's getter, which has no backing field, so mode is 1 even though that
     * property is declared further down.
     */
    private var mode = verticalMode


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                intercepted = false
            }
            MotionEvent.ACTION_MOVE -> {
                // 如果已经判断需要自己处理，就不在执行下面方法
                if (!intercepted) {
                    // 移动的距离
                    val diffX = abs(ev.x - downX)
                    val diffY = abs(ev.y - downY)
                    if (mode == horizontalMode) {
                        intercepted = if (diffX > touchSlop && diffX > diffY) {
                            true
                        } else {
                            false
                        }
                    } else if (mode == verticalMode) {
                        // Example in vertical mode with a slop of 8: moving 3 across and 20 down
                        // sets intercepted, while 20 across and 3 down does not.
                        intercepted = if (diffY > touchSlop && diffY > diffX) {
                            true
                        } else {
                            false
                        }
                    }
                }
                // This is sent on every move, so once intercepted is true the parent stays blocked
                // for the rest of the gesture.
                parent.requestDisallowInterceptTouchEvent(intercepted)
            }
            MotionEvent.ACTION_UP -> {
                intercepted = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                intercepted = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private val verticalMode: Int
        get() = 1

    init {
        // getScaledTouchSlop是一个距离，表示滑动的时候，手的移动要大于这个距离才开始移动控件。
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }
}
