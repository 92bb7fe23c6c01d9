/*
 * Feeds a scrollable position table: a frozen first column of stock names, a header row of
 * sortable column titles, and a grid of value cells for each held position. setPositions stores
 * the rows and builds a parallel list of IndividualBean entries used for detail navigation, while
 * setTitles decides how many scrollable columns are created and labelled. Sorting is not done
 * here: title and header clicks only change the shared sortColumn and sortDescending state, swap
 * the arrow icon and report column and direction through SortListener. Clicking a row either posts
 * an order event (mode 0) or fetches a quote and opens the detail list, and column 4 cells can
 * render a position as a shareable image.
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
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.ShareUtils;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;
import com.garrevio.common.view.widge.scrollerpanel.PanelAdapter;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Cell types follow getItemType: the top-left cell is the title, the rest of column 0 holds stock
 * names, the rest of row 0 holds headers, and all other cells are content. Header and content rows
 * are created as one list of holders per row, one holder for each entry in titles.
 */
public class PositionPanelAdapter extends PanelAdapter {
    private final int TYPE_TITLE = 1;
    private final int TYPE_HEADER = 2;
    private final int TYPE_STOCK_NAME = 3;
    private final int TYPE_CONTENT = 4;

    /**
     * Scrollable column labels; their count fixes how many header and content holders each row
     * gets, so it should be set before the panel creates its views.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * Navigation entries built from positions by setPositions; entries with an empty stock code
     * are left out, so indexes here can differ from row - 1.
     */
    private ArrayList<IndividualBean> individuals = new ArrayList<>();
    private List<AssetBean.PositionsBean> positions = new ArrayList<>();
    private final Context context;

    private boolean showShare = false;
    /**
     * 0 makes row clicks post an order event; any other value makes them open the stock detail
     * list.
     */
    private int mode = 0;
    /**
     * Compared with "1" when sharing to pick the US target text; every other value, including
     * null, picks the HK text.
     */
    private String market;

    /**
     * Column whose title shows a sort arrow, with 0 meaning the stock name column; -1 means
     * nothing has been bound yet, and binding the title cell turns it into 0.
     */
    private int sortColumn = -1;
    private boolean sortDescending = false;

    /**
     * Direction passed to onSort is 1 for ascending (up arrow) and 2 for descending (down arrow);
     * column 0 is the stock name and headers report 1 and up.
     */
    public interface SortListener {
        void onSort(int column, int direction);
    }

    private SortListener sortListener;

    /**
     * Leaves mode at 0 and showShare false, so rows post order events and the share button stays
     * hidden.
     */
    public PositionPanelAdapter(Context context) {
        this.context = context;
    }

