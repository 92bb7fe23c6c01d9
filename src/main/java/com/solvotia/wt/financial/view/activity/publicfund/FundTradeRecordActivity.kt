/*
 * Shows a fund's trade records on two pages, all records at index 0 and pending orders at index 1.
 * The ViewPager holding them is kept in step with a two-button RadioGroup. initFragment builds the
 * adapter and wires both listeners. A page swipe checks the matching radio button in
 * onPageSelected, and a radio check moves the pager in onCheckedChanged. Each handler triggers the
 * other, and the exchange stops once the pager and the buttons point at the same page.
 */
package com.solvotia.wt.financial.view.activity.publicfund

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvotia.wt.R
import com.solvotia.wt.financial.view.fragment.publicfund.FundAllTradeRecordFragment
import com.solvotia.wt.financial.view.fragment.publicfund.FundPublicOrderListFragment
import com.solvotia.wt.main.BaseActivity
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.view.TabPagerAdapter2
import kotlinx.android.synthetic.main.activity_fund_trade_record.*

/**
 * 公募交易记录界面
 */
class FundTradeRecordActivity : BaseActivity<BasePresenter<*>>(), ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    var mAdapter : TabPagerAdapter2? = null

    private fun initFragment(){
        // The childCount check stops the adapter and listeners from being created a second time
        // when the pager already has child views.
        if (vpTradeRecord.childCount <= 0) {
            rgTradeRecord.setOnCheckedChangeListener(this)
            val list = ArrayList<Fragment>()
            val allRecordsFragment = FundAllTradeRecordFragment.newInstance()
            list.add(allRecordsFragment)

            val tradingFragment = FundPublicOrderListFragment.newInstance("",5)
            list.add(tradingFragment)
            mAdapter = TabPagerAdapter2(supportFragmentManager, list)
            vpTradeRecord.adapter = mAdapter
            vpTradeRecord.addOnPageChangeListener(this)
        }

        // Called directly so the pager opens on whichever button the layout has checked. Any id
        // other than rbTrading, including -1 when nothing is checked, selects page 0.
        onCheckedChanged(rgTradeRecord, rgTradeRecord.checkedRadioButtonId)
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        initFragment()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_fund_trade_record
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Only position 1 maps to rbTrading; every other position checks rbAllTradeRecord.
    override fun onPageSelected(position: Int) {
        if(position==1) {
            rbTrading.setChecked(true)
        } else {
            rbAllTradeRecord.setChecked(true)
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The button ids map to pager indices: rbTrading is index 1 and anything else is index 0,
        // the reverse of the mapping in onPageSelected.
        if(checkedId == R.id.rbTrading) {
            vpTradeRecord.setCurrentItem(1)
        } else {
            vpTradeRecord.setCurrentItem(0)
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            val intent = Intent(context, FundTradeRecordActivity::class.java)
            context?.startActivity(intent)
        }
    }

}
