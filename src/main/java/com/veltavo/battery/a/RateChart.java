/*
 * Plots the charge rate in percent per hour as a white line. At the first and last readings it
 * writes fixed points into five background series: 25 into four of them and -50 into minus100. The
 * background series therefore span the time range of the data. A six-color palette is applied to
 * the chart.
 */
package com.veltavo.battery.a;

import android.content.Context;
import android.graphics.Color;

import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.artfulbits.aiCharts.b.be;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.d.aj;
import com.veltavo.battery.Battery;
import com.veltavo.battery.Colors;

public final class RateChart extends BatteryChart {

	int[] colors = { Colors.COLOR_WHITE_TRANSLUCENT,
			Colors.COLOR_RED_TRANSLUCENT, Colors.COLOR_RED_TRANSLUCENT_LIGHT,
			Colors.COLOR_GREEN_TRANSLUCENT_LIGHT,
			Colors.COLOR_GREEN_TRANSLUCENT, Colors.COLOR_WHITE_TRANSLUCENT };

	protected be minus100Series;
	protected be minus50Series;
	protected be level0Series;
	protected be level50Series;
	protected be level100Series;

	private RateChart(Context context, int lineColor) {
		super(context, lineColor, "Area");
	}

	public static BatteryChart create(Context context, int lineColor) {
		return new RateChart(context, lineColor);
	}

	@Override
	protected final bb makePoint(Battery battery, double x,
			boolean isFirstValue, boolean isLastValue) {
		// With a single reading, both flags are true on the same call, so each background series
		// gets just one point rather than two.
		if (isFirstValue || isLastValue) {
			level100Series.b(new bb(x, 25));
			level50Series.b(new bb(x, 25));
			level0Series.b(new bb(x, 25));
			minus50Series.b(new bb(x, 25));
			minus100Series.b(new bb(x, -50));
		}
		return new bb(x, battery.getPercentPerHour());
	}

	@Override
	public final void configureSeries(final az dataSource) {
		// The five background series are added in this order, all ahead of the main series that
		// setupChart adds afterward.
		final bh series1 = new bh("minus100", aj.v);
		dataSource.add(series1);
		minus100Series = series1.y();

		final bh series2 = new bh("minus50", aj.v);
		dataSource.add(series2);
		minus50Series = series2.y();

		final bh series3 = new bh("level0", aj.v);
		dataSource.add(series3);
		level0Series = series3.y();

		final bh series4 = new bh("level50", aj.v);
		dataSource.add(series4);
		level50Series = series4.y();

		final bh series5 = new bh("level100", aj.v);
		dataSource.add(series5);
		level100Series = series5.y();
	}

	@Override
	public final ba getPalette() {
		return new ba(colors);
	}

	@Override
	public final void resetSeries() {
		// Cleared on every update so that background points from earlier data don't build up.
		level100Series.d();
		level50Series.d();
		level0Series.d();
		minus50Series.d();
		minus100Series.d();
	}

	@Override
	public final int getSeriesColor() {
		return Color.WHITE;
	}

	@Override
	public final String getUnit() {
		return "%/h";
	}

}
