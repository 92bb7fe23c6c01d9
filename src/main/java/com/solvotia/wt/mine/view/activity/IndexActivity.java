/*
 * A three-page onboarding guide whose images depend on the locale: traditional Chinese, English,
 * or otherwise the default set. onCreate sets the layout and status bar colour, binds the pager
 * and the indicator with ButterKnife, and then builds the pager. Each page is a GuideFragment, and
 * only the third is created with true as its last argument. A TabPagerAdapter feeds the three
 * fragments to the pager, and the circle indicator is attached to the pager afterwards.
 */
package com.solvotia.wt.mine.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.mine.view.fragment.GuideFragment;
import com.solvotia.wt.mine.view.widget.CircleIndicator;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity {

    @BindView(R.id.vpGuide)
    ViewPager vpGuide;
    @BindView(R.id.guide_indicator)
    CircleIndicator guideIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        mySetStatusBarColor();
        // Binding must come after setContentView, because the views must already exist. Binding
        // before initViews keeps vpGuide and guideIndicator from being null when they are used.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initViewPager();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * 初始化并加载ViewPager
     */
    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        // Traditional Chinese is tested before English. Any locale that matches neither, including
        // simplified Chinese, gets the default images.
        if (LocaleUtils.isChineseTraditional()) {
            GuideFragment guideFragment1 = GuideFragment.newInstance(R.drawable.main_guide_1_hk, 0, 0, false);
            GuideFragment guideFragment2 = GuideFragment.newInstance(R.drawable.main_guide_2_hk, 0, 0, false);
            // Each branch builds pages in the same shape: the two 0 arguments are the same on
            // every page, and true goes only to the last page.
            GuideFragment guideFragment3 = GuideFragment.newInstance(R.drawable.main_guide_3_hk, 0, 0, true);
            fragments.add(guideFragment1);
            fragments.add(guideFragment2);
            fragments.add(guideFragment3);
        } else if (LocaleUtils.isEnglish()) {
            GuideFragment guideFragment1 = GuideFragment.newInstance(R.drawable.main_guide_1_us, 0, 0, false);
            GuideFragment guideFragment2 = GuideFragment.newInstance(R.drawable.main_guide_2_us, 0, 0, false);
            GuideFragment guideFragment3 = GuideFragment.newInstance(R.drawable.main_guide_3_us, 0, 0, true);
            fragments.add(guideFragment1);
            fragments.add(guideFragment2);
            fragments.add(guideFragment3);
        } else {
            GuideFragment guideFragment1 = GuideFragment.newInstance(R.drawable.main_guide_1, 0, 0, false);
            GuideFragment guideFragment2 = GuideFragment.newInstance(R.drawable.main_guide_2, 0, 0, false);
            GuideFragment guideFragment3 = GuideFragment.newInstance(R.drawable.main_guide_3, 0, 0, true);
            fragments.add(guideFragment1);
            fragments.add(guideFragment2);
            fragments.add(guideFragment3);
        }

        // The fragments are given to the adapter in list order, which fixes the page order as 1,
        // 2, 3.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        vpGuide.setAdapter(adapter);
        // The adapter is set first, so the pager already holds its three pages when the indicator
        // is attached.
        guideIndicator.setViewPager(vpGuide);
    }

}
