/*
 * Hosts a pager with one tab, whose page is SelfStockListRootFragment, under a header bar, and
 * makes sure the user's fund account and assets get loaded. initLayout binds the views, builds the
 * tab and then runs the account check in onLoadData. The tab listener copies each selected page
 * index into the header bar. EventBus delivery is switched on, so a PositionHolder event can move
 * the pager and a sticky BareEvent repeats the account check on the main thread.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.event2.BareEvent;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.util.TabLayoutUtil;
import com.solvotia.wt.main.view.widget.MainHeaderBar;
import com.solvotia.wt.trade.net.asset.AssetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import skin.support.flycotablayout.widget.ScaleTabLayout.SlidingScaleTabLayout;

public class StockFragment extends BaseStateFragment {
    @BindView(R.id.vpStock)
    ViewPager vpStock;
    @BindView(R.id.mainHeaderBar)
    MainHeaderBar mainHeaderBar;

    @BindView(R.id.scaleTabLayoutNew)
    SlidingScaleTabLayout scaleTabLayout;
    Unbinder unbinder;

    /**
     * Titles and fragments are parallel lists: index i of each forms tab i, so they must always
     * grow together.
     */
    private void setupTabs() {
        final List<String> mTitles = new ArrayList<>();
        mTitles.add(requireContext().getString(R.string.self_select));

        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(SelfStockListRootFragment.newInstance());

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        TabLayoutUtil.setupScaleTabsWithListener(scaleTabLayout, getChildFragmentManager(), vpStock, fragments, mTitles, new TabLayoutUtil.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                mainHeaderBar.setTabLayoutPosition(position);
            }
        });

    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        // The Unbinder is kept so onDestroyView can clear the view fields. setupTabs must run
        // after binding because it uses scaleTabLayout, vpStock and mainHeaderBar.
        unbinder = ButterKnife.bind(this, root);
        setupTabs();
        onLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionHolder event) {
        int index = event.getPosition();
        if (index == 301 || index == 302) {
            vpStock.setCurrentItem(1, false);
        } else if (index == 304 || index == 306) {
            vpStock.setCurrentItem(2, false);
        } else if (index == 310 || index == 311) {
            vpStock.setCurrentItem(1, false);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onLoadData() {
        // Loads only while no fund account is held yet, so calls made after the account exists do
        // nothing. The asset load with true is requested in the same pass.
        if (AssetManager.getInstance().getFundAccount() == null) {
            AssetManager.getInstance().loadFundAccount();
            AssetManager.getInstance().loadAssets(true);
        }
    }

    /**
     * Because the subscription is sticky, the last posted BareEvent is also delivered right after
     * registration, so the check runs again even if the event was posted earlier.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BareEvent event) {
        onLoadData();
    }
}
