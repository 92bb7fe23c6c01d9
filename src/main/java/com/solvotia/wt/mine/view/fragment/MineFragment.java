/*
 * Builds the account page: a header with avatar and nickname, an account-state panel, a
 * promotional banner shown to logged-out users, and a grid of entries that open activities, web
 * pages or dialogs. initLayout binds the views and calls onLoadData, which checks the stored
 * session with the server and redraws the header from preferences; when logged in,
 * refreshAccountState lets listener callbacks rewrite the panel. The field openAccountState is
 * written by those callbacks and by onAccountAmount, and the open button's click reads it.
 * EventBus events and presenter callbacks for amounts and ads trigger the same reloads and
 * redraws.
 */
package com.solvotia.wt.mine.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.solvotia.wt.R;
import com.solvotia.wt.StockFormatUtils;
import com.solvotia.wt.event2.NickChangeEvent;
import com.solvotia.wt.insurance.view.activity.InsuranceListActivity;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.constant.AccountStatus;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.event.SizeHolder;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.login.QuoteListener;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.main.util.LogoutHelper;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.CopyHintPopup;
import com.solvotia.wt.main.view.widget.DialogDiscussionGroup;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.mine.model.bean.AccountAmountResult;
import com.solvotia.wt.mine.presenter.AdPresenter;
import com.solvotia.wt.mine.view.AccountAmountView;
import com.solvotia.wt.mine.view.activity.ExchangeActivity;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.solvotia.wt.mine.view.activity.MineAssetActivity;
import com.solvotia.wt.mine.view.activity.MsgTypeListActivity;
import com.solvotia.wt.mine.view.activity.PersonalInformationActivity;
import com.solvotia.wt.mine.view.activity.RecordOfFundActivity;
import com.solvotia.wt.mine.view.activity.RecordOfStockActivity;
import com.solvotia.wt.mine.view.activity.SettingActivity;
import com.solvotia.wt.mine.view.activity.StatementActivity;
import com.solvotia.wt.mine.view.widget.UserStateWidget02;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.trade.view.activity.MyStockActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as the presenter's view for account-amount and ad results, and as both the data adapter
 * and the click delegate of the ad banner.
 */
