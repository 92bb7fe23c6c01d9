/*
 * Binds news rows with a title, a timestamp shown as date and time, and a cover image loaded with
 * a square placeholder. A flag image is visible only for items whose site equals one fixed site
 * id. The flag's drawable is chosen by locale: English, Traditional Chinese, or a default for
 * every other locale.
 */
package com.solvotia.wt.quotation.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.main.view.widget.CommonQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrevio.common.utils.imageloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InformationNewsAdapter extends CommonQuickAdapter<InformationBean> {

    public InformationNewsAdapter() {
        super(R.layout.item_important_news, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean item) {
        helper.setText(R.id.tv_news_title, item.getTitle());
        // Date expects milliseconds, so the seconds timestamp is multiplied by 1000; for example,
        // 1 becomes 1000 ms. The long literal keeps the product in long arithmetic.
        Date date = new Date(item.getTimestamp() * 1000L);
        // A new formatter is built on each bind, using the device's default time zone and locale.
        String formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        helper.setText(R.id.tv_news_time, formatted);
        ImageView ivNewsPic = helper.getView(R.id.iv_news_pic);
        ImageLoader.INSTANCE.displayWithPlaceholder(item.getLogurl(), R.drawable.ic_square_place_holder, ivNewsPic);
        // TextUtils.equals tolerates a null site, which simply counts as not matching.
        boolean isHkSite = TextUtils.equals(item.getSite(), "westockhk_report");
        // Visibility is set on every bind, so a recycled row never keeps the flag state of an
        // earlier item.
        helper.setVisible(R.id.iv_flag_blue_stone, isHkSite);
        if (LocaleUtils.isEnglish()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_us);
        } else if (LocaleUtils.isChineseTraditional()) {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone_hk);
        } else {
            helper.setImageResource(R.id.iv_flag_blue_stone, R.drawable.ic_flag_blue_stone);
        }
    }
}
