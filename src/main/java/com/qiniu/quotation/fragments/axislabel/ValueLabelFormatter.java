/*
 * Labels the left axis of a candle chart straight from a list of price strings, one per tick
 * position in list order, formatted to the precision given at construction. The bottom and right
 * axes are blank.
 */
package com.qiniu.quotation.fragments.axislabel;

import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView.Candle;
import com.qiniu.quotation.utils.PercentUtils;
import java.util.ArrayList;
import java.util.List;

public class ValueLabelFormatter extends AxisScale.ScaleDataAdapter<Candle> {

    /**
     * Starts empty, so left labels are blank until setPrices is called. setPrices keeps the
     * caller's list, so later changes to that list appear in the next labels.
     */
    private List<String> prices = new ArrayList<>();
    private int decimalPlaces = -1;

    public ValueLabelFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public String getBottomLabel(List<Candle> items, int dataOffset, int dataCount, int position, int size) {
        return "";
    }

    @Override
    public String getLeftLabel(List<Candle> items, int dataOffset, int dataCount, int position, int size) {
        if (prices != null && prices.size() > position) {
            String value = prices.get(position);
            return PercentUtils.formatStringPrice(value, decimalPlaces);
        }
        return "";
    }

    public void setPrices(List<String> prices) {
        this.prices = prices;
    }

    @Override
    public String getRightLabel(List<Candle> items, int dataOffset, int dataCount, int position, int size) {
        return "";
    }
}
