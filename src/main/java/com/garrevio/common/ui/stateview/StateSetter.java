/*
 * Single-method contract for switching a view to one of the IStateView states.
 */
package com.garrevio.common.ui.stateview;

public interface StateSetter {
    void setState(IStateView.ViewState state);
}
