/*
 * A TextSwitcher that shows strings from a list one at a time, sliding each new one in from below.
 * A Handler message loop drives it, and clicks report the index of the text on screen. Setup order
 * matters: setAnimTime installs the view factory and the animations, setTextStillTime creates the
 * handler, and setTextList supplies the items. startFlipping starts only after a handler and a
 * list exist. Message 0 advances currentIndex, shows the next string and reschedules itself, and
 * stopFlipping removes the pending message.
 */
package com.solvotia.wt.financial.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
  private float textSize = 16;
  private int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
  private int textColor = Color.BLACK;
  private Context context;
  private Handler handler;
  /**
   * isStopped keeps startFlipping from starting a second loop while one is running.
   */
  boolean isStopped = true;
  boolean hasTextList = false;
  private ArrayList<String> textList;
  /**
   * Starting at -1 makes the first tick show index 0. The index only grows, and the modulo maps it
   * back into the list: with 5 items, an index of 7 shows item 2.
   */
  private int currentIndex = -1;

  private OnItemClickListener onItemClickListener;

  public VerticalTextview(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    textList = new ArrayList<>();
  }

  public void setTextStyle(float textSize, int textColor) {
    this.textSize = textSize;
    this.textColor = textColor;
  }

  public void startFlipping() {
    // The loop starts only when there is a handler from setTextStillTime, no loop is running and
    // setTextList has been called.
    if (handler != null && isStopped && hasTextList) {
      isStopped = false;
      handler.sendEmptyMessage(0);
    }
  }

  public void stopFlipping() {
    if (handler != null) {
      isStopped = true;
      // Removing pending message 0 stops the loop.
      handler.removeMessages(0);
    }
  }

  @Override
  public View makeView() {
    // setFactory creates the child views right away and reads the style and padding fields at that
    // moment. So setTextStyle and setPadding only take effect if they are called before
    // setAnimTime.
    TextView tv = new TextView(context);
    tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    tv.setMaxLines(1);
    tv.setEllipsize(TextUtils.TruncateAt.END);
    tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    // 设置文字样式
    tv.setTextColor(textColor);
    tv.setTextSize(textSize);
    tv.setClickable(true);
    tv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClickListener != null) {
          // A click before the first tick, or with an empty list, reports nothing. Otherwise it
          // reports the index of the string shown.
          if (textList.size() > 0 && currentIndex != -1) {
            onItemClickListener.onItemClick(currentIndex % textList.size());
          }
        }
      }
    });
    return tv;
  }

  public void setAnimTime(long animDuration) {
    setFactory(this);
    // animDuration serves as both the time and the distance. A value of 300 slides the new text in
    // from 300 px below over 300 ms and moves the old text 300 px up.
    TranslateAnimation inAnim = new TranslateAnimation(0, 0, animDuration, 0);
    inAnim.setDuration(animDuration);
    inAnim.setInterpolator(new AccelerateInterpolator());
    TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0, -animDuration);
    outAnim.setDuration(animDuration);
    outAnim.setInterpolator(new AccelerateInterpolator());
    setInAnimation(inAnim);
    setOutAnimation(outAnim);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public void setPadding(int left, int top, int right, int botton) {
    // The padding is stored for the child TextViews, and super is not called, so the switcher
    // itself keeps its own padding.
    this.paddingLeft = left;
    this.paddingTop = top;
    this.paddingRight = right;
    this.paddingBottom = botton;
  }

  public void setTextList(ArrayList<String> textList) {
    // The flag is set even for an empty list, and the items are copied, so later changes to the
    // caller's list are not seen.
    hasTextList = true;
    this.textList.clear();
    this.textList.addAll(textList);
  }

  public void setTextStillTime(final long time) {
    // A Handler created without a Looper binds to the calling thread's looper. Each call replaces
    // the handler that the start and stop methods use.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 0:
            if (textList.size() > 0) {
              currentIndex++;
              setText(textList.get(currentIndex % textList.size()));
            }
            // Reschedules itself after each tick, so the loop runs until stopFlipping removes it.
            handler.sendEmptyMessageDelayed(0, time);
            break;
          case 1:
            // Message 1 cancels pending ticks without changing isStopped.
            handler.removeMessages(0);
            break;
        }

      }
    };
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
