/*
 * Holds the state of the fund subscribe button as public fields. updateStatus maps a phase code
 * plus a per-phase button code onto text, enabled flag, stepType and hasFinalPayment, mostly
 * through private helpers. The button text comes from string resources of the global application.
 */
package com.solvotia.wt.event;

import com.solvotia.wt.R;
import com.garrevio.common.app.ApplicationHolder;

public class FundApplyState {

    /**
     * Before any update the button has no text, is disabled and has stepType "3".
     */
    public String applyText = "";
    public boolean applyEnabled = false;
    public boolean hasFinalPayment = false;
    public String stepType = "3";

    /**
     * The stepCode argument is not read here or in setApplyEnabled; only text and the enabled flag
     * change.
     */
    private void setApplyDisabled(String stepCode) {
        applyText = ApplicationHolder.getApplication().getString(R.string.fund_apply);
        applyEnabled = false;
    }

    private void setApplyEnabled(String stepCode) {
        applyText = ApplicationHolder.getApplication().getString(R.string.fund_apply);
        applyEnabled = true;
    }

/**
 * Code "1" resets stepType to "3", overriding the "2" set by updateStatus, so updateStatus("2",
 * "1") ends with stepType "3". An unknown code leaves text and enabled state from the previous
 * update, and a null code throws.
 */
private void setPhaseTwo(String reservedStateType) {
    switch (reservedStateType) {
        case "1":
            applyText = ApplicationHolder.getApplication().getString(R.string.fund_apply);
            applyEnabled = true;
            stepType = "3";
            break;
        case "2":
            applyText = ApplicationHolder.getApplication().getString(R.string.apply_fund);
            applyEnabled = true;
            break;
        case "3":
            applyText = ApplicationHolder.getApplication().getString(R.string.fund_apply);
            applyEnabled = false;
            break;
    }
}


    /**
     * Code "2" is the only path that sets hasFinalPayment to true and moves stepType back to "2".
     * For example, updateStatus("1", "2") ends with stepType "2", the final-payment text and the
     * button enabled.
     */
    private void setPhaseOne(String orderStateType) {
        switch (orderStateType) {
            case "1":
                applyText = ApplicationHolder.getApplication().getString(R.string.make_an_appointment);
                applyEnabled = true;
                break;
            case "2":
                applyText = ApplicationHolder.getApplication().getString(R.string.pay_final_payment);
                stepType = "2";
                applyEnabled = true;
                hasFinalPayment = true;
                break;
            case "3":
                applyText = ApplicationHolder.getApplication().getString(R.string.fund_apply);
                applyEnabled = false;
                break;
        }
    }

    /**
     * 根据阶段类型和按钮状态更新申购按钮
     *
     * @param fundApplyStatus 阶段类型（1 到 4）
     * @param applyTypeStatus 当前阶段下的按钮状态
     */
    public void updateStatus(String fundApplyStatus, String applyTypeStatus) {
        // Phase "4" keeps the previous stepType. Unknown phases change nothing, and a null
        // argument makes the switch throw.
        switch (fundApplyStatus) {
            case "1":
                hasFinalPayment = false;
                stepType = "1";
                setPhaseOne(applyTypeStatus);
                break;
            case "2":
                hasFinalPayment = false;
                stepType = "2";
                setPhaseTwo(applyTypeStatus);
                break;
            case "3":
                hasFinalPayment = false;
                stepType = "3";
                setApplyEnabled(applyTypeStatus);
                break;
            case "4":
                hasFinalPayment = false;
                setApplyDisabled(applyTypeStatus);
                break;
        }

    }
}
