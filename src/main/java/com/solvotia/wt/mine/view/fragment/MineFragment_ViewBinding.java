/*
 * Binds views from a MineFragment's inflated layout to the fragment's fields and routes their taps
 * and long presses back to it, then undoes all of it in unbind. The constructor looks up every id
 * in the source view. It stores the views the fragment reads into its fields and keeps a private
 * reference to each view that got a listener. Taps pass through debouncing listeners to
 * target.onViewClicked, and long presses go to target.onViewLongClicked. unbind must run once,
 * after the views are no longer needed: it nulls the fragment's fields, detaches every listener
 * and drops the kept references, and a second call throws.
 */
package com.solvotia.wt.mine.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.mine.view.widget.UserStateWidget02;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Serves as the Unbinder the fragment holds between binding and view teardown; view fields the
 * fragment reads live on the fragment, while this class only holds the views that carry listeners.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind; a null value is how unbind detects
   * that it has already run.
   */
  private MineFragment target;

  /**
   * This field and the private View fields after it each hold one view that was given a listener,
   * including views with no matching fragment field, so unbind can remove those listeners later.
   */
  private View viewUserInfoName;

  private View viewOpenStateDesc;

  private View viewOpenStateResubmit;

  private View viewUserInfo;

  private View viewAccountStates;

  private View viewOpen;

  private View viewSkin;

  private View viewSkinNormal;

  private View viewCustomerFocused;

  private View viewIpo;

  private View viewInEntrance;

  private View viewOutEntrance;

  private View viewExtraEntrance;

  private View viewFundFlowEntrance;

  private View viewHkAccess;

  private View viewConvertEntrance;

  private View viewStockFlowEntrance;

  private View viewStockDayEntrance;

  private View viewStockMonthEntrance;

  private View viewInsuranceList;

  private View viewCustomerService;

  private View viewCustomerService02;

  private View viewCustomerService03;

  private View viewHelp;

  private View viewHelp01;

  private View viewHelp02;

  private View viewRiskEvaluation;

  private View viewMineAsset;

  private View viewAccountOpeningGift;

  private View viewApplyCard;

  private View viewAccountIncomingGift;

  private View viewAccountOpeningGuide;

  private View viewAccountIncomingGuide;

  private View viewMessage;

  private View viewSetting;

  private View viewMessageNormal;

  private View viewSettingNormal;

  private View viewPosition;

  /**
   * Expects source to be the root of the fragment's inflated layout. Each lookup throws an
   * IllegalStateException naming the field or method from its description string when the id is
   * absent, and castView throws likewise when the view is of another class. A layout change that
   * drops or retypes one of these ids therefore breaks binding at runtime. Lookups run top to
   * bottom, so a failure leaves the earlier fields set and their listeners attached.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each view that needs both a field and a listener, so that view is
    // looked up once and then cast and wired from the same reference.
    View view;
    target.ivUserInfoHeadTitle = Utils.findRequiredViewAsType(source, R.id.iv_user_info_head_title, "field 'ivUserInfoHeadTitle'", ImageView.class);
    target.ivUserInfoHead = Utils.findRequiredViewAsType(source, R.id.iv_user_info_head, "field 'ivUserInfoHead'", ImageView.class);
    // The name text fills a typed field and also gets a long-click handler, so it is fetched
    // untyped first and cast separately instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_user_info_name, "field 'tvUserInfoName' and method 'onViewLongClicked'");
    target.tvUserInfoName = Utils.castView(view, R.id.tv_user_info_name, "field 'tvUserInfoName'", AppCompatTextView.class);
    viewUserInfoName = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        // Returning true consumes the long press, so the view does not go on to treat the same
        // touch as an ordinary click.
        return true;
      }
    });
    target.tvUserInfoNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_info_name_title, "field 'tvUserInfoNameTitle'", AppCompatTextView.class);
    // The open-state description shares onViewLongClicked with the name text; the pressed view
    // passed in is the handler's only clue to which one fired.
    view = Utils.findRequiredView(source, R.id.tv_open_state_desc, "field 'tvOpenStateDesc' and method 'onViewLongClicked'");
    target.tvOpenStateDesc = Utils.castView(view, R.id.tv_open_state_desc, "field 'tvOpenStateDesc'", TextView.class);
    viewOpenStateDesc = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onViewLongClicked(v);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_state_resubmit, "field 'tvOpenStateResubmit' and method 'onViewClicked'");
    target.tvOpenStateResubmit = Utils.castView(view, R.id.tv_open_state_resubmit, "field 'tvOpenStateResubmit'", TextView.class);
    viewOpenStateResubmit = view;
    // DebouncingOnClickListener filters out taps that arrive before it re-enables itself and
    // forwards the rest through doClick, so rapid repeat touches do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every tap handler in this binding calls this same method with the tapped view, so that
        // view is the only thing that tells the entries apart.
        target.onViewClicked(v);
      }
    });
    // tvUserInfoAction has no listener, so unlike the views around it no private reference to it
    // is kept here.
    target.tvUserInfoAction = Utils.findRequiredViewAsType(source, R.id.tv_user_info_action, "field 'tvUserInfoAction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_user_info, "field 'clUserInfo' and method 'onViewClicked'");
    target.clUserInfo = Utils.castView(view, R.id.cl_user_info, "field 'clUserInfo'", ConstraintLayout.class);
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound with findRequiredViewAsType and no listener are stored only on the fragment;
    // unbind just nulls them there.
    target.widgetUserState = Utils.findRequiredViewAsType(source, R.id.widget_user_state, "field 'widgetUserState'", UserStateWidget02.class);
    target.bannerActivity = Utils.findRequiredViewAsType(source, R.id.banner_activity, "field 'bannerActivity'", BGABanner.class);
    target.cvActivityContainer = Utils.findRequiredViewAsType(source, R.id.cv_activity_container, "field 'cvActivityContainer'", CardView.class);
    // Bound as a plain View with no cast, so a view of any class at this id satisfies the lookup.
    target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    // The description string repeats the field name as written, so it is this exact name that
    // appears in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_account_states, "field 'mllAccountStates' and method 'onViewClicked'");
    target.mllAccountStates = Utils.castView(view, R.id.ll_account_states, "field 'mllAccountStates'", LinearLayout.class);
    viewAccountStates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The open button's fragment field and the private viewOpen reference point at the same view;
    // unbind clears them in separate steps.
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btn_open' and method 'onViewClicked'");
    target.btn_open = Utils.castView(view, R.id.btn_open, "field 'btn_open'", TextView.class);
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A run of plain typed lookups follows; the cast is folded into findRequiredViewAsType because
    // no listener needs the untyped reference.
    target.ll_account_not_open = Utils.findRequiredViewAsType(source, R.id.ll_account_not_open, "field 'll_account_not_open'", LinearLayout.class);
    target.ll_account_not_amount = Utils.findRequiredViewAsType(source, R.id.ll_account_not_amount, "field 'll_account_not_amount'", LinearLayout.class);
    target.tv_fuwu = Utils.findRequiredViewAsType(source, R.id.tv_fuwu, "field 'tv_fuwu'", TextView.class);
    target.ll_fuwu = Utils.findRequiredViewAsType(source, R.id.ll_fuwu, "field 'll_fuwu'", LinearLayout.class);
    // Both unread markers are cast to the app's StateButton widget, so the layout must declare
    // that class at these ids rather than a framework button.
    target.btn_msg_unread = Utils.findRequiredViewAsType(source, R.id.btn_msg_unread, "field 'btn_msg_unread'", StateButton.class);
    target.btn_msg_unread02 = Utils.findRequiredViewAsType(source, R.id.btn_msg_unread02, "field 'btn_msg_unread02'", StateButton.class);
    target.tvAccountOpenTitle = Utils.findRequiredViewAsType(source, R.id.tv_account_open_title, "field 'tvAccountOpenTitle'", TextView.class);
    target.tvAccountOpenDesc = Utils.findRequiredViewAsType(source, R.id.tv_account_open_desc, "field 'tvAccountOpenDesc'", TextView.class);
    // The app bar and toolbar are bound only for the fragment's own use; nothing in this binding
    // listens to them.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The skin toggle exists as two required ids, ivSkin and ivSkin_normal; both must be in the
    // layout and both feed the same click handler.
    view = Utils.findRequiredView(source, R.id.ivSkin, "field 'ivSkin' and method 'onViewClicked'");
    target.ivSkin = Utils.castView(view, R.id.ivSkin, "field 'ivSkin'", ImageView.class);
    viewSkin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSkin_normal, "field 'ivSkinNormal' and method 'onViewClicked'");
    target.ivSkinNormal = Utils.castView(view, R.id.ivSkin_normal, "field 'ivSkinNormal'", ImageView.class);
    viewSkinNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linearAssets = Utils.findRequiredViewAsType(source, R.id.linear_assets, "field 'linearAssets'", LinearLayout.class);
    // These three fields are bound untyped, like viewSpace, and have no listener.
    target.mvvvvv012 = Utils.findRequiredView(source, R.id.vvvvv012, "field 'mvvvvv012'");
    target.mvvvvv018 = Utils.findRequiredView(source, R.id.vvvvv018, "field 'mvvvvv018'");
    target.mvvvvv05 = Utils.findRequiredView(source, R.id.vvvvv05, "field 'mvvvvv05'");
    // From here on, views are bound for taps only: the description names no field, nothing is
    // stored on the fragment, and the private reference is the only handle unbind has on the
    // listener.
    view = Utils.findRequiredView(source, R.id.fl_customer_focused, "method 'onViewClicked'");
    viewCustomerFocused = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_ipo, "method 'onViewClicked'");
    viewIpo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_in_entrance, "method 'onViewClicked'");
    viewInEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_out_entrance, "method 'onViewClicked'");
    viewOutEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_extra_entrance, "method 'onViewClicked'");
    viewExtraEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_fund_flow_entrance, "method 'onViewClicked'");
    viewFundFlowEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_hk_access, "method 'onViewClicked'");
    viewHkAccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_convert_entrance, "method 'onViewClicked'");
    viewConvertEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_stock_flow_entrance, "method 'onViewClicked'");
    viewStockFlowEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_stock_day_entrance, "method 'onViewClicked'");
    viewStockDayEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_stock_month_entrance, "method 'onViewClicked'");
    viewStockMonthEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_InsuranceList, "method 'onViewClicked'");
    viewInsuranceList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three customer-service entries, and the three help entries below, are separate required
    // ids that all reach the same handler, so the layout must contain every one of them.
    view = Utils.findRequiredView(source, R.id.fl_customer_service, "method 'onViewClicked'");
    viewCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_customer_service02, "method 'onViewClicked'");
    viewCustomerService02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_customer_service03, "method 'onViewClicked'");
    viewCustomerService03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_help, "method 'onViewClicked'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_help_01, "method 'onViewClicked'");
    viewHelp01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_help_02, "method 'onViewClicked'");
    viewHelp02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_risk_evaluation, "method 'onViewClicked'");
    viewRiskEvaluation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_mine_asset, "method 'onViewClicked'");
    viewMineAsset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_account_opening_gift, "method 'onViewClicked'");
    viewAccountOpeningGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_apply_card, "method 'onViewClicked'");
    viewApplyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_account_incoming_gift, "method 'onViewClicked'");
    viewAccountIncomingGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_account_opening_guide, "method 'onViewClicked'");
    viewAccountOpeningGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_account_incoming_guide, "method 'onViewClicked'");
    viewAccountIncomingGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The message and settings icons each come as a plain id and a _normal id, like the skin pair
    // above; all four must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ivMessage, "method 'onViewClicked'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMessage_normal, "method 'onViewClicked'");
    viewMessageNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting_normal, "method 'onViewClicked'");
    viewSettingNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding; a new clickable view needs a private field, a block here and a matching detach
    // in unbind, or its listener outlives the binding.
    view = Utils.findRequiredView(source, R.id.fl_position, "method 'onViewClicked'");
    viewPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, the binding already counts as
    // released and a retry fails the null check.
    this.target = null;

    // Nulls every view field the constructor assigned on the fragment, so the fragment stops
    // referencing views from a layout it no longer shows; a field added in the constructor needs a
    // matching line here.
    target.ivUserInfoHeadTitle = null;
    target.ivUserInfoHead = null;
    target.tvUserInfoName = null;
    target.tvUserInfoNameTitle = null;
    target.tvOpenStateDesc = null;
    target.tvOpenStateResubmit = null;
    target.tvUserInfoAction = null;
    target.clUserInfo = null;
    target.widgetUserState = null;
    target.bannerActivity = null;
    target.cvActivityContainer = null;
    target.viewSpace = null;
    target.mllAccountStates = null;
    target.btn_open = null;
    target.ll_account_not_open = null;
    target.ll_account_not_amount = null;
    target.tv_fuwu = null;
    target.ll_fuwu = null;
    target.btn_msg_unread = null;
    target.btn_msg_unread02 = null;
    target.tvAccountOpenTitle = null;
    target.tvAccountOpenDesc = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.ivSkin = null;
    target.ivSkinNormal = null;
    target.linearAssets = null;
    target.mvvvvv012 = null;
    target.mvvvvv018 = null;
    target.mvvvvv05 = null;

    // Each view gets its listener removed with the setter of the kind it was given, long-click or
    // click; both kinds capture the fragment, so detaching them keeps the views from holding onto
    // it.
    viewUserInfoName.setOnLongClickListener(null);
    viewUserInfoName = null;
    viewOpenStateDesc.setOnLongClickListener(null);
    viewOpenStateDesc = null;
    viewOpenStateResubmit.setOnClickListener(null);
    viewOpenStateResubmit = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewAccountStates.setOnClickListener(null);
    viewAccountStates = null;
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewSkin.setOnClickListener(null);
    viewSkin = null;
    viewSkinNormal.setOnClickListener(null);
    viewSkinNormal = null;
    viewCustomerFocused.setOnClickListener(null);
    viewCustomerFocused = null;
    viewIpo.setOnClickListener(null);
    viewIpo = null;
    viewInEntrance.setOnClickListener(null);
    viewInEntrance = null;
    viewOutEntrance.setOnClickListener(null);
    viewOutEntrance = null;
    viewExtraEntrance.setOnClickListener(null);
    viewExtraEntrance = null;
    viewFundFlowEntrance.setOnClickListener(null);
    viewFundFlowEntrance = null;
    viewHkAccess.setOnClickListener(null);
    viewHkAccess = null;
    viewConvertEntrance.setOnClickListener(null);
    viewConvertEntrance = null;
    viewStockFlowEntrance.setOnClickListener(null);
    viewStockFlowEntrance = null;
    viewStockDayEntrance.setOnClickListener(null);
    viewStockDayEntrance = null;
    viewStockMonthEntrance.setOnClickListener(null);
    viewStockMonthEntrance = null;
    viewInsuranceList.setOnClickListener(null);
    viewInsuranceList = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
    viewCustomerService02.setOnClickListener(null);
    viewCustomerService02 = null;
    viewCustomerService03.setOnClickListener(null);
    viewCustomerService03 = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewHelp01.setOnClickListener(null);
    viewHelp01 = null;
    viewHelp02.setOnClickListener(null);
    viewHelp02 = null;
    viewRiskEvaluation.setOnClickListener(null);
    viewRiskEvaluation = null;
    viewMineAsset.setOnClickListener(null);
    viewMineAsset = null;
    viewAccountOpeningGift.setOnClickListener(null);
    viewAccountOpeningGift = null;
    viewApplyCard.setOnClickListener(null);
    viewApplyCard = null;
    viewAccountIncomingGift.setOnClickListener(null);
    viewAccountIncomingGift = null;
    viewAccountOpeningGuide.setOnClickListener(null);
    viewAccountOpeningGuide = null;
    viewAccountIncomingGuide.setOnClickListener(null);
    viewAccountIncomingGuide = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewMessageNormal.setOnClickListener(null);
    viewMessageNormal = null;
    viewSettingNormal.setOnClickListener(null);
    viewSettingNormal = null;
    // Each kept reference is nulled right after its detach, so once unbind returns this binding
    // holds no views.
    viewPosition.setOnClickListener(null);
    viewPosition = null;
  }
}
