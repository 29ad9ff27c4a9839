/*
 * Plots battery temperature, converting each reading from Celsius to Fahrenheit unless the unit is
 * exactly "celsius". Any other unit string, null included, is treated as Fahrenheit, for both the
 * values and the axis unit.
 */
package com.veltavo.battery.a;

import android.content.Context;

import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.veltavo.battery.Battery;
import com.veltavo.battery.Colors;
import com.veltavo.battery.Settings2;

public final class TemperatureChart extends BatteryChart {

	int[] colors = { Colors.COLOR_RED_LIGHT };

	String unit = "celsius";

	private TemperatureChart(Context context, int lineColor, String unit) {
		super(context, lineColor, "Area");
		this.unit = unit;
	}

	public static BatteryChart create(Context context, int lineColor,
			String unit) {
		return new TemperatureChart(context, lineColor, unit);
	}

	@Override
	protected final bb makePoint(Battery battery, double x,
			boolean isFirstValue, boolean isLastValue) {
		final float temperatureC = battery.getTemperature();
		// Example: a 30 °C reading becomes 32 + 270 / 5 = 86 when the unit is not "celsius".
		final float temperature = "celsius".equals(unit) ? temperatureC
				: Settings2.toFahrenheit(temperatureC);
		return new bb(x, temperature);
	}

	@Override
	public final ba getPalette() {
		return new ba(colors);
	}

	@Override
	public final int getSeriesColor() {
		return Colors.COLOR_RED_DARK;
	}

	@Override
	public final String getUnit() {
		// Uses the same test as makePoint, so the label always matches the plotted values.
		return "celsius".equals(unit) ? "°C" : "°F";
	}

}
