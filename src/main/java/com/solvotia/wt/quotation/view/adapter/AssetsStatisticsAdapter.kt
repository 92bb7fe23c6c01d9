/*
 * Binds key/value string pairs into rows, with one adapter-wide flag that shows or hides an extra
 * view on every row.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.Pair

class AssetsStatisticsAdapter :
    BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.itme_assets_and_statistics_today) {

    private var hidden = false

    override fun convert(helper: BaseViewHolder?, pair: Pair<String, String>?) {
        if (helper != null && pair != null) {
            // cl_hide is visible exactly when hidden is true; setHidden only stores the flag, so
            // rows already on screen change only once they are bound again, for example after
            // notifyDataSetChanged.
            helper.setVisible(R.id.cl_hide, hidden)
            helper.setText(R.id.tv_pair_key, pair.first)
            helper.setText(R.id.tv_pair_value, pair.second)
        }
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }


}
