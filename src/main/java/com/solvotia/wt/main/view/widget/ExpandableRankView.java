/*
 * Collapsible ranked quotation list: an ExpandableHeader above a RecyclerView. Each row shows a
 * code with its market logo, a name, a price, and a fourth column holding either the change
 * percent or the volume. A header click flips the header's flag, shows or hides the list and
 * divider from the new value, and reports it to the ExpandListener. setData hands the column type,
 * rows and market type to the inner adapter, which reads each row as a positional list and colours
 * the price and change by price direction.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.StockFormatUtils;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.DividerItemDecoration.DividerBuilder;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.listener.ItemClickListener;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRankView extends RelativeLayout {

    private final RecyclerView recyclerView;
    private final ExpandableHeader expandableHeader;
    private final QuotationAdapter adapter;
    private ExpandListener expandListener;

    public ExpandableRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_expandable_rank_view, this, true);
        expandableHeader = (ExpandableHeader) findViewById(R.id.expandableHeader);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new QuotationAdapter(context);
        // Dividers use the assist colour on a content background, are inset at the start by 17,
        // and none is drawn after the last row.
        DividerBuilder builder = new DividerBuilder();
        builder.setDividerColor(R.color.ui_divider_assist);
        builder.setBackgroundColor(R.color.ui_bg_content);
        builder.setHideLastDivider(true);
        builder.setInsetStart(17.0F);
        recyclerView.addItemDecoration(builder.build());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // 禁止 RecyclerView 获取焦点
        recyclerView.setFocusable(false);

        expandableHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle must run first, because the branches below read the flag it has just
                // flipped. The divider is shown only while the list is collapsed, and the listener
                // receives the new state.
                expandableHeader.toggle();
                if (expandableHeader.expanded) {
                    expandableHeader.hideDivider();
                    recyclerView.setVisibility(VISIBLE);
                } else {
                    expandableHeader.showDivider();
                    recyclerView.setVisibility(GONE);
                }

                if (expandListener != null) {
                    expandListener.onExpandChanged(expandableHeader.expanded);
                }
            }
        });

    }

    /**
     * @param columnType 第四列展示类型，5:成交量，4:涨幅
     * @param marketType 市场类型
     * @param list       列表数据
     */
    public void setData(int columnType, MarketType marketType, List list) {
        // An empty list keeps the previous rows because adapter.setData ignores it, yet column
        // type and market type are still replaced and apply to rows bound afterwards.
        adapter.setColumnType(columnType);
        adapter.setData(list);
        adapter.setMarketType(marketType);
    }

    /**
     * Unlike a header click, this sets the state and list visibility without touching the divider
     * or calling the ExpandListener.
     */
    public void setExpanded(boolean expand) {
        expandableHeader.setExpanded(expand);
        recyclerView.setVisibility(expand ? VISIBLE : GONE);
    }

    public ExpandableHeader getExpandableHeader() {
        return expandableHeader;
    }

    public void setExpandClickListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    public interface ExpandListener {
        void onExpandChanged(boolean expand);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        expandableHeader.setMoreOnclickListener(listener);
    }

    public void setTopic(String content) {
        expandableHeader.setTopic(content);
    }


    /**
     * Holds the four text views of one row, looked up once when the holder is created.
     */
    static class QuotationViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, codeText, priceText, changeText;
        View itemView;

        QuotationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tvStockName);
            codeText = (TextView) itemView.findViewById(R.id.tvStockCode);
            priceText = (TextView) itemView.findViewById(R.id.tvPrice);
            changeText = (TextView) itemView.findViewById(R.id.tvStockGradePercent);
        }
    }

    private class QuotationAdapter extends RecyclerView.Adapter<QuotationViewHolder> {

        /**
         * The adapter's own copy of the rows. setData copies into it, so later changes to the
         * caller's list are not seen until setData runs again.
         */
        private List items = new ArrayList();
        private Context context;
        private MarketType marketType;
        ItemClickListener itemClickListener;
        private int columnType;

        QuotationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final QuotationViewHolder holder, int position) {
            // Returns early for a position beyond the current rows.
            if (items == null || items.size() <= position) {
                return;
            }

            // Each item is itself a list read by index: 0 code, 1 name, 2 price, 4 change percent,
            // 5 volume. Index 3 is not read, and a shorter row throws IndexOutOfBoundsException.
            List list = (List) items.get(position);
            String code = NumberUtils.safeString(list.get(0));
            String name = NumberUtils.safeString(list.get(1));

            holder.codeText.setText(StockFormatUtils.INSTANCE.stripMarketSuffix(code));
            holder.codeText.setCompoundDrawablesWithIntrinsicBounds(StockFormatUtils.INSTANCE.getMarketLogoRes(code), 0, 0, 0);
            holder.nameText.setText(name);
            // HK rows use the HK price format. Every other market type, null included, uses the US
            // format.
            if (marketType == MarketType.HK) {
                holder.priceText.setText(NumberFormatter.formatHkPrice(NumberUtils
                        .safeString(list.get(2))));
            } else {
                holder.priceText.setText(NumberFormatter.formatUsPrice(NumberUtils.safeString(list.get(2))));
            }
            String changePercent = NumberUtils.safeString(list.get(4));
            String volume = NumberUtils.safeString(list.get(5));
            // Column 4 shows the formatted change, colours it by its value, and passes the value
            // returned by applyTextChange on to colour the price the same way. Column 5 shows the
            // volume in a fixed grey and colours the price by the sign of the change: "-1.25"
            // gives -1 and "0" gives 0. Any other column type leaves this column as it was last
            // bound.
            switch (columnType) {
                case 4: {
                    holder.changeText.setText(NumberFormatter.formatPercent(changePercent));
                    int percentColor = QuoteColor.applyTextChange(holder.changeText,
                            NumberUtils.toDouble(changePercent), true);
                    QuoteColor.applyTextChange(holder.priceText, percentColor, false);
                    break;
                }
                case 5:
                    holder.changeText.setText(NumberFormatter.formatVolumeOrZero(Double.valueOf(
                            NumberUtils.toDouble(volume)), false));
                    holder.changeText.setTextColor(ContextCompat.getColor(
                            ApplicationHolder.getApplication(), R.color.ui_text_3));
                    // 1: 上涨，-1: 下跌，0: 持平
                    int priceChange = NumberUtils.toDouble(changePercent) > 0.0 ? 1
                            : NumberUtils.toDouble(changePercent) < 0.0 ? -1 :
                            0;
                    QuoteColor.applyTextChange(holder.priceText, priceChange, false);
                    break;
            }

            // A click listener is attached only if one was set before this row was bound. The
            // position is read at click time, and NO_POSITION, as seen during a removal, is
            // skipped.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(v, holder.getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        public QuotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with attachToRoot false, because RecyclerView attaches them
            // itself.
            return new QuotationViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_quotation_list, parent, false));
        }


        /**
         * Replaces the rows and redraws only when ListUtils.isNotEmpty accepts the data.
         */
        public void setData(List data) {
            if (ListUtils.isNotEmpty(data)) {
                items.clear();
                items.addAll(data);
                notifyDataSetChanged();
            }
        }

        public void setMarketType(MarketType marketType) {
            this.marketType = marketType;
        }

        void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        void setColumnType(int columnType) {
            this.columnType = columnType;
        }

        /**
         * Counts the copied rows, so it is zero until setData first accepts a list.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
