/*
 * Binds each news item to a row of the ipo_item_important_news layout. The title and time go into
 * text views, the cover image loads through ImageLoader with a square placeholder, and a flag icon
 * is picked from the current locale. The adapter starts with an empty list, so rows appear only
 * after data is supplied through the CommonQuickAdapter base.
 */
package com.solvotia.wt.ipo.view.adapter;

import android.widget.ImageView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.RecommendNewsListBean;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.imageloader.ImageLoader;

import java.util.ArrayList;

public class ImportantNewsAdapter extends CommonQuickAdapter<RecommendNewsListBean.DataBean> {


    public ImportantNewsAdapter() {
        super(R.layout.ipo_item_important_news, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendNewsListBean.DataBean item) {
        helper.setText(R.id.tv_news_title, item.getTitle());
        helper.setText(R.id.tv_news_time, item.getNewsTime());
        ImageView newsPic = (ImageView) helper.getView(R.id.iv_news_pic);

        ImageLoader.INSTANCE.displayWithPlaceholder(item.getCoverUrl(), R.drawable.ic_square_place_holder, newsPic);
        // English is checked before traditional Chinese, and any other locale falls back to the
        // default flag.
        if (LocaleUtils.isEnglish()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_us);
        } else if (LocaleUtils.isChineseTraditional()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_hk);
        } else {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone);
        }


    }
}
