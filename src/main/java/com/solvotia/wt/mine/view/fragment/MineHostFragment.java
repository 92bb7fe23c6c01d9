/*
 * Hosts the mine page: when its layout is initialised, it places a new NewMineFragment into the
 * fl_fragment_holder container through its child fragment manager.
 */
package com.solvotia.wt.mine.view.fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;

public class MineHostFragment extends BaseStateFragment {
    public static MineHostFragment newInstance() {
        return new MineHostFragment();
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);

        // Place the mine page into the child container
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fragment_holder, NewMineFragment.newInstance());
        // Allowing state loss keeps the commit from throwing if the host's state has already been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_main_mine;
    }
}