    public PositionPanelAdapter(Context context, int mode, boolean showShare) {
        this.context = context;
        this.mode = mode;
        this.showShare = showShare;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Keeps the list reference itself as the row source and rebuilds individuals from it. Each
     * entry gets its market type from the code suffix and a stype of -1, which a detail click
     * replaces with the quoted value. For rows with codes "A", "" and "B", individuals holds only
     * A and B, so B sits at index 1 though it is row 3.
     */
    public void setPositions(List<AssetBean.PositionsBean> positions) {
        this.positions = positions;
        individuals.clear();
        for (AssetBean.PositionsBean b : positions) {
            // Rows without a code stay in positions and are still drawn, but they get no
            // navigation entry and individualIndexOf returns -1 for them.
            if (TextUtils.isEmpty(b.getStock_code())) {
                continue;
            }
            MarketType marketType = MarketType.fromSymbolSuffix(b.getStock_code());
            individuals.add(new IndividualBean(b.getStock_code(), b.getStock_name(),
                    marketType, -1));
        }
    }

    /**
     * Maps a position back to its entry in individuals by stock code, because skipped codes shift
     * the indexes.
     */
    private int individualIndexOf(String stockCode) {
        // Linear scan; with duplicate codes the first match wins, and -1 tells the click handlers
        // to do nothing.
        for (int i = 0; i < individuals.size(); i++) {
            if (TextUtils.equals(individuals.get(i).getAssetId(), stockCode)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemType(int row, int column) {
        // Row 0, column 0 is checked first so the corner cell is the title rather than a stock
        // name or header.
        if (column == 0 && row == 0) {
            return TYPE_TITLE;
        } else if (column == 0) {
            return TYPE_STOCK_NAME;
        } else if (row == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public int getRowCount() {
        // One row per position plus header row 0; with an empty list only the title and header row
        // remain.
        return positions.size() + 1;
    }

    @Override
    public PanelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                // The holder's view is added to the parent here, whereas content holders made in
                // the default branch are returned without being attached.
                TitleViewHolder titleViewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.listitem_first_item_title_new_pop, parent, false));
                parent.addView(titleViewHolder.itemView);
                return titleViewHolder;
            case TYPE_STOCK_NAME:
                View stockView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.listitem_stock_name_new_pop, parent, false);
                StockViewHolder stockViewHolder = new StockViewHolder(stockView);
                parent.addView(stockViewHolder.itemView);
                return stockViewHolder;
            default:
                return new PositionViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.listitem_stock_name_new_pop, parent, false));
        }
    }

    @Override
    public List<PanelAdapter.ViewHolder> onCreateViewHolders(ViewGroup parent, int viewType) {
        List<PanelAdapter.ViewHolder> cellHolder = new ArrayList<>();
        switch (viewType) {
            case TYPE_HEADER:
                for (int i = 0; i < titles.size(); i++) {
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.listitem_stock_head_title_info_new_pop, parent, false);
                    // The third header (column 3) gets a fixed share-sized width and right
                    // padding, unlike the other headers.
                    if (i == 2) {
                        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourceUtil.getDimensionOffset(R.dimen.position_scrollable_share_item_title_width),
                                ResourceUtil.getDimensionOffset(R.dimen.position_scrollablepanel_head_title_height));

                        headerView.setLayoutParams(layoutParams);
                        headerView.setPadding(0,0, ResourceUtil.getDimensionOffset(R.dimen.space_small),0);
                    }
                    HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
                    parent.addView(headerViewHolder.itemView);
                    cellHolder.add(headerViewHolder);
                }
                return cellHolder;
            case TYPE_CONTENT:
                for (int i = 0; i < titles.size(); i++) {
                    View cellView = null;
                    // The fourth cell (column 4, profit) uses the layout that holds the share
                    // button, whose visibility bindPositionRow sets from showShare.
                    if (i == 3) {
                        cellView = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.listitem_stock_info_share_new_pop, parent, false);
                    } else {
                        cellView = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.listitem_stock_info_new_pop, parent, false);
                    }
                    PositionViewHolder positionViewHolder = new PositionViewHolder(cellView);
                    parent.addView(positionViewHolder.itemView);
                    cellHolder.add(positionViewHolder);
                }
                return cellHolder;
            default:
                return cellHolder;
        }
    }

    @Override
    public void onBindViewHolder(PanelAdapter.ViewHolder holder, int rootHeight, int row, int column) {
        switch (getItemType(row, column)) {
            case TYPE_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

                // First bind makes the stock name column the sorted one, so the title starts with
                // an up arrow while no header is marked.
                if(sortColumn==-1){
                    sortColumn = 0;
                }
                if (sortColumn != column) {
                    titleViewHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.ic_trade_postion_sort_normal, 0);
                } else {
                    // Reached only when sortColumn equals column, so the arrow follows
                    // sortDescending alone.
                    if (sortColumn == column && sortDescending) {
                        titleViewHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                R.drawable.ic_trade_postion_sort_down, 0);
                    } else {
                        titleViewHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                R.drawable.ic_trade_postion_sort_up, 0);
                    }
                }
                titleViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second click on an already ascending column 0 switches it to
                        // descending (2); a click from any other state, including descending,
                        // selects column 0 ascending (1). Only this title's icon is changed here;
                        // header icons update when the header row is rebound.
                        if (sortColumn == 0 && !sortDescending) {
                            sortDescending = true;
                            titleViewHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                    R.drawable.ic_trade_postion_sort_down, 0);
                            if (sortListener != null) {
                                sortListener.onSort(0, 2);
                            }
                        } else {
                            sortColumn = 0;
                            if (sortDescending) {
                                sortDescending = false;
                            }
                            titleViewHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                    R.drawable.ic_trade_postion_sort_up, 0);
                            if (sortListener != null) {
                                sortListener.onSort(0, 1);
                            }
                        }
                    }
                });
                break;
            case TYPE_STOCK_NAME:
                bindStockRow(row, (StockViewHolder) holder);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolders(List<PanelAdapter.ViewHolder> holder, int rootHeight, int row, int column) {
        switch (getItemType(row, column)) {
            case TYPE_HEADER:
                // columnNumber is i + 1 because column 0 is the stock name column; holder i = 0 is
                // reported as column 1.
                for (int i = 0; i < holder.size(); i++) {
                    int columnNumber = i + 1;
                    // Guards against more holders than titles, so extra holders keep their old
                    // text and listener.
                    if (i <= titles.size() - 1) {
                        ((HeaderViewHolder) holder.get(i)).dateView.setText(titles.get(i));
                        HeaderViewHolder header = ((HeaderViewHolder) holder.get(i));

                        if (sortColumn != columnNumber) {
                            header.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                    R.drawable.ic_trade_postion_sort_normal, 0);
                        } else {
                            if (sortColumn == columnNumber && sortDescending) {
                                header.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                        R.drawable.ic_trade_postion_sort_down, 0);
                            } else {
                                header.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                        R.drawable.ic_trade_postion_sort_up, 0);
                            }
                        }
                        ((HeaderViewHolder) holder.get(i)).dateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same toggle as the title: ascending to descending on a repeat
                                // click, otherwise this column becomes the ascending one.
                                // columnNumber is captured per holder, so each listener reports
                                // its own column.
                                if (sortColumn == columnNumber && !sortDescending) {
                                    sortDescending = true;
                                    header.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                            R.drawable.ic_trade_postion_sort_down, 0);

                                    if (sortListener != null) {
                                        sortListener.onSort(columnNumber, 2);
                                    }
                                } else {
                                    sortColumn = columnNumber;
                                    if (sortDescending) {
                                        sortDescending = false;
                                    }
                                    header.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                            R.drawable.ic_trade_postion_sort_up, 0);

                                    if (sortListener != null) {
                                        sortListener.onSort(columnNumber, 1);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            case TYPE_CONTENT:
                // j is incremented before each call, so holder j - 1 is bound as 1-based column j:
                // holder 0 becomes column 1 and holder 3 becomes column 4.
                int j = 0;
                while (j < holder.size()) {
                    try {
                        // Because ++j runs before the call, a cell that throws is reported and
                        // skipped while the loop still advances to the next cell.
                        bindPositionRow(row, ++j, (PositionViewHolder) holder.get(j - 1));
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void bindStockRow(int position, StockViewHolder holder) {
        // position is the panel row, so row 1 maps to positions index 0.
        final AssetBean.PositionsBean stockInfo = positions.get(position - 1);
        if (position <= 0) return;
        if (stockInfo == null) return;

        // Names and codes pass through toDisplayText before the code has its market suffix removed
        // for display.
        holder.nameView.setText(NumberUtils.toDisplayText(stockInfo.getStock_name()));

        holder.codeView.setText(NumberFormatter.stripMarketSuffix(
                NumberUtils.toDisplayText(stockInfo.getStock_code())));

        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order mode: the summary request is only needed to get a code type, read from the
                // text before the first ':' of the reply; the order event carries the current
                // amount truncated to an integer, so "150.7" becomes "150".
                if (mode == 0) {
                    String enableAmount = String.valueOf((int) NumberUtils.parseDouble(stockInfo.getCurrent_amount()));
                    QuotationClient.getInstance().fetchStockSummary(MarketType.fromSymbolSuffix(stockInfo.getStock_code()), stockInfo.getStock_code()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QuotationRequest<String>() {
                        @Override
                        public void onSuccess(String summary) {
                            EventBus.getDefault().post(new OrderParams(1105,
                                    stockInfo.getStock_code(),
                                    stockInfo.getStock_name(),
                                    enableAmount,
                                    StockCodeHelper.getCodeType(summary.split(":")[0])));
                        }
                    });
                } else {
                    // The entry is found by stock code, because setPositions may skip entries.
                    final int index = individualIndexOf(stockInfo.getStock_code());
                    if (index >= 0) {
                        IndividualBean individualBean = individuals.get(index);
                        QuotationClient.getInstance()
                                .fetchQuotations(individualBean.getMarketType(), 9, Collections.singletonList(individualBean.getAssetId()))
                                .map(new Func1<List<PanelBean>, PanelBean>() {
                                    @Override
                                    public PanelBean call(List<PanelBean> t) {
                                        // An empty or null reply maps to an empty PanelBean, which
                                        // leads to the default stype of 1.
                                        if (t != null && t.size() > 0) {
                                            return t.get(0);
                                        }
                                        return new PanelBean();
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new QuotationRequest<PanelBean>() {
                                    @Override
                                    public void onSuccess(PanelBean panelBean) {
                                        // Only the first character of the quoted stype is parsed,
                                        // so "23" gives 2; the entry is replaced with that stype
                                        // before the whole list and index are handed to the
                                        // navigator.
                                        int stype = 1;
                                        if (panelBean.getStype() != null) {
                                            stype = Integer.parseInt(panelBean.getStype().charAt(0) + "");
                                        }
                                        IndividualBean individualBeanNew = new IndividualBean(individualBean.getAssetId(),
                                                individualBean.getStockName(), individualBean.getMarketType(), stype);
                                        individuals.set(index, individualBeanNew);
                                        IndividualNavigator.openDetailList(context, individuals, index);
                                    }
                                });
                    }
                }
            }
        });
    }

    private void bindPositionRow(int row, int column, PositionViewHolder holder) {
        // Same row mapping as bindStockRow: row 1 reads positions index 0.
        final AssetBean.PositionsBean positionsBean = positions.get(row - 1);

        if (positionsBean == null) {
            return;
        }
        // The price counts as missing when its text is empty or exactly "0"; columns 1, 2 and 4
        // then show placeholders instead of price-based values.
        boolean hasPrice = !TextUtils.isEmpty("" + positionsBean.getLast_price()) && !StringUtils2.isEqual("" + positionsBean.getLast_price(), "0");

        // Holders are reused across columns and rows, and column 3 hides the amount text and
        // recolours the value, so visibility and colours are reset before each bind.
        holder.currentAmountView.setVisibility(View.VISIBLE);
        holder.marketValueView.setTextColor(StockColors.resolveColor(R.color.ui_text_2));
        holder.currentAmountView.setTextColor(StockColors.resolveColor(R.color.ui_text_3));

        switch (column) {
            case 1:
                // Column 1: market value on top (or "--" without a price) and current amount
                // below.
                holder.marketValueView.setText(hasPrice ? NumberUtils.toDisplayText(NumberFormatter.formatVolumeOrZero(Float.valueOf(positionsBean.getMarket_value()),true)) : "--");
                holder.currentAmountView.setText(NumberUtils.toDisplayText(NumberFormatter.formatVolumeOrZero(positionsBean.getCurrent_amount(),false)));
                break;
            case 2:
                // Column 2 shows last price on top and cost price below, formatted by exchange
                // type: "P" uses the US formatter, "K" the HK formatter, and any other type leaves
                // both texts as they were.
                if (positionsBean.getExchange_type().equals("P")) {
                    holder.currentAmountView.setText(NumberFormatter.formatUsPrice(positionsBean.getKeep_cost_price()));
                    holder.marketValueView.setText(hasPrice ? NumberFormatter.formatUsPrice(Float.valueOf(positionsBean.getLast_price())) : "--");
                } else if (positionsBean.getExchange_type().equals("K")) {
                    holder.currentAmountView.setText(NumberUtils.toDisplayText(
                            NumberFormatter.formatHkPrice(positionsBean.getKeep_cost_price())));
                    holder.marketValueView.setText(hasPrice ? NumberUtils.toDisplayText(NumberFormatter.formatHkPrice(
                            Float.valueOf(positionsBean.getLast_price()))) : "--");
                }
                break;
            case 3:
                // Column 3: the day's income is compared by its integer part, so 0.4 or -0.9 both
                // show "--"; the colour is still set from the full value, and the amount line is
                // hidden.
                if (Double.valueOf(positionsBean.getCurr_day_income_balance()).intValue() == 0) {
                    holder.marketValueView.setText("--");
                } else {
                    holder.marketValueView.setText(NumberUtils.toDisplayText(NumberFormatter.formatVolumeOrZero(positionsBean.getCurr_day_income_balance(), true)));
                }
                QuoteColor.applyTextChange(holder.marketValueView,Double.valueOf(positionsBean.getCurr_day_income_balance()),true);
                holder.currentAmountView.setVisibility(View.GONE);
                break;
            case 4:

                if (hasPrice) {
                    String up;
                    String upPercent;
                    // A current amount of exactly "0" marks a closed position, so cleared balance
                    // and its percent are shown; otherwise the open position's income balance and
                    // percent are used.
                    if (StringUtils2.isEqual(positionsBean.getCurrent_amount(), "0")) {
                        up = positionsBean.getClear_balance();
                        upPercent = positionsBean.getClear_balance_percent();
                    } else {
                        up = positionsBean.getIncome_balance();
                        upPercent = positionsBean.getIncome_balance_percent() + "";
                    }
                    holder.marketValueView.setText(NumberUtils.toDisplayText(NumberFormatter.formatVolumeOrZero(up,true)));
                    // The percent is shown with a "%" suffix and both texts are coloured by the
                    // sign of their own value.
                    holder.currentAmountView.setText(context.getString(R.string.string_two_param,NumberUtils.toDisplayText(NumberUtils.parseDouble(upPercent)),"%"));
                    QuoteColor.applyTextChange(holder.currentAmountView,NumberUtils.parseDouble(upPercent),true);
                    QuoteColor.applyTextChange(holder.marketValueView,NumberUtils.parseDouble(up),true);
                    holder.marketValueView.setTextSize(15);
                } else {
                    // Without a price the profit cell shows a fixed text in a smaller,
                    // tertiary-coloured font and clears the percent line.
                    holder.marketValueView.setText(context.getString(R.string.has_no_profit));
                    holder.marketValueView.setTextSize(13);
                    holder.marketValueView.setTextColor(StockColors.getTertiaryTextColor());
                    holder.currentAmountView.setText("");
                }

                // Only column 4 touches the share button's visibility; in other columns it keeps
                // what its layout gives it.
                if (showShare) {
                    holder.shareLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.shareLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        // The click behaviour is the same as bindStockRow, keyed by row - 1 for positions and by
        // stock code for individuals.
        holder.itemView.setClickable(true);
        // The listener is reset on every bind so a reused holder acts on its current row, for
        // every column cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order flow as bindStockRow: summary, code type from the text before the
                // first ':', then an order event with the integer amount.
                if (mode == 0) {
                    String enableAmount = String.valueOf((int) NumberUtils.parseDouble(positionsBean.getCurrent_amount()));
                    QuotationClient.getInstance().fetchStockSummary(MarketType.fromSymbolSuffix(positionsBean.getStock_code()), positionsBean.getStock_code()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QuotationRequest<String>() {
                        @Override
                        public void onSuccess(String summary) {
                            EventBus.getDefault().post(new OrderParams(1105,
                                    positionsBean.getStock_code(),
                                    positionsBean.getStock_name(),
                                    enableAmount,
                                    StockCodeHelper.getCodeType(summary.split(":")[0])));
                        }
                    });
                } else {
                    // Same detail flow as bindStockRow: find by code, fetch one quote, store its
                    // stype, then open the list at that index.
                    final int index = individualIndexOf(positionsBean.getStock_code());
                    if (index >= 0) {
                        IndividualBean individualBean = individuals.get(index);
                        QuotationClient.getInstance()
                                .fetchQuotations(individualBean.getMarketType(), 9, Collections.singletonList(individualBean.getAssetId()))
                                .map(new Func1<List<PanelBean>, PanelBean>() {
                                    @Override
                                    public PanelBean call(List<PanelBean> t) {
                                        if (t != null && t.size() > 0) {
                                            return t.get(0);
                                        }
                                        return new PanelBean();
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new QuotationRequest<PanelBean>() {
                                    @Override
                                    public void onSuccess(PanelBean panelBean) {
                                        int stype = 1;
                                        if (panelBean.getStype() != null) {
                                            stype = Integer.parseInt(panelBean.getStype().charAt(0) + "");
                                        }
                                        IndividualBean individualBeanNew = new IndividualBean(individualBean.getAssetId(),
                                                individualBean.getStockName(), individualBean.getMarketType(), stype);
                                        individuals.set(index, individualBeanNew);
                                        IndividualNavigator.openDetailList(context, individuals, index);
                                    }
                                });
                    }

                }

            }
        });
        // Attached in every column but only reachable where the share button is shown, which is
        // column 4.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share card is inflated without a parent, so it is never on screen and is
                // laid out only by the measure call below.
                View modelView = LayoutInflater.from(context).inflate(R.layout.share_stock_position_image_layout, null);
                TextView stockNameTv = (TextView) modelView.findViewById(R.id.share_position_stock_name_tv);
                TextView shareEarningsTv = (TextView) modelView.findViewById(2131298030);
                TextView shareTimeTv = (TextView) modelView.findViewById(R.id.share_position_time_tv);
                TextView shareTargetTv = (TextView) modelView.findViewById(R.id.share_position_target_tv);
                modelView.findViewById(R.id.share_position_earnings_tv_2).setVisibility(View.GONE);
                String target = "";
                if ("1".equals(market))
                    target = context.getString(R.string.holding_stock_us_target);
                else {
                    target = context.getString(R.string.holding_stock_hk_target);
                }

                // Same closed-versus-open choice as column 4: cleared percent when the amount is
                // "0", otherwise income percent.
                String balance;
                if (StringUtils2.isEqual(positionsBean.getCurrent_amount(), "0")) {
                    balance = positionsBean.getClear_balance_percent();
                } else {
                    balance = positionsBean.getIncome_balance_percent() + "";
                }

                stockNameTv.setText(context.getString(R.string.holding_stock_name, positionsBean.getStock_code(), positionsBean.getStock_name()));
                // The percent is shown signed with a "%" suffix; the time stamp is the current
                // time in the exchange time zone.
                shareEarningsTv.setText(context.getString(R.string.string_two_param,QuoteColor.formatSignedValue(NumberUtils.parseDouble(balance)),"%"));
                String time = DateUtils.formatNow(TradeFormatter.getExchangeTimeZone(), "yyyy.MM.dd HH:mm:ss");
                shareTimeTv.setText(time);
                shareTargetTv.setText(context.getString(R.string.holding_stock_target_type, positionsBean.getStock_name(), positionsBean.getStock_code(), target));
                // Measure the detached view so it can be drawn into a bitmap
                modelView.measure(0, 0);

                // Measuring with zero specs sizes the card to its content, and those sizes are
                // what the captured bitmap uses.
                int viewWidth = modelView.getMeasuredWidth();
                int viewHeight = modelView.getMeasuredHeight();
                Bitmap graph = com.qiniu.format.ViewUtils.captureView(modelView, viewWidth, viewHeight);
                String shareStockName = positionsBean.getStock_name();
                // The current time in milliseconds is added to the stock name so repeated shares
                // of one stock get different file names.
                String fileName = shareStockName + System.currentTimeMillis() + ".png";
                ShareUtils.saveAndShareImage(context, holder.itemView, graph, fileName, shareStockName, true);

            }
        });
    }

    /**
     * Holds the label of one header cell; its compound drawable shows the sort arrow.
     */
    private static class HeaderViewHolder extends PanelAdapter.ViewHolder {
        public TextView dateView;

        public HeaderViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.date);
        }
    }

    /**
     * Column 0 cell showing stock name and the code without its market suffix.
     */
    private static class StockViewHolder extends PanelAdapter.ViewHolder {
        public TextView nameView;
        public TextView codeView;

        public StockViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_stock_name);
            codeView = (TextView) view.findViewById(R.id.tv_asset_id);
        }
    }

    /**
     * Used for every content cell: marketValueView is the upper value, currentAmountView the lower
     * one, and shareLayout exists only in the column 4 layout.
     */
    public static class PositionViewHolder extends PanelAdapter.ViewHolder {
        public TextView currentAmountView;

        public TextView marketValueView;
        public FrameLayout shareLayout;


        public PositionViewHolder(View itemView) {
            super(itemView);
            this.currentAmountView = (TextView) itemView.findViewById(R.id.tv_current_amount);
            this.marketValueView = (TextView) itemView.findViewById(R.id.tv_market_value);
            this.shareLayout = (FrameLayout) itemView.findViewById(R.id.position_share_fl);
            ImageView shareImageView = (ImageView) itemView.findViewById(R.id.position_share_iv);
        }
    }

    /**
     * Corner cell whose title text carries the sort arrow for the stock name column.
     */
    private static class TitleViewHolder extends PanelAdapter.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }
}
