/*
 * Shows the holdings for one market type in a scrolling table and falls back to a blank-status
 * view when nothing is shown. newInstance stores the type in the arguments, and initLayout reads
 * it back. initLayout then builds the adapter with four head titles, registers this fragment with
 * the shared AssetManager under that type, and asks it to load assets. The PositionView callbacks
 * showPositions and reload switch between the table and the blank view. A TrackInfo event hides
 * the table and empties it.
 */
package com.solvotia.wt.trade.view.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.contract.PositionView;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;
import com.solvotia.wt.position.adapter.PositionScrollAdapter;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.view.widge.scrollerpanel.ScrollTablePanelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PositionFragment extends BaseStateFragment implements PositionView {

  /**
   * This is the argument key that newInstance writes and initLayout reads, so both must use the
   * same field.
   */
  public static String positionTypeKey = "position_type";

  @BindView(R.id.scrollable_panel)
  ScrollTablePanelView scrollablePanel;
  @BindView(R.id.position_blank_status)
  DrawerBlankStatus positionBlankStatus;

  private PositionScrollAdapter panelAdapter;
  /**
   * initLayout overwrites this with the argument value, so "2" holds only until the layout is set
   * up.
   */
  private String positionType = "2";

  /**
   * Needs panelAdapter to exist and the fragment to have a context, which is why initLayout calls
   * it only after creating the adapter.
   */
  private void fillPanelTitles() {
    List<String> panelTitles = new ArrayList<>();
    panelTitles.add(getContext().getString(R.string.trade_position_entrust_price_amount));
    panelTitles.add(getContext().getString(R.string.trade_position_price_market_value));
    panelTitles.add(getContext().getString(R.string.trade_position_profit));
    panelTitles.add(getContext().getString(R.string.today_position_profit));
    panelAdapter.setHeadTitles(panelTitles);
  }

  /**
   * The type becomes both the adapter's market and the key under which AssetManager holds this
   * view.
   */
  public static PositionFragment newInstance(String type) {
    PositionFragment positionFragment = new PositionFragment();
    Bundle bundle = new Bundle();
    bundle.putString(positionTypeKey, type);
    positionFragment.setArguments(bundle);
    return positionFragment;
  }

  @Override
  public CharSequence getEmptyText() {
    return getString(R.string.empty_financial_position);
  }

  @Override
  public void reload() {
    // Only visibility changes here and the adapter keeps its rows, so a later showPositions brings
    // the table back.
    scrollablePanel.setVisibility(View.GONE);
    positionBlankStatus.setVisibility(View.VISIBLE);
  }

  @Override
  public void showPositions(List<AssetBean.PositionsBean> positions) {
    // panelAdapter is still null before initLayout, so positions delivered that early are dropped
    // without changing the view.
    if (panelAdapter != null) {
      scrollablePanel.setVisibility(View.VISIBLE);
      positionBlankStatus.setVisibility(View.GONE);
      panelAdapter.setPositions(positions);
      // refreshAll is called on the panel after setting data on the adapter; without it
      // the table keeps showing the old rows.
      scrollablePanel.refreshAll();
    }
  }

  @Override
  public boolean isLoadingAnimated() {
    return false;
  }

  @Override
  public void initLayout(View view) {
    super.initLayout(view);
    ButterKnife.bind(this, view);

    // Read first because setMarket and the AssetManager registration below both depend on it.
    positionType = getArguments().getString(positionTypeKey);
    panelAdapter = new PositionScrollAdapter(getContext());
    panelAdapter.setMarket(positionType);
    fillPanelTitles();
    scrollablePanel.setListViewIsScroll(true);
    scrollablePanel.setPanelAdapter(panelAdapter);
    scrollablePanel.setLisViewFocusable(false);
    positionBlankStatus.setBlankContent(getString(R.string.position_blank_content_1));

    // The view is registered before loadAssets is called, so it is already in place when that load
    // starts.
    AssetManager.getInstance().setPositionView(positionType, this);
    AssetManager.getInstance().loadAssets(false);
    positionBlankStatus.setTvBtnShow(false);
  }

  /**
   * Runs on the main thread. Passing null positions clears the table. If the event arrives before
   * initLayout, the null fields throw, and the exception is reported through CrashReport instead
   * of escaping.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginEvent(TrackInfo trackInfo) {
    try {
      scrollablePanel.setVisibility(View.GONE);
      positionBlankStatus.setVisibility(View.VISIBLE);

      panelAdapter.setPositions(null);
      scrollablePanel.refreshAll();
    } catch (Exception e) {
      CrashReport.postCatchedException(e);
    }
  }

  @Override
  public int getLayoutResource() {
    return R.layout.fragment_position;
  }

  @Override
  public boolean isRefreshEnable() {
    return false;
  }

  @Override
  public boolean supportChangeSkin() {
    return true;
  }
}
