/*
 * Lets the user choose between the Chinese and English abbreviation rules with two radio buttons
 * and saves the choice under SHORT_RULE. initLayout attaches the check listeners and then checks
 * the button for the stored rule, with Chinese as the default. onCheckedChanged logs the choice
 * and writes the rule each time a button becomes checked.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.util.UserPrefs
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.LogUtils
import com.garrevio.common.utils.PrefUtils
import kotlinx.android.synthetic.main.activity_display_short_setting.*

class DisplayShortSettingActivity : BaseActivity<BasePresenter<*>>(), CompoundButton.OnCheckedChangeListener {

    override fun getLayoutResource(): Int {
        return R.layout.activity_display_short_setting
    }

    /**
     * 设置数据
     */
    private fun initData() {
        val changeColor = UserPrefs.getUserStringOr(
                "SHORT_RULE", "SHORT_RULE_CHINESE")
        // The listeners are attached before this runs, so checking a button here triggers
        // onCheckedChanged, which logs and saves the same rule again; an unknown stored value
        // checks neither button.
        if (changeColor == "SHORT_RULE_CHINESE") {
            rbAbbreviationChinese.isChecked = true
        }
        if (changeColor == "SHORT_RULE_ENGLISH") {
            rbAbbreviationEnglish.isChecked = true
        }
    }

    private fun initView() {
        rbAbbreviationChinese.setOnCheckedChangeListener(this)
        rbAbbreviationEnglish.setOnCheckedChangeListener(this)
    }


    override fun initLayout(view: View) {
        super.initLayout(view)
        initView()
        initData()
        appNavBar.setTitle("${getString(R.string.short_title)}")
    }

    companion object {

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DisplayShortSettingActivity::class.java))
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only the button that becomes checked decides the rule, so uncheck notifications write
        // nothing.
        if (!isChecked) {
            return
        }
        // 中文缩写规则
        var rule = "SHORT_RULE_CHINESE"
        // Any id other than the English button, including a null buttonView, keeps the Chinese
        // default; tapping rbAbbreviationEnglish saves "SHORT_RULE_ENGLISH".
        when (buttonView?.id) {
            R.id.rbAbbreviationChinese -> {
                // 打印日志
                LogUtils.log(getString(R.string.log_onclick, "切换中文缩写规则"))
            }

            R.id.rbAbbreviationEnglish -> {
                // 打印日志
                LogUtils.log(getString(R.string.log_onclick, "切换英文缩写规则"))
                //英文缩写规则
                rule = "SHORT_RULE_ENGLISH"
            }
        }
        //保存缩写规则
        PrefUtils.putValue(this, "SHORT_RULE", rule)
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

}
