/*
 * Shows the user's double-check entries as two tabs, one per entry type, in a tab layout backed by
 * a view pager. The presenter's loadAuthList runs on every resume, and its success callback passes
 * the list to setAuth. setAuth pads the list so it holds one entry of type "1" and one of type
 * "0", builds a CheckTypeFragment for each, and wires the pager adapter only on the first load.
 * Later loads are compared with the stored list, and changed entries are posted through EventBus
 * instead of rebuilding the tabs. Leaving through the cancel button or a back press posts a
 * CheckTypeEvent with code 1403 before finishing, and a TrackInfo event with code 104 also closes
 * the screen.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.solvotia.wt.R
import com.solvotia.wt.event2.CheckTypeEvent
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.TrackInfo
import com.solvotia.wt.mine.model.bean.CheckTypeBean
import com.solvotia.wt.mine.presenter.AuthListPresenter
import com.solvotia.wt.mine.view.AuthListView
import com.solvotia.wt.mine.view.fragment.CheckTypeFragment
import com.garrevio.common.ui.stateview.IStateView
import com.garrevio.common.utils.CollectionUtils
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_double_check.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 双重校验信息列表
 *
 */
class DoubleCheckActivity : BaseActivity<AuthListPresenter>(),AuthListView{

    /**
     * Assigned in setAuth from the type "0" entry or placeholder, and read when the pager adapter
     * is created, so setAuth must assign it before that point.
     */
    private lateinit var mEmailCheckFragment: CheckTypeFragment
    private lateinit var mPhoneCheckFragment: CheckTypeFragment
    /**
     * Last list handled by setAuth, placeholders included; it is empty until the first successful
     * load, which is how setAuth tells the first load from later ones.
     */
    private var mAuthList: MutableList<CheckTypeBean> = mutableListOf()

    /**
     * Receives a fresh copy from onAuthListSuccess and may append placeholder beans to it.
     */
    private fun setAuth(list: MutableList<CheckTypeBean>){
        setState(IStateView.ViewState.SUCCESS)
        var isEmailFirst = false
        // One entry: the missing type is appended as an empty placeholder bean. Example: a list
        // holding only type "0" gets a type "1" bean appended and sets isEmailFirst to true, so
        // the tabs read email, then phone.
        if(CollectionUtils.size(list) == 1){
            if(list[0].type == "1"){
                mPhoneCheckFragment =  CheckTypeFragment.newInstance(list[0])
                val bean = CheckTypeBean().apply {
                    type = "0"
                }
                list.add(bean)
                mEmailCheckFragment =  CheckTypeFragment.newInstance(bean)
                isEmailFirst = false
            }else if(list[0].type == "0"){
                mEmailCheckFragment =  CheckTypeFragment.newInstance(list[0])
                val bean = CheckTypeBean().apply {
                    type = "1"
                }
                list.add(bean)
                mPhoneCheckFragment =  CheckTypeFragment.newInstance(bean)
                isEmailFirst = true
            }
        }else if (CollectionUtils.size(list) == 2) {
            // Two entries: type "1" goes to the phone fragment and any other type goes to the
            // email fragment; isEmailFirst stays false, so phone is the first tab.
            for (item in list) {
                if (item.type == "1") {
                    mPhoneCheckFragment = CheckTypeFragment.newInstance(item)
                } else {
                    mEmailCheckFragment = CheckTypeFragment.newInstance(item)
                }
            }
        }else if (CollectionUtils.size(list) == 0) {
            // No entries: both placeholders are created, phone first, so the tab order matches the
            // two-entry case.
            val phoneCheckType = CheckTypeBean().apply {
                type = "1"
            }
            list.add(phoneCheckType)
            mPhoneCheckFragment = CheckTypeFragment.newInstance(phoneCheckType)
            val emailCheckType = CheckTypeBean().apply {
                type = "0"
            }
            list.add(emailCheckType)
            mEmailCheckFragment = CheckTypeFragment.newInstance(emailCheckType)
            isEmailFirst = false
        }
        // Only the first load builds the adapter, so later loads never change the fragments or the
        // tab order.
        if(CollectionUtils.isEmpty(mAuthList)){
            mAuthList = list
            tlAuthType.isTabSpaceEqual = true
            //Tab Adapter
            val mTabPagerAdapter = TabPagerAdapter(supportFragmentManager,if(isEmailFirst) listOf(mEmailCheckFragment,mPhoneCheckFragment) else listOf(mPhoneCheckFragment,mEmailCheckFragment))
            mTabPagerAdapter.setTitles(if (isEmailFirst) mutableListOf(getString(R.string.auth_type_email),getString(R.string.auth_type_phone)) else mutableListOf(getString(R.string.auth_type_phone),getString(R.string.auth_type_email)))
            vpAuthType.adapter = mTabPagerAdapter
            tlAuthType.setViewPager(vpAuthType)
        }else{
            //获取变更后的数据
            for (item in list) {
                // Each new entry is compared with every stored entry of the same type; when the
                // user names differ, a CheckTypeEvent with code 1401 carrying the new entry is
                // posted for subscribers.
                for (oldItem in mAuthList) {
                    if(TextUtils.equals(item.type,oldItem.type) && !TextUtils.equals(item.userName,oldItem.userName)){
                        EventBus.getDefault().post(CheckTypeEvent(1401,item))
                    }
                }
            }
            // Stored so that the next reload is compared against this list.
            mAuthList = list
        }
    }

    override fun getLayoutResource(): Int {
       return R.layout.activity_double_check
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun useEventBus(): Boolean {
        return true
    }


    override fun initLayout(view: View) {
        super.initLayout(view)
        appNavBar.setIvLeftVisibility(View.GONE)
        appNavBar.setTitle(getString(R.string.double_check_title))
        // The cancel button and the back press both post code 1403 and then finish, so either exit
        // is reported the same way.
        appNavBar.setLeftTextButton(getString(R.string.cancel), object : View.OnClickListener{
            override fun onClick(view: View) {
                EventBus.getDefault().post(CheckTypeEvent(1403))
                finish()
            }
        })
        setOnBackPressedListener(object : BaseActivity.BackPressCallback{
            override fun doBack(): Boolean {
                EventBus.getDefault().post(CheckTypeEvent(1403))
                finish()
                return false
            }
        })
    }

    override fun onLoadData() {
        presenter?.loadAuthList(this)
    }

    /**
     * Reloading on every resume is what feeds the change detection in setAuth whenever the screen
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        onLoadData()
    }

    override fun useNewArchitecture(): Boolean {
         return true
    }

    override fun onAuthListError() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onAuthListSuccess(list: List<CheckTypeBean>) {
        // Copied to a mutable list because setAuth may append placeholders.
        setAuth(list.toMutableList())
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context){
            val intent = Intent(context,DoubleCheckActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrackInfo) {
        // Code 104 closes the screen without posting the 1403 cancel event.
        if(event.code == 104){
            this@DoubleCheckActivity.finish()
        }
    }


}
