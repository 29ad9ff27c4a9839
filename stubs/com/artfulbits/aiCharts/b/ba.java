/*
 * Stand-in for the aiCharts chart library (not served by any registry): a palette, whose colours
 * go to the series that have none of their own, by position.
 */
package com.artfulbits.aiCharts.b;

public final class ba {
    private final int[] colors;

    public ba(int[] colors) {
        this.colors = colors;
    }

    public int[] a() {
        return colors;
    }
}
