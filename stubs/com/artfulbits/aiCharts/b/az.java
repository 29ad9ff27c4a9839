/*
 * Stand-in for the aiCharts chart library (not served by any registry): the series collection of
 * a ChartView, drawn in the order the series were added.
 */
package com.artfulbits.aiCharts.b;

import java.util.ArrayList;

public final class az extends ArrayList<bh> {
}
