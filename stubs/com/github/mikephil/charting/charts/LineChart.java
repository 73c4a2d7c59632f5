// Small stand-in for MPAndroidChart 2.x's LineChart: draws each data set as a line through its
// entries (x spread by index, y scaled between the data's min and max), with circles, values,
// the x labels below and the grid background and borders when asked. No touch interaction.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;

    // Scale of the current onDraw.
    private RectF mContent;
    private int mXCount;
    private float mMinY, mMaxY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    /**
     * The two YAxis objects keep their settings but drawData never reads them, so no y labels or y
     * grid lines are drawn and the scale runs from the data's exact minimum to maximum, unlike
     * MPAndroidChart, whose y axes draw their own labels and grid lines and set their own range.
     */
    public YAxis getAxisRight() { return mAxisRight; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setBorderColor(int color) { mBorderColor = color; }

    // Dragging and zooming are touch interaction, which this stand-in does not do.
    public void setDragEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }

    private float x(int index) {
        return mXCount > 1 ? mContent.left + index * mContent.width() / (mXCount - 1) : mContent.centerX();
    }

    private float y(float val) {
        return mMaxY > mMinY ? mContent.bottom - (val - mMinY) / (mMaxY - mMinY) * mContent.height() : mContent.centerY();
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        mContent = content;
        List<String> xVals = mData.getXVals();
        mXCount = xVals.size();
        mMinY = Float.MAX_VALUE;
        mMaxY = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                mMinY = Math.min(mMinY, e.getVal());
                mMaxY = Math.max(mMaxY, e.getVal());
                mXCount = Math.max(mXCount, e.getXIndex() + 1);
            }
        }
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);

        if (mDrawGridBackground) {
            fill.setColor(mGridBackgroundColor);
            canvas.drawRect(content, fill);
        }
        if (mXAxis.isEnabled()) {
            // Grid lines and labels at the x indices, every step-th one so the labels do not overlap.
            text.setColor(mXAxis.getTextColor());
            text.setTextSize(dp(10));
            float widest = 0;
            for (String label : xVals)
                widest = Math.max(widest, text.measureText(label));
            float space = mXCount > 1 ? content.width() / (mXCount - 1) : 0;
            int step = space > 0 ? Math.max(1, (int) Math.ceil((widest + dp(4)) / space)) : 1;
            stroke.setStrokeWidth(1);
            stroke.setColor(mXAxis.getGridColor());
            for (int i = 0; i < xVals.size(); i += step) {
                canvas.drawLine(x(i), content.top, x(i), content.bottom, stroke);
                canvas.drawText(xVals.get(i), x(i), content.bottom + dp(4) + text.getTextSize(), text);
            }
            stroke.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, stroke);
        }
        text.setTextSize(dp(9));
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                if (i == 0)
                    path.moveTo(x(e.getXIndex()), y(e.getVal()));
                else
                    path.lineTo(x(e.getXIndex()), y(e.getVal()));
            }
            stroke.setColor(set.getColor());
            stroke.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, stroke);

            float radius = dp(set.getCircleSize());
            text.setColor(set.getValueTextColor());
            for (Entry e : entries) {
                float px = x(e.getXIndex());
                float py = y(e.getVal());
                fill.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, fill);
                if (set.isDrawCircleHoleEnabled()) {
                    fill.setColor(set.getCircleColorHole());
                    canvas.drawCircle(px, py, radius / 2, fill);
                }
                if (set.isDrawValuesEnabled()) {
                    float v = e.getVal();
                    String value = v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
                    canvas.drawText(value, px, py - radius - dp(3), text);
                }
            }
        }
        if (mDrawBorders) {
            stroke.setStrokeWidth(1);
            stroke.setColor(mBorderColor);
            canvas.drawRect(content, stroke);
        }
    }
}
