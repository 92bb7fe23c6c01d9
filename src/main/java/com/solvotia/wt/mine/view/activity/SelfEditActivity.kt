/*
 * Shows an edit screen for one stock group, with a two-page ViewPager (stock editing, then group
 * editing) under a custom top bar that has back and rename actions. getNavBar reads the group id,
 * name and type from the launching Intent, and initLayout then builds both fragments from those
 * fields, so they must be read first. The rename action is shown only for groups of type 2, and
 * only on the group page. The group can change while the screen is open: EventBus events with
 * codes 1006 and 1011 switch the group, a successful rename posts code 1007, and both back paths
 * post code 1004.
 */
package com.solvotia.wt.mine.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.BaseStateFragment
import com.solvotia.wt.main.event.QuoteInfo
import com.solvotia.wt.main.util.ToastHelper
import com.solvotia.wt.main.view.widget.DialogBuilder
import com.solvotia.wt.main.view.widget.EditTextWithClear
import com.solvotia.wt.mine.presenter.GroupRenamePresenter
import com.solvotia.wt.mine.view.RenameView
import com.solvotia.wt.mine.view.fragment.GroupEditFragment
import com.solvotia.wt.mine.view.fragment.StockEditFragment
import com.garrevio.common.utils.DialogUtils
import com.garrevio.common.view.TabPagerAdapter
import kotlinx.android.synthetic.main.activity_self_edit.*
import kotlinx.android.synthetic.main.topbar_self_edit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class SelfEditActivity : BaseActivity<GroupRenamePresenter>(), RenameView {
    companion object {
        private const val GROUP_ID = "GROUP_ID"
        private const val GROUP_NAME = "GROUP_NAME"
        private const val GROUP_TYPR = "GROUP_FLAG"
        private const val IS_FROM_DRAWERLAYOUT = "IS_FROM_DRAWERLAYOUT"

        @JvmStatic
        fun startActivity(context: Context, groupId : Int? ,groupName : String? ,groupType : Int?){
            val intent = Intent(context , SelfEditActivity::class.java)
            intent.putExtra(GROUP_ID,groupId)
            intent.putExtra(GROUP_NAME,groupName)
            intent.putExtra(GROUP_TYPR , groupType)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, groupId : Int? ,groupName : String? ,groupType : Int? , isFromDrawerLayout: Boolean){
            val intent = Intent(context , SelfEditActivity::class.java)
            intent.putExtra(GROUP_ID,groupId)
            intent.putExtra(GROUP_NAME,groupName)
            intent.putExtra(GROUP_TYPR , groupType)
            intent.putExtra(IS_FROM_DRAWERLAYOUT , isFromDrawerLayout)
            context.startActivity(intent)
        }
    }

    /**
     * -1 marks a missing id or type extra; this value goes to the fragments and to renameGroup as
     * the string "-1".
     */
    private var mGroupId : Int = -1
    private var mGroupName : String? = ""
    private var mGroupType = -1
    private var tvChildTitle : TextView ?= null
    /**
     * Created on the first rename tap and reused on later taps, so the text field keeps what was
     * typed before, and its prefill is the name at first creation, not any later one.
     */
    private var mDialog : AlertDialog ?= null
    private var mIsFromDrawerLayout = false

    /**
     * True only when the group type is 2; together with the current page it decides whether the
     * rename action shows.
     */
    private var isCustomGroup = false

    override fun getLayoutResource(): Int {
        return R.layout.activity_self_edit
    }

    override fun getNavBar(): View {
        // The extras are read here rather than in initLayout, because the title and rename setup
        // just below need them.
        mGroupId = intent.getIntExtra(GROUP_ID , -1)
        mGroupName = intent.getStringExtra(GROUP_NAME)
        mGroupType = intent.getIntExtra(GROUP_TYPR , -1)
        val barView = LayoutInflater.from(this).inflate(R.layout.topbar_self_edit , null)
        val ivBack = barView.findViewById<ImageView>(R.id.ivBack)
        tvChildTitle = barView.findViewById(R.id.tvChildTitle)
        val tvRename = barView.findViewById<TextView>(R.id.tvRename)

        // Posts code 1004 before finishing; BackPressHandler posts the same code on the system
        // back press, so both exits notify subscribers alike.
        ivBack.onClick{
            EventBus.getDefault().post(QuoteInfo(1004))
            finish()
        }

        setOnBackPressedListener(BackPressHandler)

        tvChildTitle?.text = String.format(getString(R.string.bracket_format) , mGroupName)
        isCustomGroup = mGroupType  == 2

        tvRename.onClick{
            if (mDialog == null){
                val editText = EditTextWithClear(this@SelfEditActivity , mGroupName,
                        getString(R.string.rename_hint))
                // Limits the new group name to 5 characters.
                editText.setEtMaxLength(5)
                mDialog = DialogBuilder(this@SelfEditActivity).run {
                    withTitle(R.string.follow_group_rename)
                    withView(editText)
                    withPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                        val inputContent = editText.getInputContent()
                        // An empty name only shows a toast; the presenter is not called.
                        if(TextUtils.isEmpty(inputContent)){
                            ToastHelper.showToastText(getString(R.string.group_name_empty))
                        }else{
                            DialogUtils.hideSoftInput(editText)
                            // The id is sent as a string, and the result comes back through
                            // onRenameSuccess.
                            presenter?.renameGroup(this@SelfEditActivity,mGroupId.toString(),inputContent)
                        }
                    })
                    withNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
                        DialogUtils.hideSoftInput(editText)
                    })
                    show()
                }
            }else{
                mDialog?.show()
            }
        }

        return barView
    }

    override fun initLayout(contentView: View?) {
        super.initLayout(contentView)
        mIsFromDrawerLayout = intent.getBooleanExtra(IS_FROM_DRAWERLAYOUT , false)
        // Page order matters: index 0 is stock editing and index 1 is group editing, and the tab
        // titles below follow the same order.
        val fragments = listOf<BaseStateFragment<*>>(
                StockEditFragment.newInstance(mGroupId,mGroupType),
                GroupEditFragment.newInstance(mGroupId , mIsFromDrawerLayout)
        )
        val adapter = TabPagerAdapter(supportFragmentManager, fragments)

        vpSelfEdit.adapter = adapter

        vpSelfEdit.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Runs on every scroll callback, so visibility follows the swipe: for a type-2
                // group, position 1 shows the rename action and position 0 hides it.
                tvRename.visibility = if (isCustomGroup && position == 1) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

        tlSelfEdit.setViewPager(vpSelfEdit ,
                arrayOf(
                        getString(R.string.group_stock_edit),
                        getString(R.string.self_group_edit) )
        )
        tvRename.visibility = if (isCustomGroup && vpSelfEdit.currentItem == 0) View.VISIBLE else View.GONE

        // Set after the tabs are bound, so the tab strip follows the jump to the group page.
        if (mIsFromDrawerLayout) {
            vpSelfEdit.currentItem = 1
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteInfo){
        // Code 1006 switches to the group id carried in volume, forces type 1 and hides rename,
        // whatever page is showing.
        if(event.code == 1006){
            mGroupId = event.volume
            mGroupType = 1
            isCustomGroup = false
            mGroupName = event.name
            tvChildTitle?.text = String.format(getString(R.string.bracket_format) , mGroupName)

            tvRename.visibility = View.GONE
        } else if (event.code == 1011) {
            mGroupId = event.volume
            mGroupType = event.flag
            mGroupName = event.name
            tvChildTitle?.text = String.format(getString(R.string.bracket_format) , mGroupName)

            isCustomGroup = event.flag == 2
            tvRename.visibility = if (isCustomGroup && vpSelfEdit.currentItem == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * A single shared object; it posts code 1004 and returns true to the base activity's
     * back-press callback.
     */
    private object BackPressHandler : BaseActivity.BackPressCallback {
        override fun doBack(): Boolean {
            EventBus.getDefault().post(QuoteInfo(1004))
            return true
        }

    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun onRenameSuccess(newGroupName: String) {
        // Updates the title locally and posts code 1007 with the id and the new name, so
        // subscribers can show the new name.
        mGroupName = newGroupName
        tvChildTitle?.text = String.format(getString(R.string.bracket_format) , mGroupName)
        EventBus.getDefault().post(QuoteInfo(1007,mGroupId,newGroupName))
    }
}
