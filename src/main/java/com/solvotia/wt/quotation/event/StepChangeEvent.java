/*
 * Immutable value handed to listeners: both fields are fixed by the constructor without
 * validation, so either one may be null.
 */
package com.solvotia.wt.quotation.event;

/**
 * The price step type of a stock became known: its market asset id and step type.
 */
public class StepChangeEvent {

    private String assetId;
    private String stepType;

    public StepChangeEvent(String assetId, String stepType) {
        this.assetId = assetId;
        this.stepType = stepType;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getStepType() {
        return stepType;
    }
}
