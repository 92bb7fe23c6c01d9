/*
 * Lets the user pick custom colours for the up and down states and saves them. Each state has a
 * rainbow picker that sets the hue and a top picker whose gradient starts at white and ends at
 * that hue. The two colour fields are the shared working state: initLayout loads them from
 * PrefUtils, and the listeners of both pickers overwrite them while also repainting the matching
 * preview swatch and hex label. The save button writes the two colours and some flags to
 * PrefUtils, posts OffsetHolder(1) on EventBus and closes the screen.
 */
package com.solvotia.wt.mine.view.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.solvotia.wt.R
import com.solvotia.wt.main.BaseActivity
import com.solvotia.wt.main.event.OffsetHolder
import com.garrevio.common.baseclass.BasePresenter
import com.garrevio.common.utils.DisplayUtil
import com.garrevio.common.utils.PrefUtils
import com.garrevio.common.view.ColorPickerView
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class DisplayCustomizColorActivity : BaseActivity<BasePresenter<*>>(), ColorPickerView.OnColorPickerChangeListener {

    /**
     * Defaults used only until initLayout replaces them with the stored values, which fall back to
     * these same colours.
     */
    var downColorValue = Color.parseColor("#00C0BB")
    var upColorValue = Color.parseColor("#FA4D4D")

    /**
     * The activity itself listens only to the two top pickers. It finds the sender by comparing it
     * with each looked-up view, and a picker matching neither is ignored. Unlike the rainbow
     * listeners, this path leaves the top gradient unchanged.
     */
    override fun onColorChanged(picker: ColorPickerView?, color: Int) {
        if (picker == findViewById<ColorPickerView>(R.id.color_up_top)) {
            upColorValue = color
            findViewById<View>(R.id.view_select_up).setBackgroundColor(color)
            // Labels updated from a picker are upper-cased with the default locale.
            findViewById<TextView>(R.id.editTextColor_up).text =
                    DisplayUtil.convertToRGB(upColorValue).toUpperCase(Locale.getDefault())
        } else if (picker == findViewById<ColorPickerView>(R.id.color_down_top)) {
            downColorValue = color
            findViewById<View>(R.id.view_select_down).setBackgroundColor(color)
            findViewById<TextView>(R.id.editTextColor_down).text =
                    DisplayUtil.convertToRGB(downColorValue).toUpperCase(Locale.getDefault())

        }
    }

    /**
     * Only colour changes matter here, so the start and end of a touch do nothing.
     */
    override fun onStartTrackingTouch(picker: ColorPickerView?) {
    }

    override fun onStopTrackingTouch(picker: ColorPickerView?) {
    }

    override fun getLayoutResource() = R.layout.activity_display_customize_color

    override fun useNewArchitecture() = true

    override fun initLayout(view: View?) {
        super.initLayout(view)

        appNavBar.setTitle(getString(R.string.up_down_customize))
        appNavBar.setSaveVisibility(View.VISIBLE)
        // Saving marks the custom scheme as chosen under COLOR_UP_DOWN, stores both working
        // colours and sets the two flags. It posts the event only after all five writes and
        // finishes last.
        appNavBar.setSaveButton(getString(R.string.btn_save), object : View.OnClickListener {
            override fun onClick(v: View?) {
                PrefUtils.put(
                    this@DisplayCustomizColorActivity,
                    "COLOR_UP_DOWN",
                    "COLOR_UP_DOWN_COSTOMIZE"
                )
                PrefUtils.put(
                    this@DisplayCustomizColorActivity,
                    "SAVE_COLOR_UP_COSTOMIZE",
                    upColorValue
                )
                PrefUtils.put(
                    this@DisplayCustomizColorActivity,
                    "SAVE_COLOR_DOWN_COSTOMIZE",
                    downColorValue
                )
                PrefUtils.put(
                    this@DisplayCustomizColorActivity,
                    "IS_FRIST_SAVE_COLOR_DOWN_COSTOMIZE",
                    false
                )
                PrefUtils.put(
                    this@DisplayCustomizColorActivity,
                    "FIRST_COLOR_UP_DOWN",
                    true
                )
                EventBus.getDefault().post(OffsetHolder(1))
                finish()
            }

        })
        // The stored value falls back to the same default as the field initialiser, so the read
        // yields an Int and the !! only fails if the stored entry holds another type.
        upColorValue = PrefUtils.get(
            this, "SAVE_COLOR_UP_COSTOMIZE", Int::class.javaObjectType,
            Color.parseColor("#FA4D4D"), "common_info"
        )!!
        downColorValue = PrefUtils.get(
            this, "SAVE_COLOR_DOWN_COSTOMIZE", Int::class.javaObjectType,
            Color.parseColor("#00C0BB"), "common_info"
        )!!

        // Picking a hue on the up rainbow sets the working colour and rebuilds the up top gradient
        // from white to that hue. A later drag on the top picker then picks a shade within the new
        // gradient.
        findViewById<ColorPickerView>(R.id.color_up_rainbow).setOnColorPickerChangeListener(
                object : ColorPickerView.OnColorPickerChangeListener {
                    override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                        upColorValue = color
                        findViewById<ColorPickerView>(R.id.color_up_top).setColors(
                            Color.WHITE,
                            color
                        )
                        findViewById<View>(R.id.view_select_up).setBackgroundColor(color)
                        findViewById<TextView>(R.id.editTextColor_up).text =
                                DisplayUtil.convertToRGB(color).toUpperCase(Locale.getDefault())
                    }

                    override fun onStartTrackingTouch(picker: ColorPickerView?) {
                    }

                    override fun onStopTrackingTouch(picker: ColorPickerView?) {
                    }

                })
        // Same flow as the up rainbow, for the down colour, gradient, swatch and label.
        findViewById<ColorPickerView>(R.id.color_down_rainbow).setOnColorPickerChangeListener(
                object : ColorPickerView.OnColorPickerChangeListener {
                    override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                        downColorValue = color
                        findViewById<ColorPickerView>(R.id.color_down_top).setColors(
                            Color.WHITE,
                            color
                        )
                        findViewById<View>(R.id.view_select_down).setBackgroundColor(color)
                        findViewById<TextView>(R.id.editTextColor_down).text =
                                DisplayUtil.convertToRGB(color).toUpperCase(Locale.getDefault())
                    }

                    override fun onStartTrackingTouch(picker: ColorPickerView?) {
                    }

                    override fun onStopTrackingTouch(picker: ColorPickerView?) {
                    }

                })

        // These two registrations send both top pickers to the activity's own onColorChanged,
        // which tells them apart by view.
        findViewById<ColorPickerView>(R.id.color_up_top).setOnColorPickerChangeListener(this)
        findViewById<ColorPickerView>(R.id.color_down_top).setOnColorPickerChangeListener(this)

        // The top pickers run from white to the chosen colour; the rainbow listeners keep the
        // white start when they rebuild the gradient.
        findViewById<ColorPickerView>(R.id.color_up_top).setColors(Color.WHITE, upColorValue)
        findViewById<ColorPickerView>(R.id.color_down_top).setColors(Color.WHITE, downColorValue)
        // Swatches and labels show the loaded colours before the user touches anything. Here the
        // labels are set without upper-casing.
        findViewById<View>(R.id.view_select_up).setBackgroundColor(upColorValue)
        findViewById<View>(R.id.view_select_down).setBackgroundColor(downColorValue)
        findViewById<TextView>(R.id.editTextColor_up).text = DisplayUtil.convertToRGB(upColorValue)
        findViewById<TextView>(R.id.editTextColor_down).text = DisplayUtil.convertToRGB(downColorValue)
    }
}
