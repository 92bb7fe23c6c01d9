/*
 * Provides an ETF header bar that inflates its layout into itself, wires the back and search
 * icons, and turns the radio group's selection into callbacks on an optional listener. Host code
 * sets onItemCheckedListener and may preselect a tab with setCheckedButton. Because that method
 * checks a button in the group, it also fires onCheckedChanged and so reaches the listener if one
 * is set.
 */
package com.solvotia.wt.quotation.view.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.solvotia.wt.R
import com.solvotia.wt.quotation.view.activity.StockSearchActivity

class AllEtfHeaderBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), RadioGroup.OnCheckedChangeListener {
    var onItemCheckedListener:OnItemCheckedListener?=null
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Unknown ids are ignored, and with no listener set a selection change has no effect
        // outside the view.
        when(checkedId){
            R.id.rbHkEtf->onItemCheckedListener?.onHkEtfChecked()
            R.id.rbUsEtf->onItemCheckedListener?.onUsEtfChecked()
        }
    }

    fun setCheckedButton(type: Type){
        when(type){
            Type.US_ETF->findViewById<RadioButton>(R.id.rbUsEtf).isChecked=true
            Type.HK_ETF->findViewById<RadioButton>(R.id.rbHkEtf).isChecked=true
            else->{}
        }

    }

    enum class Type{
        US_ETF,HK_ETF
    }
    interface OnItemCheckedListener{
        fun onUsEtfChecked()
        fun onHkEtfChecked()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_all_etf_header_bar, this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // Back only finishes when the view's context is an Activity itself; with any other
            // context the tap does nothing.
            if (context is Activity) {
                context.finish()
            }
        }
        findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            StockSearchActivity.startActivity(context)
        }
        // Registered after inflation, so the radio group exists when it is found.
        findViewById<RadioGroup>(R.id.rgEtf).setOnCheckedChangeListener(this)
    }
}
