/*
 * Shows an executive's name and background text, picking the English or Chinese background field
 * from LocaleUtils.isEnglish at bind time.
 */
package com.solvotia.wt.quotation.view.adapter

import com.solvotia.wt.R
import com.solvotia.wt.main.util.LocaleUtils
import com.solvotia.wt.quotation.repo.bean.ExecutiveProfileBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExecutiveProfileAdapter : BaseQuickAdapter<ExecutiveProfileBean, BaseViewHolder>(R.layout.itme_executive_profile) {
    override fun convert(holder: BaseViewHolder?, item: ExecutiveProfileBean?) {
        // Nothing is bound for a null holder or item; a locale change only shows once the rows are
        // rebound.
        if (null != holder && null != item) {
            //姓名
            holder.setText(R.id.tv_name, item?.name)
            // 背景简介，按语言显示
            holder.setText(
                R.id.tv_background_introduction, if (LocaleUtils.isEnglish()) {
                    item?.briefBackgroundEn
                } else {
                    item?.briefBackgroundCn
                }
            )
        }
    }
}
