/*
 * Wires StockBigChartActivity's chart controls. The constructor looks up each view by id in
 * source, stores three of them in the activity's fields, and gives five of them a debouncing click
 * listener that forwards to target.onClick. It keeps its own references to those five views so
 * that unbind can detach the listeners later. unbind must be called exactly once after
 * construction, because a second call throws.
 */
package com.qiniu.quotation.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.garrevio.common.view.LongClickButton;

public class StockBigChartActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private StockBigChartActivity target;

  private View moveLeftView;

  private View moveRightView;

  private View zoomInView;

  private View zoomOutView;

  private View moveToLatestView;

  public StockBigChartActivity_ViewBinding(final StockBigChartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, so the layout must contain every
    // control bound here.
    view = Utils.findRequiredView(source, R.id.ivMoveLeft, "field 'ivMoveLeft' and method 'onClick'");
    target.ivMoveLeft = Utils.castView(view, R.id.ivMoveLeft, "field 'ivMoveLeft'", LongClickButton.class);
    moveLeftView = view;
    // The debouncing listener drops clicks that arrive before its posted reset runs, so rapid taps
    // reach onClick fewer times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoveRight, "field 'ivMoveRight' and method 'onClick'");
    target.ivMoveRight = Utils.castView(view, R.id.ivMoveRight, "field 'ivMoveRight'", LongClickButton.class);
    moveRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This layout is only stored in the field and gets no listener.
    target.moveAndZoomLayout = Utils.findRequiredView(source, R.id.moveAndZoomLayout, "field 'moveAndZoomLayout'");
    // The zoom and move-to-latest buttons get listeners only, because the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.ivZoomIn, "method 'onClick'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZoomOut, "method 'onClick'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoveToLatest, "method 'onClick'");
    moveToLatestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StockBigChartActivity target = this.target;
    // Clearing target before the cleanup means a second unbind finds null and throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMoveLeft = null;
    target.ivMoveRight = null;
    target.moveAndZoomLayout = null;

    // Removing the listeners stops the anonymous classes, which hold target, from keeping the
    // activity reachable through these views.
    moveLeftView.setOnClickListener(null);
    moveLeftView = null;
    moveRightView.setOnClickListener(null);
    moveRightView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    moveToLatestView.setOnClickListener(null);
    moveToLatestView = null;
  }
}
