// Small stand-in for MPAndroidChart 2.x's LineData: the x labels and the data sets of a LineChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    // Kept as given, not copied, as the library does: the caller's lists stay the chart's data.
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() { return xVals; }

    public List<LineDataSet> getDataSets() { return dataSets; }

    /** Removes every data set; the x labels stay. */
    public void clearValues() {
        dataSets.clear();
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets)
            count += set.getEntries().size();
        return count;
    }
}
