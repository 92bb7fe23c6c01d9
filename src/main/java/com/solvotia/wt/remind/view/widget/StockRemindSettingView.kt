/*
 * Binds one stock-reminder row, a description label, a switch and a value field, to a
 * RemindItemBean and keeps all three in step. Edits in the field are copied into the bean's value
 * by a text watcher, but only while the view is attached to a window. The switch and the field
 * drive each other: turning the switch on focuses the field and shows the keyboard, and focusing
 * the field turns the switch on. When the field loses focus it is reformatted by market and
 * condition, and an empty field turns the switch off.
 */
package com.solvotia.wt.remind.view.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnFocusChange

import com.solvotia.wt.R
import com.solvotia.wt.main.constant.MarketType
import com.solvotia.wt.main.util.NumberFormatter
import com.solvotia.wt.remind.model.bean.RemindItemBean
import com.garrevio.common.utils.NumberUtils
import com.garrevio.common.utils.StringUtils2
import kotlinx.android.synthetic.main.view_stock_remind_setting.view.*

class StockRemindSettingView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // Setting the bean first picks the empty-field hint from its condition: 2 gives three decimals
    // and 10 gives two. Any other condition keeps the current hint.
    var remindItemBean: RemindItemBean? = null
        set(remindItemBean) {
            field = remindItemBean
            when (remindItemBean?.condition) {
                2 -> {
                    etValue.hint = "0.000"
                }
                10 -> {
                    etValue.hint = "0.00"
                }
                else -> { }
            }
        }


    // Read only in updateValueText: for an HK asset, 5 selects formatPriceSafe, and any other
    // value, including the default -1, selects formatHkPrice.
    var secType: Int = -1

    val description: String
        get() = tvDescription.text.toString()

    // The raw text is set first and then replaced by its formatted form, so an attached watcher
    // writes both into the bean and the formatted text is what remains.
    var value: String
        get() = etValue.text.toString()
        set(value) {
            etValue.setText(value)
            updateValueText(value)
        }

    fun setDescription(text: String) {
        tvDescription.text = text
    }

    // The market comes from the bean's assetId suffix, and the input is normalised before
    // formatting. A non-zero value is then written back formatted; a zero value clears the field
    // and sets the same formatting on the hint instead.
    private fun updateValueText(value: String) {
        val assetId = remindItemBean?.assetId
        val market = MarketType.fromSymbolSuffix(assetId)
        // An empty field counts as zero, so it gets the hint and not a formatter that needs a number.
        val newValue = NumberUtils.toValidNumber(NumberUtils.normalizeNumber(value))
        // For example, "" or "0" lands here: the field ends up empty and shows a formatted zero
        // hint such as the HK or US price format.
        if (StringUtils2.isEqual(newValue, "0")) {
            if (remindItemBean?.condition == 10) {
                etValue.hint =  NumberFormatter.formatRounded(newValue, 2, 2)
            } else if (market == MarketType.HK) {
                if (secType == 5) {
                    etValue.hint =  NumberFormatter.formatPriceSafe("0")
                } else {
                    etValue.hint = NumberFormatter.formatHkPrice("0")
                }
            } else if (market == MarketType.US) {
                etValue.hint = NumberFormatter.formatUsPrice("0")
            }
            // If the watcher is attached, clearing the text sets the bean's value to an empty
            // string, not "0".
            etValue.setText("")
        } else {
            // Condition 10 is checked before the market, so it always gets two decimals whatever
            // the asset. A market other than HK or US leaves the typed text unchanged.
            if (remindItemBean?.condition == 10) {
                etValue.setText(NumberFormatter.formatTwoDecimals(newValue))
            } else if (market == MarketType.HK) {
                if (secType == 5) {
                    etValue.setText(NumberFormatter.formatPriceSafe(newValue))
                } else {
                    etValue.setText(NumberFormatter.formatHkPrice(newValue))
                }
            } else if (market == MarketType.US) {
                etValue.setText(NumberFormatter.formatUsPrice(newValue))
            }
        }
    }

    fun setSwitchChecked(checked: Boolean) {
        swStatus.isChecked = checked
    }

    // On every change the bean's value becomes the trimmed text, so the bean holds the latest
    // field content without waiting for focus loss.
    private val valueWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            remindItemBean?.value = s?.trim()?.toString() ?: "0"
        }

        override fun afterTextChanged(s: Editable?) { }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registering here and removing on detach means setText calls made before attaching do not
        // reach the bean.
        etValue.addTextChangedListener(valueWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        etValue.removeTextChangedListener(valueWatcher)
    }

    init {
        if (null != context) {
            LayoutInflater.from(context).inflate(R.layout.view_stock_remind_setting, this, true)
            ButterKnife.bind(this)
        }
    }

    // Turning the switch off clears focus, which runs onFocusChange(false) and reformats the
    // field. The hasFocus check stops a repeat focus request when focusing the field is what
    // turned the switch on.
    @OnCheckedChanged(R.id.swStatus)
    fun onCheckedChanged(checked: Boolean) {
        remindItemBean?.status = if (checked) 1 else 0
        if (checked) {
            if (!etValue.hasFocus()) {
                etValue.requestFocus()
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(etValue, 0)
            }
        } else {
            etValue.clearFocus()
        }
    }

    // The isChecked check keeps the switch handler from running again when it is already on.
    @OnFocusChange(R.id.etValue)
    fun onFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            if (!swStatus.isChecked) {
                swStatus.isChecked = true
            }
        } else {
            if (TextUtils.isEmpty(etValue.text)) {
                swStatus.isChecked = false
            }
            updateValueText(etValue.text.toString())
        }
    }
}
