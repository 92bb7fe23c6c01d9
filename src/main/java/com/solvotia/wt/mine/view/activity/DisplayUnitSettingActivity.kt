/*
 * Lets the user choose whether amounts are shown in hands or in shares and stores the choice under
 * AMOUNT_UNIT. initLayout attaches the check listeners first and then checks the button for the
 * stored unit, which is read from the common_info preferences with hands as the default.
 * onCheckedChanged writes the unit whenever a button becomes checked.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.PrefUtils
import kotlinx.android.synthetic.main.activity_display_unit_setting.*

/**
 * 计量单位设置页面
 */
class DisplayUnitSettingActivity : BaseActivity<BasePresenter<*>>(), CompoundButton.OnCheckedChangeListener {

    override fun getLayoutResource(): Int {
        return R.layout.activity_display_unit_setting
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val result = PrefUtils.getValue(this, "AMOUNT_UNIT", String::class.java, "AMOUNT_UNIT_HAND", "common_info")
        // The listeners are already attached, so checking a button here fires onCheckedChanged and
        // writes the same unit back; a stored value other than the two units checks neither
        // button.
        if (result == "AMOUNT_UNIT_HAND") {
            rbHand.isChecked = true
        }
        if (result == "AMOUNT_UNIT_SHARE") {
            rbShare.isChecked = true
        }
    }
    /**
     * 初始化监听器
     */
    private fun initListeners() {
        rbHand.setOnCheckedChangeListener(this)
        rbShare.setOnCheckedChangeListener(this)
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        initListeners()
        initData()
        appNavBar.setTitle("${getString(R.string.unit_title)}")
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Uncheck notifications are skipped, so only the button being selected writes a unit.
        if (!isChecked) {
            return
        }
        val rule: String
        when (buttonView?.id) {
            //手
            R.id.rbHand -> {
                rule = "AMOUNT_UNIT_HAND"
            }
            //股
            R.id.rbShare -> {
                rule = "AMOUNT_UNIT_SHARE"
            }
            else -> {
                // Any other id, or a null buttonView, falls back to hands, the same default
                // initData uses.
                rule = "AMOUNT_UNIT_HAND"
            }
        }
        PrefUtils.putValue(this, "AMOUNT_UNIT", rule)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DisplayUnitSettingActivity::class.java))
        }
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
