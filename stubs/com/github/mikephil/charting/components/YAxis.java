// Small stand-in for MPAndroidChart 2.x's YAxis: keeps its settings; LineChart scales y by the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
