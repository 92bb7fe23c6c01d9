/*
 * Shows the current display preferences, namely the up/down color scheme, the skin and the
 * language, as labels on rows that each open their own settings screen. initLayout sets up the
 * status bar, navigation bar and click listeners, then initData fills the labels. onRestart runs
 * initData again, so a choice saved on a sub-screen appears once the user comes back. A label
 * whose stored value matches no known option is left as it was. The screen also subscribes to the
 * EventConstants event posted by the skin screen and re-applies its status bar style from the
 * current night mode.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.util.NightModeUtils
import com.solvotia.wt.main.util.UserPrefs
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.PrefUtils
import com.garrevio.common.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_setting_display.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 显示设置
 */

class DisplaySettingActivity : BaseActivity<BasePresenter<*>>() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_setting_display
    }

    private fun initData() {
        mySetStatusBarColor()
        initColorChg()
        initSkin()
        initLanguage()
    }

    private fun initColorChg() {
        // Reads the color scheme from the common_info preferences and falls back to red up / green
        // down when nothing is stored; a value outside the three cases below leaves the label
        // untouched.
        val colors = PrefUtils.getValue(this, "COLOR_UP_DOWN", String::class.java, "COLOR_RED_UP_GREEN_DOWN", "common_info")
        val tvChange = findViewById<TextView>(R.id.tvChangeColor)
        colors?.let {
            when (it) {
                //红涨绿跌
                "COLOR_RED_UP_GREEN_DOWN" -> tvChange.text = getString(R.string.red_up_green_down)
                //绿涨红跌
                "COLOR_GREEN_UP_RED_DOWN" -> tvChange.text = getString(R.string.green_up_red_down)
                //自定义颜色
                "COLOR_UP_DOWN_COSTOMIZE" -> tvChange.text = getString(R.string.up_down_customize)
            }
        }
    }

    private fun initSkin() {
        val tvSkin = findViewById<TextView>(R.id.tvSkin)
        // State 0 shows auto and 2 shows dark; every other value, including 1, is shown as the
        // light theme.
        tvSkin.text = when (NightModeUtils.getNightModeState(this)) {
            //自动切换
            0 -> this.resources.getString(R.string.skin_auto)
            //深色主题
            2 -> this.resources.getString(R.string.skin_dark)
            //浅色主题
            else -> this.resources.getString(R.string.skin_light)
        }

    }

    private fun initLanguage() {
        // Language codes are the strings "1" to "4", and "1", the automatic option, is used when
        // nothing is stored; any other code leaves tvLanguage unchanged.
        val languageState = UserPrefs.getCommonStringOr("LANGUAGE_CONFIG", "1")
        when (languageState) {
            "1" -> tvLanguage.text = getString(R.string.auto_launguage)
            "2" -> tvLanguage.text = getString(R.string.simplified_chinese)
            "3" -> tvLanguage.text = getString(R.string.ft_launguage)
            "4" -> tvLanguage.text = getString(R.string.en_launguage)
        }
    }

    private fun initListeners() {
        // Each row opens a separate screen; its label is refreshed by onRestart after that screen
        // closes.
        rlChangeColor.setOnClickListener {
            DisplayChgColorSettingActivity.startActivity(this@DisplaySettingActivity)
        }
        rlSkin.setOnClickListener {
            DisplaySkinSettingActivity.startActivity(this@DisplaySettingActivity)
        }
        rlLanguage.setOnClickListener() {
            DisplayLanguageSettingActivity.start(this@DisplaySettingActivity)
        }
    }

    private fun initShortRule() {
        val shortRule = PrefUtils.getValue(this, "SHORT_RULE", String::class.java, "SHORT_RULE_CHINESE", "common_info")
        val tvShort = findViewById<TextView>(R.id.tvShort)
        shortRule?.let {
            when (it) {
                //中文缩写
                "SHORT_RULE_CHINESE" -> tvShort.text = resources.getString(R.string.abbreviation_chinese)
                //英文缩写
                "SHORT_RULE_ENGLISH" -> tvShort.text = resources.getString(R.string.abbreviation_english)
            }
        }
    }


    private fun initUnit() {
        val amountUnit = PrefUtils.getValue(this, "AMOUNT_UNIT", String::class.java, "AMOUNT_UNIT_HAND", "common_info")
        val tvUnit = findViewById<TextView>(R.id.tvUnit)
        amountUnit?.let {
            when (it) {
                //手
                "AMOUNT_UNIT_HAND" -> tvUnit.text = getString(R.string.stock_unit_hand)
                //股
                "AMOUNT_UNIT_SHARE" -> tvUnit.text = getString(R.string.stock_unit_share)
            }
        }
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        mySetStatusBarColor()
        initBar()
        initListeners()
        initData()
    }

    private fun initBar() {
        appNavBar.setBackground(R.color.ui_bg_trade_window)
        appNavBar.setTitle("${getString(R.string.display_settings)}")
    }

    override fun onRestart() {
        super.onRestart()
        // Runs when the activity comes back from being stopped, for example after a sub-screen
        // opened by initListeners is closed, so the labels reread what that screen saved.
        initData()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DisplaySettingActivity::class.java))
        }
    }

    /**
     * onEventMainThread only receives events while this screen is registered with EventBus, which
     * this flag asks for.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(message: EventConstants) {
        // Called on the main thread after the skin screen posts EventConstants; the status bar
        // flag comes from NightModeUtils.isNightMode(), so the bar follows the theme just chosen.
        StatusBarUtils.setLightStatusBar(this,NightModeUtils.isNightMode())
    }

}
