/*
 * A RecyclerView that can report whether a screen coordinate falls inside its current on-screen
 * rectangle.
 */
package com.solvotia.wt.quotation.view.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AppBarRecyclerView extends RecyclerView {

  /**
   * Builds the rectangle from the view's top-left point on screen plus its width and height. At
   * (0, 200) with size 1080x600, it spans 0 to 1080 across and 200 to 800 down.
   */
  private RectF getBoundsOnScreen() {
    final int[] location = new int[2];
    getLocationOnScreen(location);

    return new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
  }

  public boolean containsPoint(float x, float y) {
    return getBoundsOnScreen().contains(x, y);
  }

  @Override
  public void onStopNestedScroll(View target) {
    super.onStopNestedScroll(target);
  }

  public AppBarRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AppBarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
