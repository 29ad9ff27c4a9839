/*
 * Plots battery level in percent. From the first reading only, it also projects the level one hour
 * ahead into one of two extra series: the first extra series when the rate is zero or positive,
 * the second when it is negative. Projections are clipped at 100 and 0.
 */
package com.veltavo.battery.a;

import android.content.Context;

import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.artfulbits.aiCharts.b.be;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.d.aj;
import com.veltavo.battery.Battery;
import com.veltavo.battery.Colors;
import com.veltavo.battery.Settings2;

public final class ChargeChart extends BatteryChart {

	int[] colors = { Colors.COLOR_GREEN, Colors.COLOR_RED_LIGHT,
			Colors.COLOR_BLUE_LIGHT };

	protected be levelSeries;
	protected be dischargeSeries;

	private ChargeChart(Context context, int lineColor) {
		super(context, lineColor, "Area");
	}

	public static BatteryChart create(Context context, int lineColor) {
		return new ChargeChart(context, lineColor);
	}

	@Override
	protected final bb makePoint(Battery battery, double x,
			boolean isFirstValue, boolean isLastValue) {
		// Only the first reading in the array produces a projection; all later readings add just
		// their level to the main series.
		if (isFirstValue) {
			if (battery.getPercentPerHour() >= 0) {
				levelSeries.b(new bb(x, battery.level));
				double perHour = battery.getPercentPerHour();
				// The cast truncates toward zero. Example: level 90 at 20 %/h gives 110, which is
				// over 100, so newX = x + 3,600,000 × (10 / 20) = x + 1,800,000. The line runs to
				// 100 at that time, then stays flat at 100 until x + 1 hour.
				int newVal = (int) (battery.level + perHour);
				double newX = x + Settings2.hourMs;

				if (newVal > 100) {
					if (perHour != 0) {
						// time at which the projected level reaches 100
						newX = x + Settings2.hourMs
								* ((100 - 1.0 * battery.level) / perHour);
					}
					levelSeries.b(new bb(newX, 100));
					newVal = 100;
				}
				levelSeries.b(new bb(x + Settings2.hourMs, newVal));
			} else {
				// A negative rate goes into the second series. Example: level 10 at -20 %/h gives
				// -10, so newX = x + 3,600,000 × (-10 / -20) = x + 1,800,000. A point at 0 is
				// added there and another at 0 at x + 1 hour.
				dischargeSeries.b(new bb(x, battery.level));
				double perHour = battery.getPercentPerHour();
				int newVal = (int) (battery.level + perHour);
				double newX = x + Settings2.hourMs;
				if (newVal < 0) {
					if (perHour != 0) {
						// time at which the projected level reaches 0
						newX = x + Settings2.hourMs
								* (-1.0 * battery.level / perHour);
					}
					dischargeSeries.b(new bb(newX, 0));
					newVal = 0;
				}
				dischargeSeries.b(new bb(x + Settings2.hourMs, newVal));
			}
		}
		return new bb(x, battery.level);
	}

	@Override
	public final void configureSeries(final az dataSource) {
		// Both projection series are added ahead of the main series; resetSeries and makePoint use
		// these data sets, so setupChart must run before updateSeries.
		final bh series2 = new bh("nextHour", aj.i);
		dataSource.add(series2);
		levelSeries = series2.y();

		final bh series3 = new bh("nextHour2", aj.i);
		dataSource.add(series3);
		dischargeSeries = series3.y();
	}

	@Override
	public final ba getPalette() {
		return new ba(colors);
	}

	@Override
	public final void resetSeries() {
		levelSeries.d();
		dischargeSeries.d();
	}

	@Override
	public final String getUnit() {
		return "%";
	}

}
