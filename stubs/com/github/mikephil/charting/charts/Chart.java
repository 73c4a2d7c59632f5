// Small stand-in for MPAndroidChart 2.x's Chart: a View holding the data, the legend, the
// viewport offsets and the no-data text; subclasses draw the data inside the offsets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Extends View and holds only LineData in this stub, unlike MPAndroidChart, whose Chart is a
 * ViewGroup and is generic over its chart data type.
 */
public abstract class Chart extends View {
    /** getPaint(PAINT_INFO): the paint of the no-data text. */
    public static final int PAINT_INFO = 7;

    protected LineData mData;
    protected final Legend mLegend = new Legend();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setColor(Color.DKGRAY);
        mInfoPaint.setTextSize(dp(12));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextSize(dp(9));
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mOffsetLeft = mOffsetTop = mOffsetRight = mOffsetBottom = dp(15);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public Legend getLegend() { return mLegend; }

    public Paint getPaint(int which) {
        // Any paint id but PAINT_INFO gives null in this stub, unlike MPAndroidChart, which also
        // returns its description paint for PAINT_DESCRIPTION.
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setDescription(String description) { mDescription = description; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setNoDataTextDescription(String text) { mNoDataTextDescription = text; }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        invalidate();
    }

    // Marker views and animation are not drawn by this stand-in.
    public void setDrawMarkerViews(boolean enabled) { }

    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            // The no-data text and its description, one line each, centred.
            boolean both = !TextUtils.isEmpty(mNoDataText) && !TextUtils.isEmpty(mNoDataTextDescription);
            float y = getHeight() / 2f - (both ? mInfoPaint.getFontSpacing() / 2 : 0);
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, y, mInfoPaint);
                y += mInfoPaint.getFontSpacing();
            }
            if (!TextUtils.isEmpty(mNoDataTextDescription))
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, y, mInfoPaint);
            return;
        }
        RectF content = new RectF(mOffsetLeft, mOffsetTop,
                getWidth() - mOffsetRight, getHeight() - mOffsetBottom);
        drawData(canvas, content);
        if (mLegend.isEnabled())
            drawLegend(canvas, content);
        if (!TextUtils.isEmpty(mDescription))
            canvas.drawText(mDescription, content.right, content.bottom - dp(4), mDescPaint);
    }

    /** One circle form in the set's colour and its label per data set, from the top left corner. */
    private void drawLegend(Canvas canvas, RectF content) {
        float formSize = dp(mLegend.getFormSize());
        Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(mLegend.getTextColor());
        label.setTextSize(dp(9));
        float x = content.left;
        float y = content.top + Math.max(formSize, label.getTextSize()) / 2;
        for (LineDataSet set : mData.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel()))
                continue;
            form.setColor(set.getColor());
            canvas.drawCircle(x + formSize / 2, y, formSize / 2, form);
            x += formSize + dp(4);
            canvas.drawText(set.getLabel(), x, y + label.getTextSize() / 3, label);
            x += label.measureText(set.getLabel()) + dp(10);
        }
    }

    /** Draws the data, axes and legend inside content (the view less the viewport offsets). */
    protected abstract void drawData(Canvas canvas, RectF content);
}
