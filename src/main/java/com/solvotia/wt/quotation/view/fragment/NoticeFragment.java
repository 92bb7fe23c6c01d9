/*
 * Lists announcements for one instrument in a detail tab. The arguments give the market and the
 * asset id. The first page uses an empty cursor, and each later page uses the artId of the last
 * item shown. The presenter answers through showDetailList, appendDetail, showDetailEmpty,
 * showDetailRetry or hideLoading. Tapping an item opens a PDF viewer when its URL ends in ".pdf",
 * and the in-app web screen otherwise.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.home.view.InformationDetailView;
import com.solvotia.wt.main.BaseListFragment;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.SharePdfActivity;
import com.solvotia.wt.quotation.presenter.AnnouncementPresenter;
import com.solvotia.wt.quotation.view.adapter.SimpleInformationAdapter;
import com.garrevio.common.ui.stateview.IStateView;

import java.util.List;

public class NoticeFragment extends BaseListFragment<AnnouncementPresenter>
    implements InformationDetailView {

  private SimpleInformationAdapter noticeAdapter;

  private MarketType marketType;

  private String assetId;

  private void initArguments() {
    marketType = (MarketType) getArguments().getSerializable("market_type");
    assetId = getArguments().getString("asset_id");
  }

  /**
   * The keys must match the ones initArguments reads, and initArguments runs from initLayout.
   */
  public static NoticeFragment newInstance(MarketType marketType, String assetId) {
    NoticeFragment fragment = new NoticeFragment();
    Bundle bundle = new Bundle();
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

  @Override
  public void showDetailList(List<InformationBean> list) {
    setState(IStateView.ViewState.SUCCESS);
    noticeAdapter.setNewData(list);
  }

  @Override
  public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
    noticeAdapter = new SimpleInformationAdapter(2);
    noticeAdapter
        .setOnItemClickListener(
            new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view,
                  int position) {
                InformationBean bean = noticeAdapter.getData().get(position);

                Log.e("result", "onItemClick: " + bean.getUrl());

                // The null check comes first, so an item with no URL goes to the web screen
                // instead of throwing. The suffix test is case-sensitive, so "a.PDF" also goes to
                // the web screen.
                if (bean.getUrl() != null && bean.getUrl().endsWith(".pdf")) {
                  SharePdfActivity.startActivity(getActivity(), getString(R.string.notice_detail),
                    bean.getUrl(), bean.getTitle(), bean.getLogurl());
                } else {
                  AdvancedWebActivity.startActivity(getActivity(), getString(R.string.notice_detail),
                    bean.getUrl());
                }
              }
            });
    noticeAdapter
        .setOnLoadMoreListener(
            new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
              @Override
              public void onLoadMoreRequested() {
                // With rows A, B and C loaded, C's artId becomes the cursor. It goes in the same
                // argument where onLoadData passes an empty string for the first page.
                String artId = noticeAdapter.getData()
                    .get(noticeAdapter.getData().size() - 1)
                    .getArtId();
                presenter.loadInformation(marketType, assetId, artId);
              }
            }, recyclerView);
    return noticeAdapter;
  }

  public void requestDataIfVisible() {
    // Delegates to onLoadData only when the view exists and the tab is visible, so hidden tabs do
    // not fetch.
    if (isViewPrepared() && isVisibleToUser(this)) {
      onLoadData();
    }
  }

  @Override
  public void hideLoading() {
    // Signals that no more pages exist, so the adapter stops firing load-more requests.
    noticeAdapter.loadMoreEnd();
  }

  @Override
  public void appendDetail(List<InformationBean> list) {
    // Adds the next page below the shown rows, then ends the spinner so another page can be
    // requested.
    noticeAdapter.addData(list);
    noticeAdapter.loadMoreComplete();
  }

  @Override
  public void showDetailEmpty() {
    // Dropping the rows along with the EMPTY state, and likewise with ERROR below, keeps stale
    // notices from showing behind the state view.
    setState(IStateView.ViewState.EMPTY);
    noticeAdapter.setNewData(null);
  }

  @Override
  public void initLayout(View rootView) {
    super.initLayout(rootView);
    initArguments();
  }

  @Override
  public void showDetailRetry() {
    setState(IStateView.ViewState.ERROR);
    noticeAdapter.setNewData(null);
  }

  @Override
  public void onLoadData() {
    presenter.loadInformation(marketType, assetId, "");
  }

  @Override
  public int getBackgroundColorRes() {
    return R.color.transparent;
  }

  @Override
  public boolean supportChangeSkin() {
    return true;
  }

  /** The detail's tab loads its first page when it is shown. */
  @Override
  public void onPageVisible() {
    super.onPageVisible();
    requestDataIfVisible();
  }
}
