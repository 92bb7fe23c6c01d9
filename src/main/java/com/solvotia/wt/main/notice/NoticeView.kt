/*
 * Callbacks through which a screen receives a notice info list or an error message.
 */
package com.solvotia.wt.main.notice

import com.solvotia.wt.main.bean.NoticeInfoListBean
import com.garrevio.common.baseclass.WaitingView

interface NoticeView: WaitingView {

    open fun showNoticeInfo(info: NoticeInfoListBean)

    open fun showError(message: String)
}
