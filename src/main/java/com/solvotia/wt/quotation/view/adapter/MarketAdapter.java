/*
 * Shows market ranking sections, each row an ExpandableRankView holding a topic and a table of
 * ranked stocks. HK sections get an item listener that opens a detail list of all ranked stocks;
 * other markets get none. Each section's "more" button gets a MoreClickListener that picks the
 * next screen from the section's moreType. The expanded or collapsed state of each section is kept
 * in a map keyed by adapter position, so a section restores its state when its row is bound again.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.content.Context;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.main.view.widget.ExpandableRankView;
import com.solvotia.wt.quotation.view.activity.EtfListActivity;
import com.solvotia.wt.quotation.view.activity.HkStockListActivity;
import com.solvotia.wt.quotation.view.activity.QuotationListActivity;
import com.solvotia.wt.quotation.view.activity.SearchWarrantActivity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.listener.ItemClickListener;
import com.garrevio.common.utils.NumberUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 市场排名列表适配器
 */

public class MarketAdapter extends CommonQuickAdapter<MarketAdapter.MarketItem> {

    /**
     * A separate copy of the list given to the constructor; later changes to the adapter's own
     * data do not reach it.
     */
    private List<MarketItem> items = new ArrayList<>();

    public MarketAdapter(List<MarketItem> data) {
        super(R.layout.item_quotation_market, data);
        if (data != null) {
            this.items.addAll(data);
        }
    }

    /**
     * Keyed by adapter position, not by section, so a section moved to another position takes on
     * that position's stored state.
     */
    private HashMap<Integer, Boolean> expandStates = new HashMap<>();

    /**
     * Only HK gives a listener; US and every other market return null, so their rows get no item
     * listener from here.
     */
    private ItemClickListener createItemClickListener(MarketItem model) {
        if (model.market == MarketType.HK) {
            return new RankItemClickListener(model.rows, model.groupType);
        }

        if (model.market == MarketType.US) {
            return null;
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketItem model) {
        if (helper == null || model == null) return;
        // The layout's root view must be an ExpandableRankView, or this cast throws.
        final ExpandableRankView itemView = (ExpandableRankView) helper.itemView;
        itemView.setTopic(model.topic);
        itemView.setData(model.rankMode, model.market, model.rows);
        itemView.setOnItemClickListener(createItemClickListener(model));
        itemView.setOnMoreClickListener(new MoreClickListener(model.moreType));
        itemView.setExpandClickListener(new ExpandableRankView.ExpandListener() {
            @Override
            public void onExpandChanged(boolean expanded) {
                // The state is stored under the position the row holds at the moment of the
                // toggle.
                expandStates.put(helper.getAdapterPosition(), expanded);
            }
        });
        // A position with no stored state starts expanded.
        itemView.setExpanded(expandStates.containsKey(helper.getAdapterPosition()) ? expandStates.get(helper.getAdapterPosition()) : true);
    }

    /**
     * Turns a tapped rank row into a detail list of every row in the section, all as HK stocks of
     * the section's group type.
     */
    private class RankItemClickListener implements ItemClickListener {

        private List rows;
        private int groupType;

        RankItemClickListener(List rows, int groupType) {
            this.rows = rows;
            this.groupType = groupType;
        }

        @Override
        public void onItemClick(View view, int i) {
            ArrayList<IndividualBean> list = new ArrayList<>();
            // Each row must be a list whose entry 0 is the id and entry 1 the name; the tapped
            // index i becomes the starting position.
            for (int index = 0; index < rows.size(); index++) {
                List data = (List) rows.get(index);
                String id = NumberUtils.toStr(data.get(0));
                String name = NumberUtils.toStr(data.get(1));
                IndividualBean bean = new IndividualBean(id, name, MarketType.HK, groupType);
                list.add(bean);
            }
            IndividualNavigator.openDetailList(view.getContext(), list, i);
        }
    }

    public static final class MoreClickListener implements View.OnClickListener {

        int moreType;

        public MoreClickListener(int moreType) {
            this.moreType = moreType;
        }

        @Override
        public void onClick(View v) {
            // Cases 0 to 2 pass moreType on to the HK quotation list; 3 opens the ETF list; 4 to 7
            // open the warrant search; 8 to 12 are shifted down by 8, so 8 opens HK list 0 and 12
            // list 4; 18 posts a PositionHolder; any other value does nothing.
            switch (moreType) {
                case 0:
                case 1:
                case 2:
                    QuotationListActivity.startActivity(v.getContext(), moreType, MarketType.HK);
                    break;
                case 3:
                    // ETF
                    EtfListActivity.startActivity(v.getContext(), 0);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    startWarrantPage(v.getContext(), moreType);
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    HkStockListActivity.starter(v.getContext(), moreType - 8, true);
                    break;
                case 18:
                    EventBus.getDefault().post(new PositionHolder(310));
                    break;
                default:
                    break;
            }
        }

        /**
         * All four cases pass an empty first argument. Cases 4 and 5 set the first two flags and
         * clear the next two, while 6 and 7 do the reverse; the odd cases 5 and 7 set the last
         * flag.
         */
        private void startWarrantPage(Context context, int moreType) {
            switch (moreType) {
                case 7:
                    SearchWarrantActivity.startActivity(context, "", false, false, true, true, true);
                    break;
                case 6:
                    SearchWarrantActivity.startActivity(context, "", false, false, true, true, false);
                    break;
                case 5:
                    SearchWarrantActivity.startActivity(context, "", true, true, false, false, true);
                    break;
                case 4:
                    SearchWarrantActivity.startActivity(context, "", true, true, false, false, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 市场数据模型
     */
    public static final class MarketItem {
        /**
         * Public mutable fields read by convert; for HK sections, each inner list in rows carries
         * the stock id at index 0 and the name at index 1.
         */
        public MarketType market;
        public String topic;
        public int groupType;
        public int moreType;
        public int rankMode;
        public List<List<String>> rows;
    }
}
