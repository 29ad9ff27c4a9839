/*
 * Stand-in for the aiCharts chart library (not served by any registry): a View that plots its
 * series collection over the time range of all their points, with the axis paints that the
 * charts configure. a() gives the view itself as the holder of the palette.
 */
package com.artfulbits.aiCharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.b.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ChartView extends View {
    private final az series = new az();
    private ba palette = new ba(new int[] { Color.BLUE, Color.GREEN, Color.RED, Color.MAGENTA });
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public az b() {
        return series;
    }

    public ChartView a() {
        return this;
    }

    public void a(ba palette) {
        this.palette = palette;
    }

    public ba g() {
        return palette;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = series.size();
        if (count == 0) {
            return;
        }
        // Each series' points in time order, with the bottom and top of every point; a stacked
        // series starts where the stacked series before it ended, point by point.
        ArrayList<ArrayList<bb>> sorted = new ArrayList<ArrayList<bb>>();
        double[][] bottoms = new double[count][];
        double[][] tops = new double[count][];
        ArrayList<Double> stack = new ArrayList<Double>();
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        bh main = series.get(count - 1);
        for (int s = 0; s < count; s++) {
            bh one = series.get(s);
            if (one.timeAxis.format != null) {
                main = one;
            }
            ArrayList<bb> points = new ArrayList<bb>(one.points.points);
            Collections.sort(points, new Comparator<bb>() {
                @Override
                public int compare(bb a, bb b) {
                    return Double.compare(a.x, b.x);
                }
            });
            sorted.add(points);
            bottoms[s] = new double[points.size()];
            tops[s] = new double[points.size()];
            for (int i = 0; i < points.size(); i++) {
                double bottom = 0;
                if (one.type.stacked) {
                    if (stack.size() <= i) {
                        stack.add(0d);
                    }
                    bottom = stack.get(i);
                    stack.set(i, bottom + points.get(i).a(0));
                }
                bottoms[s][i] = bottom;
                tops[s][i] = bottom + points.get(i).a(0);
                minX = Math.min(minX, points.get(i).x);
                maxX = Math.max(maxX, points.get(i).x);
                minY = Math.min(minY, Math.min(tops[s][i], one.type.filled ? bottom : tops[s][i]));
                maxY = Math.max(maxY, Math.max(tops[s][i], one.type.filled ? bottom : tops[s][i]));
            }
        }
        if (minX > maxX) {
            return;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }

        bh.Axis timeAxis = main.timeAxis;
        bh.Axis valueAxis = main.valueAxis;
        String[] valueLabels = { label(maxY, maxY - minY), label((maxY + minY) / 2, maxY - minY),
                label(minY, maxY - minY) };
        float labelWidth = 0;
        for (String text : valueLabels) {
            labelWidth = Math.max(labelWidth, valueAxis.labelPaint.measureText(text));
        }
        float pad = valueAxis.labelPaint.getTextSize() / 2;
        float left = labelWidth + 2 * pad;
        float top = valueAxis.titlePaint.getTextSize() + 2 * pad;
        float right = getWidth() - 2 * pad;
        float bottom = getHeight() - timeAxis.labelPaint.getTextSize() - 2 * pad;
        float xScale = (float) ((right - left) / (maxX - minX));
        float yScale = (float) ((bottom - top) / (maxY - minY));

        int[] colors = palette.a();
        float density = getResources().getDisplayMetrics().density;
        for (int s = 0; s < count; s++) {
            bh one = series.get(s);
            ArrayList<bb> points = sorted.get(s);
            if (points.isEmpty()) {
                continue;
            }
            paint.setColor(one.color != null ? one.color : colors[s % colors.length]);
            Path line = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = left + (float) (points.get(i).x - minX) * xScale;
                float y = bottom - (float) (tops[s][i] - minY) * yScale;
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (one.type.filled) {
                Path area = new Path(line);
                for (int i = points.size() - 1; i >= 0; i--) {
                    area.lineTo(left + (float) (points.get(i).x - minX) * xScale,
                            bottom - (float) (bottoms[s][i] - minY) * yScale);
                }
                area.close();
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(area, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(one.lineWidth * density);
            canvas.drawPath(line, paint);
        }

        canvas.drawLine(left, top, left, bottom, valueAxis.linePaint);
        canvas.drawLine(left, bottom, right, bottom, timeAxis.linePaint);
        for (int i = 0; i < valueLabels.length; i++) {
            float y = top + i * (bottom - top) / 2 + valueAxis.labelPaint.getTextSize() / 3;
            canvas.drawText(valueLabels[i], left - pad - valueAxis.labelPaint.measureText(valueLabels[i]), y,
                    valueAxis.labelPaint);
        }
        canvas.drawText(valueAxis.title, left, top - pad, valueAxis.titlePaint);
        float labelY = bottom + pad + timeAxis.labelPaint.getTextSize();
        for (int i = 0; i < 3; i++) {
            double x = minX + i * (maxX - minX) / 2;
            String text = timeAxis.valueType == p.Date && timeAxis.format != null
                    ? timeAxis.format.format(new Date((long) x)) : label(x, maxX - minX);
            float width = timeAxis.labelPaint.measureText(text);
            canvas.drawText(text, left + i * (right - left) / 2 - i * width / 2, labelY, timeAxis.labelPaint);
        }
        canvas.drawText(timeAxis.title, right - timeAxis.titlePaint.measureText(timeAxis.title), top - pad,
                timeAxis.titlePaint);
    }

    private static String label(double value, double range) {
        return String.format(range < 10 ? "%.1f" : "%.0f", value);
    }
}
