/*
 * Binds article cards from Ad items: title, remark as the source line, startTime formatted as
 * "MM-dd HH:mm", and an image loaded through ImageLoader with ic_default_square as the
 * placeholder.
 */
package com.solvotia.wt.quotation.view.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.solvotia.wt.R
import com.solvotia.wt.main.model.bean.Ad
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.imageloader.ImageLoader

class UnderstandEtfAdapter : CommonQuickAdapter<Ad>(R.layout.item_understand_etf, null) {
    override fun convert(helper: BaseViewHolder?, item: Ad?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tvTitle,item.title)
        helper.setText(R.id.tvSource,item.remark)
        helper.setText(R.id.tvDate,DateUtils.formatMillisDefault(item.startTime,"MM-dd HH:mm"))
        // An empty or null imgUrl skips ImageLoader, so no image is requested for that row.
        if (!TextUtils.isEmpty(item.imgUrl)) {
            ImageLoader.displayWithPlaceholder(item.imgUrl, R.drawable.ic_default_square, helper.getView<ImageView>(R.id.ivImg))
        }
    }

}
