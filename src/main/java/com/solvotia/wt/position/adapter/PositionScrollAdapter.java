/*
 * Feeds a scrollable table of stock positions. Row 0 holds column titles, column 0 holds each
 * position's name and code, and every other row expands into one cell per head title showing
 * values, cost and last price, profit, or today's change. setHeadTitles must be called before
 * holders are created, since it fixes how many cells each row gets. setPositions stores the rows
 * and builds a parallel list of quote entries with empty codes dropped. A click on a name or value
 * cell either opens the detail pager for that stock (mode 0) or posts an OrderParams event after a
 * summary lookup. The share cell renders an off-screen card to a bitmap and shares it.
 */
package com.solvotia.wt.position.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.StockFormatUtils;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.ShareUtils;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.listener.DebouncedClickListener;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;
import com.garrevio.common.view.widge.scrollerpanel.PanelAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 可滑动表格的 适配器
 */
public class PositionScrollAdapter extends PanelAdapter {

    /**
     * Used to inflate the share card and to open the detail screens from click handlers.
     */
    private Context context;

    /**
     * Only compared with "1" when building the share card: "1" picks the US holding label,
     * anything else, null included, the HK one.
     */
    private String market;

    /**
     * Both the number of cells created per row and the titles written into row 0 come from this
     * list.
     */
    private List<String> headTitles = new ArrayList<>();

    /**
     * Built in setPositions from positions, skipping entries with an empty stock code. The click
     * handlers map a row to its index here with individualIndex.
     */
    private ArrayList<IndividualBean> individuals = new ArrayList<>();

    /**
     * Row r of the table shows positions.get(r - 1), because row 0 is the title row.
     */
    private List<AssetBean.PositionsBean> positions = new ArrayList<>();

    /**
     * 0 makes clicks open the stock detail pager; any other value makes clicks post an order
     * prefill event instead.
     */
    private int mode = 0;

    public PositionScrollAdapter(Context context) {
        this.context = context;
    }

    public PositionScrollAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * One extra row for the column titles, so an empty position list still yields one row.
     */
    @Override
    public int getRowCount() {
        return positions.size() + 1;
    }


    /**
     * Cell types: 1 is the top-left corner, 3 a row header (name column), 2 a column title, 4 a
     * data cell; row 0, column 0 gives 1, row 2, column 0 gives 3, row 0, column 3 gives 2, row 2,
     * column 3 gives 4.
     */
    @Override
    public int getItemType(int row, int column) {
        //左上角
        if (column == 0 && row == 0) {
            return 1;
        }

        //行头
        if (column == 0) {
            return 3;
        }

        //列头
        if (row == 0) {
            return 2;
        }

        return 4;
    }


