/*
 * Binds recommended news rows into the same item layout as the information news list: a title, a
 * time string shown as provided, and a cover image with a square placeholder. The flag image is
 * chosen by locale, but its visibility is never changed here, so it keeps whatever the layout
 * declares.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.widget.ImageView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.RecommendNewsListBean;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.imageloader.ImageLoader;

import java.util.ArrayList;

public class RecommendNewsAdapter extends CommonQuickAdapter<RecommendNewsListBean.DataBean> {

    public RecommendNewsAdapter() {
        super(R.layout.item_important_news, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendNewsListBean.DataBean item) {
        helper.setText(R.id.tv_news_title, item.getTitle());
        // The time string is used as given, while the information adapters format a seconds
        // timestamp instead.
        helper.setText(R.id.tv_news_time, item.getNewsTime());
        ImageView ivNewsPic = helper.getView(R.id.iv_news_pic);
        ImageLoader.INSTANCE.displayWithPlaceholder(item.getCoverUrl(), R.drawable.ic_square_place_holder, ivNewsPic);
        // The flag is English for English locales, Traditional Chinese for Traditional Chinese,
        // and the default for every other locale.
        if (LocaleUtils.isEnglish()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_us);
        } else if (LocaleUtils.isChineseTraditional()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_hk);
        } else {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone);
        }
    }
}
