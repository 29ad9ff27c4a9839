/*
 * Shared logic for charts fed with arrays of Battery readings. updateSeries empties the main data
 * set and any subclass series, then turns each reading into a point through makePoint and appends
 * that point's y value at the reading's date. Subclasses decide the y value and may add extra
 * points, using the first and last flags. The subtitle is empty, and the default palette comes
 * from the solid_palette array resource.
 */
package com.veltavo.battery.a;

import android.content.Context;

import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.artfulbits.aiCharts.b.be;
import com.veltavo.battery.Battery;
import com.veltavo.battery.R;

public abstract class BatteryChart extends BaseChart {

	public BatteryChart(Context context, int lineColor, String seriesName) {
		super(context, lineColor, seriesName);
	}

	@Override
	public final String getSubtitle() {
		return "";
	}

	@Override
	public ba getPalette() {
		return new ba(resources.getIntArray(R.array.solid_palette));
	}

	/**
	 * Override in extended class.
	 */
	protected abstract bb makePoint(Battery battery, double x,
			boolean isFirstValue, boolean isLastValue);

	/**
	 * Override in extended class.
	 */
	public void resetSeries() {
	}

	/**
	 * Returns true if at least one appended y value is nonzero. It returns false and leaves the
	 * chart untouched when the array is empty or no view is set. dataSet is created in setupChart,
	 * so setupChart must run before this method.
	 */
	public final boolean updateSeries(Battery[] values) {
		boolean hasNonZeroVal = false;
		if (values.length == 0 || chartView == null) {
			return hasNonZeroVal;
		}

		dataSet.d();
		resetSeries();

		be points = dataSet;
		if (values != null && values.length > 0) {
			int length = values.length;
			for (int i = 0; i < length; i++) {
				Battery battery = values[i];
				// Only the y value of the returned point is used; the x value passed in is the raw
				// timestamp, but the stored point is placed at battery.getDate().
				bb point = makePoint(battery, battery.timestamp, i == 0,
						i == length - 1);
				points.a(battery.getDate(), new double[] { point.a(0) });
				if (point.a(0) != 0.0) {
					hasNonZeroVal = true;
				}
			}
		}
		chartView.invalidate();

		return hasNonZeroVal;
	}
}
