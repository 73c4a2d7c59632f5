// Small stand-in for MPAndroidChart 2.x's Legend: one form and label per data set, drawn by
// LineChart inside the chart's top left corner (form size in dp).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { LEFT_OF_CHART_INSIDE }

    public enum LegendForm { CIRCLE }

    private LegendPosition position = LegendPosition.LEFT_OF_CHART_INSIDE;
    private LegendForm form = LegendForm.CIRCLE;
    private float formSize = 8f;

    public void setPosition(LegendPosition position) { this.position = position; }
    public LegendPosition getPosition() { return position; }
    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }
    public void setFormSize(float size) { formSize = size; }
    public float getFormSize() { return formSize; }
}
