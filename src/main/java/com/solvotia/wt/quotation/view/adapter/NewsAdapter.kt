/*
 * Binds one news timeline row. It shows the title converted to half-width characters, the time of
 * day taken from the date, and the news id. A date header and link icon appear only when dateTitle
 * is not blank, with the header's margins set to match. The connecting line is hidden for the item
 * flagged as the last of its day.
 */
package com.solvotia.wt.quotation.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvotia.wt.R
import com.solvotia.wt.main.bean.News
import com.solvotia.wt.main.view.widget.CommonQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garrevio.common.utils.DateUtils
import com.garrevio.common.utils.DensityUtils
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.StringUtils
import java.util.ArrayList
import java.util.Date

class NewsAdapter :
    CommonQuickAdapter<News>(R.layout.item_live_recycler_view, ArrayList(), true) {
    override fun convert(baseViewHolder: BaseViewHolder, news: News) {



        val title =
            StringUtils.toHalfWidth(NumberUtils.nonNullString(news.title))

        val date = NumberUtils.nonNullString(news.date)
        val dateTitle = NumberUtils.nonNullString(news.dateTitle)

        // toLongOrNull yields null unless date is a plain integer. The value is read as
        // epoch milliseconds.
        val dateLong = date.toLongOrNull()
        // The pattern always yields 16 characters, and the hour starts at index 11. A date that
        // fails to parse leaves dates empty.
        var dates = if (dateLong == null) "" else DateUtils.formatDefault(Date(dateLong), "yyyy-MM-dd HH:mm")

        val newId = NumberUtils.nonNullString(news.newsId)

        val tvDate = baseViewHolder.getView<TextView>(R.id.tvNewsDate)
        val ivlink = baseViewHolder.getView<View>(R.id.iv_link)
        val vLine = baseViewHolder.getView<View>(R.id.vLine)
        // These params are changed in place. Reassigning them below makes the view request a new
        // layout with the new margins.
        val layoutParams = tvDate.layoutParams as ConstraintLayout.LayoutParams
        // The raw dateTitle is tested, so text that is only whitespace counts as blank and hides
        // the header.
        if (!StringUtils.isBlank(news.dateTitle)) {
            tvDate.visibility = View.VISIBLE
            ivlink.visibility = View.VISIBLE
            tvDate.text = dateTitle
            layoutParams.setMargins(
                DensityUtils.dp(context, 17f),
                DensityUtils.dp(context, 8f),
                0,
                DensityUtils.dp(context, 19f)
            )
        } else {
            tvDate.visibility = View.GONE
            ivlink.visibility = View.GONE
            // Zero margins mean a hidden header leaves no gap in a recycled row.
            layoutParams.setMargins(0, 0, 0, 0)
        }

        if (news.isCurrentDayLast) {
            vLine.visibility = View.GONE
        } else {
            vLine.visibility = View.VISIBLE
        }

        tvDate.layoutParams = layoutParams

        baseViewHolder.setText(R.id.tvNewsTitle, title)
        // Only the "HH:mm" part of the formatted date
        baseViewHolder.setText(R.id.tvNewsTime, if (dates.isEmpty()) "" else dates.substring(11))
        baseViewHolder.setText(R.id.tvNewsId, newId)

    }
}
