/*
 * Shows a dialog with a customer service advisor's name, number and QR code, chosen from the app
 * config's serviceAdvisor JSON by the last digit of the stock account. initViews wires three
 * buttons that copy the number to the clipboard, save and share a capture of the QR image, or
 * close the dialog, and then fills the fields through loadServiceAdvisor. onStart sizes the window
 * to most of the screen width on a transparent background. Any failure while reading the account
 * digit or the advisor entry dismisses the dialog. Views come from an id-keyed cache that
 * onDestroyView clears.
 */
package com.solvotia.wt.main.view.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.appconfig.AppConfigManager
import com.solvotia.wt.main.util.AccountHelper
import com.solvotia.wt.main.util.ShareUtils
import com.solvotia.wt.main.util.ToastHelper
import com.garrevio.common.ui.BaseDialogFragment
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.imageloader.ImageLoader
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONArray
import org.json.JSONObject

class DialogDiscussionGroup : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.discussion_group_dialog

    /**
     * The window is resized only when a dialog exists; for example, a 1080 px wide screen gives
     * 1080 * 0.9 = 972 px, and the height wraps the content.
     */
    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        if (dialog != null) {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val width: Int = (dm.widthPixels * 0.9).toInt()
            val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog!!.window!!.setLayout(width, height)
        }

    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        (findCachedViewById(R.id.tv_copy) as TextView).onClick {
            // The toast is shown first, and then the number currently shown in tv_wx_num_ is
            // copied; loadServiceAdvisor fills that field.
            ToastHelper.showToastText(getString(R.string.copyed))
            copyToClipboard((findCachedViewById(R.id.tv_wx_num_) as TextView).text.toString())
        }
        (findCachedViewById(R.id.tv_user_info_action) as TextView).onClick {
            // The QR view is captured at its measured size, so the saved image matches what the
            // dialog is displaying.
            val saveImage = (findCachedViewById(R.id.iv_qr_code) as ImageView).let {
                com.qiniu.format.ViewUtils.captureView(
                    it,
                    it.measuredWidth,
                    it.measuredHeight
                )
            }
            val imageName =
                "${getString(R.string.exclusive_customer_service_qr_code)}${System.currentTimeMillis()}.png"
            // The dialog is closed before sharing; the share uses the activity's rootView, not a
            // view inside the dialog.
            dismiss()
            ShareUtils.saveAndShareImage(
                activity,
                activity.findViewById<LinearLayout>(R.id.rootView),
                saveImage,
                imageName,
                getString(R.string.exclusive_customer_service_qr_code),
                false
            )

        }
        (findCachedViewById(R.id.iv_close) as ImageView).onClick {
            dismiss()
        }
        loadServiceAdvisor()
    }

    private fun loadServiceAdvisor() {
        val account = AccountHelper.getStockAccount()
        // Index 0 is kept when the account is an empty string.
        var index = 0
        if(account!=""){
            // The last character of the account picks the advisor: digits 0–3 give index 0, 4–6
            // give index 1, and any other value gives 2. For example, an account ending in 5
            // selects index 1.
            val asInt = account.substring(account.length-1).toInt()
            try{
                if (0<=asInt&&3>=asInt){
                    index = 0
                }else if (4<=asInt&&6>=asInt){
                    index = 1
                }else{
                    index = 2
                }
            }catch (e:Exception){
                dismiss()
                LogUtils.d(e.message)
                return
            }
        }
        try {
            // The entry at the chosen index must be a JSON object with string fields name, phone
            // and qrcode. A missing field, a wrong type or an array too short for the index throws
            // and ends in the catch below.
            val jsonLists = JSONArray(AppConfigManager.getAppConfig().serviceAdvisor)
            val manager = jsonLists.get(index) as JSONObject
            val weChat = manager.get("name") as String
            val qcWeChatNum = manager.get("phone") as String
            val managerImgUrl = manager.get("qrcode") as String
            (findCachedViewById(R.id.tv_name) as TextView).text = weChat
            (findCachedViewById(R.id.tv_wx_num_) as TextView).text = qcWeChatNum
            (findCachedViewById(R.id.iv_qr_code) as ImageView).let {
                ImageLoader.displayWithPlaceholder(
                    managerImgUrl,
                    R.drawable.ic_square_place_holder,
                    it
                )
            }
        } catch (e: Exception) {
            // On any parse or lookup failure, the dialog is dismissed instead of showing partial
            // data, and the message is logged.
            dismiss()
            LogUtils.d(e.message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops findCachedViewById from returning views from a destroyed hierarchy.
        clearCachedViews()
    }

    /**
     * Replaces the system's primary clip with a plain-text clip labelled "Label".
     */
    fun copyToClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)

    }

    /**
     * Created on the first lookup and keyed by view id; this mirrors the cache used for the
     * dialog's views.
     */
    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * 清空View缓存
     */
    fun clearCachedViews() {
        cachedViews?.clear()
    }

    /**
     * 获取控件
     */
    fun findCachedViewById(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var view = cachedViews!![id]
        if (view == null) {
            // A missing root view or an unknown id returns null and caches nothing, so the next
            // call looks it up again.
            view = getView()?.findViewById(id) ?: return null
            cachedViews!![id] = view
        }
        return view
    }
}
