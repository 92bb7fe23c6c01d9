/*
 * Declares a button type that is constructed from a text label and a click listener.
 */
package com.solvotia.wt.asset.event;

import android.view.View;

public class ActionButton {

    public ActionButton(String label, View.OnClickListener clickListener) {
    }
}
