/*
 * An image button that, once long-pressed, calls a listener again and again for as long as it
 * stays pressed. The long click starts a background thread that polls the pressed state and posts
 * messages to a Handler. That Handler calls the listener on the thread that created the button.
 * setRepeat or setLongClickRepeatListener must supply the listener before a long press for the
 * repeats to reach anyone.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 可产生连续点击的按钮
 */

public class LongClickButton extends ImageView {
    private RepeatHandler handler;
    private RepeatListener listener;
    private long repeatInterval;

    private static class RepeatHandler extends Handler {
        /**
         * The weak reference lets the button be garbage collected while messages are still queued;
         * once it is cleared, a message does nothing.
         */
        private WeakReference<LongClickButton> buttonRef;

        RepeatHandler(LongClickButton button) {
            buttonRef = new WeakReference<LongClickButton>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LongClickButton button = buttonRef.get();
            if (button != null && button.listener != null) {
                button.listener.onRepeat();
            }
        }
    }

    public interface RepeatListener {
        void onRepeat();
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new RepeatHandler(this);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new Thread(new RepeatRunnable()).start();
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            }
        });
    }

    public void setRepeat(RepeatListener listener, long repeatInterval) {
        this.listener = listener;
        this.repeatInterval = repeatInterval;
    }

    /**
     * 设置长按自增监听器
     *
     * @param listener 监听
     */
    public void setLongClickRepeatListener(RepeatListener listener) {
        // A 100 ms interval gives about ten callbacks per second of holding.
        setRepeat(listener, 100);
    }

    private class RepeatRunnable implements Runnable {
        private int tickCount;

        @Override
        public void run() {
            // The loop wakes every fifth of the interval but sends a message only on every fifth
            // tick; with 100 ms it checks the press every 20 ms and fires about every 100 ms, so a
            // release stops it within one short sleep.
            while (isPressed()) {
                tickCount++;

                if (tickCount % 5 == 0)
                    handler.sendEmptyMessage(1);

                SystemClock.sleep(repeatInterval / 5);
            }
        }
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
