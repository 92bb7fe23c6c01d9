// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets one chart shows, and their value ranges. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getValues().size();
        return count;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) set.setHighlightEnabled(enabled);
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) set.setValueTextSize(size);
    }

    public void setValueTextColors(List<Integer> colors) {
        for (T set : mDataSets) set.setValueTextColors(colors);
    }

    /** {min x, max x, min y, max y} over the sets tied to the given axis (null: all sets), or null. */
    public float[] getRange(YAxis.AxisDependency axis) {
        // The range is computed from the entries on every call; the library instead caches minimum
        // and maximum values and recalculates them on notifyDataChanged.
        float[] r = null;
        for (T set : mDataSets) {
            if (axis != null && set.getAxisDependency() != axis) continue;
            for (Entry e : set.getValues()) {
                if (r == null) r = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], e.getY());
                r[3] = Math.max(r[3], e.getY());
            }
        }
        return r;
    }
}
