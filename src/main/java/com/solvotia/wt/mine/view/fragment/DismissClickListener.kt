/*
 * Hides the soft keyboard of the given text field when a dialog button is clicked, whichever
 * button it was.
 */
package com.solvotia.wt.mine.view.fragment

import android.content.DialogInterface
import com.solvotia.wt.main.view.widget.EditTextWithClear
import com.garrevio.common.utils.DialogUtils

class DismissClickListener(private val editText: EditTextWithClear) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        DialogUtils.hideKeyboard(editText)
    }

}
