/*
 * Shows a paged news list for one instrument inside a detail tab. initLayout reads the stock type,
 * market and asset id from the arguments, and createAdapter builds the list adapter. The presenter
 * then loads pages and answers through showInformationList, appendInformation, showEmpty,
 * showRetry or hideLoading. The first page is requested with an empty cursor, and each later page
 * with the artId of the last item already shown. Tapping an item opens its URL in the in-app web
 * screen.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.home.view.InformationView2;
import com.solvotia.wt.main.BaseListFragment;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.quotation.presenter.InformationPresenter;
import com.solvotia.wt.quotation.view.adapter.SimpleInformationAdapter;
import com.garrevio.common.ui.stateview.IStateView;

import java.util.List;

public class NewsFragment extends BaseListFragment<InformationPresenter>
    implements InformationView2 {

  private SimpleInformationAdapter newsAdapter;

  private int stockType;

  private MarketType marketType;

  private String assetId;

  private void initArguments() {
    // The type was stored with putSerializable as a boxed Integer, and getInt still reads it back;
    // it yields 0 when the key is absent.
    stockType = getArguments().getInt("STOCK_TYPE");
    marketType = (MarketType) getArguments().getSerializable("market_type");
    assetId = getArguments().getString("asset_id");
  }

  /**
   * The values are kept in the arguments Bundle so they survive the fragment being recreated, and
   * initArguments reads them back under the same keys.
   */
  public static NewsFragment newInstance(int stockType, MarketType marketType, String assetId) {
    NewsFragment fragment = new NewsFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("STOCK_TYPE", stockType);
    bundle.putSerializable("market_type", marketType);
    bundle.putString("asset_id", assetId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public boolean isLoadingAnimated() {
    return false;
  }

  @Override
  public CharSequence getEmptyText() {
    return getString(R.string.empty_default);
  }

  /**
   * Clearing the adapter as well as setting the EMPTY state keeps rows from an earlier load from
   * staying under the empty view.
   */
  @Override
  public void showEmpty() {
    setState(IStateView.ViewState.EMPTY);
    newsAdapter.setNewData(null);
  }

  @Override
  public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
    newsAdapter = new SimpleInformationAdapter(1);
    newsAdapter
        .setOnItemClickListener(
            new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view,
                  int position) {
                InformationBean bean = newsAdapter.getData().get(position);
                AdvancedWebActivity.startActivity(getActivity(), getString(R.string.news_detail),
                  bean.getUrl(), bean.getTitle(), bean.getLogurl());
              }
            });
    newsAdapter
        .setOnLoadMoreListener(
            new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
              @Override
              public void onLoadMoreRequested() {
                if (presenter == null) {
                  return;
                }
                // The last loaded item's artId is the cursor for the next page: with rows A, B and
                // C shown, C's artId is sent.
                presenter
                    .loadInformation(stockType, marketType, assetId,
                        newsAdapter.getData().get(
                            newsAdapter.getData().size() - 1).getArtId());
              }
            }, recyclerView);
    return newsAdapter;
  }

  public void requestData() {
    // Both checks keep a hidden or not-yet-built tab from loading, and the empty cursor asks for
    // the first page.
    if (isViewPrepared() && isVisibleToUser(this)) {
      if (presenter == null) {
        return;
      }
      presenter.loadInformation(stockType, marketType, assetId, "");
    }
  }

  @Override
  public void showInformationList(List<InformationBean> list) {
    setState(IStateView.ViewState.SUCCESS);
    newsAdapter.setNewData(list);
  }

  @Override
  public void hideLoading() {
    // Marks the end of the list, so the adapter stops requesting more pages.
    newsAdapter.loadMoreEnd();
  }

  @Override
  public void appendInformation(List<InformationBean> list) {
    // Appends the page after the current rows, then ends the load-more spinner so a further page
    // can be asked for when the end is reached again.
    newsAdapter.addData(list);
    newsAdapter.loadMoreComplete();
  }

  @Override
  public void initLayout(View rootView) {
    super.initLayout(rootView);
    initArguments();
  }

  @Override
  public void onLoadData() {
    if (presenter == null) {
      return;
    }
    presenter.loadInformation(stockType, marketType, assetId, "");
  }

  @Override
  public int getBackgroundColorRes() {
    return R.color.transparent;
  }

  @Override
  public boolean supportChangeSkin() {
    return true;
  }

  @Override
  public void showRetry() {
    setState(IStateView.ViewState.ERROR);
    newsAdapter.setNewData(null);
  }

  /** The detail's tab loads its first page when it is shown. */
  @Override
  public void onPageVisible() {
    super.onPageVisible();
    requestData();
  }
}