public class MineFragment extends BaseStateFragment<AdPresenter>
        implements AccountAmountView, BGABanner.Delegate<ImageView, Ad>, BGABanner.Adapter<ImageView, Ad> {
    @BindView(R.id.widget_user_state)
    UserStateWidget02 widgetUserState;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.btn_msg_unread)
    StateButton btn_msg_unread;
    @BindView(R.id.btn_msg_unread02)
    StateButton btn_msg_unread02;
    @BindView(R.id.ll_account_not_open)
    LinearLayout ll_account_not_open;
    @BindView(R.id.ll_account_not_amount)
    LinearLayout ll_account_not_amount;
    @BindView(R.id.ll_fuwu)
    LinearLayout ll_fuwu;
    @BindView(R.id.tv_fuwu)
    TextView tv_fuwu;
    @BindView(R.id.ivSkin)
    ImageView ivSkin;
    @BindView(R.id.ivSkin_normal)
    ImageView ivSkinNormal;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.linear_assets)
    LinearLayout linearAssets;

    @BindView(R.id.banner_activity)
    BGABanner bannerActivity;
    @BindView(R.id.cv_activity_container)
    CardView cvActivityContainer;
    @BindView(R.id.view_space)
    View viewSpace;

    private CopyHintPopup copyHintPopup;
    /**
     * Set to true when any customer-service entry is tapped, and cleared the next time the page
     * becomes visible.
     */
    Boolean customerServiceClicked = false;

    /**
     * Controls what a tap on btn_open or ll_account_states does: 0 opens account creation, 2 opens
     * the resubmission page and 3 opens the deposit page. 1 does nothing, so the row container
     * stays inert while a review is pending even though it is still clickable.
     */
    private int openAccountState = 0;//0:未开户,1:审核中,2:初审拒绝=>重新提交,3:终审通过
    /**
     * Created in initLayout and so null before it, which is why onLoadData checks it. It shows the
     * open-account prompt, both from the delayed timer and from onEnd when the amount status is
     * empty.
     */
    private TradeLoginManager openAccountDialog;

    /**
     * The bind has to come first: onLoadData and the later steps write to the bound view fields,
     * and those are null until ButterKnife has run.
     */
    @Override
    public void initLayout(View contentView) {
        super.initLayout(contentView);
        unbinder = ButterKnife.bind(this, contentView);
        openAccountDialog = TradeLoginManager.create(getContext());
        bannerActivity.setDelegate(this);
        onLoadData();
        setupAppBarListener();
        updateSkinIcons();

        // These three views are shown only when the locale is English and are removed from layout
        // otherwise.
        if (LocaleUtils.isEnglish()) {
            mvvvvv012.setVisibility(View.VISIBLE);
            mvvvvv018.setVisibility(View.VISIBLE);
            mvvvvv05.setVisibility(View.VISIBLE);
        } else {
            mvvvvv012.setVisibility(View.GONE);
            mvvvvv018.setVisibility(View.GONE);
            mvvvvv05.setVisibility(View.GONE);

        }
    }

    /**
     * Runs at first layout and again whenever a TrackInfo event asks for a reload. It starts the
     * server session check, redraws the header from preferences and then schedules the delayed
     * prompts.
     */
    @Override
    public void onLoadData() {
        checkSessionValid();
        refreshUserInfo();

        if (openAccountDialog != null) {
            // After 700 ms, the open-account prompt appears only if the account still counts as
            // not opened at that moment, so an account status that arrives within the delay
            // suppresses it.
            Observable.timer(700, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            if (AccountHelper.isAccountNotOpened()) openAccountDialog.showOpenAccountDialog();
                        }
                    });
        }

        if (!AccountHelper.hasLoginSession()) {
            // Reset the refresh indicator after a short delay
            Subscription disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<Long>() {
                        @Override
                        public void onSuccess(Long ignored) {
                            // This calls the base class implementation from inside the anonymous
                            // subscriber, because a plain call would resolve against the
                            // subscriber.
                            MineFragment.super.resetRefreshStatus();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            MineFragment.super.resetRefreshStatus();
                        }
                    });
            // The timer is registered with the base fragment through addSubscription.
            this.addSubscription(disposable);
        }
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Stops the banner while the page is hidden. Its pair startAutoPlay() is called every time the page becomes
        // visible.
        bannerActivity.stopAutoPlay();
    }

    /**
     * Pairs with onInvisible: the banner resumes auto-play every time the page is shown. The
     * account status is reloaded only when a login session exists.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        bannerActivity.startAutoPlay();
        if (AccountHelper.hasLoginSession()) {
            AccountHelper.loadAccountStatus(requireContext());
        }
        if (customerServiceClicked) {
            customerServiceClicked = false;
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * After unbind, the ButterKnife view fields must not be used, so any work that touches them
     * must not outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    /**
     * Fades the collapsed toolbar in as the app bar scrolls. verticalOffset is 0 when fully
     * expanded and grows more negative as the bar collapses, so its absolute value in dp measures
     * the scroll distance. The fade runs over the first 34 dp: for example, -51 px at density 3
     * gives 17 dp and an alpha of 0.5.
     */
    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The string round-trip only turns the int offset into a float for px2dp. Math.abs
                // turns the negative scroll offset into a positive distance.
                int offsetDp = Math.abs(DensityUtils.px2dp(getContext(), Float.valueOf("" + verticalOffset).floatValue()));
                if (offsetDp <= 0) {
                    toolbar.setAlpha(0);
                    NightModeUtils.isNightMode();
                } else if (offsetDp >= 34) {
                    toolbar.setAlpha(1);
                } else {
                    // offsetDp is cast to float before the division. Otherwise integer division
                    // would give 0 for every offset from 1 to 33, and the toolbar would jump
                    // straight from hidden to visible.
                    float alpha = (float) offsetDp / 34;
                    toolbar.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * The icon shows the mode a tap will switch to: the daylight icon while night mode is on, the
     * night icon otherwise. The toolbar copy and the header copy are always updated together.
     */
    private void updateSkinIcons() {
        boolean nightMode = NightModeUtils.isNightMode();
        if (nightMode) {
            ivSkin.setImageResource(R.drawable.icon_skin_daylight);
            ivSkinNormal.setImageResource(R.drawable.icon_skin_daylight);
        } else {
            ivSkin.setImageResource(R.drawable.icon_skin_night);
            ivSkinNormal.setImageResource(R.drawable.icon_skin_night);
        }
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @BindView(R.id.btn_open)
    TextView btn_open;
    @BindView(R.id.iv_user_info_head_title)
    ImageView ivUserInfoHeadTitle;
    @BindView(R.id.iv_user_info_head)
    ImageView ivUserInfoHead;
    @BindView(R.id.tv_user_info_name)
    AppCompatTextView tvUserInfoName;
    @BindView(R.id.tv_user_info_name_title)
    AppCompatTextView tvUserInfoNameTitle;
    @BindView(R.id.cl_user_info)
    ConstraintLayout clUserInfo;
    @BindView(R.id.tv_open_state_desc)
    TextView tvOpenStateDesc;
    @BindView(R.id.tv_account_open_title)
    TextView tvAccountOpenTitle;
    @BindView(R.id.tv_account_open_desc)
    TextView tvAccountOpenDesc;
    @BindView(R.id.vvvvv05)
    View mvvvvv05;
    @BindView(R.id.vvvvv012)
    View mvvvvv012;
    @BindView(R.id.vvvvv018)
    View mvvvvv018;

    @BindView(R.id.tv_open_state_resubmit)
    TextView tvOpenStateResubmit;
    @BindView(R.id.tv_user_info_action)
    TextView tvUserInfoAction;
    @BindView(R.id.ll_account_states)
    LinearLayout mllAccountStates;

    /**
     * Glide shows the same app icon while loading, on failure, and when the avatar URL model is
     * null, so the toolbar avatar is never left blank.
     */
    private RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.icon_log)
            .error(R.drawable.icon_log)
            .fallback(R.drawable.icon_log);

    /**
     * Redraws the header and the banner card from stored preferences. When a login session exists,
     * it also starts the asynchronous account-state refresh, which may later overwrite the
     * visibility set here.
     */
    private void refreshUserInfo() {

        String usersJson = UserPrefs.getCommonString("LOGGED_IN_USERS");
        List<UserBean> usersList = new ArrayList<>();
        if (!TextUtils.isEmpty(usersJson)) {
            usersList = JsonUtils.fromJson(usersJson, List.class, UserBean.class);
        }

        // This makes the status line visible on a stored first-audit rejection before the server
        // answers. The logged-out branch hides it again, and when logged in the account-state
        // callbacks overwrite it.
        boolean firstAuditRejected = AccountStatus.FIRST_AUDIT_REJECT.getCode().equals(UserPrefs.getUserString("account_status"));
        tvOpenStateDesc.setVisibility(firstAuditRejected ? View.VISIBLE : View.GONE);

        if (AccountHelper.hasLoginSession()) {
            String defaultNickName = getString(R.string.default_nickname);
            // The nickname falls back to the default both when the preference is missing and when
            // it is stored as an empty string.
            String usernickName = UserPrefs.getUserStringOr("user_nick_name", defaultNickName);
            if (TextUtils.isEmpty(usernickName)) usernickName = defaultNickName;
            // Logged-in users never see the promotional banner card or its spacer.
            cvActivityContainer.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
            tvUserInfoName.setText(usernickName);
            tvUserInfoNameTitle.setText(usernickName);
            String avatarUrl = UserPrefs.getUserString("user_avatar");
            // The same avatar URL goes to two views: the header image through StockFormatUtils,
            // and the toolbar image through Glide with imageOptions.
            StockFormatUtils.INSTANCE.loadImage(getContext(), avatarUrl, ivUserInfoHead);

            RequestBuilder<Drawable> d_g = Glide.with(getContext()).load(avatarUrl);

            d_g.apply(imageOptions);
            d_g.into(ivUserInfoHeadTitle);

            refreshAccountState();//刷新账户状态
        } else {
            // Logged-out layout: banner card shown, widget state 5, asset and service rows
            // visible, account-state row hidden. An empty URL is passed so the header avatar shows
            // its default rather than a previous user's image.
            cvActivityContainer.setVisibility(View.VISIBLE);
            viewSpace.setVisibility(View.VISIBLE);
            StockFormatUtils.INSTANCE.loadImage(getContext(), "", ivUserInfoHead);

            tvUserInfoName.setText(requireContext().getString(R.string.not_login));
            tvUserInfoNameTitle.setText(requireContext().getString(R.string.not_login));
            tvOpenStateDesc.setVisibility(View.GONE);

            widgetUserState.setSate(5);

            widgetUserState.setVisibility(View.VISIBLE);
            mllAccountStates.setVisibility(View.GONE);
            linearAssets.setVisibility(View.VISIBLE);
            ll_fuwu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <展示用户账户状态>
     */
    private void refreshAccountState() {

        // The three callbacks all rewrite the same group of views and flags: onStart resets to the
        // not-opened look, onResult applies an opening status, and onEnd applies the deposit
        // status. Whichever runs last decides what is shown.
        TradeLoginManager.create(getActivity()).dispatchLoginState(new QuoteListener() {
            @Override
            public void onStart() {
                // Resets to state 0, so a tap on the open button starts account creation. The
                // status text reads cancelled or not-opened depending on AccountHelper.
                openAccountState = 0;
                tvOpenStateDesc.setVisibility(View.VISIBLE);
                tvOpenStateDesc.setTextColor(getResources().getColor(R.color.ui_text_8AFFFFFF));
                if (AccountHelper.isAccountCancelled()) {
                    tvOpenStateDesc.setText(requireContext().getString(R.string.account_status_account_cancelled));
                } else {
                    tvOpenStateDesc.setText(requireContext().getString(R.string.account_status_not_open));
                }

                mllAccountStates.setVisibility(View.VISIBLE);
                linearAssets.setVisibility(View.GONE);

                btn_open.setEnabled(true);
                widgetUserState.setSate(1);

                widgetUserState.setVisibility(View.VISIBLE);
                btn_open.setText(requireContext().getString(R.string.go_to_open));
                ll_account_not_amount.setVisibility(View.GONE);
                ll_account_not_open.setVisibility(View.VISIBLE);
                ll_fuwu.setVisibility(View.GONE);
                tvAccountOpenTitle.setText(requireContext().getString(R.string.mobile_smart_open_account_process));
                tvAccountOpenDesc.setText(requireContext().getString(R.string.exprience_fast_opening));
            }

            @Override
            public void onResult(String status, String msg) {
                // status must not be null, because a switch on a null String throws
                // NullPointerException. Any code not listed falls through to the not-opened text.
                switch (status) {
                    case "1":
                        tvOpenStateDesc.setText(getString(R.string.account_status_process));
                        break;
                    case "2":
                        tvOpenStateDesc.setText(getString(R.string.account_status_reject));
                        break;
                    case "3":
                        tvOpenStateDesc.setText(getString(R.string.account_status_open_success));
                        break;
                    case "4":
                        tvOpenStateDesc.setText(getString(R.string.account_status_account_cancelled));
                        break;
                    case "5":
                        tvOpenStateDesc.setText(getString(R.string.account_status_unpaid));
                        break;
                    default:
                        tvOpenStateDesc.setText(getString(R.string.account_status_not_open));
                }
                mllAccountStates.setVisibility(View.VISIBLE);
                linearAssets.setVisibility(View.GONE);

                widgetUserState.setVisibility(View.VISIBLE);
                widgetUserState.setSate(3);

                ll_account_not_open.setVisibility(View.VISIBLE);
                ll_account_not_amount.setVisibility(View.GONE);
                ll_fuwu.setVisibility(View.GONE);

                tvOpenStateDesc.setVisibility(View.VISIBLE);
                //往后不可点击,默认颜色
                tvOpenStateDesc.setEnabled(false);
                // Only a first-audit rejection allows a resubmission: it sets state 2, enables the
                // button and colours the text red. Every other status, including "3", sets state 1
                // with a disabled under-review button.
                if (status.equals(AccountStatus.FIRST_AUDIT_REJECT.getCode())) {
                    openAccountState = 2;
                    btn_open.setText(requireContext().getString(R.string.open_state_resubmit));
                    btn_open.setEnabled(true);
                    tvOpenStateDesc.setTextColor(getResources().getColor(R.color.ui_text_FFFA4D4D));

                } else {
                    openAccountState = 1;
                    btn_open.setText(requireContext().getString(R.string.under_review));
                    tvOpenStateDesc.setTextColor(getResources().getColor(R.color.ui_text_8AFFFFFF));
                    btn_open.setEnabled(false);
                }
                tvAccountOpenTitle.setText(requireContext().getString(R.string.mobile_smart_open_account_process));
                tvAccountOpenDesc.setText(requireContext().getString(R.string.exprience_fast_opening));
            }

            @Override
            public void onEnd() {
                String amountStatus = AccountHelper.getAmountStatus();
                if (amountStatus.equals("")) {
                    openAccountDialog.showOpenAccountDialog();
                } else if (amountStatus.equals("0")) {
                    btn_open.setEnabled(true);
                    openAccountState = 3;
                    mllAccountStates.setVisibility(View.VISIBLE);
                    linearAssets.setVisibility(View.GONE);

                    widgetUserState.setVisibility(View.VISIBLE);
                    // Widget state 4 matches the not-funded layout also drawn by onAccountAmount.
                    // Both branches must stay in step when either one changes.
                    widgetUserState.setSate(4);
                    btn_open.setText(requireContext().getString(R.string.goto_deposite_now));
                    tvAccountOpenTitle.setText(requireContext().getString(R.string.not_free_instant_arrival));
                    tvAccountOpenDesc.setText(requireContext().getString(R.string.more_instant_type_freedom_of_choice));
                    ll_account_not_open.setVisibility(View.GONE);
                    ll_account_not_amount.setVisibility(View.VISIBLE);
                    ll_fuwu.setVisibility(View.GONE);

                    // Auto-sizing of the nickname is switched off once an account exists.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(tvUserInfoName,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
                        // The client number is shown only when a stock account is stored. Enabling
                        // the view matters, because a disabled Android view does not fire its
                        // long-click listener, and that listener copies this number.
                        tvOpenStateDesc.setVisibility(View.VISIBLE);
                        String clientNumberText = requireContext().getString(R.string.client_number) + AccountHelper.getStockAccount();

                        tvOpenStateDesc.setText(clientNumberText);
                        tvOpenStateDesc.setTextColor(getResources().getColor(R.color.ui_text_8AFFFFFF));
                        //除了开户审核不可点击
                        tvOpenStateDesc.setEnabled(true);
                    } else {
                        tvOpenStateDesc.setVisibility(View.GONE);
                    }
                } else if (amountStatus.equals("1")) {
                    mllAccountStates.setVisibility(View.GONE);
                    linearAssets.setVisibility(View.VISIBLE);
                    ll_fuwu.setVisibility(View.VISIBLE);
                    ll_account_not_open.setVisibility(View.GONE);
                    ll_account_not_amount.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the widget's space in the layout, so the
                    // header does not shift when the account is funded.
                    widgetUserState.setVisibility(View.INVISIBLE);
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(tvUserInfoName,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
                        tvOpenStateDesc.setVisibility(View.VISIBLE);
                        String clientNumberText = requireContext().getString(R.string.client_number) + AccountHelper.getStockAccount();

                        tvOpenStateDesc.setText(clientNumberText);
                        tvOpenStateDesc.setTextColor(getResources().getColor(R.color.ui_text_8AFFFFFF));
                        //除了开户审核不可点击
                        tvOpenStateDesc.setEnabled(true);
                    } else {
                        tvOpenStateDesc.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * One handler serves every entry on the page. The toolbar copies (the _normal ids) and the
     * header copies of settings, message and skin share the same case as their counterparts.
     */
    @OnClick(value = {R.id.ivSetting, R.id.ivMessage, R.id.ivSetting_normal, R.id.ivMessage_normal,
            R.id.cl_user_info, R.id.ivSkin, R.id.ivSkin_normal, R.id.fl_in_entrance, R.id.fl_out_entrance, R.id.fl_extra_entrance,
            R.id.fl_account_incoming_guide, R.id.fl_customer_focused, R.id.fl_risk_evaluation, R.id.fl_customer_service,
            R.id.fl_convert_entrance, R.id.fl_account_incoming_gift, R.id.fl_account_opening_gift, R.id.fl_account_opening_guide,
            R.id.btn_open, R.id.ll_account_states, R.id.fl_hk_access, R.id.tv_open_state_resubmit, R.id.fl_mine_asset,
            R.id.fl_help, R.id.fl_ipo, R.id.fl_help_02, R.id.fl_customer_service02, R.id.fl_help_01, R.id.fl_customer_service03, R.id.fl_position,
            R.id.fl_fund_flow_entrance,R.id.fl_stock_flow_entrance,R.id.fl_stock_day_entrance,R.id.fl_stock_month_entrance,R.id.fl_apply_card, R.id.fl_InsuranceList
    })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.fl_position:
                if (AccountHelper.checkTradeAccess(getActivity())) {
                    // The SizeHolder is posted as sticky before MyStockActivity starts. EventBus
                    // keeps sticky events and delivers them to subscribers that register later, so
                    // the new screen can still receive it. Nothing happens unless checkTradeAccess
                    // passes.
                    EventBus.getDefault().postSticky(new SizeHolder(0));
                    Intent intent = new Intent(getActivity(), MyStockActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.fl_mine_asset:
                MineAssetActivity.start(getContext());
                break;
            case R.id.fl_help:
            case R.id.fl_help_01:
            case R.id.fl_help_02:
                WebNavigator.openHelp(getContext());
                break;
            case R.id.fl_customer_service:
            case R.id.fl_customer_service02:
            case R.id.fl_customer_service03:
                customerServiceClicked = true;
                WebNavigator.openCustomerService(getActivity(), false);
                break;
            case R.id.fl_extra_entrance:
                ExchangeActivity.startActivity(getContext());
                break;
            case R.id.fl_convert_entrance:
                WebNavigator.openTransferStock(getContext());
                break;
            case R.id.ivSetting:
            case R.id.ivSetting_normal:
                SettingActivity.startActivity(getContext());
                break;
            case R.id.ivMessage:
            case R.id.ivMessage_normal:
                MsgTypeListActivity.startActivity(getContext());
                break;
            case R.id.cl_user_info:
                if (AccountHelper.hasLoginSession()) {
                    PersonalInformationActivity.startActivity(getActivity());
                } else {
                    // When not logged in, the stored user list is parsed, and a null parse result
                    // counts as empty. The login screen opens only when at most one user is
                    // stored; with two or more stored users this tap does nothing.
                    String usersJson = UserPrefs.getCommonString("LOGGED_IN_USERS");
                    List<UserBean> usersList = new ArrayList<>();
                    if (!TextUtils.isEmpty(usersJson)) {
                        List<UserBean> parsedUsers = JsonUtils.fromJson(usersJson, List.class, UserBean.class);
                        if (parsedUsers != null) {
                            usersList = parsedUsers;
                        }
                    }

                    if (!AccountHelper.hasLoginSession() && usersList.size() <= 1) {
                        LoginActivity.startActivity(getContext());
                    }
                }
                break;
            case R.id.ivSkin:
            case R.id.ivSkin_normal:
                // Toggles the app-wide mode, redraws the icons here, and posts an EventConstants
                // event so other subscribers can restyle themselves.
                if (NightModeUtils.isNightMode()) {
                    NightModeUtils.enableLightMode(getContext());
                } else {
                    NightModeUtils.enableNightMode(getContext());
                }
                updateSkinIcons();
                EventBus.getDefault().post(new EventConstants());
                break;
            case R.id.fl_in_entrance:
                WebNavigator.openSaveMoney(getContext());
                break;
            case R.id.fl_out_entrance:
                WebNavigator.openWithdrawalAccess(getContext());
                break;
            case R.id.fl_fund_flow_entrance:
                RecordOfFundActivity.startActivity(getContext());
                break;
            case R.id.fl_stock_flow_entrance:
                RecordOfStockActivity.startActivity(getContext());
                break;
            case R.id.fl_stock_day_entrance:
                // The statement type is passed as the literal string "daily" here and "monthly"
                // below.
                StatementActivity.startActivity(getContext(), "daily");
                break;
            case R.id.fl_stock_month_entrance:
                StatementActivity.startActivity(getContext(), "monthly");
                break;
            case R.id.fl_account_opening_guide:
                WebNavigator.openAccountOpenHelp(getContext());
                break;
            case R.id.fl_account_opening_gift:
                WebNavigator.openOpenAmountGift(getContext(), requireContext().getString(R.string.account_open_is_courteous));
                break;
            case R.id.fl_account_incoming_guide:
                WebNavigator.openPayHelp(getContext());
                break;
            case R.id.fl_account_incoming_gift:
                WebNavigator.openOpenAmountGift(getContext(), requireContext().getString(R.string.change_is_courteous));
                break;
            case R.id.fl_apply_card:
                new DialogDiscussionGroup().show(getFragmentManager(), "DialogDiscussionGroup");
                break;
            case R.id.fl_hk_access:
                WebNavigator.openBuyMarket(getContext());
                break;
            case R.id.fl_customer_focused:

                // Unlike fl_apply_card, which shows the same dialog straight away, this entry
                // shows it only after checkLogin calls onReady.
                TradeLoginManager.create(getActivity()).checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        new DialogDiscussionGroup().show(getFragmentManager(), "DialogDiscussionGroup");
                    }
                });
                break;

            case R.id.fl_ipo:
                // Posts a PositionHolder carrying 310 instead of starting a screen directly.
                EventBus.getDefault().post(new PositionHolder(310));
                break;
            case R.id.fl_InsuranceList:
                InsuranceListActivity.start(getContext());
                break;
            case R.id.tv_open_state_resubmit: {//跳转开户审批进度
                WebNavigator.openCreateAccountWithPermission(getContext(), R.string.activity_title_open_account_progress);
            }
            break;
            case R.id.fl_risk_evaluation: {//风险测评
                WebNavigator.openRiskAssess(getContext());
            }
            break;
            case R.id.btn_open:
            case R.id.ll_account_states:
                // Both the button and the row container use this routing, so only openAccountState
                // decides the action. Those values are set by refreshAccountState and
                // onAccountAmount.
                if (openAccountState == 0) {
                    WebNavigator.openCreateAccountWithPermission(getContext(), R.string.activity_title_open_account);
                } else if (openAccountState == 2) {
                    WebNavigator.openCreateAccountPage(getContext(), getString(R.string.activity_title_open_account));
                } else if (openAccountState == 3) {
                    WebNavigator.openSaveMoney(getContext());
                }
                break;
        }
    }

    /**
     * Long-pressing the nickname copies its displayed text; long-pressing the status line copies
     * the stored stock account rather than the shown text, which carries a client-number prefix.
     * Both then show the copy hint.
     */
    @OnLongClick({R.id.tv_user_info_name, R.id.tv_open_state_desc})
    public void onViewLongClicked(View view) {
        ClipboardManager cm = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        switch (view.getId()) {
            case R.id.tv_user_info_name:
                cm.setPrimaryClip(ClipData.newPlainText("Label", tvUserInfoName.getText().toString()));
                break;
            case R.id.tv_open_state_desc:
                cm.setPrimaryClip(ClipData.newPlainText("Label", AccountHelper.getStockAccount()));
                break;
        }
        // The hint popup is built once, on the first long press, anchored to the header avatar,
        // and reused afterwards.
        if (copyHintPopup == null) {
            CopyHintPopup.Builder builder = new CopyHintPopup.Builder(requireContext());
            builder.withAnchor(ivUserInfoHead);
            builder.withOffsetX(0);
            builder.withOffsetY(-40);
            builder.withDismissListener(new CopyHintPopup.DismissListener() {
                @Override
                public void onDismiss() {

                }
            });

            copyHintPopup = builder.build();
        }
        copyHintPopup.show();
    }

    /**
     * Codes 101 and 103 only reload. Code 102 first switches the panel to the logged-out look
     * (widget state 5, service row shown, both account rows hidden) and then reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo event) {
        switch (event.getCode()) {
            case 101:
                onLoadData();
                break;
            case 102:
                widgetUserState.setSate(5);
                ll_fuwu.setVisibility(View.VISIBLE);
                ll_account_not_amount.setVisibility(View.GONE);
                ll_account_not_open.setVisibility(View.GONE);
                onLoadData();
                break;
            case 103:
                onLoadData();
                break;
        }
    }

    /**
     * Because this subscription is sticky, the last NickChangeEvent is delivered when the fragment
     * registers, even if it was posted while this page was not registered. Code 201 reloads both
     * avatars, and code 202 reapplies the nickname with the same default fallback as
     * refreshUserInfo.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NickChangeEvent event) {
        switch (event.getCode()) {
            case 201:
                String avatarUrl = UserPrefs.getUserString("user_avatar");
                StockFormatUtils.INSTANCE.loadImage(getActivity(), avatarUrl, ivUserInfoHead);
                RequestBuilder<Drawable> d_g = Glide.with(getContext()).load(avatarUrl);
                d_g.apply(imageOptions);
                d_g.into(ivUserInfoHeadTitle);
                break;
            case 202:
                String defaultNickName = getString(R.string.default_nickname);
                String usernickName = UserPrefs.getUserStringOr("user_nick_name", defaultNickName);
                if (TextUtils.isEmpty(usernickName)) usernickName = defaultNickName;
                tvUserInfoName.setText(usernickName);
                tvUserInfoNameTitle.setText(usernickName);
                break;
        }
    }

    /**
     * Applies the presenter's funding result. A set capital-in flag gives the funded layout;
     * otherwise the not-funded layout with state 3 is used. These branches copy the "1" and "0"
     * branches of onEnd, which apply the same layouts from AccountHelper.getAmountStatus.
     */
    @Override
    public void onAccountAmount(AccountAmountResult accountAmountResult) {
        if (accountAmountResult.isCapitalInFlag()) {
            ll_fuwu.setVisibility(View.VISIBLE);
            ll_account_not_open.setVisibility(View.GONE);
            ll_account_not_amount.setVisibility(View.GONE);
            mllAccountStates.setVisibility(View.GONE);
            linearAssets.setVisibility(View.VISIBLE);
            widgetUserState.setVisibility(View.INVISIBLE);
            // Auto-sizing of the nickname is switched off, and the client number is shown and
            // long-press copyable only when a stock account is stored.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvUserInfoName,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
            if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
                tvOpenStateDesc.setVisibility(View.VISIBLE);
                String clientNumberText = requireContext().getString(R.string.client_number) + AccountHelper.getStockAccount();

                tvOpenStateDesc.setText(clientNumberText);
                tvOpenStateDesc.setTextColor(getResources().getColor(R.color.ui_text_8AFFFFFF));
                //除了开户审核不可点击
                tvOpenStateDesc.setEnabled(true);
            } else {
                tvOpenStateDesc.setVisibility(View.GONE);
            }
        } else {

            btn_open.setEnabled(true);
            openAccountState = 3;
            mllAccountStates.setVisibility(View.VISIBLE);
            linearAssets.setVisibility(View.GONE);

            widgetUserState.setVisibility(View.VISIBLE);
            widgetUserState.setSate(4);
            btn_open.setText(requireContext().getString(R.string.goto_deposite_now));
            tvAccountOpenTitle.setText(requireContext().getString(R.string.not_free_instant_arrival));
            tvAccountOpenDesc.setText(requireContext().getString(R.string.more_instant_type_freedom_of_choice));
            ll_account_not_open.setVisibility(View.GONE);
            ll_account_not_amount.setVisibility(View.VISIBLE);
            ll_fuwu.setVisibility(View.GONE);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvUserInfoName,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
            if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
                tvOpenStateDesc.setVisibility(View.VISIBLE);
                String clientNumberText = requireContext().getString(R.string.client_number) + AccountHelper.getStockAccount();

                tvOpenStateDesc.setText(clientNumberText);
                tvOpenStateDesc.setTextColor(getResources().getColor(R.color.ui_text_8AFFFFFF));
                //除了开户审核不可点击
                tvOpenStateDesc.setEnabled(true);
            } else {
                tvOpenStateDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list is ignored. An empty list still installs the adapter and clears the banner.
     * Auto-play is turned on only for two or more ads; with a single ad it stays still. An empty
     * tips list is passed because the items carry no captions.
     */
    @Override
    public void onAdPics(List<Ad> adList) {
        if (adList == null) return;

        bannerActivity.setAdapter(this);

        // The card follows the login state here too, so an ad reply arriving after login does not
        // reveal the card that refreshUserInfo hid.
        if (AccountHelper.hasLoginSession()) {
            cvActivityContainer.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
        } else {
            cvActivityContainer.setVisibility(View.VISIBLE);
            viewSpace.setVisibility(View.VISIBLE);
        }

        bannerActivity.setAutoPlayAble(adList.size() > 1);
        bannerActivity.setData(adList, new ArrayList<String>());
    }

    @Override
    public void onAccountEmpty() {
        // Hides the banner card and spacer when the presenter reports no account data.
        cvActivityContainer.setVisibility(View.GONE);
        viewSpace.setVisibility(View.GONE);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, Ad model, int position) {
        // Items with no model or no image URL are left untouched, so the view keeps whatever it
        // showed before.
        if (model == null || TextUtils.isEmpty(model.imgUrl)) return;
        ImageLoader.INSTANCE.displayWithPlaceholder(model.imgUrl, R.drawable.ysf_image_placeholder_loading, itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, Ad model, int position) {
        // Ads without an Android URL are not clickable. The rest open through AppHelper with the
        // ad title.
        if (model == null || TextUtils.isEmpty(model.androidUrl)) return;
        AppHelper.openUrl(getActivity(), null, model.androidUrl, model.title);
    }

    /**
     * Assigned in initLayout and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Skips the request when the stored session is empty; getLoginSession must not return null,
     * because equals is called on it. Only an errno of 603 is acted on, and every other response,
     * including success, leaves the session unchanged.
     */
    private void checkSessionValid() {
        if (!AccountHelper.getLoginSession().equals("")) {
            Subscription disposable = ApiRepository.getInstance()
                    .getAccountInfoResponse(AccountHelper.getLoginSession())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<BaseResponse<UserBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<UserBean> baseResponse) {
                            // On errno 603, the stored session is cleared, the logged-in user list
                            // is updated with 0, and the server's message is shown in a
                            // retry-login dialog along with the user login count.
                            if (baseResponse.errno == 603) {
                                UserPrefs.putUserString("login_session", "");
                                LogoutHelper.updateLoggedInUsers(0);
                                DialogHelper.showRetryLoginDialog(getActivity(), baseResponse.message, AccountHelper.getUserLoginNum());
                            }
                        }
                    });
            // The request is registered with the base fragment through addSubscription, like the
            // logged-out timer in onLoadData.
            MineFragment.this.addSubscription(disposable);
        }
    }
}
