/*
 * Runs the app's main screen: a pager of five fragments that does not swipe and is switched by a
 * bottom radio group, plus a side drawer that lists system and custom follow groups. onCreate runs
 * a fixed order: window setup, EventBus registration, key-file writing, first-launch or login
 * routing, view building, push or ad handling, data loading, and finally a connectivity receiver
 * that onDestroy unregisters. EventBus events from other screens switch tabs, recolor the status
 * and navigation bars, open the drawer, and add, delete or reorder its custom groups. The drawer's
 * two lists and their chosen positions are shared fields read by the tag clicks, the drawer-close
 * handler and the edit button.
 */
package com.solvotia.wt.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.FollowGroup;
import com.solvotia.wt.main.bean.PushMsgBean;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.FlagHolder;
import com.solvotia.wt.main.event.GroupList;
import com.solvotia.wt.main.event.GroupMoveEvent;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.event.ProgressEvent;
import com.solvotia.wt.main.event.QuoteInfo;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.util.AdManager;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.DeviceReporter;
import com.solvotia.wt.main.util.ExitHelper;
import com.solvotia.wt.main.util.LogConfigLoader;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.SkimHistory;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UpdateChecker;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.receiver.NetworkConnectChangedReceiver;
import com.solvotia.wt.mine.view.activity.IndexActivity;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.solvotia.wt.mine.view.activity.SelfEditActivity;
import com.solvotia.wt.mine.view.fragment.MineHostFragment;
import com.solvotia.wt.quotation.view.fragment.AccountTradeFragment;
import com.solvotia.wt.quotation.view.fragment.InformationFragment;
import com.solvotia.wt.quotation.view.fragment.QuotationMarketFragment;
import com.solvotia.wt.quotation.view.fragment.SelfStockListRootFragment;
import com.solvotia.wt.event2.FollowGroupEvent;
import com.solvotia.wt.event2.IntCodeEvent;
import com.solvotia.wt.selfstock.RsaKeyHolder;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.qiniu.SocketUtil;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.helper.PermissionHelper;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.StatusBarUtils;
import com.garrevio.common.view.CustomViewPager;
import com.garrevio.common.view.TabPagerAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import zhy.com.highlight.HighLight;

