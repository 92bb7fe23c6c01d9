/*
 * Lets the user change their nickname. The current value arrives in the "value" intent extra and
 * fills the text field, and the nav bar's save button sends the edited text through
 * ApiRepository.updateNickName. The result is observed on the main thread. On success, the
 * nickname is stored in UserPrefs under "user_nick_name", a NickChangeEvent with code 202 is
 * posted, a toast is shown and the screen closes. On failure, the base callback's handling runs
 * and then a tip dialog is shown.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.event2.NickChangeEvent
import com.solvotia.wt.network.ApiRepository
import com.solvotia.wt.network.BaseApiCallback
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.DialogHelper
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.util.UserPrefs
import com.garrevio.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.activity_edit_user_information.*
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

/**
 * 修改昵称
 */
class EditUserInformationActivity : BaseActivity<BasePresenter<*>>() {
/**
 * The field is read at click time, so whatever text is present, including an empty string, is sent
 * unchanged.
 */
private fun saveUserName() {
        val userNickName = et_user_name.text.toString()
        addSubscription(ApiRepository.getInstance().updateNickName(userNickName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseApiCallback<Any?>(this) {

                override fun onSuccess(result: Any?) {
                    // Written locally before the event is posted, so subscribers that read
                    // UserPrefs see the new value.
                    UserPrefs.putUserString("user_nick_name",userNickName)
                    EventBus.getDefault().post(NickChangeEvent(202))
                    ToastHelper.showToastText(getString(R.string.modify_success))
                    finish()
                }

                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    DialogHelper.showEditUserTip(this@EditUserInformationActivity)
                }
            }))
    }


    private fun setUpStatusBarColorAndNavBar() {
        mySetThemeStatusBarColor()
        appNavBar.title = resources.getString(R.string.setUpUserName)
        appNavBar.setBackground(R.color.ui_theme)
        appNavBar.setDivVisible(false)
        appNavBar.setTvRightColor(R.color.ui_primary)
    }
   fun initData() {
        val userNickName = intent.getStringExtra("value").toString()
        et_user_name.setText(userNickName)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context,mString: String){
            val intent = Intent(context,EditUserInformationActivity::class.java)
            intent.putExtra("value",mString)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_user_information
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun useEventBus(): Boolean {
        return false
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // initData runs before the save button is attached, so the field is already filled by the
        // time saving becomes possible.
        initData()
        setUpStatusBarColorAndNavBar()
        appNavBar.setRightTextButton(getString(R.string.btn_save), object : View.OnClickListener {
            override fun onClick(view: View) {
                saveUserName()
            }
        })
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
