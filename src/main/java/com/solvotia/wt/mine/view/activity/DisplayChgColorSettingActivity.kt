/*
 * Three selectable rows map to three values of the COLOR_UP_DOWN preference: two fixed presets and
 * a custom mode. initView reads the stored value, tints the up and down icons with the saved
 * custom colors and marks the matching row as selected, while onClick writes a new value and
 * changes the selected row. initView runs again on restart and resume, so changes made in
 * DisplayCustomizColorActivity appear on return. initView shows the save button only for custom
 * mode.
 */
package com.solvotia.wt.mine.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.OffsetHolder
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.PrefUtils

import org.greenrobot.eventbus.EventBus

/**
 *   description :字体颜色设置
 */
class DisplayChgColorSettingActivity : BaseActivity<BasePresenter<*>>(),View.OnClickListener {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DisplayChgColorSettingActivity::class.java))
        }
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        initView()
        appNavBar.setTitle(getString(R.string.up_down_color))
        // The modify button opens the custom color editor whatever the current selection is.
        appNavBar.setRightButton(getString(R.string.ipo_modify)){
            startActivity(Intent(this,DisplayCustomizColorActivity::class.java))
        }
        // All three rows share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById<LinearLayout>(R.id.linear_custom).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_rbGreenUpRedDown).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_rbRedUpGreenDown).setOnClickListener(this)
    }

    /**
     * Rebuilds row selection and icon tints from preferences alone, so it can be rerun each time
     * the activity comes back to the front.
     */
    private fun initView() {
        // A missing preference defaults to COLOR_RED_UP_GREEN_DOWN, the same default that onClick
        // reads.
        val priceColor = PrefUtils.getValue(this, "COLOR_UP_DOWN", String::class.java, "COLOR_RED_UP_GREEN_DOWN", "common_info")
        (findViewById<View>(R.id.image_up) as ImageView).setColorFilter(PrefUtils.getValue(this,"SAVE_COLOR_UP_COSTOMIZE", Int::class.javaObjectType,Color.parseColor("#FA4D4D"),"common_info")!!)
        (findViewById<View>(R.id.image_down) as ImageView).setColorFilter(PrefUtils.getValue(this,"SAVE_COLOR_DOWN_COSTOMIZE", Int::class.javaObjectType,Color.parseColor("#00C0BB"),"common_info")!!)
        // The icons above are tinted with the saved custom colors, with hex defaults when unset,
        // whatever the mode. Any value other than the two preset strings, including
        // COLOR_UP_DOWN_COSTOMIZE, selects the custom row.
        when (priceColor) {
            "COLOR_GREEN_UP_RED_DOWN" -> {
                findViewById<LinearLayout>(R.id.linear_custom).setSelected(false)
                findViewById<LinearLayout>(R.id.linear_rbRedUpGreenDown).setSelected(false)
                findViewById<LinearLayout>(R.id.linear_rbGreenUpRedDown).setSelected(true)
                appNavBar.setSaveVisibility(View.GONE)
                // OffsetHolder(1) is posted for both presets but never for custom mode.
                EventBus.getDefault().post(OffsetHolder(1))
            }
            "COLOR_RED_UP_GREEN_DOWN" -> {
                findViewById<LinearLayout>(R.id.linear_custom).setSelected(false)
                findViewById<LinearLayout>(R.id.linear_rbRedUpGreenDown).setSelected(true)
                findViewById<LinearLayout>(R.id.linear_rbGreenUpRedDown).setSelected(false)
                appNavBar.setSaveVisibility(View.GONE)
                EventBus.getDefault().post(OffsetHolder(1))
            }
            else -> {
                findViewById<LinearLayout>(R.id.linear_custom).setSelected(true)
                findViewById<LinearLayout>(R.id.linear_rbRedUpGreenDown).setSelected(false)
                findViewById<LinearLayout>(R.id.linear_rbGreenUpRedDown).setSelected(false)
                appNavBar.setSaveVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Each branch selects exactly one row. The two preset branches also store their value at once
     * and hide the save button.
     */
    override fun onClick(v: View?) {

        if (v?.id == R.id.linear_rbRedUpGreenDown) {
            findViewById<LinearLayout>(R.id.linear_custom).setSelected(false)
            findViewById<LinearLayout>(R.id.linear_rbRedUpGreenDown).setSelected(true)
            findViewById<LinearLayout>(R.id.linear_rbGreenUpRedDown).setSelected(false)
            PrefUtils.putValue(this,"COLOR_UP_DOWN","COLOR_RED_UP_GREEN_DOWN")
            appNavBar.setSaveVisibility(View.GONE)
        } else if (v?.id == R.id.linear_rbGreenUpRedDown){
            findViewById<LinearLayout>(R.id.linear_custom).setSelected(false)
            findViewById<LinearLayout>(R.id.linear_rbRedUpGreenDown).setSelected(false)
            findViewById<LinearLayout>(R.id.linear_rbGreenUpRedDown).setSelected(true)
            PrefUtils.putValue(this,"COLOR_UP_DOWN","COLOR_GREEN_UP_RED_DOWN")
            appNavBar.setSaveVisibility(View.GONE)
        } else if (v?.id == R.id.linear_custom){
            // The first-time flag defaults to true, so the custom row opens the editor until false
            // is stored under this key, and nothing in this class writes that key.
            val isFrist = PrefUtils.getValue(this, "IS_FRIST_SAVE_COLOR_DOWN_COSTOMIZE", Boolean::class.javaObjectType,true,"common_info") as Boolean
            val priceColor = PrefUtils.getValue(this, "COLOR_UP_DOWN", String::class.java, "COLOR_RED_UP_GREEN_DOWN", "common_info")
            findViewById<LinearLayout>(R.id.linear_custom).setSelected(true)
            findViewById<LinearLayout>(R.id.linear_rbRedUpGreenDown).setSelected(false)
            findViewById<LinearLayout>(R.id.linear_rbGreenUpRedDown).setSelected(false)
            // On this path the preference is left unchanged. The custom row stays selected only
            // until onResume reruns initView with whatever the editor stored.
            if (isFrist){
                startActivity(Intent(this,DisplayCustomizColorActivity::class.java))
            } else {
                // Later clicks switch straight to custom mode and show the save button without
                // opening the editor.
                appNavBar.setSaveVisibility(View.VISIBLE)
                PrefUtils.putValue(this,"COLOR_UP_DOWN","COLOR_UP_DOWN_COSTOMIZE")
            }
        }
    }

    /**
     * Returning from the editor calls onRestart and then onResume, so initView runs twice on each
     * return.
     */
    override fun onRestart() {
        super.onRestart()
        Log.e("DisplayChgColorSettingActivity", "onRestart: " )
        initView()
    }
    override fun onResume() {
        super.onResume()
        Log.e("DisplayChgColorSettingActivity", "onResume: " )
        initView()
        // FIRST_COLOR_UP_DOWN defaults to false, so only a stored true reveals the isDowAndUpIcon
        // row, and the null check covers layouts that lack it.
        val isFirist = PrefUtils.getValue(this, "FIRST_COLOR_UP_DOWN", Boolean::class.javaObjectType,false,"common_info")
        if (isFirist == true && findViewById<LinearLayout>(R.id.isDowAndUpIcon)!=null){
            findViewById<LinearLayout>(R.id.isDowAndUpIcon).visibility = View.VISIBLE
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_display_chg_color_setting
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
