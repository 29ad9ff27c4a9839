/*
 * Fragment showing one battery chart, chosen by the dash index in its arguments. onCreate reads
 * the index, and onCreateView inflates the layout and picks the icon for the theme.
 * onActivityCreated then builds the matching chart and attaches it to the chart view found
 * earlier. While resumed, the fragment is registered with MainActivity as a chart listener, which
 * pushes data through setBatteries.
 */
package com.veltavo.battery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.artfulbits.aiCharts.ChartView;
import com.veltavo.battery.Battery;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.a.BatteryChart;
import com.veltavo.battery.a.ChargeChart;
import com.veltavo.battery.a.RateChart;
import com.veltavo.battery.a.TemperatureChart;
import com.veltavo.battery.a.VoltageChart;

public final class ChartFragment extends SherlockFragment {
	
	private int dashIndex = 0;
	private View rootView;
	private ChartView chartView;
	private BatteryChart chart = null;

    /**
     * The factory stores dashIndex in the arguments so the framework can recreate the fragment
     * with the same index.
     */
    public static ChartFragment newInstance(int dashIndex) {
        ChartFragment f = new ChartFragment();

        Bundle args = new Bundle();
        args.putInt("dash", dashIndex);
        f.setArguments(args);

        return f;
    }
    
    /**
     * Usable only after onActivityCreated has built the chart; before that, chart is null.
     */
    public final void setBatteries(Battery[] bats) {
	    chart.updateSeries(bats);
    }
	
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	int textColor = Color.DKGRAY;
    	// Dark theme uses white chart text; otherwise the text is dark gray.
    	if (Settings2.isDarkTheme(getActivity()))
    		textColor = Color.WHITE;
    	// Index 0 is charge, 2 is temperature and 3 is voltage; 1 and any other value fall through
    	// to the rate chart.
    	if (dashIndex == 0)
    		chart = ChargeChart.create(getActivity(), textColor);
    	else if (dashIndex == 2)
    		chart = TemperatureChart.create(getActivity(), textColor, Settings2.getTemperatureUnits(getActivity()));
    	else if (dashIndex == 3)
    		chart = VoltageChart.create(getActivity(), textColor);
    	else
    		chart = RateChart.create(getActivity(), textColor);
    	// chartView is set in onCreateView, which runs before this callback; the null check covers
    	// a fragment that has no view.
    	if (chartView != null) {
        	chart.setChartView(chartView);
        	chart.setupChart();
    	}
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the index defaults to 1, which selects the rate chart.
        dashIndex = ( args != null ) ? args.getInt("dash") : 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.chart_frag, container, false);

    	chartView = (ChartView) rootView.findViewById(R.id.chartView);
        ImageView icon = (ImageView)rootView.findViewById(R.id.chartIcon);
    	// Dark theme takes iconIds and light theme takes darkIconIds, indexed by dashIndex, so
    	// both arrays must cover every index in use.
    	if (Settings2.isDarkTheme(getActivity()))
            icon.setImageResource(Settings2.iconIds[dashIndex]);
    	else
            icon.setImageResource(Settings2.darkIconIds[dashIndex]);
    	
        return rootView;
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removed from the listeners on pause and added back on resume, so only a resumed chart
     * receives data.
     */
    @Override
    public final void onPause() {
        super.onPause();
    	((MainActivity)getActivity()).chartListeners.remove(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).addChartListener(this);
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("dash", dashIndex);
    }
    
}
