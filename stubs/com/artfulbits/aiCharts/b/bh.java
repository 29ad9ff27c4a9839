/*
 * Stand-in for the aiCharts chart library (not served by any registry): a series, with its points,
 * chart type, colour, line width and its time (d) and value (x) axes.
 */
package com.artfulbits.aiCharts.b;

import android.graphics.Paint;

import com.artfulbits.aiCharts.d.aj;

import java.text.DateFormat;

public final class bh {
    public final be points = new be();
    public final Axis timeAxis = new Axis();
    public final Axis valueAxis = new Axis();
    public aj type;
    public Integer color;
    public int lineWidth = 1;

    public bh(String name, aj type) {
        this.type = type;
    }

    public be y() {
        return points;
    }

    public void a(Integer color) {
        this.color = color;
    }

    public void a(aj type) {
        this.type = type;
    }

    public void b(Integer lineWidth) {
        this.lineWidth = lineWidth;
    }

    public Axis d() {
        return timeAxis;
    }

    public Axis x() {
        return valueAxis;
    }

    /** An axis: its title, value type, label format and the paints of labels, title and line. */
    public static final class Axis {
        public String title = "";
        public p valueType;
        public DateFormat format;
        public final Paint labelPaint = new Paint();
        public final Paint titlePaint = new Paint();
        public final Paint linePaint = new Paint();

        public void a(String title) {
            this.title = title;
        }

        public void a(p valueType) {
            this.valueType = valueType;
        }

        public void a(DateFormat format) {
            this.format = format;
        }

        public Paint d() {
            return labelPaint;
        }

        public Paint e() {
            return titlePaint;
        }

        public Paint f() {
            return linePaint;
        }
    }
}
