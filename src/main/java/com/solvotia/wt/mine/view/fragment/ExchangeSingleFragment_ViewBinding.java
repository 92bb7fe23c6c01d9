/*
 * Connects an ExchangeSingleFragment to its layout. The constructor looks up each required view
 * under the given root and stores typed references in the fragment's fields. It also sends clicks
 * from seven views to the fragment's single onClick(View), which has to tell them apart by the
 * view it receives. The clickable views are also kept here so that unbind can detach their
 * listeners. unbind works once per binding, and a second call throws.
 */
package com.solvotia.wt.mine.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class ExchangeSingleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ExchangeSingleFragment target;

  /**
   * These seven fields hold every view that received a click listener, so unbind can remove it;
   * ivExchange, tvCommit and tvExchangeAllMoney have no fragment field and are reachable only
   * through these.
   */
  private View exchangeAllMoneyView;

  private View outMoneyTypeView;

  private View outIconView;

  private View inMoneyTypeView;

  private View commitView;

  private View inIconView;

  private View exchangeView;

  public ExchangeSingleFragment_ViewBinding(final ExchangeSingleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under source; the description string names both
    // the field and the method so that failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.tvOutMoneyType, "field 'tvOutMoneyType' and method 'onClick'");
    // The one looked-up view serves both the typed field and the click listener below, so the
    // lookup happens only once.
    target.tvOutMoneyType = Utils.castView(view, R.id.tvOutMoneyType, "field 'tvOutMoneyType'", TextView.class);
    outMoneyTypeView = view;
    // Each debouncing listener passes the click to doClick, which forwards the clicked view to the
    // fragment's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOutIcon, "field 'ivOutIcon' and method 'onClick'");
    target.ivOutIcon = Utils.castView(view, R.id.ivOutIcon, "field 'ivOutIcon'", ImageView.class);
    outIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views are only assigned to fields and get no listener, so no private reference is
    // kept for them.
    target.etOutMoney = Utils.findRequiredViewAsType(source, R.id.etOutMoney, "field 'etOutMoney'", EditText.class);
    target.tvOutAllMoney = Utils.findRequiredViewAsType(source, R.id.tvOutAllMoney, "field 'tvOutAllMoney'", TextView.class);
    target.tvExchangeRate = Utils.findRequiredViewAsType(source, R.id.tvExchangeRate, "field 'tvExchangeRate'", TextView.class);
    target.tvInAllMoney = Utils.findRequiredViewAsType(source, R.id.tvInAllMoney, "field 'tvInAllMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvInMoneyType, "field 'tvInMoneyType' and method 'onClick'");
    target.tvInMoneyType = Utils.castView(view, R.id.tvInMoneyType, "field 'tvInMoneyType'", TextView.class);
    inMoneyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInIcon, "field 'ivInIcon' and method 'onClick'");
    target.ivInIcon = Utils.castView(view, R.id.ivInIcon, "field 'ivInIcon'", ImageView.class);
    inIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etInMoney = Utils.findRequiredViewAsType(source, R.id.etInMoney, "field 'etInMoney'", EditText.class);
    // ivExchange is bound only for clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.ivExchange, "method 'onClick'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExchangeAllMoney, "method 'onClick'");
    exchangeAllMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeSingleFragment target = this.target;
    // Reading target into a local and nulling the field first makes any later unbind call hit this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to a view hierarchy that may
    // already be gone.
    target.tvOutMoneyType = null;
    target.ivOutIcon = null;
    target.etOutMoney = null;
    target.tvOutAllMoney = null;
    target.tvExchangeRate = null;
    target.tvInAllMoney = null;
    target.tvInMoneyType = null;
    target.ivInIcon = null;
    target.etInMoney = null;

    // Each listener captures target, so removing it stops the views from keeping the fragment
    // reachable.
    outMoneyTypeView.setOnClickListener(null);
    outMoneyTypeView = null;
    outIconView.setOnClickListener(null);
    outIconView = null;
    inMoneyTypeView.setOnClickListener(null);
    inMoneyTypeView = null;
    inIconView.setOnClickListener(null);
    inIconView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    exchangeAllMoneyView.setOnClickListener(null);
    exchangeAllMoneyView = null;
  }
}
