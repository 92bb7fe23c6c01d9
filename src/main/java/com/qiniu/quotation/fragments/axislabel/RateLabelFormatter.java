package com.qiniu.quotation.fragments.axislabel;

import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.qiniu.quotation.utils.PercentUtils;
import java.util.List;

public class RateLabelFormatter extends AxisScale.ScaleDataAdapter {

    private List<String> prices = null;
    private List<String> rates = null;
    private int decimalPlaces = -1;


    public RateLabelFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }


    @Override
    public String getBottomLabel(List items, int dataOffset, int dataCount, int position, int size) {
        return "";
    }

    @Override
    public String getLeftLabel(List items, int dataOffset, int dataCount, int position, int size) {

        // Odd positions stay blank. The reversed index maps position 0 to the last price, so with
        // six prices position 2 reads index 3.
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
            // Requiring size > position keeps size - 1 - position at zero or above.
            if (rates != null && rates.size() > position) {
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
