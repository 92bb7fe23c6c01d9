/*
 * Builds the main page header from one layout. A mode attribute chooses which of the logo, search,
 * settings, skin and divider views are shown, and each click opens the matching screen or toggles
 * night mode. The unread-message badge is sized from a shared unread count and refreshed through
 * EventBus events. The bar listens only between attach and detach. On each skin change, applySkin
 * runs setupMode again, so the title colour and the mode icons are set anew.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.ExitEvent;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.UnreadMessageHelper;
import com.solvotia.wt.mine.model.bean.MsgUnreadBody;
import com.solvotia.wt.mine.view.activity.MsgTypeListActivity;
import com.solvotia.wt.mine.view.activity.SettingActivity;
import com.solvotia.wt.quotation.view.activity.StockSearchActivity;
import com.garrevio.common.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class MainHeaderBar extends RelativeLayout implements SkinCompatSupportable {

    @BindView(R.id.iv_icon_log)
    ImageView iViconLog;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.ivSkin)
    ImageView ivSkin;
    @BindView(R.id.btn_msg_unread)
    StateButton mBtnMsgUnread;
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    /**
     * -1 matches no case in setupMode, so only the shared resets apply.
     */
    private int headerMode = -1;
    private String titleText = "";
    /**
     * Stays 0 when attrs is null, and applyTitleColor then leaves the colour unchanged.
     */
    private int titleColorRes;

    /**
     * Only the search click reads this; position 2 sends a different argument.
     */
    private int tabLayoutPosition = 0;
    /**
     * Built at field initialisation, which runs before the constructor body, so it exists when
     * loadFromAttributes is called.
     */
    private SkinCompatBackgroundHelper skinHelper= new SkinCompatBackgroundHelper(this);

    public MainHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinHelper.loadFromAttributes(attrs, 0 );
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_main_header_bar, this, true);
        // Must follow the inflate; until then every @BindView field is null, and setupMode below
        // dereferences them.
        ButterKnife.bind(this, view);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainHeaderBar);
            headerMode = typedArray.getInt(1, -1);
            String titleText = typedArray.getString(0);
            this.titleText = titleText;

            titleColorRes = R.color.main_header_bar_text;
            // This skin-checked id replaces the raw id from the line above.
            titleColorRes = SkinCompatHelper.checkResourceId(R.color.main_header_bar_text);

            typedArray.recycle();
        }
        setupMode(headerMode,titleText);
    }

    /**
     * Search, settings and skin are first hidden, so each call sets them from scratch. The logo
     * and divider are changed only in some cases and keep their earlier state otherwise.
     */
    private void setupMode(int headerMode, String titleText) {
        ivSearch.setVisibility(View.GONE);
        ivSetting.setVisibility(GONE);
        ivSkin.setVisibility(GONE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
        applyTitleColor();
        // 不同模式显示不同的按钮
        switch (headerMode) {
            case 0:
            case 6:
                iViconLog.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.VISIBLE);
                vDivider.setVisibility(GONE);
                break;
            case 3:
                iViconLog.setVisibility(View.GONE);
                vDivider.setVisibility(GONE);
                break;
            case 4:
                iViconLog.setVisibility(View.GONE);
                ivSetting.setVisibility(View.VISIBLE);
                ivSkin.setVisibility(View.VISIBLE);
                // The icon shows the mode a tap switches to: the daylight icon while night mode is
                // on.
                if (NightModeUtils.isNightMode()) {
                    ivSkin.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_skin_daylight));
                } else {
                    ivSkin.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_skin_night));
                }
                break;
            default:
        }
        // An empty title keeps the text already in the layout.
        if(!TextUtils.isEmpty(titleText)){
            tvTitle.setText(titleText);
        }
    }

    //设置未读数
    private void updateUnreadBadge() {

        // The count is read from application-wide shared data under this key; a missing value, a
        // missing nested part or a count of 0 or less hides the badge.
        MsgUnreadBody msgUnreadBody = (MsgUnreadBody) BaseApplication.getSharedData().get("sys_msg_unread_count");
        if (msgUnreadBody == null || msgUnreadBody.getNewResult() == null || msgUnreadBody.getNewResult().getTotal() == null
                ||msgUnreadBody.getNewResult().getTotal().getUnreadCount() <= 0) {
            mBtnMsgUnread.setVisibility(GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtnMsgUnread.getLayoutParams();

            int margin = 0;
            // showNum picks a numbered pill; otherwise a plain 10dp dot is shown.
            if (msgUnreadBody.getNewResult().getTotal().showNum()) {
                int count = msgUnreadBody.getNewResult().getTotal().getUnreadCount();
                int left = DensityUtils.dip2px(getContext(),2);
                int top = DensityUtils.dip2px(getContext(),4);
                int height = DensityUtils.dip2px(getContext(),17);
                // The pill widens with digit count: 5 gives 17dp, 45 gives 20dp, 150 shows the
                // too-many string at 23dp. The outer check has already ensured count > 0, so one
                // branch always runs.
                if (count > 99) {
                    mBtnMsgUnread.setText(R.string.num_too_much);
                    layoutParams.width = DensityUtils.dip2px(getContext(),23);
                } else if (count > 9) {
                    mBtnMsgUnread.setText(String.valueOf(count));
                    layoutParams.width = DensityUtils.dip2px(getContext(),20);
                } else if (count > 0) {
                    mBtnMsgUnread.setText(String.valueOf(count));
                    layoutParams.width = DensityUtils.dip2px(getContext(),17);
                }
                layoutParams.height = height;
                // The bottom margin reuses the 2dp side value.
                layoutParams.setMargins(left,top,left,left);
            } else {
                // Clearing the text keeps an earlier number from showing inside the dot.
                mBtnMsgUnread.setText("");
                int width = DensityUtils.dip2px(getContext(),10);
                margin = DensityUtils.dip2px(getContext(),7);
                int top = DensityUtils.dip2px(getContext(),10);
                layoutParams.setMargins(margin, top, margin, margin);
                layoutParams.width = width;
                layoutParams.height = width;
            }

            // Setting the params again makes the changed size and margins take effect.
            mBtnMsgUnread.setLayoutParams(layoutParams);
            mBtnMsgUnread.setVisibility(View.VISIBLE);
        }
    }

    private void applyTitleColor() {
        if (titleColorRes != 0) {
            tvTitle.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(titleColorRes));
        }
    }

    public void setIconLogVisible(boolean isVisible) {
        iViconLog.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setMessageVisible(boolean isVisible) {
        ivMessage.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setSearchVisible(boolean isVisible) {
        ivSearch.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setServiceVisible(boolean isVisible) {
        rlService.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same subscriber registers twice, and attach can happen more
        // than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.ivSearch, R.id.ivMessage,R.id.btn_msg_unread, R.id.ivSetting, R.id.rl_service, R.id.ivSkin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_msg_unread:
            case R.id.ivMessage://消息
                MsgTypeListActivity.startActivity(getContext());
                break;
            case R.id.ivSearch:
                // Position 2 passes "0" to the search screen; every other position passes "1".
                if(tabLayoutPosition != 2 ) {
                    StockSearchActivity.startActivity(getContext(), "1");
                } else {
                    StockSearchActivity.startActivity(getContext(), "0");
                }
                break;
            case R.id.ivSetting://设置
                SettingActivity.startActivity(getContext());
                break;
            case R.id.rl_service://客服
                WebNavigator.openCustomerService(getContext(), false);
                break;
            case R.id.ivSkin://夜间模式
                // Swaps the icon to the mode that a next tap would select, then switches the mode.
                if (NightModeUtils.isNightMode()) {
                    ivSkin.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_skin_night));
                    NightModeUtils.enableLightMode(getContext());
                } else {
                    ivSkin.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_skin_daylight));
                    NightModeUtils.enableNightMode(getContext());
                }
                // Broadcasts the mode change to other subscribers.
                EventBus.getDefault().post(new EventConstants());
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo trackInfo) {
        // Only code 101 starts an unread refresh; other codes are ignored.
        if(trackInfo.getCode() == 101 ){
            UnreadMessageHelper.refreshUnreadCount(getContext());
        }
    }

    /**
     * Being sticky, the last ExitEvent posted is delivered again on register, so the badge is set
     * as soon as the bar attaches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onUnreadCountEvent(ExitEvent exitEvent){
        updateUnreadBadge();
    }

    @Override
    public void applySkin() {
        // Re-running setupMode resolves the title colour and skin icon again for the new skin.
        setupMode(headerMode,titleText);
        if(skinHelper!=null) {
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if(skinHelper!=null){
            skinHelper.onSetBackgroundResource(resId);
        }
    }

    /**
     * Read at the next search click; it does not change any view.
     */
    public void setTabLayoutPosition(int tabLayoutPosition) {
        this.tabLayoutPosition = tabLayoutPosition;
    }

    /**
     * Unlike setupMode, an empty or null title is applied as it is.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
