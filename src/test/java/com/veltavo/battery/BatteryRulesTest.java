/*
 * Pins down the values Battery derives from its level and rate, and how ElapsedTime prints a
 * duration. Each Battery is built directly, with no service or database involved.
 */
package com.veltavo.battery;

import static org.junit.Assert.assertEquals;

import com.veltavo.battery.ui.ElapsedTime;

import org.junit.Test;

/** The rules the jobs rest on: time remaining, percent per hour and how a duration reads. */
public class BatteryRulesTest {
    /**
     * Only level and rate are set. A positive rate counts the time up to 100 % and a negative one
     * counts down to 0 %, using the rate's size as milliseconds per percent.
     */
    private static Battery battery(float level, long rate) {
        Battery battery = new Battery();
        battery.level = level;
        battery.rate = rate;
        return battery;
    }

    @Test
    public void timeRemainingCountsToFullWhileChargingAndToEmptyWhileDraining() {
        // 50 % to full at 60,000 ms per percent is 3,000,000 ms. At 95 %, the remaining 5 % is
        // 300,000 ms, times 1.4 gives 420,000. 3,000,000 ms reads as "0:50" hours and minutes.
        assertEquals(3_000_000, battery(50, 60_000).getTimeRemaining());
        // Above 90 % charging slows down by 1.4.
        assertEquals(420_000, battery(95, 60_000).getTimeRemaining());
        assertEquals(3_000_000, battery(50, -60_000).getTimeRemaining());
        assertEquals(0, battery(50, 0).getTimeRemaining());
        assertEquals("0:50", battery(50, -60_000).getTimeRemainingText());
    }

    @Test
    public void percentPerHourFollowsTheRateAndIsClampedToFifty() {
        // Percent per hour is hourMs / rate: 3,600,000 / 360,000 = 10. A rate of 36,000 would give
        // 100, which is clamped to 50.
        assertEquals(10.0, battery(50, 360_000).getPercentPerHour(), 1e-9);
        assertEquals(-10.0, battery(50, -360_000).getPercentPerHour(), 1e-9);
        assertEquals(50.0, battery(50, 36_000).getPercentPerHour(), 1e-9);
        assertEquals(-50.0, battery(50, -36_000).getPercentPerHour(), 1e-9);
        assertEquals(0.0, battery(50, 0).getPercentPerHour(), 1e-9);
    }

    @Test
    public void elapsedTimeReadsAsHoursAndMinutes() {
        ElapsedTime time = new ElapsedTime();
        // 3,723,050 ms is 1 h 2 min 3.05 s, and the short form drops the seconds. 59,999 ms
        // truncates to "0:00" rather than rounding up.
        time.setElapsed(3_723_050);
        assertEquals("1:02", time.toShortString());
        assertEquals("1:02:03.05", time.toString());

        time.setElapsed(37_800_000);
        assertEquals("10:30", time.toShortString());

        time.setElapsed(59_999);
        assertEquals("0:00", time.toShortString());
    }
}
