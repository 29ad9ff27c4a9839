/*
 * Builds the settings screen in code, bound to the "BATTERY" shared preferences file. It has
 * checkboxes for the status bar icon and dark theme, lists for temperature units and three warning
 * thresholds, and two rows that launch external links. Each list stores the chosen entry's index
 * as a string, and its summary shows the label at that index. While the activity is resumed, it
 * listens for preference changes and rewrites the summary of whichever list changed. The label
 * arrays built in onCreate must therefore stay in step with what is stored.
 */
package com.veltavo.battery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.ui.ElapsedTime;

public class SettingsActivity extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Built once in onCreate and reused by onSharedPreferenceChanged to turn a stored index back
	 * into its label.
	 */
	String[] timeWarningLabels;
	String[] percentWarningLabels;
	String[] percentPerHourLabels;
	
	/**
	 * Kept as fields so the change listener can update their summaries.
	 */
	ListPreference percentWarningPreference;
	ListPreference timeWarningPreference;
	ListPreference percentPerHourPreference;
	ListPreference temperaturePreference;
		
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        PreferenceManager pm = getPreferenceManager();
        // This must be set before any preference is created, so that every key below reads and
        // writes the "BATTERY" file, the same file registered in onResume.
        pm.setSharedPreferencesName("BATTERY");
        
        final PreferenceScreen root = pm.createPreferenceScreen(this);
        final Resources r = getResources();
        
        PreferenceCategory appPref = new PreferenceCategory(this);
        appPref.setTitle(R.string.status_bar_icon_category);
        root.addPreference(appPref);
		CheckBoxPreference checker = new CheckBoxPreference(this);
		checker.setKey("hideIcon");
		checker.setTitle(R.string.hide_icon);
		appPref.addPreference(checker);
		// The low-priority icon option is offered only on Jelly Bean (API 16) and later; older
		// systems never show its key.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			checker = new CheckBoxPreference(this);
			checker.setKey("lowPriorityIcon");
			checker.setTitle(R.string.low_priority_icon);
			checker.setSummary(R.string.low_priority_icon_summary);
			appPref.addPreference(checker);
		}

        PreferenceCategory darkPref = new PreferenceCategory(this);
        darkPref.setTitle(R.string.dark_theme);
        root.addPreference(darkPref);
		checker = new CheckBoxPreference(this);
		checker.setKey("darkTheme");
		checker.setTitle(R.string.dark_theme);
		darkPref.addPreference(checker);
        
        PreferenceCategory tempPref = new PreferenceCategory(this);
        tempPref.setTitle(R.string.temperature);
        root.addPreference(tempPref);
        
        // Labels are matched to temperatureUnitNames by position: index 0 is shown as Celsius and
        // index 1 as Fahrenheit, so that array needs at least two entries in that order.
        String[] temperatureLabels = new String[Settings2.temperatureUnitNames.length];
        temperatureLabels[0] = r.getString(R.string.celsius);
        temperatureLabels[1] = r.getString(R.string.fahrenheit);
        temperaturePreference = new ListPreference(this);
        temperaturePreference.setEntries(temperatureLabels);
        temperaturePreference.setEntryValues(Settings2.temperatureUnitNames);
        temperaturePreference.setDialogTitle(R.string.temperature);
        temperaturePreference.setKey("temperatureUnits");
        temperaturePreference.setTitle(R.string.temperature);
		String val = Settings2.getTemperatureUnits(this);
		// The default value is used only when the key has no stored value yet; here it is the unit
		// already reported by Settings2.
		temperaturePreference.setDefaultValue(val);
        // Any value other than "celsius" is summarized as Fahrenheit.
        if ("celsius".equals(val))
        	temperaturePreference.setSummary(R.string.celsius);
        else
        	temperaturePreference.setSummary(R.string.fahrenheit);
        tempPref.addPreference(temperaturePreference);
        
        PreferenceCategory warningPref = new PreferenceCategory(this);
        warningPref.setTitle(R.string.warning_notifications_category);
        root.addPreference(warningPref);
        
		timeWarningLabels = new String[Settings2.timeOffsets.length];
		String[] timeWarningValues = new String[Settings2.timeOffsets.length];
        // One ElapsedTime is reused for every label and reset with each offset before formatting.
        ElapsedTime elapsed = new ElapsedTime();
        // Entry values are the positions "0", "1" and so on, not the offsets, so the stored
        // preference is an index into timeOffsets.
        for (int i=0; i < timeWarningLabels.length; i++) {
        	elapsed.setElapsed(Settings2.timeOffsets[i]);
        	timeWarningLabels[i] = elapsed.toShortString();
        	timeWarningValues[i] = String.valueOf(i);
        	// A zero offset is labelled as no warning instead of as a formatted duration.
        	if (Settings2.timeOffsets[i] == 0)
        		timeWarningLabels[i] = r.getString(R.string.no_warning);
        }
        timeWarningPreference = new ListPreference(this);
        timeWarningPreference.setEntries(timeWarningLabels);
        timeWarningPreference.setEntryValues(timeWarningValues);
        timeWarningPreference.setDialogTitle(R.string.time_remaining_warning);
        timeWarningPreference.setKey("timeRemainingWarning");
        timeWarningPreference.setTitle(R.string.time_remaining_warning);
        // The stored index, or "0" when unset, picks the summary label; e.g. "2" shows
        // timeWarningLabels[2]. A non-numeric value throws in Integer.valueOf, and an index past
        // the array throws on lookup.
        String warn = Settings2.getStringPref("timeRemainingWarning", this, "0");
        timeWarningPreference.setDefaultValue(warn);
        int w = Integer.valueOf(warn);
        timeWarningPreference.setSummary(timeWarningLabels[w]);
        warningPref.addPreference(timeWarningPreference);

        percentWarningLabels = new String[Settings2.thresholdLevels.length];
        String[] percentWarningValues = new String[Settings2.thresholdLevels.length];
        // Labels are the plain threshold numbers, e.g. a level of 20 is shown as "20"; a zero
        // level becomes the no-warning text.
        for (int i=0; i < percentWarningLabels.length; i++) {
        	percentWarningLabels[i] = Settings2.thresholdLevels[i]+"";
        	percentWarningValues[i] = String.valueOf(i);
        	if (Settings2.thresholdLevels[i] == 0)
        		percentWarningLabels[i] = r.getString(R.string.no_warning);
        }
        percentWarningPreference = new ListPreference(this);
        percentWarningPreference.setEntries(percentWarningLabels);
        percentWarningPreference.setEntryValues(percentWarningValues);
        percentWarningPreference.setDialogTitle(R.string.percent_remaining_warning);
        percentWarningPreference.setKey("percentRemainingWarning");
        percentWarningPreference.setTitle(R.string.percent_remaining_warning);
        // Same index-to-label lookup as the time warning, with "0" as the default when unset.
        warn = Settings2.getStringPref("percentRemainingWarning", this, "0");
        percentWarningPreference.setDefaultValue(warn);
        w = Integer.valueOf(warn);
        percentWarningPreference.setSummary(percentWarningLabels[w]);
        warningPref.addPreference(percentWarningPreference);

        percentPerHourLabels = new String[Settings2.levelSteps.length];
        String[] percentPerHourValues = new String[Settings2.levelSteps.length];
        // Each step gets a leading minus, e.g. 5 becomes "-5"; a zero step becomes the no-warning
        // text.
        for (int i=0; i < percentPerHourLabels.length; i++) {
        	percentPerHourLabels[i] = "-" + Settings2.levelSteps[i];
        	percentPerHourValues[i] = String.valueOf(i);
        	if (Settings2.levelSteps[i] == 0)
        		percentPerHourLabels[i] = r.getString(R.string.no_warning);
        }
        percentPerHourPreference = new ListPreference(this);
        percentPerHourPreference.setEntries(percentPerHourLabels);
        percentPerHourPreference.setEntryValues(percentPerHourValues);
        percentPerHourPreference.setDialogTitle(R.string.percent_per_hour_warning);
        percentPerHourPreference.setKey("percentPerHourWarning");
        percentPerHourPreference.setTitle(R.string.percent_per_hour_warning);
        warn = Settings2.getStringPref("percentPerHourWarning", this, "0");
        percentPerHourPreference.setDefaultValue(warn);
        w = Integer.valueOf(warn);
        percentPerHourPreference.setSummary(percentPerHourLabels[w]);
        warningPref.addPreference(percentPerHourPreference);

        PreferenceCategory aboutPref = new PreferenceCategory(this);
        aboutPref.setTitle(R.string.jupiter_apps_title);
        root.addPreference(aboutPref);

        // A screen with an intent starts that intent when tapped, so these two rows launch an
        // external view of their URI and store no value.
        PreferenceScreen moreAppsScreen = pm.createPreferenceScreen(this);
        moreAppsScreen.setIntent( new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:\"Example Studio\"")));
        moreAppsScreen.setTitle(R.string.more_apps);
        aboutPref.addPreference(moreAppsScreen);

        PreferenceScreen followScreen = pm.createPreferenceScreen(this);
        followScreen.setIntent( new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/user?screen_name=ExampleStudio")));
        followScreen.setTitle(R.string.follow_jupiter_apps);
        aboutPref.addPreference(followScreen);
        
        // The whole tree is installed at once, after every category is filled.
        setPreferenceScreen(root);
    }
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home: {
	        Intent intent = new Intent(this, MainActivity.class);
	        // CLEAR_TOP clears the activities above an existing MainActivity in the task, this
	        // screen included, instead of stacking a new copy on top.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Unregistering here pairs with the registration in onResume, so summaries are updated
    	// only while this screen is visible.
    	getSharedPreferences("BATTERY", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onResume() {
    	super.onResume();
    	getSharedPreferences("BATTERY", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    }

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the four list keys need work, and checkbox keys change nothing here. Each summary
        // is recomputed from the newly stored value.
        if (key.equals("temperatureUnits")) {
    		// A missing value counts as Celsius here as well.
    		String val = sharedPreferences.getString(key, "celsius");
            if ("celsius".equals(val))
            	temperaturePreference.setSummary(R.string.celsius);
            else
            	temperaturePreference.setSummary(R.string.fahrenheit);
        }
        else if (key.equals("timeRemainingWarning")) {
            // The value is read back through Settings2 with "0" as the default, then the label
            // built in onCreate is looked up.
            String warn = Settings2.getStringPref("timeRemainingWarning", this, "0");
            int w = Integer.valueOf(warn);
            timeWarningPreference.setSummary(timeWarningLabels[w]);
		} else if (key.equals("percentRemainingWarning")) {
            String warn = Settings2.getStringPref("percentRemainingWarning", this, "0");
            int w = Integer.valueOf(warn);
            percentWarningPreference.setSummary(percentWarningLabels[w]);
        } else if (key.equals("percentPerHourWarning")) {
            String warn = Settings2.getStringPref("percentPerHourWarning", this, "0");
            int w = Integer.valueOf(warn);
            percentPerHourPreference.setSummary(percentPerHourLabels[w]);
        }
	}
}
