/*
 * Wires an IndividualDetailFragment to its layout: the constructor looks up each required view by
 * id, casts it to the field's type, stores it on the fragment, and attaches click listeners that
 * all forward to the fragment's single onClick(View). Each view that gets a listener is also kept
 * in a private field here so that unbind can detach the listener later. unbind clears every
 * fragment field and listener, and it nulls target first so a second call throws.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.helper.appbar.AppBarLayout;
import com.solvotia.wt.main.view.widget.StateButton;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrevio.common.view.CustomViewPager;

public class IndividualDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private IndividualDetailFragment target;

  /**
   * Each of the nine View fields from here down holds one clickable view, kept only so unbind can
   * remove its listener after the fragment's fields are cleared.
   */
  private View rlFocusView;

  private View rlRemindView;

  private View rlShareView;

  private View rlTradeView;

  private View fabGoTopView;

  private View btnF10View;

  /**
   * This field and the next two hold views that have a click listener but no field on the
   * fragment, so these references are unbind's only handle on them.
   */
  private View flWarrentView;

  private View tvPriceTipView;

  private View tvIndexView;

  /**
   * target is final because the anonymous listeners capture it and call its onClick.
   */
  public IndividualDetailFragment_ViewBinding(final IndividualDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the fragment field,
    // remembered in its own field and given a listener.
    View view;
    // Each lookup throws with the quoted description if the id is absent from source or the view
    // has another type, so a layout mismatch shows up at bind time rather than as a later null.
    target.individualDetailRootView = Utils.findRequiredViewAsType(source, R.id.individualDetailRootView, "field 'individualDetailRootView'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srlIndividual, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    // The field llHeader is bound to the id ll_fragment, so renaming either side must keep this
    // pairing.
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_fragment, "field 'llHeader'", LinearLayout.class);
    target.flPrice = Utils.findRequiredViewAsType(source, R.id.fl_price, "field 'flPrice'", FrameLayout.class);
    target.flBuyAndSell = Utils.findRequiredViewAsType(source, R.id.flBuyAndSell, "field 'flBuyAndSell'", FrameLayout.class);
    // The description names both the field and the click method, since this view serves as both.
    view = Utils.findRequiredView(source, R.id.rlFocus, "field 'rlFocus' and method 'onClick'");
    target.rlFocus = Utils.castView(view, R.id.rlFocus, "field 'rlFocus'", RelativeLayout.class);
    rlFocusView = view;
    // The debouncing listener drops repeat clicks that come too soon after one it has just
    // handled, then passes the view to onClick, which must tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivFocus = Utils.findRequiredViewAsType(source, R.id.ivFocus, "field 'ivFocus'", ImageView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tvFocus, "field 'tvFocus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlRemind, "field 'rlRemind' and method 'onClick'");
    target.rlRemind = Utils.castView(view, R.id.rlRemind, "field 'rlRemind'", RelativeLayout.class);
    rlRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRemind = Utils.findRequiredViewAsType(source, R.id.ivRemind, "field 'ivRemind'", ImageView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tvRemind, "field 'tvRemind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlShare, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTrade, "field 'rlTrade' and method 'onClick'");
    target.rlTrade = Utils.castView(view, R.id.rlTrade, "field 'rlTrade'", RelativeLayout.class);
    rlTradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTrade = Utils.findRequiredViewAsType(source, R.id.tvTrade, "field 'tvTrade'", TextView.class);
    target.tlIndividual = Utils.findRequiredViewAsType(source, R.id.tlIndividual, "field 'tlIndividual'", SlidingTabLayout.class);
    // vTabDivider is stored as a plain View, so no cast is applied.
    target.vTabDivider = Utils.findRequiredView(source, R.id.vTabDivider, "field 'vTabDivider'");
    // The layout element with this id must be a CustomViewPager, or binding fails.
    target.vpIndividual = Utils.findRequiredViewAsType(source, R.id.vpIndividual, "field 'vpIndividual'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.fabGoTop, "field 'fabGoTop' and method 'onClick'");
    target.fabGoTop = Utils.castView(view, R.id.fabGoTop, "field 'fabGoTop'", FloatingActionButton.class);
    fabGoTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flOpenTip = Utils.findRequiredViewAsType(source, R.id.flOpenTip, "field 'flOpenTip'", FrameLayout.class);
    target.tvOpenTip = Utils.findRequiredViewAsType(source, R.id.tvOpenTip, "field 'tvOpenTip'", TextView.class);
    target.rlWarrant = Utils.findRequiredViewAsType(source, R.id.rlWarrant, "field 'rlWarrant'", RelativeLayout.class);
    target.tvWarrantCount = Utils.findRequiredViewAsType(source, R.id.tvWarrantCount, "field 'tvWarrantCount'", TextView.class);
    // The id btn_F10 maps to the field btnF10; like the other clickable fields, it also routes to
    // onClick.
    view = Utils.findRequiredView(source, R.id.btn_F10, "field 'btnF10' and method 'onClick'");
    target.btnF10 = Utils.castView(view, R.id.btn_F10, "field 'btnF10'", StateButton.class);
    btnF10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flBottomSheetIndex = Utils.findRequiredViewAsType(source, R.id.flBottomSheetIndex, "field 'flBottomSheetIndex'", FrameLayout.class);
    // flHkIndex is bound to the id fl_index and is typed RelativeLayout.
    target.flHkIndex = Utils.findRequiredViewAsType(source, R.id.fl_index, "field 'flHkIndex'", RelativeLayout.class);
    target.ivShrinkIndex = Utils.findRequiredViewAsType(source, R.id.ivShrinkIndex, "field 'ivShrinkIndex'", ImageView.class);
    target.vpExpandedIndex = Utils.findRequiredViewAsType(source, R.id.vpExpandedIndex, "field 'vpExpandedIndex'", ViewPager.class);
    target.tlSelfIndex = Utils.findRequiredViewAsType(source, R.id.tlSelfIndex, "field 'tlSelfIndex'", SlidingTabLayout.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.tvIndexPrice = Utils.findRequiredViewAsType(source, R.id.tv_index_price, "field 'tvIndexPrice'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.tvIndexName = Utils.findRequiredViewAsType(source, R.id.tv_index_name, "field 'tvIndexName'", TextView.class);
    // From here on, three views are looked up only for their click listener; no fragment field
    // receives them.
    view = Utils.findRequiredView(source, R.id.flWarrent, "method 'onClick'");
    flWarrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPriceTip, "method 'onClick'");
    tvPriceTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_index, "method 'onClick'");
    tvIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * target is copied locally and the field is nulled before clearing, so a repeat call hits the
   * null check and throws instead of clearing twice.
   */
  @Override
  public void unbind() {
    IndividualDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the view tree once its view is gone.
    target.individualDetailRootView = null;
    target.refreshLayout = null;
    target.appBarLayout = null;
    target.clRoot = null;
    target.llHeader = null;
    target.flPrice = null;
    target.flBuyAndSell = null;
    target.rlFocus = null;
    target.ivFocus = null;
    target.tvFocus = null;
    target.rlRemind = null;
    target.ivRemind = null;
    target.tvRemind = null;
    target.rlShare = null;
    target.rlTrade = null;
    target.tvTrade = null;
    target.tlIndividual = null;
    target.vTabDivider = null;
    target.vpIndividual = null;
    target.fabGoTop = null;
    target.flOpenTip = null;
    target.tvOpenTip = null;
    target.rlWarrant = null;
    target.tvWarrantCount = null;
    target.btnF10 = null;
    target.flBottomSheetIndex = null;
    target.flHkIndex = null;
    target.ivShrinkIndex = null;
    target.vpExpandedIndex = null;
    target.tlSelfIndex = null;
    target.ivSwitch = null;
    target.tvIndexPrice = null;
    target.tvPercent = null;
    target.tvIndexName = null;

    // Each listener holds the fragment, so detaching it before dropping the reference stops the
    // view from keeping the fragment reachable.
    rlFocusView.setOnClickListener(null);
    rlFocusView = null;
    rlRemindView.setOnClickListener(null);
    rlRemindView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    rlTradeView.setOnClickListener(null);
    rlTradeView = null;
    fabGoTopView.setOnClickListener(null);
    fabGoTopView = null;
    btnF10View.setOnClickListener(null);
    btnF10View = null;
    flWarrentView.setOnClickListener(null);
    flWarrentView = null;
    tvPriceTipView.setOnClickListener(null);
    tvPriceTipView = null;
    tvIndexView.setOnClickListener(null);
    tvIndexView = null;
  }
}
