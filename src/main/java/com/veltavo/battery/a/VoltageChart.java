/*
 * Plots each reading's voltage unchanged as an orange line, with a one-color palette and "V" as
 * the axis unit; it adds no extra series.
 */
package com.veltavo.battery.a;

import android.content.Context;

import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.veltavo.battery.Battery;
import com.veltavo.battery.Colors;

public final class VoltageChart extends BatteryChart {

	int[] colors = { Colors.COLOR_ORANGE_LIGHT };

	private VoltageChart(Context context, int lineColor) {
		super(context, lineColor, "Area");
	}

	public static BatteryChart create(Context context, int lineColor) {
		return new VoltageChart(context, lineColor);
	}

	@Override
	protected final bb makePoint(Battery battery, double x,
			boolean isFirstValue, boolean isLastValue) {
		// The first and last flags are ignored; every reading maps straight to its voltage.
		return new bb(x, battery.getVoltage());
	}

	@Override
	public final ba getPalette() {
		return new ba(colors);
	}

	@Override
	public final int getSeriesColor() {
		return Colors.COLOR_ORANGE;
	}

	@Override
	public final String getUnit() {
		return "V";
	}

}
