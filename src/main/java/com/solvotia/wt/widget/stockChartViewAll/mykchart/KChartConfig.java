package com.solvotia.wt.widget.stockChartViewAll.mykchart;

import android.graphics.Color;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Settings of the main price chart: how prices are drawn ({@link KChartType}: filled or hollow
 * candles, a close-price line, or the intraday time-sharing line with its average), the previous
 * close (the time-sharing chart is centred on it), whether moving averages of the close are drawn
 * and over which cycles, and the line colours.
 */
public class KChartConfig extends BaseChartConfig {

    private KChartType kChartType = new KChartType.Solid();
    private Float prevClose;
    private boolean showMa = true;
    private List<Integer> cycles = Arrays.asList(5, 10, 20);
    private List<Integer> maColors = Arrays.asList(
            Color.parseColor("#F5A623"), Color.parseColor("#4A90E2"), Color.parseColor("#BD10E0"));
    private int lineColor = Color.parseColor("#2F7CF6");
    private int averageLineColor = Color.parseColor("#F5A623");
    private float lineWidth = 2f;

    public KChartConfig() {
        super();
    }

    public KChartType getKChartType() {
        return kChartType;
    }

    public void setKChartType(KChartType kChartType) {
        this.kChartType = kChartType;
    }

    public void setChartType(KChartType kChartType) {
        setKChartType(kChartType);
    }

    public Float getPrevClose() {
        return prevClose;
    }

    public void setPrevClose(Float prevClose) {
        this.prevClose = prevClose;
    }

    public boolean getShowMa() {
        return showMa;
    }

    public void setShowMa(boolean showMa) {
        this.showMa = showMa;
    }

    /** The moving-average cycles, one line each. */
    public List<Integer> getCycles() {
        return cycles;
    }

    public void setCycles(List<Integer> cycles) {
        this.cycles = cycles;
    }

    public List<Integer> getMaColors() {
        return maColors;
    }

    public void setMaColors(List<Integer> maColors) {
        this.maColors = maColors;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getAverageLineColor() {
        return averageLineColor;
    }

    public void setAverageLineColor(int averageLineColor) {
        this.averageLineColor = averageLineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** How prices are drawn; two types are equal when they are of the same kind. */
    public abstract static class KChartType {

        public static KChartType SOLID() {
            return new Solid();
        }

        public static KChartType HOLLOW() {
            return new Hollow();
        }

        public static KChartType LINE() {
            return new Line();
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass();
        }

        @Override
        public int hashCode() {
            return getClass().hashCode();
        }

        /** Candles with filled bodies. */
        public static class Solid extends KChartType {
        }

        /** Candles whose rising bodies are outlined. */
        public static class Hollow extends KChartType {
        }

        /** A line through the closes. */
        public static class Line extends KChartType {
        }

        /** The intraday price line and its average line, centred on the previous close. */
        public static class TimeSharing extends KChartType {
        }
    }
}
