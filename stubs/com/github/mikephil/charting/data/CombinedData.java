// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;

/** Data of a combined chart; the app combines only line data. */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData lineData;

    public CombinedData() {
        super();
    }

    /**
     * Only line data is kept here; the library's CombinedData also accepts bar, scatter, candle
     * and bubble data.
     */
    public void setData(LineData data) {
        lineData = data;
        mDataSets = new ArrayList<>();
        if (data != null) mDataSets.addAll(data.getDataSets());
    }

    public LineData getLineData() { return lineData; }
}
