/*
 * Debug settings screen with four bound rows. Two rows clear the stored common or user
 * preferences, one picks the server environment and one picks the double-check mode, and each
 * choice is saved in the common preferences. Clicks reach onViewClicked through the binding class,
 * which then switches on the clicked view's id. Both pickers open a single-choice dialog
 * preselected from the stored index and write the new index when an item is tapped.
 */
package com.solvotia.wt.mine.view.fragment;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.mine.view.widget.SettingItem;

/**
 * @desc 调试界面
 */
public class DebugFragment extends BaseStateFragment {
    @BindView(R.id.si_clear_common_cache)
    SettingItem siClearCommonCache;
    @BindView(R.id.si_clear_user_cache)
    SettingItem siClearUserCache;
    @BindView(R.id.si_switch_env)
    SettingItem siSwitchEnv;
    @BindView(R.id.si_switch_double_check)
    SettingItem siSwitchDoubleCheck;


    public static DebugFragment newInstance() {
        return new DebugFragment();
    }


    @Override
    public void initLayout(View view) {
        super.initLayout(view);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_setting_debug;
    }


    @OnClick({R.id.si_clear_common_cache, R.id.si_clear_user_cache, R.id.si_switch_env, R.id.si_switch_double_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.si_clear_common_cache:
                // Clearing happens at once with only a toast afterwards; no confirmation is asked.
                UserPrefs.clearCommonInfo();
                ToastHelper.showToastText(getString(R.string.clear_common_tip));
                break;
            case R.id.si_clear_user_cache:
                UserPrefs.clearUserInfo();
                ToastHelper.showToastText(getString(R.string.clear_user_tip));
                break;
            case R.id.si_switch_env:
                // The stored value is an index into env_array and defaults to 4 when nothing has
                // been saved, so that entry is preselected on first use.
                int env = UserPrefs.commonPrefs().getInt("ENV", 4);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setTitle(R.string.switch_env);
                dialogBuilder.setSingleChoiceItems(R.array.env_array, env, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes 0, 2 and 3 are rejected with a toast and nothing is saved. For
                        // example, tapping index 1 stores 1 under ENV and shows that entry's label
                        // on the row.
                        if (which == 0 || which == 2 || which == 3){
                            ToastHelper.showToastText(requireContext().getString(R.string.not_config));
                        } else {
                            // apply writes asynchronously, so the row label and toast may update
                            // before the value reaches disk.
                            UserPrefs.commonPrefs().edit().putInt("ENV", which).apply();
                            String[] items = getResources().getStringArray(R.array.env_array);
                            siSwitchEnv.setDesc(items[which]);
                            ToastHelper.showToastText(requireContext().getString(R.string.switch_net_tip));
                        }
                    }

                });
                dialogBuilder.show();
                break;
            case R.id.si_switch_double_check:
                // Defaults to index 0 of debug_double_check; unlike the environment picker, every
                // choice is saved.
                int icConfirm = UserPrefs.commonPrefs().getInt("APP_SWITCH_DOUBLE_CHECK", 0);
                AlertDialog.Builder doubleBuilder = new AlertDialog.Builder(getContext());
                doubleBuilder.setTitle(R.string.switch_double_check);
                doubleBuilder.setSingleChoiceItems(R.array.debug_double_check, icConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserPrefs.commonPrefs().edit().putInt("APP_SWITCH_DOUBLE_CHECK", which).apply();
                        String[] items = getResources().getStringArray(R.array.debug_double_check);
                        // The row description is read from the same array, so it matches the saved
                        // index.
                        siSwitchDoubleCheck.setDesc(items[which]);
                    }
                });
                doubleBuilder.show();
                break;
            case R.id.sw_ai_sort_status:
                // Toggles the stored flag, which defaults to false, so the first tap sets it to
                // true.
                boolean aiSortSwitch = UserPrefs.getCommonBoolean("FOLLOW_AI_SORT_SWITCH", false);
                UserPrefs.putCommonBoolean("FOLLOW_AI_SORT_SWITCH", !aiSortSwitch);
                break;
            default:
                break;
        }
    }
}
