/*
 * Checks the projection ChargeChart draws from a single Battery. The line starts at the battery's
 * level and runs at its percent per hour until it reaches 100 or 0, then stays flat until an hour
 * out. A rising projection is expected only in levelSeries and a falling one only in
 * dischargeSeries.
 */
package com.veltavo.battery.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.b.bb;
import com.veltavo.battery.Battery;
import com.veltavo.battery.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargeChartTest {
    private static final long NOW = 1_000_000_000L;

    /**
     * The chart is created, given a ChartView and set up before updateSeries. The rate is derived
     * back from percent per hour: 20 % an hour gives 3,600,000 / 20 = 180,000 ms per percent, and
     * a negative value gives a negative rate.
     */
    private static ChargeChart chartOf(float level, double percentPerHour) {
        ChargeChart chart = (ChargeChart) ChargeChart.create(RuntimeEnvironment.getApplication(), Color.DKGRAY);
        chart.setChartView(new ChartView(RuntimeEnvironment.getApplication(), null));
        chart.setupChart();
        Battery battery = new Battery();
        battery.timestamp = NOW;
        battery.level = level;
        battery.rate = (long) (Settings2.hourMs / percentPerHour);
        chart.updateSeries(new Battery[] { battery });
        return chart;
    }

    /**
     * Expects x to be NOW plus minutesAfter in milliseconds, within 1 ms, and a(0) to equal the
     * level.
     */
    private static void assertPoint(bb point, double minutesAfter, double level) {
        assertEquals(NOW + minutesAfter * Settings2.oneMinuteMs, point.x, 1);
        assertEquals(level, point.a(0), 0.001);
    }

    @Test
    public void aRisingProjectionStopsAtOneHundred() {
        // From 90 % at 20 % an hour, the 10 % to full takes half an hour, so the line meets 100 at
        // 30 minutes and stays there to 60 minutes.
        ChargeChart chart = chartOf(90, 20);
        List<bb> rising = chart.levelSeries.points;

        assertEquals(3, rising.size());
        assertPoint(rising.get(0), 0, 90);
        assertPoint(rising.get(1), 30, 100);
        assertPoint(rising.get(2), 60, 100);
        assertTrue(chart.dischargeSeries.points.isEmpty());
    }

    @Test
    public void aFallingProjectionStopsAtZero() {
        // From 10 % at -20 % an hour, the line reaches 0 at 30 minutes and stays flat to 60
        // minutes.
        ChargeChart chart = chartOf(10, -20);
        List<bb> falling = chart.dischargeSeries.points;

        assertEquals(3, falling.size());
        assertPoint(falling.get(0), 0, 10);
        assertPoint(falling.get(1), 30, 0);
        assertPoint(falling.get(2), 60, 0);
        assertTrue(chart.levelSeries.points.isEmpty());
    }
}
