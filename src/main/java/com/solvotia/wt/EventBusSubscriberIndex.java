/*
 * Gives greenrobot EventBus a prebuilt table of the handler methods that each listener class
 * exposes, so the bus can get them without reflective scanning. A static initializer creates one
 * SimpleSubscriberInfo per listener class and stores it in a shared map through putSubscriberInfo.
 * Each SimpleSubscriberInfo holds handler names, event types, thread modes and, in some entries, a
 * priority and sticky flag. getSubscriberInfo is the lookup the bus makes for each class it
 * inspects when an object registers. It answers from that map and returns null for any class not
 * listed. The map is filled once, while the class initializes, and is only read afterwards.
 */
package com.solvotia.wt;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Index of EventBus subscriber methods, keyed by subscriber class. */
public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keys are Class objects, which compare by identity. A class with the same name loaded by a
     * different class loader therefore gets no entry. The static block writes the map during class
     * initialization, and the JVM makes those writes visible to every thread that later uses the
     * class. After that, getSubscriberInfo only reads it. putSubscriberInfo is private and is
     * called only from the static block.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap;

    static {
        // Static initializers run in source order, so this assignment must stay ahead of the first
        // putSubscriberInfo call. If it moved below one, that put would hit a null map. The
        // resulting NullPointerException would make class initialization fail with
        // ExceptionInInitializerError.
        subscriberInfoMap = new HashMap<Class<?>, SubscriberInfo>();

        // The SimpleSubscriberInfo constructor takes the subscriber class, the
        // shouldCheckSuperclass flag and the handler array. Every entry here passes true for the
        // flag. The three-argument SubscriberMethodInfo form takes priority 0 and sticky false
        // from the library, so this IntPair handler only sees events posted while the activity is
        // registered. For a listed class the bus uses the thread mode, priority and sticky flag
        // written here, not whatever the method's own annotation declares.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.cash.FundCashOrderDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // The five-argument form spells out priority 0 and sticky true. When this fragment
        // registers, the latest StockInfoEvent posted with postSticky, if one exists, is handed to
        // it at once. CodeNameEvent has no such replay. Both handlers are overloads named
        // onEventMainThread; the library tells them apart by looking up a declared method with
        // that name and that exact parameter type.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.HKETFPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The method name must match the declared handler exactly, onLoginEvent here. The library
        // resolves it with getDeclaredMethod when the class registers. A renamed or retyped
        // handler that is not updated here makes registration throw an EventBusException instead
        // of silently dropping the event.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.ipo.view.activity.IpoDetailsActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.ipo.event.IPOExchangeEvent.class, ThreadMode.MAIN),
        }));

        // The only handler of this activity is sticky. A stored IPOExchangeEvent is therefore
        // replayed on registration. IpoDetailsActivity, listed above, handles the same event type
        // without replay.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.ipo.view.activity.IpoHistoryActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.ipo.event.IPOExchangeEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // This fragment has four overloads, each for a different event type. Order inside the
        // array does not pick which handler runs, because each event type has its own subscription
        // list in the bus. None of the four is sticky, so nothing is replayed when the fragment
        // registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.BuyAndSellFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.FlagHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // IntPair is listed twice in this entry, once under onAssetChangeEvent and once under
        // onEventMainThread. Both methods are subscribed, so both are called for every IntPair
        // posted while the fragment is registered. The other four onAssetChangeEvent overloads
        // each take a different asset event type. onRouterEvent takes PositionHolder, which
        // MainActivity and others handle under different method names.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.privatefund.FinancialPositionFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRouterEvent", com.solvotia.wt.main.event.PositionHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // The fragment has two handlers and neither is sticky. IntBox goes to onScrollToTopEvent
        // and TrackInfo goes to onLoginEvent. The same pair appears on
        // FinancialPositionListFragment and, with an extra entry, on FinancialOrderListFragment
        // and FundPublicPositionListFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.privatefund.FinancialBonusFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onScrollToTopEvent", com.solvotia.wt.data.pair.IntBox.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The fragment has four non-sticky handlers for CodeNameEvent, QuotationEvent, BlankEvent
        // and EnabledEvent. TradeByTradeFragment below carries the identical list.
        // TradeByTradeByTransFragment carries the same list minus BlankEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.TradeByTradeSecondFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.BlankEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.EnabledEvent.class, ThreadMode.MAIN),
        }));

        // OffsetHolder is the only event type for this fragment. The same single-handler entry
        // appears for EtfListFragment, and OffsetHolder is also in the lists of the two quotation
        // market fragments, FinancialMainFragment and MainIpoFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.publicfund.FundPublicFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.OffsetHolder.class, ThreadMode.MAIN),
        }));

        // The fragment has one login handler under the name onLoginEvent. Other classes take the
        // same TrackInfo type under onEventMainThread, so the name here cannot be copied from
        // those entries.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.PrivateFundFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // Only OrderParams is sticky in this entry. The fragment sees the last stored order
        // parameters when it registers, while CodeHolder, PlaceholderCode and PlaceholderItem
        // arrive only when posted afterwards. Most of the trade list fragments below use this same
        // sticky and non-sticky split.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradeUnCompleteFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
        }));

        // EtfDetailInfoEvent is the only handler of this fragment, and it is not replayed on
        // registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.EtfTopTenPositionedFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.EtfDetailInfoEvent.class, ThreadMode.MAIN),
        }));

        // ExitEvent is delivered sticky to a handler named onUnreadCountEvent, so a stored
        // ExitEvent reaches the widget as soon as it registers. TrackInfo is delivered only when
        // posted. Because the entry is keyed by this view class, it applies to any instance of it
        // that registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.main.view.widget.MainHeaderBar.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUnreadCountEvent", com.solvotia.wt.main.event.ExitEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The fragment has three handlers under three different names. IntPair goes to
        // onOrderListUpdateEvent here, while many financial activities receive IntPair under
        // onEventMainThread. Every registered IntPair handler is called for each post, whatever
        // its name.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.privatefund.FinancialOrderListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onScrollToTopEvent", com.solvotia.wt.data.pair.IntBox.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOrderListUpdateEvent", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The fragment has four handlers and none is sticky. QuotationUSFragment carries the
        // identical list, so the two fragments react to the same four event types.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.QuotationHKFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.OffsetHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // StockInfoEvent is sticky here, the pattern shared by most of the panel fragments. A
        // newly shown panel can pick up the stored stock data without waiting for the next post.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.HKETFLanguageUSPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // These subscriber classes are outside the com.solvotia.wt package but still listen to app
        // event types. Moving or renaming them requires updating the class literal here, or the
        // index no longer covers them.
        putSubscriberInfo(new SimpleSubscriberInfo(com.qiniu.quotation.fragments.axislabel2.IndustryStockChartModuleFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
        }));

        // Here StockInfoEvent is sticky and QuotationTimeEvent is not. IndustryPanelFragment
        // further down has the same two entries.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.IndustryLanguageUSPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has nine handlers, and only AdUpdateEvent is sticky. NewSelfFragment has
        // the same nine entries in the same order, and SelfStockListRootFragment has eight of them
        // without GroupEditEvent. The three lists are separate arrays, so a change to one of those
        // classes' handlers has to be made in each matching entry.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.SelfFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.PlainEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.AdUpdateEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.BottomIndexEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.bean.FollowGroup.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.GroupEditEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.QuoteInfo.class, ThreadMode.MAIN),
        }));

        // QuoteInfo is the only event type this fragment handles. The same single entry covers
        // StockEditFragment and SelfEditActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.fragment.GroupEditFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.QuoteInfo.class, ThreadMode.MAIN),
        }));

        // Each handler name here is distinct from onEventMainThread. RefreshEvent goes to
        // onRefreshPositionsEvent, and no other entry in this table takes RefreshEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradeDetailCurrencyFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRefreshPositionsEvent", com.solvotia.wt.main.event.RefreshEvent.class, ThreadMode.MAIN),
        }));

        // The activity has one non-sticky TrackInfo handler. MsgListActivity, DoubleCheckActivity
        // and UsEtfListActivity have the same single entry.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.remind.view.activity.StockRemindListActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // NickChangeEvent is sticky here, so a stored nickname change reaches the fragment at
        // registration. MineFragment below has the identical pair, while several quotation classes
        // take NickChangeEvent without replay.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.fragment.NewMineFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // CodeNameEvent arrives only when posted, and OrderParams is sticky. The activity
        // therefore receives the most recently stored order parameters immediately on registering.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.ipo.view.activity.DarkMarketTradingActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
        }));

        // PositionHolder goes to onEventMainThread here but to onRouterEvent in
        // FinancialPositionFragment and InformationFragment. Each name must match its own class's
        // declared method.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.TradeMainFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.PositionHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The entry matches NewMineFragment's: TrackInfo is delivered on post and NickChangeEvent
        // is replayed from the sticky store on registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.fragment.MineFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Two of the three handlers are sticky. A stored CountHolder and a stored BareEvent are
        // both delivered at registration, while ConfigEvent is delivered only when posted. The
        // replay happens for each type that has a stored sticky event.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.activity.MyFundActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.appconfig.event.ConfigEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.CountHolder.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The fragment has three non-sticky handlers, one of them IntPair. It is called for every
        // IntPair post alongside the many other IntPair subscribers in the financial screens.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.privatefund.FinancialMainFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.OffsetHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // IntPair is the only handler of this fragment, delivered without replay.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.publicfund.FundPublicOrderListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // The fragment has one login handler, which receives TrackInfo under the name
        // onLoginEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.SelfNewsFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The activity has nine handlers and none is sticky, so it only reacts to events posted
        // while registered. FollowGroupEvent and FollowGroup are different classes in different
        // packages. This entry subscribes to the event2 one, while the self-stock fragments
        // subscribe to the bean one.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.main.view.activity.MainActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.PositionHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.GroupList.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.FollowGroupEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.QuoteInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.IntCodeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.GroupMoveEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.ProgressEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has eight handlers. It differs from SelfFragment in dropping GroupEditEvent
        // and in listing QuoteInfo before TrackInfo and FollowGroup. Array order does not change
        // delivery, since each entry is a distinct event type.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.SelfStockListRootFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.PlainEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.AdUpdateEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.BottomIndexEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.QuoteInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.bean.FollowGroup.class, ThreadMode.MAIN),
        }));

        // The fragment has one handler, onRouterEvent, taking PositionHolder.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.InformationFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRouterEvent", com.solvotia.wt.main.event.PositionHolder.class, ThreadMode.MAIN),
        }));

        // This key is the privatefund FundTypeFragment. A publicfund class with the same simple
        // name gets its own entry further down, and the two keys differ, so neither put replaces
        // the other.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.privatefund.FundTypeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.appconfig.event.ConfigEvent.class, ThreadMode.MAIN),
        }));

        // CheckTypeEvent is delivered here on the main thread. TradeLoginManager takes the same
        // event type with the default thread mode, so the two can run on different threads for one
        // post.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.fragment.CheckTypeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.CheckTypeEvent.class, ThreadMode.MAIN),
        }));

        // The activity has one non-sticky IntPair handler, the same shape as the other fund detail
        // and order activities in this table.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.publicfund.FundPublicPositionDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // IntPair is the only handler of this activity and is not replayed on registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.privatefund.FinancialDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // FlagHolder goes to onNetConnectEvent, CodeNameEvent arrives on post and StockInfoEvent
        // is sticky. This class is outside the com.solvotia.wt package, like the chart module
        // fragments covered by the comment above their first entry.
        putSubscriberInfo(new SimpleSubscriberInfo(com.qiniu.quotation.activitys.StockBigChartActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetConnectEvent", com.solvotia.wt.main.event.FlagHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // All four handlers share the name onAssetChangeEvent and differ only by parameter type.
        // Each pair of name and type has to exist as a declared method on this activity, or
        // registration fails.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.activity.RepaymentGuideActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
        }));

        // Two of the four handlers are sticky, LevelEvent and SwitchEvent, so stored chart
        // settings are applied on registration. PanelHolder comes from a package outside
        // com.solvotia.wt, and dispatch still matches it purely by class.
        putSubscriberInfo(new SimpleSubscriberInfo(com.qiniu.quotation.fragments.axislabel2.TimeShareStockChartModuleFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.LevelEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.qiniu.chart.holder.PanelHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.SwitchEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has the same four non-sticky handlers as QuotationHKFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.QuotationUSFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.OffsetHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // The activity has one TrackInfo handler, delivered only when posted.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.activity.TradeMsgListActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // StockInfoEvent is replayed on registration and QuotationTimeEvent is not. The fragment
        // can start from stored stock data and then follow later time updates.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.ChipDistributionFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // BareEvent is not sticky here. Several other activities take BareEvent with sticky true,
        // so a BareEvent stored with postSticky before this activity registers is not replayed to
        // it.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.publicfund.FundPublicApplyActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has one onLoginEvent handler for TrackInfo.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.PositionFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The activity has one onLoginEvent handler for TrackInfo. It shares that name with the
        // trade and financial fragments, but the method is resolved on this activity class alone.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.activity.MsgTypeListActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The fragment has two non-sticky handlers, CheckTypeEvent and CancelEvent. No other entry
        // in this table takes CancelEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.fragment.LoginFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.CheckTypeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.CancelEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has two handlers with distinct names. IntPair goes to
        // onOrderListUpdateEvent, as in FinancialOrderListFragment, and TrackInfo goes to
        // onLoginEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.privatefund.PrivateOrderListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onOrderListUpdateEvent", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The fragment has six handlers, and only StockInfoEvent is sticky. ChartHolder comes from
        // a package outside com.solvotia.wt and EmptyEvent appears nowhere else in this table.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.IndividualDetailFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.qiniu.chart.holder.ChartHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.EmptyEvent.class, ThreadMode.MAIN),
        }));

        // The activity has a single sticky StockInfoEvent handler. The same entry covers
        // CompanyStockSplitActivity and CompanyExecutivesActivity, which all pick up the stored
        // event at registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.activity.CompanyOverviewActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The fragment has five non-sticky handlers. Unlike SelfFragment and NewSelfFragment, it
        // has no AdUpdateEvent entry, so it gets no replay on registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.SelfStockFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.FlagHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.bean.FollowGroup.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.QuoteInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
        }));

        // The list matches TradeByTradeFragment without BlankEvent, so a posted BlankEvent does
        // not reach this fragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.TradeByTradeByTransFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.EnabledEvent.class, ThreadMode.MAIN),
        }));

        // OrderParams is sticky, while CodeHolder and PlaceholderCode are delivered only when
        // posted. Unlike several neighbouring trade fragments, this one has no PlaceholderItem
        // handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.StockPositionFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
        }));

        // BareEvent is the single handler here and it is sticky, so a stored BareEvent is
        // delivered when the activity registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.activity.MyAllocationDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // StockInfoEvent is sticky, and QuotationTimeEvent, NickChangeEvent and CodeNameEvent are
        // delivered on post. IndexPanelFragment carries the same four entries.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.IndexLanguageUSPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // The activity has a single sticky BareEvent handler, like MyAllocationDetailActivity and
        // MyCashActivity.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.activity.MyReleaseRecordActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The fragment has three handlers, with only StockInfoEvent sticky. This is the panel
        // pattern that USETFPanelFragment and the US language panels repeat.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.USPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // The library resolves each listed method with getDeclaredMethod on the key class alone. A
        // class that inherits this handler is covered by this entry only when the bus, walking up
        // from the subclass, asks the index for this class. This is the quotation-independent
        // ToggleEvent from main.event; a different ToggleEvent class in quotation.event appears in
        // the chart entry further down.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.main.BaseEventFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.ToggleEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has two handlers, with StockInfoEvent sticky. The same pair covers
        // HKPanelFragment and HKETFLanguageUSPanelFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.HKLanguageUSPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The activity has one non-sticky TrackInfo handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.activity.DoubleCheckActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The entry repeats IndexLanguageUSPanelFragment's four handlers in the same order, with
        // StockInfoEvent as the one sticky entry.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.IndexPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // The activity has a single sticky StockInfoEvent handler, so the stored stock data is
        // available the moment it registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.activity.CompanyStockSplitActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The fragment has two non-sticky handlers. OrderParams is not replayed here, unlike the
        // trade list fragments that mark it sticky. CountEvent is shared only with
        // StockSearchFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.SearchTypesFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CountEvent.class, ThreadMode.MAIN),
        }));

        // StockInfoEvent is sticky and CodeNameEvent and NickChangeEvent are not, the same three
        // entries as USETFLanguageUSPanelFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.USETFPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // EventConstants is the only event type of this fragment, as for RecommendNewsFragment.
        // EventConstants is used as an event class in more than a dozen entries, so every one of
        // those handlers is called for each EventConstants instance posted.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.ImportantNewsFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // NickChangeEvent is sticky, so this activity sees the last stored nickname change when it
        // registers, and TrackInfo only when posted.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.activity.PersonalInformationActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // StockInfoEvent uses the three-argument form here, so it is not sticky. This activity
        // does not get the stored StockInfoEvent on registration, even though most stock screens
        // in this table do.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.activity.IndividualDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has two non-sticky handlers, for TrackInfo and NickChangeEvent.
        // AllEtfListActivity has the same pair.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.EtfTabFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has one QuoteInfo handler, delivered on post only.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.fragment.StockEditFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.QuoteInfo.class, ThreadMode.MAIN),
        }));

        // OrderParams is sticky and the three asset event types are not. The same four entries
        // appear for TradeUnCompleteFragment, TradeCompleteForGreyMarketFragment,
        // TradeCompleteNotLayFragment, TradeCompleteFragment and TraderOrderFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.TraderHistoryFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
        }));

        // The fragment has one OffsetHolder handler, identical to FundPublicFragment's entry.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.EtfListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.OffsetHolder.class, ThreadMode.MAIN),
        }));

        // The fragment has one EventConstants handler, the same as ImportantNewsFragment's.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.RecommendNewsFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // The fragment has only the sticky OrderParams handler, so it gets stored order parameters
        // at registration and no asset events.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradeTodayStatisticFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
        }));

        // The entry has the same four-handler pattern as TraderHistoryFragment, with OrderParams
        // replayed on registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradeCompleteForGreyMarketFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
        }));

        // The activity has two non-sticky handlers, for TrackInfo and NickChangeEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.activity.AllEtfListActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // TrackInfo goes to onLoginEvent on post, and BareEvent is sticky and replayed when the
        // fragment registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.AccountTradeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The activity has one QuoteInfo handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.activity.SelfEditActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.QuoteInfo.class, ThreadMode.MAIN),
        }));

        // OrderParams is sticky and CodeHolder and PlaceholderCode are not. The fragment has no
        // PlaceholderItem handler, the same as StockPositionFragment and
        // TradePositionNotLayFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradePositionFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
        }));

        // OrderParams is not sticky here. A modify screen registered after the parameters were
        // stored does not receive them from this subscription.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradeModifyFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN),
        }));

        // The fragment has nine handlers that mix names. PlaceholderCode goes to onEventMainThread
        // while the neighbouring asset types go to onAssetChangeEvent. IPOExchangeEvent is the
        // only sticky one. TradeAssetsMainFragment has an identical list.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.TraderAssetsFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.ipo.event.IPOExchangeEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.j.constant.Constants.class, ThreadMode.MAIN),
        }));

        // StockInfoEvent is sticky and the other two handlers are not, matching
        // USETFPanelFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.USETFLanguageUSPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has seven handlers. IntPair appears twice, under onAssetChangeEvent and
        // under onEventMainThread, so both methods run for each IntPair posted while the fragment
        // is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.publicfund.FundPublicPositionFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // StockInfoEvent is replayed on registration, while CodeNameEvent and QuotationTimeEvent
        // arrive only when posted. HKWARRANTPanelFragment has the same three entries.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.HKWARRANTLanguageUSPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
        }));

        // StockInfoEvent is not sticky here, so the fragment only sees stock updates posted after
        // it registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.StockGradeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has four non-sticky handlers, and is the only trade-by-trade variant
        // besides TradeByTradeSecondFragment that also handles BlankEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.TradeByTradeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.BlankEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.EnabledEvent.class, ThreadMode.MAIN),
        }));

        // The activity has a single IntPair handler on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.privatefund.PrivateFundOrderDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // Both handlers are sticky. A stored SizeHolder and a stored BareEvent are each delivered
        // on registration, in addition to any later posts.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.activity.MyStockActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.SizeHolder.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The entry is identical to TraderAssetsFragment's nine handlers. If either class changes
        // a handler, only its own entry needs updating, because the two arrays are independent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradeAssetsMainFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAssetChangeEvent", com.solvotia.wt.asset.event.PlaceholderBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.ipo.event.IPOExchangeEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.j.constant.Constants.class, ThreadMode.MAIN),
        }));

        // The activity has one non-sticky TrackInfo handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.activity.UsEtfListActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The activity's single BareEvent handler is sticky, so a stored BareEvent is delivered as
        // soon as it registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.cash.FundCashBuyActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // CodeNameEvent is the only handler of this fragment, with no replay.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.IndexFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
        }));

        // IndexEvent is delivered to a handler named copyStockInfoEvent. QuotationTimeEvent
        // arrives on post and StockInfoEvent is sticky, so the header bar can fill in from stored
        // stock data when it registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.widget.IndividualHeaderBar.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("copyStockInfoEvent", com.solvotia.wt.quotation.event.IndexEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The fragment has three handlers, with only OrderParams replayed on registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradePositionNotLayFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
        }));

        // The activity has two non-sticky handlers, for TrackInfo and NickChangeEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.remind.view.activity.StockRemindSettingActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // Only BareEvent is sticky. IPOExchangeEvent, CodeNameEvent and TrackInfo reach this
        // fragment only when posted after it registers.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.fragment.FistPageFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.ipo.event.IPOExchangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The fragment has two handlers: IntBox to onScrollToTopEvent and TrackInfo to
        // onLoginEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.privatefund.FinancialPositionListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onScrollToTopEvent", com.solvotia.wt.data.pair.IntBox.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The entry has the same four handlers as TradeCompleteFragment, with only OrderParams
        // sticky.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradeCompleteNotLayFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
        }));

        // The fragment has two handlers, with StockInfoEvent sticky.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.HKPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The fragment has two non-sticky handlers, IntPair and EventConstants.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.cash.FundCashPositionFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // The activity has a single non-sticky IntPair handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.privatefund.FinancialPositionDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // OrderParams is sticky and the three asset types are not. The shape matches
        // TraderHistoryFragment and its siblings.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.fragment.TradeCompleteFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
        }));

        // Both handlers are sticky. A stored StockInfoEvent and a stored FlagEvent are delivered
        // on registration. FlagEvent appears in no other entry.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.activity.NewIndividualDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.FlagEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The fragment has a single IntPair handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.cash.FundCashOrderFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // The entry has the same three handlers as HKWARRANTLanguageUSPanelFragment, with
        // StockInfoEvent sticky.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.HKWARRANTPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has one onLoginEvent handler for TrackInfo.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.privatefund.FinancialPositionStatusFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // StockInfoEvent is sticky, and CodeNameEvent and NickChangeEvent are delivered on post.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.USLanguageUSPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // PositionHolder arrives on post and BareEvent is replayed on registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.StockFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.PositionHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The fragment has five handlers, and only BareEvent is sticky. This is the only quotation
        // fragment in this table that also takes ConfigEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.QuotationMarketFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.PositionHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.appconfig.event.ConfigEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The activity has one IntPair handler, delivered on post.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.privatefund.FinancialOrderDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // The fragment has eight handlers, and only StockInfoEvent is sticky. FlagHolder goes to
        // onNetConnectEvent, as in StockBigChartActivity, while every other type goes to
        // onEventMainThread overloads.
        putSubscriberInfo(new SimpleSubscriberInfo(com.qiniu.quotation.fragments.axislabel2.StockChartModuleFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNetConnectEvent", com.solvotia.wt.main.event.FlagHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.NoticeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.qiniu.chart.holder.PanelHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Registered with the default thread mode.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.main.util.TradeLoginManager.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.CheckTypeEvent.class),
        }));

        // The activity has one EventConstants handler, delivered on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.activity.DisplaySettingActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // ValueHolder is the only handler of this dialog class. AdvanceWebFragment also subscribes
        // to ValueHolder, so both are called for one post when both are registered.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.main.view.widget.DialogFundAddFocusInfo.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.ValueHolder.class, ThreadMode.MAIN),
        }));

        // StockInfoEvent is sticky and QuotationTimeEvent is not, the same pair as
        // IndustryLanguageUSPanelFragment.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.IndustryPanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.QuotationTimeEvent.class, ThreadMode.MAIN),
        }));

        // Four of the six handlers are sticky: StockInfoEvent, LevelEvent, SwitchEvent and the
        // quotation.event ToggleEvent. All four stored values, where present, are replayed when
        // the fragment registers, while CodeNameEvent and PanelHolder wait for new posts.
        putSubscriberInfo(new SimpleSubscriberInfo(com.qiniu.quotation.fragments.axislabel2.NewBaseStockChartModuleFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.LevelEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.SwitchEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.ToggleEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.qiniu.chart.holder.PanelHolder.class, ThreadMode.MAIN),
        }));

        // The fragment has two non-sticky handlers, for NickChangeEvent and NoticeEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.ChartWithTradeByTradeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.NoticeEvent.class, ThreadMode.MAIN),
        }));

        // The activity has a single sticky StockInfoEvent handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.activity.CompanyExecutivesActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.StockInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The activity has five non-sticky handlers, including OrderParams. Unlike most trade list
        // fragments, it does not receive stored OrderParams at registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.activity.TradeModifyActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.FlagHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.BottomIndexEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN),
        }));

        // The fragment has three non-sticky handlers. NamedValue appears in no other entry.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.main.view.fragment.AdvanceWebFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.ValueHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.NamedValue.class, ThreadMode.MAIN),
        }));

        // IntBox goes to onScrollToTopEvent and TrackInfo to onLoginEvent, plus an EventConstants
        // handler that the two-handler financial lists lack.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.publicfund.FundPublicPositionListFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onScrollToTopEvent", com.solvotia.wt.data.pair.IntBox.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // The activity has one EventConstants handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.activity.SettingActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
        }));

        // The activity has one TrackInfo handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.mine.view.activity.MsgListActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
        }));

        // The activity has one IntPair handler.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.activity.publicfund.FundPublicDetailActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.data.pair.IntPair.class, ThreadMode.MAIN),
        }));

        // The fragment has two non-sticky handlers, for TrackInfo and CountEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.StockSearchFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CountEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has two non-sticky handlers, CodeHolder and CodeNameEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.TransByTradeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
        }));

        // The fragment has two non-sticky handlers, CodeNameEvent and NickChangeEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.PanelFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.NickChangeEvent.class, ThreadMode.MAIN),
        }));

        // The activity's single BareEvent handler is sticky.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.trade.view.activity.MyCashActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.BareEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // This is the publicfund FundTypeFragment. Its Class key differs from the privatefund one
        // listed earlier, so both entries stay in the map.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.financial.view.fragment.publicfund.FundTypeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.appconfig.event.ConfigEvent.class, ThreadMode.MAIN),
        }));

        // The entry has the same nine entries as SelfFragment, with only AdUpdateEvent replayed on
        // registration.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.NewSelfFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.event2.PlainEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.AdUpdateEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.BottomIndexEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.quotation.event.CodeNameEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.EventConstants.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.bean.FollowGroup.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.GroupEditEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.QuoteInfo.class, ThreadMode.MAIN),
        }));

        // OrderParams is sticky and CodeHolder, PlaceholderCode and PlaceholderItem are not.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.quotation.view.fragment.TraderOrderFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.OrderParams.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderCode.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.asset.event.PlaceholderItem.class, ThreadMode.MAIN),
        }));

        // The fragment has three non-sticky handlers. IPOExchangeEvent is not replayed here, while
        // TraderAssetsFragment and TradeAssetsMainFragment take it as sticky.
        putSubscriberInfo(new SimpleSubscriberInfo(com.solvotia.wt.ipo.view.fragment.MainIpoFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.OffsetHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.main.event.TrackInfo.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.solvotia.wt.ipo.event.IPOExchangeEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * This is the only writer of the map, and it keys each entry by the class the SubscriberInfo
     * reports. A second call for the same class replaces the earlier entry without warning, so
     * duplicated keys keep only the last one added. A null argument fails with a
     * NullPointerException at getSubscriberClass.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        // HashMap.put returns any value it displaced. That value is ignored here, so duplicates go
        // unnoticed.
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * The bus calls this for each class it examines while collecting handlers for a registering
     * object, including superclasses as it walks up. The answer is looked up by exact class.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup uses Class identity and needs no synchronization, because the map is complete
        // once class initialization ends and is never written again. A null argument simply finds
        // no entry.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            // The stored instance is returned directly, so every bus that consults this index
            // shares the same SimpleSubscriberInfo and its handler array.
            return info;
        } else {
            // A null result means the class has no entry here. The bus then asks its other
            // registered indexes and, failing those, inspects the class by reflection. The same
            // applies to a listener class that is added to the program but not to this table.
            return null;
        }
    }
}
