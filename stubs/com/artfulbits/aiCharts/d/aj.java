/*
 * Stand-in for the aiCharts chart library (not served by any registry): the chart types, found by
 * name. An area is filled down to zero, a line is only stroked, and stacked areas pile up on the
 * stacked series drawn before them.
 */
package com.artfulbits.aiCharts.d;

public final class aj {
    public static final aj i = new aj("Line", false, false);
    public static final aj v = new aj("StackedArea", true, true);
    static final aj area = new aj("Area", true, false);
    private static final aj[] types = { area, i, v };

    public final String name;
    public final boolean filled;
    public final boolean stacked;

    private aj(String name, boolean filled, boolean stacked) {
        this.name = name;
        this.filled = filled;
        this.stacked = stacked;
    }

    public static aj a(String name) {
        for (aj type : types) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
