/*
 * Stand-in for the aiCharts chart library (not served by any registry): the points of a series.
 */
package com.artfulbits.aiCharts.b;

import java.util.ArrayList;
import java.util.Date;

public final class be {
    public final ArrayList<bb> points = new ArrayList<bb>();

    public void a(Date time, double[] values) {
        points.add(new bb(time.getTime(), values));
    }

    public void b(bb point) {
        points.add(point);
    }

    public void d() {
        points.clear();
    }
}
