/*
 * Fragment holding one GaugeView for the dash index in its arguments. onCreateView inflates the
 * layout and configures the gauge with the screen's scaled density, the index and the theme. It
 * then sets the icon and the short label. While resumed, the fragment sits in MainActivity's gauge
 * listeners, and updateGauge forwards each new set of readings straight to the view.
 */
package com.veltavo.battery.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.veltavo.battery.Colors;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.ui.GaugeView;

public final class GaugeFragment extends SherlockFragment {
	
	private int dashIndex = 0;
	private View rootView;
	private GaugeView gaugeView;

    public static GaugeFragment newInstance(int dashIndex) {
        GaugeFragment f = new GaugeFragment();

        Bundle args = new Bundle();
        args.putInt("dash", dashIndex);
        f.setArguments(args);

        return f;
    }
    
    /**
     * Valid only after onCreateView has set gaugeView. All arguments pass to updateValues
     * unchanged and in the same order.
     */
    public final void updateGauge(int level,
    		String label,
    		float voltage,
    		String voltageText,
    		float temperature,
    		String temperatureText,
    		String temperatureUnit,
    		String unit,
    		double currentActual,
    		String primaryText,
    		String secondaryText,
    		boolean charging) {
    	gaugeView.updateValues(level, label, voltage, voltageText,
    			temperature, temperatureText, temperatureUnit, unit,
    			currentActual, primaryText, secondaryText, charging);
    }
	
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments make the index default to 1.
        dashIndex = ( args != null ) ? args.getInt("dash") : 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.gauge_frag, container, false);

    	gaugeView = (GaugeView) rootView.findViewById(R.id.gaugeView);
    	boolean darkTheme = Settings2.isDarkTheme(getActivity());
    	gaugeView.configure(getResources().getDisplayMetrics().scaledDensity, dashIndex, false, darkTheme);
        ImageView icon = (ImageView)rootView.findViewById(R.id.gaugeIcon);
        TextView text = (TextView)rootView.findViewById(R.id.gaugeText);
    	// Index 0 keeps the layout's own label text; other indices take their label from
    	// shortLabelIds.
    	if (dashIndex > 0)
    		text.setText(Settings2.shortLabelIds[dashIndex]);
    	// Dark theme pairs iconIds with light gray text; light theme pairs darkIconIds with the
    	// darkest gray.
    	if (darkTheme) {
            icon.setImageResource(Settings2.iconIds[dashIndex]);
            text.setTextColor(Colors.COLOR_GRAY_LIGHT);
    	} else {
            icon.setImageResource(Settings2.darkIconIds[dashIndex]);
            text.setTextColor(Colors.COLOR_GRAY_DARKEST);
    	}
        return rootView;
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removed on pause and added back on resume, so only resumed gauges are in gaugeListeners and
     * receive readings.
     */
    @Override
    public final void onPause() {
        super.onPause();
		((MainActivity)getActivity()).gaugeListeners.remove(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
		((MainActivity)getActivity()).addGaugeListener(this);
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("dash", dashIndex);
    }
    
}
