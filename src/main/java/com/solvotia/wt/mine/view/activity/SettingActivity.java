/*
 * Settings screen whose rows open web pages or other screens, toggle two stored flags, clear
 * stored data, log out and check for app updates. initLayout binds the views, colours the switch
 * rows for the current skin, shows the logout row only while a login session exists and loads both
 * switches from UserPrefs. A bus event repeats the colouring. Every bound click lands in
 * onViewClicked, which dispatches on the view id. Turning fingerprint on runs a chain of callbacks
 * (login check, password dialog, device support check, then the fingerprint prompt), and only the
 * prompt's success stores true under FOLLOW_FINGERPRINT_SWITCH; turning it off goes through a
 * confirmation dialog.
 */
package com.solvotia.wt.mine.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.ConfigLogger;
import com.solvotia.wt.main.util.LogoutHelper;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UpdateChecker;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.DialogCloseFingerprint;
import com.solvotia.wt.main.view.widget.DialogNoFingerprint;
import com.solvotia.wt.mine.view.MyFingetprintDialog02;
import com.solvotia.wt.mine.view.fragment.DebugFragment;
import com.solvotia.wt.mine.view.widget.SettingItem;
import com.codersun.fingerprintcompat.FingerManager;
import com.codersun.fingerprintcompat.FingerManagerBuilder;
import com.codersun.fingerprintcompat.SimpleFingerCheckCallback;
import com.garrevio.common.helper.PermissionHelper;
import com.garrevio.common.ui.BaseDialogFragment;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.PermissionUtil;
import com.garrevio.common.utils.StatusBarUtils;
import com.garrevio.common.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatScrollView;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {

    /**
     * Logout row, shown only when AccountHelper reports a login session at layout time, and hidden
     * again after the cache is cleared.
     */
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.si_update)
    SettingItem siUpdate;
    @BindView(R.id.sw_ai_sort_status)
    Switch swAiSortStatus;

    /**
     * Mirrors the stored FOLLOW_FINGERPRINT_SWITCH flag; its checked state is set from code after
     * each dialog or prompt outcome rather than left to the user's tap.
     */
    @BindView(R.id.sw_fingerprint_status)
    Switch swFingerprintStatus;

    @BindView(R.id.fl_debug)
    FrameLayout flDebug;

    /**
     * Passed to PermissionHelper as the anchor view when storage permission is requested below
     * Android 11.
     */
    @BindView(R.id.root_view)
    SkinCompatScrollView rootView;

    /**
     * Plain launch with no extras; everything shown comes from stored preferences and account
     * state.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        // Binding must happen before any field below is touched, since they are all null until
        // then.
        ButterKnife.bind(this);
        mySetStatusBarColor();
        skinSwitches();
        // Checked once per layout, so the row does not react to a session change made on another
        // screen until the layout is built again.
        if (AccountHelper.hasLoginSession()) {
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            tvLogout.setVisibility(View.GONE);
        }
        // The debug fragment is still attached below, but its container is always hidden.
        flDebug.setVisibility(View.GONE);
        // Both switches start from the stored flags, and are off when a key was never written.
        swAiSortStatus.setChecked(UserPrefs.getCommonBoolean("FOLLOW_AI_SORT_SWITCH", false));
        swFingerprintStatus.setChecked(UserPrefs.getCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false));
        initVersionName();

        replaceFragment(R.id.fl_debug, DebugFragment.newInstance());

        appNavBar.setTitle(getString(R.string.setting_title));
        appNavBar.setBackground(R.color.ui_bg_trade_window);


    }

    /**
     * Prefixes the app's version name with V, so a version name of 2.3.1 is shown as V2.3.1.
     */
    public void initVersionName() {
        //获取versionName
        String versionName = DensityUtils.getVersionName(this);
        siUpdate.setDesc("V" + versionName);
    }

    /**
     * Runs on the main thread for every EventConstants event, whatever its value, and reapplies
     * the status bar light mode for the current night mode, the status bar colour and the switch
     * row colours.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstants event) {
        StatusBarUtils.setLightStatusBar(this, NightModeUtils.isNightMode());
        mySetStatusBarColor();
        skinSwitches();
    }

    /** The switch rows are plain Switches, which the skin does not colour: they take its row colours here. */
    private void skinSwitches() {
        // Only the switches in this array follow the skin, so a new Switch row must be added here
        // too.
        for (Switch row : new Switch[]{swFingerprintStatus, swAiSortStatus}) {
            // Colours are read through SkinCompatResources so the active skin's values are used
            // instead of the default resources.
            row.setBackgroundColor(SkinCompatResources.getColor(this, R.color.ui_bg_content));
            row.setTextColor(SkinCompatResources.getColor(this, R.color.ui_text_1));
        }
    }

    @OnClick({R.id.si_security, R.id.si_display, R.id.si_about, R.id.tv_logout, R.id.si_clear_cache,
            R.id.si_update, R.id.si_user_proxy, R.id.si_privite_proxy, R.id.sw_ai_sort_status, R.id.sw_fingerprint_status,
            R.id.tv_change_account})
    public void onViewClicked(View view) {
        // Only ids listed in the @OnClick annotation reach here; a listed id without a case does
        // nothing.
        switch (view.getId()) {
            case R.id.si_security:
                WebNavigator.openSecuritySettings(this);
                break;
            case R.id.si_display:
                DisplaySettingActivity.start(this);
                break;
            case R.id.si_about:
                WebNavigator.openAbout(this);
                break;
            case R.id.si_update:
                // 检查读写权限
                // Android 11+ 需要检查特殊权限 android.permission.MANAGE_EXTERNAL_STORAGE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Android 11+ 检查所有文件访问权限
                    if (!Environment.isExternalStorageManager()) {
                        // 跳转到设置页面让用户授权
                        try {
                            // On Android 11 and later, without all-files access the update check
                            // does not run: the user is sent to the system screen for this package
                            // and has to tap the row again after granting.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                            startActivity(intent);
                            return;
                        } catch (Exception e) {
                            // Fallback when the per-package screen cannot be opened: the general
                            // all-files-access screen is opened with no package, and this path
                            // does not return, so the update check below still runs.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Android 11 以下检查传统存储权限
                    if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Below Android 11 a missing write permission starts the request and ends
                        // this tap; the check runs on a later tap once granted.
                        PermissionHelper.requestStorageAndMedia(this, rootView);
                        return;
                    }
                }

                // Only the no-update outcome gives feedback, a toast; onVersionHandled ignores the
                // version it receives.
                UpdateChecker.checkUpdateWithOptions(true, new UpdateChecker.UpdateCallback() {
                    @Override
                    public void onNoUpdate() {
                        ToastUtils.showToast(SettingActivity.this, getString(R.string.already_new_version));
                    }

                    @Override
                    public void onVersionHandled(String version) {
                    }
                });
                // Logged right after the update check is started, on every tap that gets past the
                // permission checks.
                ConfigLogger.logConfig();
                break;
            case R.id.tv_logout:
                // Passes 0 to LogoutHelper.updateLoggedInUsers, then closes this screen before
                // opening LoginActivity with the flags true and false.
                LogoutHelper.updateLoggedInUsers(0);
                SettingActivity.this.finish();
                LoginActivity.startActivity(this, true, false);
                break;
            case R.id.si_privite_proxy:
                WebNavigator.openPrivacyPolicy(this);
                break;
            case R.id.si_user_proxy:
                WebNavigator.openUserAgreement(this);
                break;
            case R.id.si_clear_cache:
                // Nothing is cleared until the positive button is pressed; cancel has no listener
                // and only closes the dialog.
                DialogBuilder dialog = new DialogBuilder(this);
                dialog.withMessage(R.string.clear_cache_tip);
                dialog.withNegativeButton(R.string.btn_cancel, null);
                dialog.withPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Same first step as the logout row, then both the user and the common
                        // preference stores are cleared and the logout row is hidden, while this
                        // screen stays open.
                        LogoutHelper.updateLoggedInUsers(0);
                        UserPrefs.clearUserInfo();
                        UserPrefs.clearCommonInfo();
                        tvLogout.setVisibility(View.GONE);
                        ToastHelper.showToastText(getString(R.string.clear_cache_success));
                    }
                });
                dialog.show();
                break;
            case R.id.sw_ai_sort_status:
                // The Switch has already flipped itself by the time this runs, so the stored flag
                // is inverted to follow it: stored false becomes true, stored true becomes false.
                UserPrefs.putCommonBoolean("FOLLOW_AI_SORT_SWITCH", !UserPrefs.getCommonBoolean("FOLLOW_AI_SORT_SWITCH", false));
                break;
            case R.id.sw_fingerprint_status:
                // Set on every tap, whichever way the switch is going.
                UserPrefs.putCommonBoolean("is_user_know_fingerprint", true);

                boolean openFingerprintStatus = UserPrefs.getCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false);
                // The tap has already flipped the Switch, so it is put back to the stored value
                // and only changes once a dialog or the prompt decides. Example: stored false, the
                // tap shows on, it is reset to off, then openFinger starts.
                swFingerprintStatus.setChecked(openFingerprintStatus);
                if (openFingerprintStatus) {
                    closeFinger();
                } else {
                    openFinger();
                }

                break;
            case R.id.tv_change_account:
                SwitchUserActivity.startActivity(SettingActivity.this);
                break;
        }
    }

    /**
     * Shown when the device supports fingerprints but has none enrolled; both dialog outcomes do
     * nothing, so the switch and flag stay off.
     */
    private void noFingerprint() {
        DialogNoFingerprint dialogNoFingerprint = new DialogNoFingerprint();
        dialogNoFingerprint.setListener(new BaseDialogFragment.DismissCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        dialogNoFingerprint.show(getSupportFragmentManager(), "DialogNoFingerprint");
    }

    /**
     * Only a confirmation turns the feature off: it unchecks the switch, stores false and turns
     * off the remembered password. Cancel leaves both the switch and the flag on.
     */
    private void closeFinger() {
        DialogCloseFingerprint dialogCloseFingerprint = new DialogCloseFingerprint();
        dialogCloseFingerprint.setListener(new BaseDialogFragment.DismissCallback() {
            @Override
            public void onConfirm() {
                swFingerprintStatus.setChecked(false);
                UserPrefs.putCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false);
                AccountHelper.setRememberPassword(false);
            }

            @Override
            public void onCancel() {

            }
        });
        dialogCloseFingerprint.show(getSupportFragmentManager(), "DialogCloseFingerprint");
    }

    /**
     * Kept as a field so the nested callbacks in openFinger can reach the same manager; each call
     * to openFinger replaces it.
     */
    private TradeLoginManager loginStatusManager;

    /**
     * 打开指纹
     */
    private void openFinger() {
        // Steps run strictly in order: the password dialog appears only after the login check
        // reports ready, and fingerprint identification starts only after the password dialog
        // reports ready. Until both report ready, the switch and flag stay off.
        loginStatusManager = TradeLoginManager.create(this);
        loginStatusManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                loginStatusManager.showPasswordDialog(new ReadyListener() {
                    @Override
                    public void onReady() {
                        fingerprintIdentification();
                    }
                });
            }
        });
    }

    private void fingerprintIdentification() {
        // Unsupported devices get a toast and devices with no enrolled fingerprints get a dialog;
        // in both cases the switch and flag stay off. Only SUPPORT opens the prompt.
        switch (FingerManager.checkSupport(this)) {
            case DEVICE_UNSUPPORTED:
                ToastHelper.showToastText(getString(R.string.your_device_does_not_support_fingerprints));
                break;
            case SUPPORT_WITHOUT_DATA:
                noFingerprint();
                break;
            case SUPPORT:
                FingerManager.updateFingerData(this);
                FingerManagerBuilder builder = FingerManager.build();
                builder.setApplication(getApplication());
                builder.setTitle(getString(R.string.verify_fingerprint_information));
                builder.setDes(getString(R.string.verify_fingerprints_for_transactions));
                builder.setNegativeText(getString(R.string.cancel));
                builder.setFingerDialogApi23(new MyFingetprintDialog02());
                builder.setFingerCheckCallback(new SimpleFingerCheckCallback() {
                    @Override
                    public void onSucceed() {
                        // Only success stores true; cancel and error both store false, so the
                        // switch and flag stay in step.
                        swFingerprintStatus.setChecked(true);
                        UserPrefs.putCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", true);

                    }

                    @Override
                    public void onCancel() {
                        swFingerprintStatus.setChecked(false);
                        UserPrefs.putCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false);

                    }

                    @Override
                    public void onError(final String errString) {
                        swFingerprintStatus.setChecked(false);
                        UserPrefs.putCommonBoolean("FOLLOW_FINGERPRINT_SWITCH", false);
                        // Only an error text containing the too-many-attempts string is shown to
                        // the user; other errors only reset the switch.
                        if (errString.contains(getString(R.string.too_many_fingerprint_attempts))) {
                            ToastUtils.showToast(SettingActivity.this, errString);
                        }

                    }
                });
                builder.setFingerChangeCallback(new com.codersun.fingerprintcompat.AonFingerChangeCallback() {
                    @Override
                    protected void onFingerDataChange() {
                        // A change in enrolled fingerprint data is only logged; the stored flag is
                        // not touched.
                        LogUtils.debug("abc:指纹数据变动");
                    }
                });
                builder.create().startListener(this);
        }
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        // Same colour the nav bar background is set to in initLayout.
        return R.color.ui_bg_trade_window;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
