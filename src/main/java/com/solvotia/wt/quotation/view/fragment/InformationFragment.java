/*
 * Hosts two news tabs in a ViewPager under a sliding tab strip and a header bar, and switches tabs
 * when a PositionHolder event arrives. initLayout binds the views, builds the tabs, then shows the
 * logo icon and sets the title on the header. onRouterEvent runs on the main thread, and
 * isEventBusEnabled returns true.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.util.TabLayoutUtil;
import com.solvotia.wt.main.view.widget.MainHeaderBar;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationFragment extends BaseStateFragment {

    @BindView(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.mMainHeaderBar)
    MainHeaderBar mMainHeaderBar;
    @BindView(R.id.vpInformation)
    ViewPager vpInformation;

    private void initTabs() {
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        List<String> mTitles = new ArrayList<>();
        mTitles.add(getString(R.string.important_news));
        mTitles.add(getString(R.string.real_time));

        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(ImportantNewsFragment.newInstance());
        mFragments.add(RealTimeFragment.newInstance());

        // The child fragment manager is used because the pages are nested inside this fragment.
        TabLayoutUtil.setupTabs(mSlidingTabLayout, getChildFragmentManager(), vpInformation, mFragments, mTitles);
    }

    public static InformationFragment newInstance() {
        return new InformationFragment();
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        ButterKnife.bind(this, root);
        // Tabs are built after binding, since setupTabs needs the bound tab layout and pager.
        initTabs();
        mMainHeaderBar.setIconLogVisible(true);
        mMainHeaderBar.setTitle(getString(R.string.information));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouterEvent(PositionHolder event) {
        // Indices follow the order in initTabs: 308 shows the first page and 309 the second; any
        // other position is ignored.
        switch (event.getPosition()) {
            case 308:
                vpInformation.setCurrentItem(0);
                break;
            case 309:
                vpInformation.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_informantion;
    }

}
