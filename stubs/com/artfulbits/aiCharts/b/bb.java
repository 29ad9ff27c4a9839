/*
 * Stand-in for the aiCharts chart library (not served by any registry): one data point, an x
 * value (milliseconds on a time axis) and its y values.
 */
package com.artfulbits.aiCharts.b;

public final class bb {
    public final double x;
    public final double[] y;

    public bb(double x, double y) {
        this(x, new double[] { y });
    }

    bb(double x, double[] y) {
        this.x = x;
        this.y = y;
    }

    public double a(int index) {
        return y[index];
    }
}