    /**
     * For types 2 and 4 one holder is created and added to parent for each head title, so a row is
     * a horizontal strip of cells; other types get an empty list.
     */
    @Override
    public List<ViewHolder> onCreateViewHolders(ViewGroup parent, int viewType) {
        List<ViewHolder> holders = new ArrayList<>();
        switch (viewType) {
            case 2: {
                for (int i = 0; i < headTitles.size(); i++) {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_stock_head_title_info, parent, false);
                    //在尺寸上做修改
                    if (i == 2) {
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtil.getDimensionOffset(R.dimen.position_scrollable_share_item_title_width),
                                ResourceUtil.getDimensionOffset(R.dimen.position_scrollablepanel_head_title_height)));
                        itemView.setPadding(0, 0, ResourceUtil.getDimensionOffset(R.dimen.space_small), 0);
                    }
                    HeadTitleHolder holder = new HeadTitleHolder(itemView);
                    parent.addView(holder.itemView);
                    holders.add(holder);
                }
            }
            break;
            case 4: {
                for (int i = 0; i < headTitles.size(); i++) {
                    // The third data cell uses the share layout, which carries the share button;
                    // the rest use the plain value layout.
                    View itemView = i == 2 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_stock_info_share, parent, false)
                            : LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_stock_info, parent, false);
                    PositionHolder holder = new PositionHolder(itemView);
                    parent.addView(holder.itemView);
                    holders.add(holder);
                }
            }
            break;
        }
        return holders;
    }

    /**
     * Single-holder types: 1 is the corner title and 3 the name-and-code header of a row.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_first_item_title, parent, false);
                ViewHolder holder = new TitleHolder(itemView);
                parent.addView(holder.itemView);
                return holder;
            }
            case 3: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_stock_name, parent, false);
                ViewHolder holder = new AssetHolder(itemView);
                parent.addView(holder.itemView);
                return holder;
            }
            default:
                return new PositionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_stock_name, parent, false));
        }
    }

    /**
     * Only row headers are bound here; the corner keeps whatever its inflated layout shows.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int tableColumnPosition, int row, int column) {
        int viewType = getItemType(row, column);
        switch (viewType) {
            case 3:
                //第一列 显示股票名称
                bindAssetItem(row, (AssetHolder) holder);
                break;
        }
    }

    @Override
    public void onBindViewHolders(List<ViewHolder> holders, int tableColumnPosition, int row, int column) {
        // Column titles are written per holder index; the bounds check skips holders past the end
        // of headTitles.
        int viewType = getItemType(row, column);
        switch (viewType) {
            case 2:
                for (int i = 0; i < holders.size(); i++) {
                    if (i <= headTitles.size() - 1) {
                        HeadTitleHolder tvHolder = (HeadTitleHolder) holders.get(i);
                        tvHolder.dateView.setText(headTitles.get(i));
                    }
                }
                break;
            case 4:
                // Holder i is bound as column i + 1, so the first three holders show cases 1, 2
                // and 3 of bindPositionItem and every later one the default case.
                for (int i = 0; i < holders.size(); i++) {
                    try {
                        PositionHolder holder = (PositionHolder) holders.get(i);

                        bindPositionItem(row, i + 1, holder);
                    } catch (Exception e) {
                        // A failure in one cell is reported to Bugly and the loop moves on, so the
                        // other cells of the row still get bound.
                        CrashReport.postCatchedException(e);
                    }
                }
                break;
        }
    }

    /**
     * Fills one value cell of a position row and attaches the row click and share handlers;
     * position selects which pair of values goes into the two text views.
     */
    private void bindPositionItem(final int row, int position, final PositionHolder holder) {
        final AssetBean.PositionsBean bean = positions.get(row - 1);
        if (bean != null) {
            //price是否为空(-- 或有行情)
            boolean isHasPrice = !TextUtils.isEmpty(bean.getLast_price() + "") && !StringUtils2.isEqual(bean.getLast_price() + "", "0");
            // Visibility and colours are reset on every bind because case 3 and the default case
            // recolour the same views.
            holder.currentAmount.setVisibility(View.VISIBLE);
            holder.marketValue.setTextColor(StockColors.resolveColor(R.color.ui_text_2));
            holder.currentAmount.setTextColor(StockColors.resolveColor(R.color.ui_text_3));
            switch (position) {
                // Market value in the upper line, or "--" with no price, and the held quantity
                // below with trailing zeros trimmed.
                case 1: {
                    holder.marketValue.setText(isHasPrice ? NumberUtils.toSafeString(NumberFormatter.formatVolumeOrZero(Float.valueOf(bean.getMarket_value()), true)) : "--");
                    holder.currentAmount.setText(NumberFormatter.trimTrailingZeros(bean.getCurrent_amount()));
                    break;
                }
                case 2: {
                    // "P" positions use US price formatting and "K" positions HK formatting for
                    // cost and last price; any other exchange type leaves both texts unchanged.
                    switch (bean.getExchange_type()) {
                        case "P": {
                            holder.currentAmount.setText(NumberFormatter.formatUsPrice(bean.getKeep_cost_price()));
                            holder.marketValue.setText(isHasPrice ? NumberFormatter.formatUsPrice(Float.valueOf(bean.getLast_price())) : "--");
                            break;
                        }
                        case "K": {
                            holder.currentAmount.setText(NumberUtils.toSafeString(NumberFormatter.formatHkPrice(bean.getKeep_cost_price())));
                            holder.marketValue.setText(isHasPrice ? NumberUtils.toSafeString(NumberFormatter.formatHkPrice(Float.valueOf(bean.getLast_price()))) : "--");
                            break;
                        }
                    }

                    break;
                }
                case 3: {
                    if (isHasPrice) {
                        // A quantity of "0" marks a cleared position, whose realised clear balance
                        // and percent replace the floating income figures; for example,
                        // current_amount "0" shows clear_balance and clear_balance_percent.
                        boolean isClear = StringUtils2.isEqual(bean.getCurrent_amount(), "0");
                        String marketValueStr = isClear ? bean.getClear_balance() : bean.getIncome_balance();
                        String ploatRatioStr = isClear ? bean.getClear_balance_percent() : (bean.getIncome_balance_percent() + "");
                        holder.marketValue.setText(NumberUtils.toSafeString(NumberFormatter.formatVolumeOrZero(marketValueStr, true)));
                        holder.currentAmount.setText(holder.itemView.getContext().getString(R.string.string_two_param, NumberUtils.toSafeString(NumberUtils.parseDouble(ploatRatioStr)), "%"));

                        // Both lines are coloured by the sign of their own parsed value.
                        QuoteColor.applyTextChange(holder.currentAmount, NumberUtils.parseDouble(ploatRatioStr), true);
                        QuoteColor.applyTextChange(holder.marketValue, NumberUtils.parseDouble(marketValueStr), true);
                        holder.marketValue.setTextSize(15);
                    } else {
                        // Without a price the profit column shows a "no profit" text, smaller and
                        // greyed, and clears the percent line.
                        holder.marketValue.setText(holder.itemView.getContext().getString(R.string.has_no_profit));
                        holder.marketValue.setTextSize(13);
                        holder.marketValue.setTextColor(StockColors.getTertiaryTextColor());
                        holder.currentAmount.setText("");
                    }
                    break;
                }
                default: {
                    // Columns past the third show today's income and today's profit ratio.
                    holder.marketValue.setText(NumberUtils.toSafeString(NumberFormatter.formatVolumeOrZero(bean.getCurr_day_income_balance(), true)));
                    holder.currentAmount.setText(holder.itemView.getContext().getString(R.string.string_two_param, NumberUtils.toSafeString(NumberFormatter.formatVolumeOrZero(bean.getCurr_day_profit_ratio(), true)), "%"));

                    // Double.valueOf throws on text that is not a number; the catch in
                    // onBindViewHolders reports it and leaves this cell partly bound.
                    QuoteColor.applyTextChange(holder.marketValue, Double.valueOf(bean.getCurr_day_income_balance()), true);
                    QuoteColor.applyTextChange(holder.currentAmount, Double.valueOf(bean.getCurr_day_profit_ratio()), true);
                    break;
                }
            }
            holder.itemView.setClickable(true);
            // The debounce stops a quick double tap from starting two lookups.
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View view) {
                    if (mode == 0) {
                        // The row is mapped to its slot in individuals, which skips positions with
                        // an empty code; -1 or an out-of-range slot means nothing happens.
                        final int index = individualIndex(row);
                        if (index >= 0 && index < individuals.size()) {
                            final IndividualBean individual = individuals.get(index);
                            // The lookup asks for one stock; an empty or null answer becomes a
                            // blank PanelBean so onSuccess still runs.
                            QuotationClient.getInstance().fetchQuotations(individual.getMarketType(), 9, Collections.singletonList(individual.getAssetId())).map(new Func1<List<PanelBean>, PanelBean>() {
                                @Override
                                public PanelBean call(List<PanelBean> panelBeans) {
                                    if (panelBeans != null && panelBeans.size() > 0) {
                                        return panelBeans.get(0);
                                    }
                                    return new PanelBean();
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new QuotationRequest<PanelBean>() {
                                @Override
                                public void onSuccess(PanelBean panelBean) {
                                    // stype defaults to 1 and otherwise is the first character of
                                    // the returned stype, for example "31" gives 3; a non-digit
                                    // first character makes parseInt throw.
                                    int stype = 1;
                                    if (panelBean.getStype() != null) {
                                        stype = Integer.parseInt(panelBean.getStype().charAt(0) + "");
                                    }
                                    IndividualBean newIndividual = new IndividualBean(individual.getAssetId(), individual.getStockName(), individual.getMarketType(), stype);
                                    // The placeholder entry built in setPositions is replaced with
                                    // one carrying the fetched stype before the detail pager opens
                                    // on it.
                                    individuals.set(index, newIndividual);
                                    IndividualNavigator.openDetailList(context, individuals, index);
                                }
                            });
                        }
                    } else {
                        // The quantity is truncated to a whole number, so "150.7" becomes "150".
                        String currentAmount = String.valueOf((int) NumberUtils.parseDouble(bean.getCurrent_amount()));
                        //为保证code正确，若返回结果中没有.US或.HK则自行判断增加
                        String code;
                        // Codes already ending in .HK or .US are kept; others get a market suffix
                        // chosen from money_type.
                        if (bean.getStock_code().endsWith(".HK") || bean.getStock_code().endsWith(".US")) {
                            code = bean.getStock_code();
                        } else {
                            code = TradeFormatter.toMarketSymbol(MarketType.fromCode(bean.getMoney_type()), bean.getStock_code());
                        }
                        // The OrderParams event is posted only after the summary call succeeds;
                        // its code type comes from the part of the response before the first ':'.
                        QuotationClient.getInstance().fetchStockSummary(MarketType.fromSymbolSuffix(code), code).observeOn(AndroidSchedulers.mainThread()).subscribe(new QuotationRequest<String>() {
                            @Override
                            public void onSuccess(String response) {
                                //发送OrderParams
                                EventBus.getDefault().post(new OrderParams(1105, code,
                                        bean.getStock_name(), currentAmount, StockCodeHelper.getCodeType(response.split(":")[0])));
                            }
                        });
                    }
                }
            });

            // Builds the share card off-screen: name and code without market suffix, the market
            // label, the profit percent and the current time in the exchange's time zone.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.share_stock_position_image_layout, null);
                    TextView nameTv = inflate.findViewById(R.id.stock_code_name_tv);
                    TextView shareTv = inflate.findViewById(R.id.stock_income_percent_tv);
                    TextView timeTv = inflate.findViewById(R.id.stock_position_time_tv);
                    TextView aStockUsStock = inflate.findViewById(R.id.a_stock_us_stock_tv);
                    String holder_us_stock = "1".equals(market) ?
                            holder.itemView.getContext().getString(R.string.holding_stock_us_target) :
                            holder.itemView.getContext().getString(R.string.holding_stock_hk_target);
                    // As in case 3, a zero quantity selects the cleared percent instead of the
                    // floating one.
                    String stockIncome = StringUtils2.isEqual(bean.getCurrent_amount(), "0") ?
                            bean.getClear_balance_percent() : (bean.getIncome_balance_percent() + "");
                    nameTv.setText(holder.itemView.getContext().getString(R.string.holding_stock_name,
                            StockFormatUtils.INSTANCE.stripMarketSuffix(bean.getStock_code()),
                            bean.getStock_name()));
                    aStockUsStock.setText(holder.itemView.getContext().getString(R.string.holding_stock_target_type,
                            bean.getStock_name(),
                            StockFormatUtils.INSTANCE.stripMarketSuffix(bean.getStock_code()),
                            holder_us_stock));
                    shareTv.setText(holder.itemView.getContext().getString(R.string.string_two_param,
                            QuoteColor.formatSignedValue(NumberUtils.parseDouble(stockIncome)),
                            "%"));
                    timeTv.setText(DateUtils.formatNow(TradeFormatter.getExchangeTimeZone(), "yyyy.MM.dd HH:mm:ss"));
                    // Measuring with 0 for both specs means unspecified size, so the card takes
                    // its wrap-content size before capture.
                    inflate.measure(0, 0);
                    Bitmap bitmap = com.qiniu.format.ViewUtils.captureView(inflate,
                            inflate.getMeasuredWidth(),
                            inflate.getMeasuredHeight());
                    // Appending the current milliseconds keeps repeated shares of the same stock
                    // from reusing one file name.
                    String shareImageName = bean.getStock_name() + System.currentTimeMillis() + ".png";
                    ShareUtils.saveAndShareImage(context, holder.itemView, bitmap, shareImageName, bean.getStock_name(), true);
                }
            });
        }
    }

    /**
     * Fills the name column of a row and gives it the same click behaviour as the value cells.
     */
    private void bindAssetItem(final int row, AssetHolder holder) {
        final AssetBean.PositionsBean bean = positions.get(row - 1);

        if (bean != null && row > 0) {
            holder.nameView.setText(NumberUtils.toSafeString(bean.getStock_name()));
            holder.codeView.setText(bean.getStock_code());
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View view) {
                    if (mode == 0) {
                        final int index = individualIndex(row);
                        if (index >= 0 && index < individuals.size()) {
                            final IndividualBean individual = individuals.get(index);
                            QuotationClient.getInstance().fetchQuotations(individual.getMarketType(), 9, Collections.singletonList(individual.getAssetId())).map(new Func1<List<PanelBean>, PanelBean>() {
                                @Override
                                public PanelBean call(List<PanelBean> panelBeans) {
                                    if (panelBeans != null && panelBeans.size() > 0) {
                                        return panelBeans.get(0);
                                    }
                                    return new PanelBean();
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new QuotationRequest<PanelBean>() {
                                @Override
                                public void onSuccess(PanelBean panelBean) {
                                    int stype = 1;
                                    if (panelBean.getStype() != null) {
                                        stype = Integer.parseInt(panelBean.getStype().charAt(0) + "");
                                    }
                                    IndividualBean newIndividual = new IndividualBean(individual.getAssetId(), individual.getStockName(), individual.getMarketType(), stype);
                                    individuals.set(index, newIndividual);
                                    IndividualNavigator.openDetailList(context, individuals, index);
                                }
                            });
                        }
                    } else {
                        String currentAmount = String.valueOf((int) NumberUtils.parseDouble(bean.getCurrent_amount()));
                        String code;
                        //为保证code正确，若返回结果中没有.US或.HK则自行判断增加
                        if (bean.getStock_code().endsWith(".HK") || bean.getStock_code().endsWith(".US")) {
                            code = bean.getStock_code();
                        } else {
                            code = TradeFormatter.toMarketSymbol(MarketType.fromCode(bean.getMoney_type()), bean.getStock_code());
                        }
                        QuotationClient.getInstance().fetchStockSummary(MarketType.fromSymbolSuffix(code), code).observeOn(AndroidSchedulers.mainThread()).subscribe(new QuotationRequest<String>() {
                            @Override
                            public void onSuccess(String response) {
                                //发送OrderParams
                                EventBus.getDefault().post(new OrderParams(1105, code,
                                        bean.getStock_name(), currentAmount, StockCodeHelper.getCodeType(response.split(":")[0])));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Must be set before the table creates its holders, or each row gets no value cells; the list
     * is kept by reference.
     */
    public void setHeadTitles(List<String> headTitles) {
        this.headTitles = headTitles;
    }



    /**
     * 设置持仓数据
     *
     * @param positions 需要显示的positions数据
     */
    public void setPositions(List<AssetBean.PositionsBean> positions) {
        this.positions = positions;
        individuals.clear();
        for (AssetBean.PositionsBean bean : positions) {
            if (TextUtils.isEmpty(bean.getStock_code())) {
                continue;
            }
            // The market type comes from the code's suffix, and -1 marks an stype not yet fetched;
            // a click replaces it.
            MarketType marketType = MarketType.fromSymbolSuffix(bean.getStock_code());
            IndividualBean individualBean = new IndividualBean(bean.getStock_code(),
                    bean.getStock_name(), marketType, -1);
            individuals.add(individualBean);
        }
    }

    /**
     * Counts non-empty codes before the row's position; with positions [A, "", B], row 3 gives 1
     * (B's slot) and row 2 gives -1.
     */
    private int individualIndex(int row) {
        if (TextUtils.isEmpty(positions.get(row - 1).getStock_code())) {
            return -1;
        }
        int index = 0;
        for (int i = 0; i < row - 1; i++) {
            if (!TextUtils.isEmpty(positions.get(i).getStock_code())) {
                index++;
            }
        }
        return index;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Holds the text view that shows one column title.
     */
    private static class HeadTitleHolder extends ViewHolder {

        TextView dateView;

        public HeadTitleHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
        }
    }



    /**
     * currentAmount and marketValue are the two stacked lines of a value cell; shareLayout is the
     * share button area.
     */
    public static class PositionHolder extends ViewHolder {

        public TextView currentAmount;
        public TextView marketValue;
        public FrameLayout shareLayout;

        public PositionHolder(View itemView) {
            super(itemView);
            currentAmount = itemView.findViewById(R.id.tv_current_amount);
            marketValue = itemView.findViewById(R.id.tv_market_value);
            shareLayout = itemView.findViewById(R.id.position_share_fl);
            ImageView shareIv = itemView.findViewById(R.id.position_share_iv);
        }
    }

    private static class TitleHolder extends ViewHolder {

        private TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holds the name and code views of a row header.
     */
    private static class AssetHolder extends ViewHolder {

        private TextView nameView;
        private TextView codeView;

        public AssetHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_asset_name);
            codeView = itemView.findViewById(R.id.tv_asset_id);
        }
    }
}