/**
 * Acts as its own radio-group and page-change listener, but all three page callbacks are empty, so
 * the shown page follows radio checks and events rather than pager movement.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Held in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    NetworkConnectChangedReceiver mReceiver;
    HighLight mHighLight;
    @BindView(R.id.rgMain)
    RadioGroup rgMain;
    @BindView(R.id.rbStock)
    RadioButton rbStock;
    @BindView(R.id.rbTrade)
    RadioButton rbTrade;
    @BindView(R.id.rbInfo)
    RadioButton rbInfo;
    @BindView(R.id.rbMine)
    RadioButton rbMine;

    public final boolean isShowGuidePage = false;
    @BindView(R.id.vpMain)
    CustomViewPager vpMain;
    @BindView(R.id.tv_self_group)
    TextView tvSelfGroup;
    @BindView(R.id.fl_system_group)
    TagFlowLayout flSystemGroup;
    @BindView(R.id.fl_self_group)
    TagFlowLayout flSelfGroup;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    /**
     * Null until the first GroupList event builds the drawer. showGroupChoose replaces both lists
     * on every such event, and the later event handlers return early while the list they edit is
     * still null.
     */
    private ArrayList<FollowGroup> systemGroup;
    private ArrayList<FollowGroup> selfGroup;

    // 系统分组 adapter
    private TagAdapter systemGroupAdapter;
    /**
     * Both adapters are recreated together with the lists. After a list is edited in place,
     * notifyDataChanged is what makes the flow layout redraw its tags.
     */
    private TagAdapter selfGroupAdapter;
    /**
     * The group handed to the edit screen. It is set from each GroupList event and overwritten by
     * the edit button from whichever chosen position is not -1.
     */
    private FollowGroup mCurrentGroup;
    /**
     * Index into systemGroup of the highlighted tag, or -1 for none. The tag clicks and the 1006
     * quote event reset the other list's position to -1, so normally only one of the two is set.
     */
    private int systemGroupChoosePosition = -1;
    private int selfChoosePosition = -1;


    /**
     * Starts with no push payload, so processUrl finds a null extra and the start-up ad may load
     * instead.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP removes activities stacked above an existing instance. When that instance receives
     * the intent instead of a new one, onNewIntent handles the new payload.
     */
    public static void start(Context context, PushMsgBean pushMsgBean) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_msg", pushMsgBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view exists, which is why this
        // comes ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The first-launch flag is read here before it is cleared further down, so night mode is
        // switched on silently only on the very first start.
        if (UserPrefs.getCommonBoolean("is_first_launch", true)) {
            NightModeUtils.enableNightModeSilently(this);
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Posted on the main thread right after registering, so this activity's own EventConstants
        // handler runs at once and recolors the bars for the pager's current item. Other
        // subscribers of the type receive it too.
        EventBus.getDefault().post(new EventConstants());

        setStataBar(0);
        // Runs on every creation but returns early once the private-key file exists.
        saveSecretKey();

        //手机第一次开启  跳转到引导页
        if (UserPrefs.getCommonBoolean("is_first_launch", true)) {
            mySetStatusBarColor();
            UserPrefs.putCommonBoolean("is_first_launch", false);
            startActivity(new Intent(this, IndexActivity.class));
        } else {
            if (!AccountHelper.hasLoginSession()) {
                LoginActivity.startActivity(this, true, false);
            }
        }

        initViews();
        // A push payload takes precedence over the start-up ad. The ad loads only on a fresh
        // creation, not when the activity is recreated with saved state.
        if (!processUrl()) {
            // 处理开机广告问题
            if (savedInstanceState == null) { // 新启动一个activity时
                checkDialogAd();
            }
        }
        // 加载数据
        initData();

        // On reconnection it posts FlagHolder(true) so listeners can refresh, and it resumes both
        // quote sockets. Losing the connection does nothing here.
        mReceiver = new NetworkConnectChangedReceiver(new NetworkConnectChangedReceiver.NetworkChangeListener() {
            @Override
            public void onDisconnected() {
            }

            /**
             * 网络从无变为有
             */
            @Override
            public void onConnected() {
                //网络从无到有  刷新股票数据  重连行情推送
                EventBus.getDefault().post(new FlagHolder(true));
                SocketUtil.SINGLETON_HK.resume(MainActivity.this);
                SocketUtil.SINGLETON_US.resume(MainActivity.this);
            }
        });
        //网络变化实时监听
        IntentFilter intentF = new IntentFilter();
        // Registered on this activity; it must stay paired with the unregisterReceiver call in
        // onDestroy.
        intentF.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentF);
    }

    private void initViews() {
        // The order fixes the page indices used by setStataBar, onCheckedChanged and the
        // PositionHolder handler: 0 self-stock list root, 1 quotation market, 2 account trade, 3
        // information, 4 mine.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SelfStockListRootFragment.newInstance());
        fragments.add(QuotationMarketFragment.newInstance());
        fragments.add(AccountTradeFragment.create());
        fragments.add(InformationFragment.newInstance());
        fragments.add(MineHostFragment.newInstance());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        vpMain.setAdapter(pagerAdapter);
        // With swiping off, pages change only through setCurrentItem calls.
        vpMain.setPagingEnabled(false);
        vpMain.addOnPageChangeListener(this);
        // A limit equal to the page count keeps all five fragments alive once created, so
        // switching tabs does not rebuild them.
        vpMain.setOffscreenPageLimit(fragments.size());//其他四个页面与本身的预加载
        rgMain.setOnCheckedChangeListener(this);

        checkGuidePage();


        // Picks the group from the chosen position, preferring the custom list if both are set. It
        // then needs a trade login: when checkLoggedIn reports false, the click ends there. With
        // no position chosen it uses the group from the last GroupList event, and with no group at
        // all nothing opens.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (systemGroupChoosePosition != -1) {
                    mCurrentGroup = systemGroup.get(systemGroupChoosePosition);
                }
                if (selfChoosePosition != -1) {
                    mCurrentGroup = selfGroup.get(selfChoosePosition);
                }
                TradeLoginManager tradeLoginManager = new TradeLoginManager(MainActivity.this);
                //已登录的进入编辑界面
                if (!tradeLoginManager.checkLoggedIn()) {
                    return;
                }


                if (mCurrentGroup != null) {
                    SelfEditActivity.startActivity(MainActivity.this, mCurrentGroup.getGroup_id(), mCurrentGroup.getGroup_name(), mCurrentGroup.getFlag(), true);
                }

            }
        });

        // Locked closed so the user cannot swipe it open. Programmatic opening still works under
        // this lock, so only the openDrawer call in the GroupList handler shows it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {//打开
                // A clickable drawer consumes touches, so they do not reach the page behind it.
                view.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View view) {//关闭
                // On every close the chosen group is posted as a sticky event, so subscribers,
                // including ones that register later, get the latest selection. Closing with
                // nothing chosen posts nothing.
                if (systemGroupChoosePosition != -1) {
                    EventBus.getDefault().postSticky(systemGroup.get(systemGroupChoosePosition));
                }
                if (selfChoosePosition != -1) {
                    EventBus.getDefault().postSticky(selfGroup.get(selfChoosePosition));
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });

        // Without a login session the custom-group title and list start hidden. TrackInfo codes
        // 101 and 102 show and hide them later.
        if (!AccountHelper.hasLoginSession()) {
            tvSelfGroup.setVisibility(View.GONE);
            flSelfGroup.setVisibility(View.GONE);
        }

    }

    /**
     * 处理推送消息
     */
    private boolean processUrl() {
        // Returns true when the current intent carries a push payload, after handing it to
        // AppHelper. onCreate uses the result to skip the start-up ad, while onNewIntent ignores
        // it.
        PushMsgBean pushMsgBean = (PushMsgBean) getIntent().getSerializableExtra("push_msg");
        if (pushMsgBean != null) {
            AppHelper.handlePushMessage(this, pushMsgBean);
            return true;
        }
        return false;
    }

    /**
     * 开机广告
     */
    private void checkDialogAd() {
        AdManager.loadDialogAd(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        UpdateChecker.checkUpdate();//更新
        UserPrefs.getCommonBoolean("FIRST_INSTALL", true);

        // 如果有登录信息，则获取账户信息
        if (AccountHelper.hasLoginSession()) {
            AccountHelper.loadAccountInfo(this);
            AssetManager.getInstance().loadPiLegalizeStatus(this);
        }
        // 如果有账户，检查是否需要提示设置交易密码
        if (AccountHelper.isAccountOpened()) {
            TradeLoginManager.create(this).checkTradePasswordTip();
        }

        // 延迟3秒的任务
        runDelayTask();
    }

    /**
     * Emits once after three seconds. RxJava's delay uses its computation scheduler by default, so
     * the callback runs off the main thread. The subscription is passed to the base activity
     * through addSubscription. The device is reported only when deviceChanged returns true.
     */
    private void runDelayTask() {
        this.addSubscription(
                rx.Observable.just(1)
                        .delay(3L, TimeUnit.SECONDS)
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                SkimHistory.fetchSkims(MainActivity.this);
                                LogConfigLoader.loadLogConfig();
                                if (DeviceReporter.deviceChanged())
                                    DeviceReporter.reportDevice();
                            }
                        })
        );
    }

    /**
     * Both files live in the app's internal files directory. The private-key file existing is the
     * only thing that marks the pair as already written.
     */
    private final static String PRIVATE_KEY_FILE_NAME = "private_key.txt";
    private final static String PUBLIC_KEY_FILE_NAME = "public_key.txt";

    /**
     * Writes the RSA key pair from RsaKeyHolder as single-line Base64 text, one key per file. Any
     * exception is logged and swallowed, so start-up continues. The finally block closes whichever
     * streams were opened.
     */
    private void saveSecretKey() {
        // 输出流
        PrintStream printStream = null;
        PrintStream publicPs = null;
        try {
            //创建文件
            File fileDir = getFilesDir();
            // getFilesDir normally returns an existing directory; mkdirs only covers the case
            // where it is missing.
            if (!fileDir.exists()) { // 判断文件目录是否存在
                fileDir.mkdirs();
            }
            File privateKeyFile = new File(fileDir, PRIVATE_KEY_FILE_NAME);
            if (privateKeyFile.exists()) {
                return;
            }
            //创建文件
            privateKeyFile.createNewFile();
            File publicKeyFile = new File(fileDir, PUBLIC_KEY_FILE_NAME);
            if (publicKeyFile.exists()) {
                return;
            }
            publicKeyFile.createNewFile();
            //将私钥和公钥写入到文件
            String privateKey = null;
            String publicKey = null;
            byte[] privateKeyBytes = RsaKeyHolder.INSTANCE.getPrivateKey();
            byte[] publicKeyBytes = RsaKeyHolder.INSTANCE.getPublicKey();
            // java.util.Base64 exists only from API 26. Older devices encode with
            // android.util.Base64, so both paths write the same Base64 text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                privateKey = Base64.getEncoder().encodeToString(privateKeyBytes);
                publicKey = Base64.getEncoder().encodeToString(publicKeyBytes);

            } else {
                privateKey = android.util.Base64.encodeToString(privateKeyBytes, android.util.Base64.NO_WRAP);
                publicKey = android.util.Base64.encodeToString(publicKeyBytes, android.util.Base64.NO_WRAP);
            }


            // println adds a line separator after the Base64 text, so whatever reads these files
            // gets a trailing newline.
            printStream = new PrintStream(new FileOutputStream(privateKeyFile));
            printStream.println(privateKey);

            publicPs = new PrintStream(new FileOutputStream(publicKeyFile));
            publicPs.println(publicKey);
        } catch (Exception e) {
            LogUtils.d("dev:写入密钥对失败");
            e.printStackTrace();
        } finally {
            if (printStream != null) {
                try {
                    printStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (publicPs != null) {
                try {
                    publicPs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void checkGuidePage() {
    }


    /**
     * This screen works through helpers and EventBus directly, so it supplies no presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * state 是点击的rb的id
     *
     * @param group
     * @param checkedId 选中的
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to a page index, recolors the bars, then switches without animation.
        // rbStock goes to page 0 and rbSelfStock to page 1, and other ids are ignored.
        // RadioGroup.check calls in the PositionHolder handler re-enter here and repeat the same
        // switch.
        switch (checkedId) {
            case R.id.rbStock:
                setStataBar(0);
                vpMain.setCurrentItem(0, false);
                break;
            case R.id.rbSelfStock:
                setStataBar(1);
                vpMain.setCurrentItem(1, false);
                break;
            case R.id.rbTrade:
                setStataBar(2);
                vpMain.setCurrentItem(2, false);
                break;
            case R.id.rbInfo:
                setStataBar(3);
                vpMain.setCurrentItem(3, false);
                break;
            case R.id.rbMine:
                setStataBar(4);
                vpMain.setCurrentItem(4, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages 0, 1 and 3 share one color scheme, and page 2 uses trade-specific status-bar colors.
     * For example, in night mode page 2 gets day_bg_trade_navigation_bar01 on top and ui_bg_mine
     * at the bottom. Pages 0 to 3 set the status-bar icon style from night mode through
     * StatusBarUtils.
     */
    private void setStataBar(int currentItem) {
        switch (currentItem) {
            case 0:
            case 1:
                StatusBarUtils.setLightStatusBar(this, NightModeUtils.isNightMode());
                if (NightModeUtils.isNightMode()) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.ui_bg_mine));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.ui_bg_mine));
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.ui_text_white));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.ui_text_white));
                }
                break;
            case 2:
                StatusBarUtils.setLightStatusBar(this, NightModeUtils.isNightMode());
                if (NightModeUtils.isNightMode()) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.day_bg_trade_navigation_bar01));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.ui_bg_mine));
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.day_bg_trade_navigation_bar02));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.ui_text_white));
                }
                break;
            case 3:
                StatusBarUtils.setLightStatusBar(this, NightModeUtils.isNightMode());
                if (NightModeUtils.isNightMode()) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.ui_bg_mine));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.ui_bg_mine));
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.ui_text_white));
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.ui_text_white));
                }
                break;
            case 4:
                // Clears the translucency flags so the colors set below take effect. It also lays
                // content out behind a transparent status bar. Because the visibility flags are
                // set outright, any light-status-bar flag set for another page is dropped.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                if (NightModeUtils.isNightMode()) {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.ui_bg_mine));
                } else {
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.ui_text_white));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, is reported as unhandled by returning false. Back also goes to
        // ExitHelper for its double-press exit check.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ExitHelper.exitOnDoubleBack(this);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before processUrl, which reads getIntent(). Without it, the payload from the
        // original launch intent would be handled again.
        setIntent(intent);
        // 处理推送消息
        processUrl();
    }

    @Override
    protected void onDestroy() {
        // Stops this finished activity from receiving events and removes the connectivity receiver
        // registered in onCreate.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(mReceiver);//解除网络变化的广播
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstants message) {
        // Reapplies the bar colors for the page on screen whenever any code posts EventConstants,
        // including the post in onCreate.
        int currentItem = vpMain.getCurrentItem();
        setStataBar(currentItem);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionHolder positionHolder) {
        // Maps position codes to pages: 301, 302, 310 and 311 to page 1; 303 and 307 to page 2;
        // 304 and 306 to page 0; 305 to page 4; 308 and 309 to page 3. Any other code does
        // nothing. The radio check fires onCheckedChanged, which sets the same page and colors
        // again.
        switch (positionHolder.getPosition()) {
            case 301:
            case 302:
            case 310:
            case 311:
                setStataBar(1);
                vpMain.setCurrentItem(1, false);
                rgMain.check(R.id.rbSelfStock);
                break;
            case 303:
            case 307:      // 交易
                vpMain.setCurrentItem(2, false);
                setStataBar(2);
                rgMain.check(R.id.rbTrade);
                break;
            case 304:
            case 306:  // 市场
                vpMain.setCurrentItem(0, false);
                rgMain.check(R.id.rbStock);
                setStataBar(0);
                break;
            case 305:
                vpMain.setCurrentItem(4, false);
                setStataBar(4);
                rgMain.check(R.id.rbMine);
                break;
            case 308:          // 资讯
            case 309:          // 资讯
                vpMain.setCurrentItem(3, false);
                setStataBar(3);
                rgMain.check(R.id.rbInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 组分类点击
     *
     * @param groupList
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupList groupList) {
        // Rebuilds both drawer lists, opens the drawer, and highlights the event's selected group
        // by matching group_id within the list for its flag. Both positions are cleared first, so
        // an unmatched group leaves nothing chosen. For example, a custom group with id 7 at index
        // 2 of selfGroup sets selfChoosePosition to 2 and highlights tag 2.
        List<FollowGroup> groups = groupList.getGroups();
        drawerLayout.openDrawer(GravityCompat.START);
        showGroupChoose(groups);
        mCurrentGroup = groupList.getSelectedGroup();
        systemGroupChoosePosition = -1;
        selfChoosePosition = -1;

        if (mCurrentGroup.getFlag() == FollowGroup.FLAG_SYSTEM) {
            for (int i = 0; i < systemGroup.size(); i++) {
                if (systemGroup.get(i).getGroup_id() == mCurrentGroup.getGroup_id()) {
                    Set<Integer> set = new HashSet<>();
                    set.add(i);
                    systemGroupAdapter.setSelectedList(set);
                    systemGroupChoosePosition = i;
                }
            }

        } else if (mCurrentGroup.getFlag() == FollowGroup.FLAG_CUSTOMER) {
            for (int i = 0; i < selfGroup.size(); i++) {
                if (selfGroup.get(i).getGroup_id() == mCurrentGroup.getGroup_id()) {
                    Set<Integer> set = new HashSet<>();
                    set.add(i);
                    selfGroupAdapter.setSelectedList(set);
                    selfChoosePosition = i;
                }
            }
        }
    }

    /**
     * 自选分组的显示与隐藏
     *
     * @param trackInfo 101 显示 102 隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo trackInfo) {
        // Code 101 shows the custom-group section, clears both chosen positions and reloads the
        // legalization status. Code 102 hides the section. Other codes are ignored.
        switch (trackInfo.getCode()) {
            case 102:
                tvSelfGroup.setVisibility(View.GONE);
                flSelfGroup.setVisibility(View.GONE);
                break;
            case 101:
                systemGroupChoosePosition = -1;
                selfChoosePosition = -1;
                tvSelfGroup.setVisibility(View.VISIBLE);
                flSelfGroup.setVisibility(View.VISIBLE);
                AssetManager.getInstance().loadPiLegalizeStatus(this);
                break;
        }
    }

    /**
     * 新增分组
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowGroupEvent event) {
        FollowGroup followGroup = event.getFollowGroup();
        // The drawer's lists exist once it has been opened (showGroupChoose); they are built
        // afresh on each opening, so until then there is nothing to update. The new group is
        // appended at the end.
        if (selfGroup == null) {
            return;
        }
        selfGroup.add(followGroup);
        selfGroupAdapter.notifyDataChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteInfo quoteInfo) {
        // Code 1006 highlights the system group whose id equals getVolume() and clears the custom
        // selection. The drawer is neither opened nor closed here, so the choice is only posted at
        // its next close. Without built lists, or with no match, nothing changes.
        switch (quoteInfo.getCode()) {
            case 1006:  // 跳转到相应的分组
                if (systemGroup == null) {
                    break;
                }
                for (int i = 0; i < systemGroup.size(); i++) {
                    if (systemGroup.get(i).getGroup_id() == quoteInfo.getVolume()) {
                        Set<Integer> set = new HashSet<>();
                        set.add(i);
                        systemGroupAdapter.setSelectedList(set);
                        systemGroupChoosePosition = i;
                        selfChoosePosition = -1;
                        selfGroupAdapter.setSelectedList(new HashSet<Integer>());
                    }
                }
                break;
            default:
                break;
        }


    }

    /**
     * 分组删除
     *
     * @param intCodeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntCodeEvent intCodeEvent) {
        // Removes the custom group whose id equals the code and keeps selfChoosePosition on the
        // same group. Removing the chosen group clears the position, and removing one before it
        // shifts the position down. For example, with index 3 chosen, deleting index 1 makes it 2.
        int code = intCodeEvent.getCode();
        if (selfGroup == null) {
            return;
        }
        for (int i = 0; i < selfGroup.size(); i++) {
            if (selfGroup.get(i).getGroup_id() == code) {
                selfGroup.remove(i);
                if (selfChoosePosition == i) {
                    selfChoosePosition = -1;
                } else if (selfChoosePosition > i) {
                    selfChoosePosition--;
                }
            }
        }
        selfGroupAdapter.notifyDataChanged();
    }

    /**
     * 移动分组
     *
     * @param groupMoveEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupMoveEvent groupMoveEvent) {
        // Moves a custom group by removing it and then inserting it, so toPos indexes the list
        // after the removal. For example, moving index 0 to 2 in [A, B, C, D] gives [B, C, A, D].
        int fromPos = groupMoveEvent.getFromPos();
        int toPos = groupMoveEvent.getToPos();
        if (selfGroup == null) {
            return;
        }

        FollowGroup followGroup = selfGroup.get(fromPos);
        selfGroup.remove(fromPos);
        selfGroup.add(toPos, followGroup);
        selfGroupAdapter.notifyDataChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressEvent eventMessage) {
        // 没有登录，进行登录
        if (!AccountHelper.hasLoginSession()) {
            LoginActivity.startActivity(this, true, false);
        }
    }

    /**
     * 显示分组选择
     *
     * @param groups 分组集合
     */
    private void showGroupChoose(List<FollowGroup> groups) {
        // Splits the groups by flag into new system and custom lists, dropping groups with any
        // other flag, and builds new adapters over them. The previous lists, adapters and
        // highlighted tags are discarded.
        systemGroup = new ArrayList<>();
        selfGroup = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getFlag() == FollowGroup.FLAG_SYSTEM) {
                systemGroup.add(groups.get(i));
            } else if (groups.get(i).getFlag() == FollowGroup.FLAG_CUSTOMER) {
                selfGroup.add(groups.get(i));
            }
        }

        systemGroupAdapter = new TagAdapter<FollowGroup>(systemGroup) {
            @Override
            public View getView(FlowLayout parent, int position, FollowGroup group) {
                // Each tag is a TextView inflated from self_choose_group_item and labeled with the
                // group name at that position.
                TextView tv = (TextView) LayoutInflater.from(MainActivity.this).inflate(R.layout.self_choose_group_item,
                        flSystemGroup, false);
                tv.setText(systemGroup.get(position).getGroup_name());
                return tv;
            }
        };

        selfGroupAdapter = new TagAdapter<FollowGroup>(selfGroup) {
            @Override
            public View getView(FlowLayout parent, int position, FollowGroup group) {
                TextView tv = (TextView) LayoutInflater.from(MainActivity.this).inflate(R.layout.self_choose_group_item,
                        flSystemGroup, false);
                tv.setText(selfGroup.get(position).getGroup_name());
                return tv;
            }
        };


        flSystemGroup.setAdapter(systemGroupAdapter);
        flSelfGroup.setAdapter(selfGroupAdapter);

        // TagFlowLayout has already toggled the tapped tag when this runs, so membership in
        // getSelectedList tells whether the tap selected or deselected it. A tap clears the other
        // list's highlight and position, then closes the drawer, whose close handler posts the
        // choice.
        flSystemGroup.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Set<Integer> selectSet = flSystemGroup.getSelectedList();
                if (!selectSet.contains(position)) {
                    // 系统分组取消选定
                    systemGroupChoosePosition = -1;
                } else {
                    systemGroupChoosePosition = position;
                }
                if (selfChoosePosition != -1) {
                    selfGroupAdapter.setSelectedList(new HashSet<Integer>());
                }
                selfChoosePosition = -1;

                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });
        // Mirrors the system-list handler: it records or clears the custom position, clears the
        // system selection, and closes the drawer so the choice is posted.
        flSelfGroup.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Set<Integer> selectSet = flSelfGroup.getSelectedList();
                if (!selectSet.contains(position)) {
                    // 自选分组取消选定
                    selfChoosePosition = -1;
                } else {
                    selfChoosePosition = position;
                }
                if (systemGroupChoosePosition != -1) {
                    systemGroupAdapter.setSelectedList(new HashSet<Integer>());
                }
                systemGroupChoosePosition = -1;
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and rootView are passed on to PermissionHelper; the permission and
        // result arrays are not read here.
        PermissionHelper.checkPermissionsForRequest(this, rootView, requestCode);
    }
}
