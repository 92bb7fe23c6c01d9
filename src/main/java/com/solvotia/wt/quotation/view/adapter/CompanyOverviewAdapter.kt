/*
 * Renders company overview key/value rows. The value's text color depends on its content and on
 * night mode. One key, matched against the keys_14 string resource, shows its value in an
 * expandable text view in place of the plain value view.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.util.NightModeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortaza.expandablelibrary.ExpandableTextView
import kotlin.Pair

class CompanyOverviewAdapter :
    BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.itme_company_overview_list) {

    override fun convert(helper: BaseViewHolder?, pair: Pair<String, String>?) {
        if (helper != null && pair != null) {
            helper.setText(R.id.tv_itme_company_overview_key, pair.first)
            helper.setText(R.id.tv_itme_company_overview_value, pair.second)
            val tv_itme_company_overview_value = pair.second
            // The branches are checked in order. Any value containing "www" gets the
            // ui_text_FF40A944 color whatever the theme. Otherwise night mode picks day_theme and
            // day mode picks dark_theme.
            val color = when {
                tv_itme_company_overview_value.contains("www") -> {
                    //网址
                    helper.itemView.context.getColor(R.color.ui_text_FF40A944)
                }
                NightModeUtils.isNightMode() -> {
                    helper.itemView.context.getColor(R.color.day_theme)
                }
                else -> {
                    helper.itemView.context.getColor(R.color.dark_theme)
                }
            }

            helper.setTextColor(R.id.tv_itme_company_overview_value, color)

            // The check compares against the localized keys_14 string, so it matches only when the
            // key text is in the current locale. For that row the expandable view is made visible,
            // the plain value view is set to gone, and the value is applied with its own theme
            // color.
            if (pair.first == helper.itemView.context.getString(R.string.keys_14)) {
                val mExpandableTextView = (helper.getView(R.id.mExpandableTextView) as ExpandableTextView)
                if (NightModeUtils.isNightMode()) {
                    mExpandableTextView.setTextColor(helper.itemView.context.getColor(R.color.day_theme))
                } else {
                    mExpandableTextView.setTextColor(helper.itemView.context.getColor(R.color.dark_theme))
                }
                helper.setGone(R.id.mExpandableTextView, true)
                helper.setGone(R.id.tv_itme_company_overview_value, false)

                mExpandableTextView.applyText(pair.second,false)

            } else {
                // Rows are recycled, so both views are reset here. A row that was the keys_14 row
                // before would otherwise keep its expandable view showing.
                helper.setGone(R.id.mExpandableTextView, false)
                helper.setGone(R.id.tv_itme_company_overview_value, true)
            }
        }
    }
}
