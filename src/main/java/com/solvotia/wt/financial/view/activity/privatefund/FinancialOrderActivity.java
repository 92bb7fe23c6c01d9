/*
 * Hosts one order-list fragment in the single-fragment container that the base activity provides.
 * The activity adds no views of its own.
 */
package com.solvotia.wt.financial.view.activity.privatefund;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solvotia.wt.financial.view.fragment.privatefund.FinancialOrderListFragment;
import com.solvotia.wt.main.BaseActivity;

public class FinancialOrderActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FinancialOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void initLayout(View inflateView) {
        super.initLayout(inflateView);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Passes a comma-separated list of three status names to the list fragment, along with its
        // flags.
        Fragment fragment = FinancialOrderListFragment.newInstance(true, null, null, "CREATE,CONFIRMING,ACCEPT", true);
        transaction.replace(getSingleFragmentHolderId(), fragment);
        // commitAllowingStateLoss avoids an exception if the activity's state has already been
        // saved, but the transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isSingleFragmentActivity() {
        return true;
    }
}
