/*
 * Shows a customer-service contact dialog. The advisor's name, contact number and QR code come
 * from the app config's homeServiceAdvisor JSON array. One of three entries is picked from the
 * last digit of the stock account. initViews wires the copy, save-and-share and close actions,
 * then fills the views, and dismisses the dialog if reading the entry fails; onStart sizes the
 * window.
 */
package com.solvotia.wt.main.view.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.main.util.ToastHelper
import com.garrevio.common.ui.BaseDialogFragment
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.imageloader.ImageLoader
import kotlinx.android.synthetic.main.discussion_group_dialog.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONArray
import org.json.JSONObject

/// <summary>
/// 联系客服
/// </summary>
class DialogDiscussionGroup02 : BaseDialogFragment(){

    fun copyToClipboard(num:String) {
        // Replaces whatever is on the system clipboard with num as a plain-text clip.
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = ClipData.newPlainText("Label", num)
        manager.setPrimaryClip(data)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // The width is 90% of the screen width, truncated to whole pixels (1080 px gives 972),
            // and the height follows the content.
            dialog!!.window!!.setLayout((dm.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
         tv_copy.onClick {
             ToastHelper.showToastText(getString(R.string.copyed))
             // Copies the number currently shown, which is the chosen entry's phone field set
             // further down.
             copyToClipboard(tv_wx_num_.text.toString())
         }

        tv_user_info_action.onClick {
            // The QR image is captured at its measured size before dismiss() runs, while the
            // dialog still holds the view.
            val bitmap = com.qiniu.format.ViewUtils.captureView(iv_qr_code, iv_qr_code.measuredWidth, iv_qr_code.measuredHeight)
            // The millisecond timestamp gives each saved image its own file name.
            val fileName = getString(R.string.exclusive_customer_service_qr_code) + System.currentTimeMillis() + ".png"
            dismiss()
            ShareUtils.saveAndShareImage(activity, activity.findViewById<LinearLayout>(R.id.rootView), bitmap, fileName, getString(R.string.exclusive_customer_service_qr_code), false)
        }

        iv_close.onClick {

            dismiss()
        }

       // Defaults to the first advisor entry, which stays in use when the stock account is empty.
       var index=0
        val custNo=AccountHelper.getStockAccount()
        if(custNo.equals("") == false){
            val lastChar = custNo.substring(custNo.length-1)
            val num=lastChar.toInt();
            try {
                // A last digit of 0–3 picks entry 0, 4–6 picks entry 1 and 7–9 picks entry 2, so
                // an account ending in 5 uses entry 1.
                if(0 <= num && num<=3)
                    index=0
                else if(4 <= num && num<=6)
                    index=1
                else index=2

            } catch (e: Exception) {
                dismiss()
                LogUtils.d(e.message)
                return
            }

        }

        try {
            // The config string must parse as a JSON array with more than index objects, each
            // holding string name, phone and qrcode fields; otherwise the catch dismisses the
            // dialog and logs the message.
            val jsonArray = JSONArray(AppConfigManager.getAppConfig().homeServiceAdvisor)
            val item = jsonArray.get(index) as JSONObject
            val name = item.get("name") as String
            val phone = item.get("phone") as String
            val qrcode = item.get("qrcode") as String
            tv_name.text = name
            tv_wx_num_.text = phone
            ImageLoader.displayWithPlaceholder(qrcode, R.drawable.ic_square_place_holder, iv_qr_code)
        } catch (e: Exception) {
            dismiss()
            LogUtils.d(e.message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.discussion_group_dialog

}
