// Stand-in for MPAndroidChart 2.x LineChart, written for this project: a View that draws the
// data set's points joined by lines (segment i in the data set's colour i), the x labels under
// them, the lowest and highest y values on the left and the description at the bottom right.
// animateY grows the values from 0 over the given time.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends View {

    private LineData data;
    private String description = "";
    private float phaseY = 1f;

    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2f * density);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(1f * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11f * density);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /**
     * Only this plain y animation exists. MPAndroidChart also offers easing options, animateX and
     * animateXY.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float pad = 8f * density;
        float textSize = textPaint.getTextSize();

        LineDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntries().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", width / 2f, height / 2f, textPaint);
            return;
        }

        List<Entry> entries = new ArrayList<Entry>(set.getEntries());
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.getXIndex() - b.getXIndex();
            }
        });
        List<String> xVals = data.getXVals();

        float yMin = 0f;
        float yMax = 0f;
        int xCount = xVals.size();
        for (Entry e : entries) {
            yMin = Math.min(yMin, e.getVal());
            yMax = Math.max(yMax, e.getVal());
            xCount = Math.max(xCount, e.getXIndex() + 1);
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        String minLabel = format(yMin);
        String maxLabel = format(yMax);
        float left = pad + Math.max(textPaint.measureText(minLabel), textPaint.measureText(maxLabel)) + pad / 2f;
        float right = width - pad;
        float top = pad + textSize / 2f;
        float bottom = height - pad - textSize * 2f;
        if (description.length() > 0) {
            bottom -= textSize + pad / 2f;
        }
        float spacing = xCount > 1 ? (right - left) / (xCount - 1) : 0f;

        // axes and y range
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(maxLabel, left - pad / 2f, top + textSize / 2f, textPaint);
        canvas.drawText(minLabel, left - pad / 2f, bottom, textPaint);

        // x labels, skipping some when they would overlap
        float widest = 0f;
        for (String label : xVals) {
            widest = Math.max(widest, textPaint.measureText(label == null ? "" : label));
        }
        int step = spacing > 0f ? Math.max(1, (int) Math.ceil((widest + pad / 2f) / spacing)) : 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i += step) {
            String label = xVals.get(i) == null ? "" : xVals.get(i);
            canvas.drawText(label, xOf(i, xCount, left, right, spacing), bottom + textSize + pad / 2f, textPaint);
        }

        // the line and its points
        float prevX = 0f;
        float prevY = 0f;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = xOf(e.getXIndex(), xCount, left, right, spacing);
            float y = bottom - (e.getVal() * phaseY - yMin) / (yMax - yMin) * (bottom - top);
            if (i > 0) {
                linePaint.setColor(set.getColor(i - 1));
                canvas.drawLine(prevX, prevY, x, y, linePaint);
            }
            linePaint.setColor(set.getColor(i));
            canvas.drawCircle(x, y, 3f * density, linePaint);
            prevX = x;
            prevY = y;
        }

        if (description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, height - pad, textPaint);
        }
    }

    private static float xOf(int index, int xCount, float left, float right, float spacing) {
        return xCount > 1 ? left + index * spacing : (left + right) / 2f;
    }

    private static String format(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format("%.1f", value);
    }
}
