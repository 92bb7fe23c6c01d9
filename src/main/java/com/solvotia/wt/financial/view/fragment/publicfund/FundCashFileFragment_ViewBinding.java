/*
 * Connects FundCashFileFragment to its layout. For each of the four document rows, the constructor
 * finds the view, stores it in the fragment's TextView field, keeps it here and attaches a click
 * listener that forwards to onViewClicked. unbind reverses this: it clears the fragment's fields,
 * removes each listener and drops the kept views.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FundCashFileFragment_ViewBinding implements Unbinder {
  private FundCashFileFragment target;

  /**
   * Held apart from the fragment's fields so that unbind can still reach each view to detach its
   * listener after those fields are nulled.
   */
  private View bulletinView;
  private View surveyView;
  private View directionView;
  private View reportView;

  public FundCashFileFragment_ViewBinding(final FundCashFileFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not a TextView. The quoted description names the field and method in that error.
    View bulletinView = Utils.findRequiredView(source, R.id.tv_fund_cash_bulletin, "field 'tvFundBulletin' and method 'onViewClicked'");
    target.tvFundBulletin = Utils.castView(bulletinView, R.id.tv_fund_cash_bulletin, "field 'tvFundBulletin'", TextView.class);
    this.bulletinView = bulletinView;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a rapid double tap opens the document once.
    bulletinView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View surveyView = Utils.findRequiredView(source, R.id.tv_fund_cash_survey, "field 'tvFundSurvey' and method 'onViewClicked'");
    target.tvFundSurvey = Utils.castView(surveyView, R.id.tv_fund_cash_survey, "field 'tvFundSurvey'", TextView.class);
    this.surveyView = surveyView;
    surveyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View directionView = Utils.findRequiredView(source, R.id.tv_fund_cash_direction, "field 'tvFundDirection' and method 'onViewClicked'");
    target.tvFundDirection = Utils.castView(directionView, R.id.tv_fund_cash_direction, "field 'tvFundDirection'", TextView.class);
    this.directionView = directionView;
    directionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View reportView = Utils.findRequiredView(source, R.id.tv_fund_cash_report, "field 'tvFundReport' and method 'onViewClicked'");
    target.tvFundReport = Utils.castView(reportView, R.id.tv_fund_cash_report, "field 'tvFundReport'", TextView.class);
    this.reportView = reportView;
    reportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FundCashFileFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundBulletin = null;
    target.tvFundSurvey = null;
    target.tvFundDirection = null;
    target.tvFundReport = null;

    bulletinView.setOnClickListener(null);
    bulletinView = null;
    surveyView.setOnClickListener(null);
    surveyView = null;
    directionView.setOnClickListener(null);
    directionView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
