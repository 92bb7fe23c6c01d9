/*
 * Builds side-axis labels from lists of price and percentage strings supplied through setPrices
 * and setRates. Only every other tick is labelled, and the bottom axis stays blank.
 */
package com.qiniu.quotation.fragments.axislabel;

import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.qiniu.quotation.utils.PercentUtils;
import java.util.List;

public class PriceLabelFormatter extends AxisScale.ScaleDataAdapter {

    private List<String> prices = null;
    private List<String> rates = null;
    /**
     * Passed unchanged to PercentUtils.formatStringPrice as the price precision.
     */
    private int decimalPlaces = -1;


    public PriceLabelFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public String getBottomLabel(List items, int dataOffset, int dataCount, int position, int size) {
        return "";
    }

    @Override
    public String getLeftLabel(List items, int dataOffset, int dataCount, int position, int size) {
        // Only even positions get text, and the list is read back to front: with five prices,
        // position 0 shows index 4 and position 4 shows index 0.
        if (position % 2 == 0) {
            if (prices != null && prices.size() > position) {
                return PercentUtils.formatStringPrice(prices.get(prices.size() - 1 - position), decimalPlaces);
            }
        }
        return "";
    }

    @Override
    public String getRightLabel(List items, int dataOffset, int dataCount, int position, int size) {
        if (position % 2 == 0) {
            if (rates != null && rates.size() > position) {
                // Rates are always shown to two decimals with a percent sign appended; an unset or
                // too-short list gives an empty label.
                return PercentUtils.formatStringDecimal(rates.get(rates.size() - 1 - position), 2, true) + "%";
            }
        }
        return "";
    }

    public void setPrices(List<String> prices) {
        this.prices = prices;
    }

    public void setRates(List<String> rates) {
        this.rates = rates;
    }
}
