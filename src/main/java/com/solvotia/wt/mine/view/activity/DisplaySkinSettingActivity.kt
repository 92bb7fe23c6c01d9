/*
 * Lets the user pick the app skin (automatic, light or dark) from three radio buttons. initLayout
 * checks the button that matches the stored night mode state and only then attaches the listeners,
 * so this preselection applies no theme. When a button becomes checked, the matching
 * NightModeUtils mode is applied and the status bar is refreshed. An EventConstants event is then
 * posted, which DisplaySettingActivity uses to restyle its own status bar.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import butterknife.ButterKnife
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.EventConstants
import com.solvotia.wt.main.util.NightModeUtils
import com.garrevio.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.activity_display_skin_setting.*
import org.greenrobot.eventbus.EventBus

class DisplaySkinSettingActivity : BaseActivity<BasePresenter<*>>(), CompoundButton.OnCheckedChangeListener {

    override fun getLayoutResource(): Int {
        return R.layout.activity_display_skin_setting
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_trade_window
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this)

        // State 0 checks auto and 1 checks light; any other value is treated as dark.
        when (NightModeUtils.getNightModeState(this)) {
            //自动切换
            0 -> rbSkinAuto.isChecked = true
            1 -> //浅色主题
                rbSkinLight.isChecked = true
            else -> //深色主题
                rbSkinDark.isChecked = true
        }

        // These are registered after the preselection above, so checking the stored option does
        // not apply its mode again.
        rbSkinDark.setOnCheckedChangeListener(this)
        rbSkinLight.setOnCheckedChangeListener(this)
        rbSkinAuto.setOnCheckedChangeListener(this)

        appNavBar.setTitle("${getString(R.string.skin_title)}")
        appNavBar.setBackground(R.color.ui_bg_trade_window)
    }


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Uncheck notifications are ignored; only the newly checked button applies a mode.
        if (isChecked) {
            when (buttonView?.id) {
                R.id.rbSkinDark -> {
                    //深色主题
                    NightModeUtils.enableNightMode(this)
                }
                R.id.rbSkinLight -> {
                    //浅色主题
                    NightModeUtils.enableLightMode(this)
                }
                R.id.rbSkinAuto -> {
                    //自动切换
                    NightModeUtils.applyNightMode(this, true)
                }
            }

            // This runs after the mode change, so both this status bar and the event subscribers
            // see the new theme.
            mySetStatusBarColor()
            EventBus.getDefault().post(EventConstants())
        }
    }

    companion object {

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DisplaySkinSettingActivity::class.java))
        }
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
