/*
 * Extends a value range past its max and min by a share of one cell, where a cell is the span
 * divided by cellCount minus one.
 */
package com.qiniu.quotation.utils;

public class ScaleUtils {
    /**
     * Pads by a third of a cell: max 10, min 4 and 4 cells give 10 + 6/3/3 ≈ 10.67.
     */
    public static float upperBound(float max, float min, int cellCount) {
        return max + Math.abs(max - min) / (cellCount - 1) / 3;
    }

    public static float lowerBound(float max, float min, int cellCount) {
        return min - Math.abs(max - min) / (cellCount - 1)/ 3 ;
    }

    /**
     * Like upperBound, but divides by times and skips abs, so max below min moves the bound down.
     */
    public static float upperStep(float max, float min, int cellCount, int times) {

        return max + (max - min) / (cellCount - 1) / times;
    }

    public static float lowerStep(float max, float min, int cellCount, int times) {
        return min - (max - min) / (cellCount - 1) / times;
    }
}
