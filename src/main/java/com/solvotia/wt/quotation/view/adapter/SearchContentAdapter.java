/*
 * Binds search results with a suffix-stripped name and code and an HK or US logo chosen from the
 * id's suffix. When following is enabled, a row shows either an add button or a followed mark.
 * followedIds holds the ids already followed: setFollowed replaces it, addFollowed appends to it,
 * and neither one rebinds rows. Tapping add reports the id and name to the FollowListener and
 * swaps in the followed mark at once, but followedIds is left as it is.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.SearchItem;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.solvotia.wt.StockFormatUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchContentAdapter extends CommonQuickAdapter<SearchItem> {

    /**
     * Checked with contains on each bind, so a duplicate id added through addFollowed changes
     * nothing.
     */
    private List<String> followedIds = new ArrayList<>();
    private boolean followEnabled = false;
    private FollowListener followListener;

    public SearchContentAdapter(int listType, boolean hasFollow, FollowListener listener) {
        super(R.layout.item_quotation_search_content, new ArrayList<>());
        this.followEnabled = hasFollow;
        this.followListener = listener;
    }

    public void addFollowed(String auCode) {
        followedIds.add(auCode);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item) {
        String id = item.getId();
        final String name = item.getName();
        helper.setText(R.id.name, NumberFormatter.stripMarketSuffix(name));
        helper.setText(R.id.code, StockFormatUtils.INSTANCE.stripMarketSuffix(item.getId()));
        final ImageView addView = helper.getView(R.id.ivAddFollow);
        final ImageView followedView = helper.getView(R.id.tvFollowed);
        TextView codeTextView = helper.getView(R.id.code);
        codeTextView.setCompoundDrawablesWithIntrinsicBounds(
                MarketType.fromSymbolSuffix(id) == MarketType.HK ? R.drawable.ic_hk_logo : R.drawable.ic_us_logo,
                0, 0, 0);
        if (followEnabled) {
            // Rows whose id is already followed show only the followed mark.
            if (followedIds.contains(item.getId())) {
                addView.setVisibility(View.GONE);
                followedView.setVisibility(View.VISIBLE);
            } else {
                // The listener captures this row's id and name, and it is reattached on each bind
                // so a recycled view reports the current item.
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // followListener must be non-null whenever following is enabled, or this
                        // click throws.
                        followListener.onFollowClick(id, name);
                        addView.setVisibility(View.GONE);
                        followedView.setVisibility(View.VISIBLE);
                    }
                });
                addView.setVisibility(View.VISIBLE);
                followedView.setVisibility(View.GONE);
            }
        } else {
            // With following disabled, both controls are hidden on every row.
            addView.setVisibility(View.GONE);
            followedView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the list before copying, so only the given ids count as followed; a null argument
     * would throw.
     */
    public void setFollowed(List<String> assetIds) {
        followedIds.clear();
        followedIds.addAll(assetIds);
    }

    public interface FollowListener {
        void onFollowClick(String assetId, String assetName);
    }
}
