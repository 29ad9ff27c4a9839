/*
 * Base for charts drawn on an aiCharts ChartView. A caller must pass the view to setChartView
 * before calling setupChart. setupChart clears the chart area, builds the main series, lets a
 * subclass add extra series through configureSeries, seeds two zero points, then applies the
 * palette, series color, axis titles and text styling. Subclasses supply the unit and subtitle,
 * and may replace the palette and series color.
 */
package com.veltavo.battery.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.be;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.b.p;
import com.artfulbits.aiCharts.d.aj;
import com.veltavo.battery.Settings2;

import java.text.DateFormat;
import java.util.Date;

public abstract class BaseChart {
	public static final int accentColor = Color.parseColor("#23B4F1");

	protected ChartView chartView;

	protected int lineColor = Color.DKGRAY;
	protected String seriesName = "Area";
	protected boolean initialized;
	protected int lineWidth = 1;
	protected Resources resources;
	protected bh series;
	protected be dataSet;
	protected DateFormat timeFormat;
	/**
	 * Scaled density captured in setupChart; the text sizes below are 12 times this value, e.g. 24
	 * px at a density of 2.0.
	 */
	protected float density;

	public BaseChart(Context context, int lineColor, String seriesName) {
		this.lineColor = lineColor;
		this.resources = context.getResources();
		this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		this.seriesName = seriesName;
		lineWidth = 1;
	}

	public final void setChartView(ChartView chartView) {
		this.chartView = chartView;
	}

	/**
	 * Hook that runs after the main series is created but before it is added, so any series a
	 * subclass adds here go into the area ahead of the main one.
	 */
	public void configureSeries(az dataSource) {
	}

	final public void setupChart() {
		az canvas = chartView.b();
		density = chartView.getResources().getDisplayMetrics().scaledDensity;

		// Clearing first lets setupChart run again without piling up series from an earlier call.
		canvas.clear();

		series = new bh("Series1", aj.a(seriesName));
		configureSeries(canvas);
		canvas.add(series);

		dataSet = series.y();

		// Set up first two points
		long start = System.currentTimeMillis();
		// Two zero points one hour apart give the date axis a one-hour span to show before any
		// real readings arrive.
		dataSet.a(new Date(start - Settings2.hourMs),
				new double[] { 0f });
		dataSet.a(new Date(start), new double[] { 0d });

		// setup color palette
		chartView.a().a(getPalette());

		// setup serial
		series.a(Integer.valueOf(getSeriesColor()));

		// setup serial view params
		series.a(aj.a(seriesName));

		// The unit is upper-cased for the axis title, e.g. "%/h" becomes "%/H".
		series.x().a(getUnit().toUpperCase());

		series.d().a(getSubtitle().toUpperCase());

		// configure line width of new series
		series.b(Integer.valueOf(lineWidth));

		series.d().a(p.Date);
		series.d().a(timeFormat);

		series.d().d().setColor(lineColor);
		series.x().d().setColor(lineColor);

		series.d().f().setColor(lineColor);
		series.x().f().setColor(lineColor);

		series.d().e().setColor(lineColor);
		series.x().e().setColor(lineColor);

		series.d().d().setTextSize(12f * density);
		series.x().d().setTextSize(12f * density);

		series.d().e().setTextSize(12f * density);
		series.x().e().setTextSize(12f * density);

		series.d().d().setAntiAlias(true);
		series.x().d().setAntiAlias(true);

		chartView.invalidate();

		// Set only after every step above has finished.
		initialized = true;
	}

	public abstract String getUnit();

	public int getSeriesColor() {
		return accentColor;
	}

	public ba getPalette() {
		return new ba(chartView.a().g().a());
	}

	public abstract String getSubtitle();
}
