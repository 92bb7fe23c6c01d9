/*
 * Renders coin rows in one of two layouts. Which layout is used depends on whether the coin has a
 * total. Every row also shows a selection mark and a coin image.
 */
package com.solvotia.wt.quotation.view.adapter

import android.text.TextUtils
import com.solvotia.wt.R
import com.solvotia.wt.quotation.repo.bean.CoinTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CoinTypeAdapter : BaseQuickAdapter<CoinTypeBean, BaseViewHolder>(R.layout.itme_coin_type) {

    override fun convert(helper: BaseViewHolder?, item: CoinTypeBean?) {
        item ?: return
        helper ?: return

        // An empty or null coinTotal switches the row to a single name label and hides the coin
        // info block. A non-empty total shows the name and total inside that block and hides the
        // label.
        if (TextUtils.isEmpty(item.coinTotal)) {
            helper.setText(R.id.tv_all_user_text, item.coinName)
            helper.setVisible(R.id.tv_all_user_text, true)
            helper.setVisible(R.id.cl_coin_info, false)
        } else {
            helper.setVisible(R.id.tv_all_user_text, false)
            helper.setVisible(R.id.cl_coin_info, true)
            helper.setText(R.id.tv_user_name_id, item.coinName)
            helper.setText(R.id.tv_zc, item.coinTotal)
        }
        // These two run for both layouts. The check icon follows isCk, and coinImagview is used
        // directly as a drawable resource id.
        helper.setVisible(R.id.iv_icon_select_true, item.isCk)
        helper.setImageResource(R.id.iv_user_acc, item.coinImagview)

    }

}
