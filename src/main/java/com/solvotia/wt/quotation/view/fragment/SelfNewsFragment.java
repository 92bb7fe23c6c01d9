/*
 * Shows a paged list of information items for one group, as news or as notices depending on
 * newsNoticeFlag, and puts a login prompt in its place when there is no session. initLayout reads
 * the arguments set by newInstance, builds the adapter and then checks the login state. onLoadData
 * fetches the first page, and the adapter's load-more callback fetches later pages; both go
 * through requestNews. Paging is keyed by the artId of the last loaded item, 20 items per request.
 * A TrackInfo event re-runs the login check.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.SharePdfActivity;
import com.solvotia.wt.main.view.fragment.NeedLoginFragment;
import com.solvotia.wt.mine.view.adapter.InformationAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description : 个人资讯
 */

public class SelfNewsFragment extends BaseStateFragment {

    @BindView(R.id.rvSelfNews)
    RecyclerView rvSelfNews;

    private InformationAdapter newsAdapter;

    // 分组id
    private String groupId;
    //1 表示显示资讯，否则显示公告
    private int newsNoticeFlag;

    /**
     * Must run before checkLoginState, which clears the adapter's data and so needs newsAdapter to
     * exist.
     */
    private void initRecyclerView() {
        rvSelfNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new InformationAdapter(getActivity());
        rvSelfNews.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position past the current data, for example while the list is
                // being replaced.
                if (newsAdapter.getData().size() > position) {
                    InformationBean bean = newsAdapter.getData().get(position);

                    // Flag 1 opens the item as a web page with the news title. Any other flag
                    // opens it in the PDF share screen with the notice title.
                    if (1 == newsNoticeFlag) {
                        AdvancedWebActivity.startActivity(getActivity(), getString(R.string
                                        .news_detail),
                                bean.getUrl(), bean.getTitle(), bean.getLogurl());
                    } else {
                        SharePdfActivity.startActivity(getActivity(), getString(R.string
                                .notice_detail), bean.getUrl(), bean.getTitle(), bean.getLogurl());
                    }
                }
            }
        });
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Continues after the last loaded item's artId. For example, if the last row has
                // artId X, the next request asks for the page after X. An empty adapter sends ""
                // as the first load does.
                String artId = ListUtils.isNotEmpty(newsAdapter.getData()) ? newsAdapter.getData().get
                        (newsAdapter.getData().size() - 1).getArtId() : "";
                requestNews(artId, false);
            }
        }, rvSelfNews);
    }

    /**
     * refresh true replaces the content and drives the state view; false appends a page and drives
     * the adapter's load-more footer. Results are delivered on the main thread because both paths
     * touch views.
     */
    private void requestNews(final String artId, final boolean refresh) {
        addSubscription(BariteService.getInstance().fetchInformationList(groupId, artId, 20,
                newsNoticeFlag).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new WaitingSubscriber<List<InformationBean>>
                (getContext(), true) {

            @Override
            public void onErrorHandled(Throwable e) {
                super.onErrorHandled(e);
                // A failed first load switches to the error state. A failed page keeps the shown
                // items, marks the load-more as failed so it can be retried, and toasts the error
                // message.
                if (refresh) {
                    setState(IStateView.ViewState.ERROR);
                    resetRefreshStatus();
                } else {
                    newsAdapter.loadMoreFail();
                    ToastHelper.showToastText(e.getMessage());
                }
            }

            @Override
            public void onNext(List<InformationBean> informationBeens) {
                if (refresh) {
                    resetRefreshStatus();
                    if (ListUtils.isNotEmpty(informationBeens)) {
                        setState(IStateView.ViewState.SUCCESS);
                    } else {
                        setState(IStateView.ViewState.EMPTY);
                    }

                    // The result is set even when empty, so stale items are replaced when the
                    // state turns EMPTY.
                    newsAdapter.setNewData(informationBeens);
                } else {
                    // A non-empty page is appended and the footer reset. An empty page calls
                    // loadMoreEnd, which ends further paging.
                    if (ListUtils.isNotEmpty(informationBeens)) {
                        newsAdapter.addData(informationBeens);
                        newsAdapter.loadMoreComplete();
                    } else {
                        newsAdapter.loadMoreEnd();
                    }
                }
            }
        }));
    }

    /**
     * The three values go into the arguments bundle that initLayout reads back under the same
     * keys.
     */
    public static SelfNewsFragment newInstance(String groupId, int optionFlag, int newsNoticeFlag) {
        SelfNewsFragment newsFragment = new SelfNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putInt("flag", optionFlag);
        bundle.putInt("newsNoticeFlag", newsNoticeFlag);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public CharSequence getEmptyText() {
        // The empty-state text follows the same flag: 1 for news, anything else for notices.
        if (1 == newsNoticeFlag) {
            return requireContext().getString(R.string.no_self_news);
        } else {
            return requireContext().getString(R.string.no_self_notice);
        }
    }

    /**
     * With a session, the state goes to LOADING and the list stays. Without one, the state goes to
     * EXTRA and a NeedLoginFragment replaces the data view container. commitAllowingStateLoss lets
     * this run from an event after state has been saved, and the adapter's list is cleared.
     */
    public void checkLoginState() {
        if (AccountHelper.hasLoginSession()) {
            setState(IStateView.ViewState.LOADING);
        } else {
            setState(IStateView.ViewState.EXTRA);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(getRefreshHelper().getDataViewId(), NeedLoginFragment
                    .newInstanceWithMsg(requireContext().getString(R.string.not_login_tip)));
            fragmentTransaction.commitAllowingStateLoss();

            newsAdapter.getData().clear();
        }
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);

        ButterKnife.bind(this, rootView);

        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance. A missing newsNoticeFlag defaults to 1, which is news.
        groupId = getArguments().getString("groupId");
        getArguments().getInt("flag", -1);
        newsNoticeFlag = getArguments().getInt("newsNoticeFlag", 1);

        initRecyclerView();
        checkLoginState();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();

        // An empty artId with refresh true asks for the first page and replaces whatever is shown.
        requestNews("", true);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(TrackInfo info) {
        checkLoginState();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_self_news;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }
}
