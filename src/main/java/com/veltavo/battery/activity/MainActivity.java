/*
 * Main screen. It starts BatteryService and shows the latest battery reading in a battery view, a
 * time gauge and two pagers of chart and gauge fragments. A drawer lists power settings (timeout,
 * brightness, Wi-Fi, Bluetooth, auto sync) that can be changed in place. Each setting row carries
 * a score, and a sixth row holds their integer average as the saving score. loadHistory fills
 * battery and batteries from the database, and updateBatteryViews pushes them to the views and to
 * fragments registered through addChartListener or addGaugeListener. The receiver and preference
 * listener live from onCreate to onDestroy; pollTask is posted in onResume and removed in onPause.
 */
package com.veltavo.battery.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.appbrain.h_2;
import com.veltavo.battery.Battery;
import com.veltavo.battery.BatteryService;
import com.veltavo.battery.Colors;
import com.veltavo.battery.R;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.billing.BillingActivity;
import com.veltavo.battery.database.BatteryDao;
import com.veltavo.battery.database.DatabaseManager;
import com.veltavo.battery.ui.BatteryView;
import com.veltavo.battery.ui.GaugeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MainActivity extends SherlockFragmentActivity implements OnSharedPreferenceChangeListener,
  OnChildClickListener
{
  public static final boolean[] booleanChoices = new boolean[]{true, false};
  /**
   * Parallel to brightnessScores and brightnessLabels index by index; level 0 stands for automatic
   * mode, while the rest are manual values on the 0–255 brightness scale, so 128 is the 50% entry.
   */
  public static final int[] brightnessLevels = new int[]{0, 25, 50, 75, 128, 191, 255};
  /**
   * A higher score means more power saved: automatic scores 90, full brightness 0.
   */
  public static final int[] brightnessScores = new int[]{90, 75, 60, 50, 30, 20, 0};
  public static final int[] brightnessLabels = {
     R.string.screen_brightness_auto,
     R.string.screen_brightness_10,
     R.string.screen_brightness_20,
     R.string.screen_brightness_30,
     R.string.screen_brightness_50,
     R.string.screen_brightness_75,
     R.string.screen_brightness_100};
  /**
   * Screen-off timeouts in milliseconds, 15 s to 10 min, parallel to timeoutScores and
   * timeoutLabels; shorter timeouts score higher.
   */
  public static final int[] timeoutLevels = new int[]{15000, 30000, 60000, 120000, 300000, 600000};
  public static final int[] timeoutScores = new int[]{100, 75, 60, 50, 20, 0};
  public static final int[] timeoutLabels = {
     R.string.screen_timeout_15s,
     R.string.screen_timeout_30s,
     R.string.screen_timeout_1m,
     R.string.screen_timeout_2m,
     R.string.screen_timeout_5m,
     R.string.screen_timeout_10m};

  private ViewPager chartPager;
  private CirclePageIndicator chartIndicator;
  GaugeView timeGauge;
  TabPagerAdapter gaugePagerAdapter;
  private ViewPager gaugePager;
  private CirclePageIndicator gaugeIndicator;
  Battery[] batteries;
  /**
   * Created in onCreate on the UI thread; pollTask is posted to it.
   */
  Handler handler;
  AnalyticsTracker tracker;
  com.google.android.gms.ads.g adView;
  private DrawerListAdapter listAdapter;
  private DrawerLayout drawerLayout;
  private ExpandableListView drawerList;
  private com.b.a.a.a drawerToggle;
  private View contentFrame;
  CharSequence defaultTitle;
  CharSequence currentTitle;
  BatteryView batteryView;
  DatabaseManager databaseManager;
  Battery battery;
  MainPagerAdapter chartAdapter;
  /**
   * Starts at 4; resetPageCount lowers it to 3.
   */
  int pageCount = 4;
  /**
   * Fragments that receive every push from updateBatteryViews once they register.
   */
  Vector<ChartFragment> chartListeners = new Vector<ChartFragment>();
  Vector<GaugeFragment> gaugeListeners = new Vector<GaugeFragment>();
  ArrayList<ActionBarIcons> rows = new ArrayList<ActionBarIcons>();
  /**
   * One list of label strings per expandable group, built once by buildChildLists: timeout at 0,
   * brightness at 1.
   */
  ArrayList childLists = new ArrayList();

  /**
   * Registered for the com.veltavo.BatteryService action in onCreate and unregistered in
   * onDestroy.
   */
  private BroadcastReceiver batteryReceiver = new BatteryBroadcastReceiver(this);

  public int percent = 100;
  int capacity;
  
 /**
  * Row positions are fixed: 0 timeout, 1 brightness, 2 wifi, 3 bluetooth, 4 auto sync, 5 saving
  * score. toggleSetting and onChildClick look up rows by these positions.
  */
 private void refreshRows()
 {
   // Cleared first, so each call rebuilds exactly six rows instead of appending.
   rows.clear();
   
   //add views to list
   int brightnessIndex = getBrightnessIndex();
   int timeoutIndex = getTimeoutIndex();
   boolean wifiOn = isWifiOn();
   boolean bluetoothOn = isBluetoothOn();
   boolean autoSyncOn = ContentResolver.getMasterSyncAutomatically();
   
   rows.add(new ActionBarIcons(R.string.screen_timeout,
      timeoutLabels[timeoutIndex], 0, timeoutScores[timeoutIndex]));
   rows.add(new ActionBarIcons(R.string.screen_brightness,
      brightnessLabels[brightnessIndex], 1, brightnessScores[brightnessIndex]));

   // Wi-Fi, Bluetooth and sync rows score 50 when on and 100 when off, the same values
   // toggleSetting writes.
   rows.add(new ActionBarIcons(R.string.wifi,
      wifiOn ? R.string.on : R.string.off, 2,
      wifiOn ? 50 : 100));

   rows.add(new ActionBarIcons(R.string.bluetooth,
      bluetoothOn ? R.string.on : R.string.off, 3,
      bluetoothOn ? 50 : 100));

   rows.add(new ActionBarIcons(R.string.auto_sync,
      autoSyncOn ? R.string.on : R.string.off, 4,
      autoSyncOn ? 50 : 100));

   // The saving score starts at 0 and is filled by updateOverallScore just below, which needs the
   // five other rows already in place.
   rows.add(new ActionBarIcons(R.string.saving_score,
      R.string.saving_score, 5, 0));

   updateOverallScore();
 }

 private void updateOverallScore()
 {
   int scoreTotal = 0;

   //update overall score
   //component 5 is the saving score so skip it
   for (int i=0; i<5; i++)
   {
     scoreTotal += rows.get(i).score;
   }

   // Truncated integer average of rows 0–4: timeout 30 s (75), brightness 50% (30), Wi-Fi on (50),
   // Bluetooth off (100) and sync on (50) sum to 305, giving 61. With the current tables the
   // result stays between 30 and 98.
   int savingScore = scoreTotal / 5;
   rows.get(5).score = savingScore;
 }

 /**
  * Only timeout and brightness get child lists, so group positions 0 and 1 must match the cases in
  * onChildClick. The lists are appended, so this must run only once.
  */
 private void buildChildLists()
 {
   Resources r = getResources();
   ArrayList child = new ArrayList();
   //add views to list
   for (int i=0; i<timeoutLabels.length; i++)
   {
     child.add(r.getString(timeoutLabels[i]));
   }
   // Timeout labels become group 0's children in timeoutLevels order, so a child position indexes
   // timeoutLevels directly.
   childLists.add(child);
   
   child = new ArrayList();
   for (int i=0; i<brightnessLabels.length; i++)
   {
     child.add(r.getString(brightnessLabels[i]));
   }
   childLists.add(child);
 }

 private static boolean isBluetoothOn()
 {
   BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
   // getDefaultAdapter returns null on devices without Bluetooth, which is reported as off.
   if (mAdapter != null)
   {
     return mAdapter.isEnabled();
   }
   else
   {
     return false;
   }
 }

 private boolean isWifiOn()
 {
   WifiManager mgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
   return mgr.isWifiEnabled();
 }

 private int getTimeoutIndex()
 {
   // If the setting is missing the timeout stays 0, whose nearest level is 15 s at index 0.
   int timeout = 0;
   try
   {
     timeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
   }
   catch (SettingNotFoundException ignored)
   {
   }
   int closest = 0;
   int dist = Integer.MAX_VALUE;
   for (int i=0; i<timeoutLevels.length; i++)
   {
     int newDist = Math.abs(timeout - timeoutLevels[i]);
     // A strict < keeps the lower index on a tie: 45000 ms is 15000 from both 30000 and 60000, so
     // it maps to 30 s, index 1. Anything past 10 minutes maps to the last index.
     if (newDist < dist)
     {
       dist = newDist;
       closest = i;
     }
   }
   return closest;
 }

 /**
  * Automatic mode always maps to index 0. Otherwise the nearest manual level is picked (100 → 75,
  * the 30% entry; 5 → 25, the 10% entry); a missing mode setting reads as 0, which lands on the
  * automatic entry.
  */
 private int getBrightnessIndex()
 {
   int brightness = 0;
   int first = 0;
   try
   {
     if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
     {
       //auto brightness on
       return 0;
     }
     // Past the mode check the mode is manual, so the scan skips the automatic entry: a manual
     // value of 0 maps to 25, the 10% entry at index 1.
     first = 1;
     brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
   }
   catch (SettingNotFoundException ignored)
   {
   }
   int closest = first;
   int dist = Integer.MAX_VALUE;
   for (int i=first; i<brightnessLevels.length; i++)
   {
     int newDist = Math.abs(brightness - brightnessLevels[i]);
     if (newDist < dist)
     {
       dist = newDist;
       closest = i;
     }
   }
   return closest;
 }

  final void startFetchThread()
  {
    // Hands this activity to a new HistoryLoaderThread and starts it; the method returns without
    // waiting.
    new HistoryLoaderThread(this).start();
  }

  /**
   * Loads the latest reading and the last 12 hours on the calling thread.
   */
  final void loadHistory()
  {
    BatteryDao dao = new BatteryDao(databaseManager);
    battery = dao.findLatest();
    // The cutoff is now minus 12 hours in milliseconds; the 12L literal keeps the product in long
    // arithmetic.
    long time = System.currentTimeMillis() - 12L * Settings2.hourMs;
    List<Battery> list = dao.listAfter(time);
    // Passing a zero-length array makes toArray return a new array sized to the list, empty when
    // nothing falls after the cutoff.
    batteries = list.toArray(new Battery[0]);
  }

  final void refreshActivity()
  {
    updateBatteryViews(this);
  }

  static int resetPageCount(MainActivity activity)
  {
    // Writes the new count on the given activity and returns the same value, 3.
    activity.pageCount = 3;
    return 3;
  }

  //push the current battery state to the battery view, the time gauge and all listeners
  static void updateBatteryViews(MainActivity activity)
  {
    // Temperature units are read once and reused for every formatted value, so the battery view,
    // gauge and fragments agree.
    String tu = Settings2.getTemperatureUnits(activity);
    // When no reading is loaded yet, a default Battery stamped with the current time is created
    // and kept, so the formatting calls below have an object to work on.
    if (activity.battery == null)
    {
      activity.battery = new Battery();
      activity.battery.timestamp = System.currentTimeMillis();
    }
    String voltageText = activity.battery.formatVoltage();
    String temperatureText = activity.battery.formatTemperature(tu);
    String temperatureUnit = Battery.temperatureUnit(tu);
    String timeRemainingText = activity.battery.getTimeRemainingText();
    double percentPerHour = activity.battery.getPercentPerHour();
    String percentPerHourText = activity.battery.formatPercentPerHour();
    String percentPerHourUnit = Battery.percentPerHourUnit();
    // The level is rounded to a whole number before it reaches the battery view and each gauge
    // fragment.
    activity.batteryView.setLevel(Math.round(activity.battery.level), activity.battery.isCharging());
    activity.timeGauge.bindBattery(activity.battery, percentPerHourUnit);
    // Every chart fragment gets the same batteries array, which is still null if loadHistory has
    // not run.
    for (ChartFragment cf : activity.chartListeners)
    {
      cf.setBatteries(activity.batteries);
    }
    for (GaugeFragment gf : activity.gaugeListeners)
    {
      gf.updateGauge(Math.round(activity.battery.level), timeRemainingText,
             activity.battery.getVoltage(), voltageText,
             activity.battery.getTemperature(), temperatureText, temperatureUnit, tu,
             percentPerHour, percentPerHourText, percentPerHourUnit, activity.battery.isCharging());
    }
  }

  public final void addChartListener(final ChartFragment cf)
  {
    chartListeners.add(cf);
    // A fragment that registers after history is loaded gets the data at once; one that registers
    // earlier waits for the next updateBatteryViews.
    if (batteries != null)
    {
      cf.setBatteries(batteries);
    }
  }

  public final void addGaugeListener(final GaugeFragment gf)
  {
    String tu = Settings2.getTemperatureUnits(this);
    gaugeListeners.add(gf);
    // Same rule for gauges: data is pushed at registration only when a reading is already loaded.
    if (battery != null)
    {
      gf.updateGauge(Math.round(battery.level), battery.getTimeRemainingText(),
             battery.getVoltage(), battery.formatVoltage(),
             battery.getTemperature(), battery.formatTemperature(tu), Battery.temperatureUnit(tu), tu,
             battery.getPercentPerHour(), battery.formatPercentPerHour(), Battery.percentPerHourUnit(), battery.isCharging());
    }
  }

  /**
   * selectCode is a row position: 2 Wi-Fi, 3 Bluetooth, 4 auto sync. Each case flips the current
   * state and returns the new one, with true meaning on; any other code changes nothing and
   * returns false.
   */
  public final boolean toggleSetting(final int selectCode)
  {
    boolean select = false;
    boolean change = true;

    switch (selectCode)
    {
      case 2:
        //wifi
        WifiManager wfm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wfm.isWifiEnabled();
        if (wifiOn)
        {
          wfm.setWifiEnabled(false);
          select = false;
        }
        else
        {
          wfm.setWifiEnabled(true);
          select = true;
        }
        break;
      case 3:
        //bluetooth
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter nothing is switched, but change stays true, so row 3 is shown as off
        // with score 100.
        if (mAdapter != null)
        {
          if (mAdapter.isEnabled())
          {
            mAdapter.disable();
            select = false;
          }
          else
          {
            mAdapter.enable();
            select = true;
          }
        }
        break;
      case 4:
        //autosync
        if (ContentResolver.getMasterSyncAutomatically())
        {
          ContentResolver.setMasterSyncAutomatically(false);
          select = false;
        }
        else
        {
          ContentResolver.setMasterSyncAutomatically(true);
          select = true;
        }
        break;
      default:
        change = false;
        break;
    }

    // The row is updated from the requested state rather than re-read from the system, then the
    // average and the drawer are refreshed.
    if (change)
    {
      rows.get(selectCode).valueLabelId = select ? R.string.on : R.string.off;
      rows.get(selectCode).score = select ? 50 : 100;
      updateOverallScore();
      listAdapter.notifyDataSetInvalidated();
    }
    return select;
  }

  @Override
  public void onBackPressed()
  {
    // Users without the premium pref get h_2.a().b(this) first; back always ends with finish
    // instead of the superclass handling.
    if (!Settings2.getBooleanPref(this, "premium"))
    {
      h_2.a().b(this);
    }
    finish();
  }

  @Override
  public boolean onChildClick(ExpandableListView l, View v, int groupPosition, int childPosition, long id)
  {
    // The chosen child is stored before the switch, so the adapter's selection follows the tap in
    // every group.
    listAdapter.selectedChild[groupPosition] = childPosition;
    switch (groupPosition)
    {
      case 0:
        //screen timeout
        int timeout = timeoutLevels[childPosition];
        // The value is in milliseconds, taken from timeoutLevels at the same index as the tapped
        // label.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        rows.get(groupPosition).valueLabelId = timeoutLabels[childPosition];
        rows.get(groupPosition).score = timeoutScores[childPosition];
        break;
      case 1:
        //screen brightness
        int brightness = brightnessLevels[childPosition];
        // Index 0 (level 0) selects automatic mode; any other entry switches to manual mode and
        // writes the level.
        boolean auto = (brightness == 0);
        if (auto)
        {
          try
          {
            // If the mode cannot be read, the catch leaves the setting unwritten and only the row
            // changes.
            if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
            {
              Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }
          }
          catch (SettingNotFoundException ignored)
          {
          }
        }
        else
        {
          try
          {
            // The mode is set to manual before the level is written; if the mode cannot be read,
            // the level is still written.
            if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
            {
              Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
          }
          catch (SettingNotFoundException ignored)
          {
          }
          Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
          // Starts Bright, which finishes as soon as it is created.
          Intent brightIntent = new Intent(this, Bright.class);
          startActivity(brightIntent);
        }
        rows.get(groupPosition).valueLabelId = brightnessLabels[childPosition];
        rows.get(groupPosition).score = brightnessScores[childPosition];
        break;
    }
    // Groups other than 0 and 1 skip the switch but still get the score recomputed and the drawer
    // redrawn; returning true marks the click as handled.
    updateOverallScore();
    listAdapter.notifyDataSetInvalidated();
    return true;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    drawerToggle.b();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    Log.i("MainActivity", "onCreate");
    handler = new Handler();
    // launch the battery service
    Intent bgserviceIntent = new Intent();
    bgserviceIntent.setClass( this, BatteryService.class );
    // The service is started on every create; starting one that is already running does not create
    // a second instance.
    startService( bgserviceIntent );
    
    h_2.a(this);
    tracker = new AnalyticsTracker(getApplication(), "UA-XXXXXXXX-X", "Battery");
    tracker.startCreateTiming(this);

    // Rows and child lists must exist before the DrawerListAdapter is built from them.
    refreshRows();
    buildChildLists();
  
    currentTitle = defaultTitle = getTitle();
      
    contentFrame = findViewById(R.id.content_frame);
    drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    drawerList = (ExpandableListView)findViewById(R.id.left_drawer);
    boolean night = Settings2.isDarkTheme(this);
    if (night)
    {
      contentFrame.setBackgroundColor(Colors.COLOR_GRAY_DARKER);
      drawerList.setBackgroundColor(Colors.COLOR_GRAY_DARKER);
    }
      
    drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    drawerList.setAdapter(new DrawerListAdapter(this, rows, childLists, night));
      
    listAdapter = new DrawerListAdapter(this, rows, childLists, night);
      
    drawerList.setGroupIndicator(null);
    drawerList.setAdapter(listAdapter);
    drawerList.setOnChildClickListener(this);
    // Initial highlights mirror the live settings; for groups 2–4, child 0 means on and 1 means
    // off.
    listAdapter.selectedChild[0] = getTimeoutIndex();
    listAdapter.selectedChild[1] = getBrightnessIndex();
    listAdapter.selectedChild[2] = (isWifiOn()) ? 0 : 1;
    listAdapter.selectedChild[3] = (isBluetoothOn()) ? 0 : 1;
    listAdapter.selectedChild[4] = (ContentResolver.getMasterSyncAutomatically()) ? 0 : 1;

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    drawerToggle = new DrawerToggle(this, this, drawerLayout);
    drawerLayout.setDrawerListener(drawerToggle);

    final float density = getResources().getDisplayMetrics().scaledDensity;
    timeGauge = (GaugeView)findViewById(R.id.timeView);
    // The theme branch of onSharedPreferenceChanged repeats this call with the new night flag.
    timeGauge.configure(density, 4, false, night);

    chartPager = (ViewPager)findViewById(R.id.chartPager);
    chartAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
    chartPager.setAdapter(chartAdapter);
    chartIndicator = (CirclePageIndicator)findViewById(R.id.chartIndicator);
    chartIndicator.setViewPager(chartPager);
      
    gaugePager = (ViewPager)findViewById(R.id.gaugePager);
    gaugePagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
    gaugePager.setAdapter(gaugePagerAdapter);
    gaugeIndicator = (CirclePageIndicator)findViewById(R.id.gaugeIndicator);
    gaugeIndicator.setViewPager(gaugePager);
      
    batteryView = (BatteryView)findViewById(R.id.batteryView);
    batteryView.setScale(getResources().getDisplayMetrics().scaledDensity);

    //usage button
    ImageButton usageBtn = (ImageButton)findViewById(R.id.usageButton);
    Intent usageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
    // The usage button is enabled only when some activity handles ACTION_POWER_USAGE_SUMMARY.
    if (getPackageManager().resolveActivity(usageIntent, 0) == null)
    {
      usageBtn.setEnabled(false);
    }
    else
    {
      usageBtn.setEnabled(true);
    }      
    registerReceiver(batteryReceiver, new IntentFilter("com.veltavo.BatteryService"));
    usageBtn.setOnClickListener(new IntentClickListener(this, usageIntent));
      
    // databaseManager is assigned before startFetchThread, and loadHistory builds its BatteryDao
    // from it.
    databaseManager = DatabaseManager.getInstance(this);
    startFetchThread();
    
    // Listens on the BATTERY preferences file; onDestroy unregisters from the same file.
    getSharedPreferences("BATTERY", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    
    // Create the ad.
    adView = new com.google.android.gms.ads.g(this);
    adView.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    
    // Initiate a generic request to load it with an ad.
    com.google.android.gms.ads.d adRequest = new com.google.android.gms.ads.e().a();
    adView.a(adRequest);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu)
  {
    //populate
    MenuInflater inflater = getSupportMenuInflater();
    // Premium users get R.menu.main and all others R.menu.main_pro.
    if (Settings2.getBooleanPref(this, "premium"))
    {
      inflater.inflate(R.menu.main, menu);
    }
    else
    {
      inflater.inflate(R.menu.main_pro, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The receiver and preference listener registered in onCreate are removed here, and the create
    // timing started there is stopped.
    Log.i("MainActivity", "onDestroy");
    // Unregister battery receiver
    unregisterReceiver(batteryReceiver);
    getSharedPreferences("BATTERY", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    tracker.stopCreateTiming(this);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item)
  {
    drawerToggle.a(item);
    Intent intent;

    Resources res = getResources();
    String myPackageName = getPackageName();
    switch (item.getItemId())
    {
      case R.id.settings:
        //settings
        startActivity(new Intent(this, SettingsActivity.class));
        break;

      case R.id.rateApp:
        //rate
        try
        {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myPackageName)));
        }
        catch (Throwable ignored)
        {
        }
        break;

      case R.id.shareApp:
        //share
        intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        //add app name
        String shareString = "Check out this great app " + res.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + myPackageName;
        intent.putExtra(Intent.EXTRA_TEXT, shareString);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, res.getText(R.string.share_app)));
        break;

      case R.id.goPremium:
        //go premium
        startActivity(new Intent(this, BillingActivity.class));
        break;

      default:
        break;
    }
    // Returns true for every item, including ids that match no case.
    return true;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Removes the pollTask posted in onResume, so the gauge animation stops while the screen is
    // paused.
    handler.removeCallbacks(pollTask);
    tracker.stopResumeTiming(this);
  }

  @Override
  protected void onPostCreate(final Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    drawerToggle.a();
  }

  @Override
  public boolean onPrepareOptionsMenu(final Menu menu)
  {
    return super.onPrepareOptionsMenu(menu);
  }

  Runnable updateTask = new ActivityRefresher(this);

  /**
   * Posted 50 ms after each resume and removed on pause.
   */
  Runnable pollTask = new GaugeAnimator(this);

  @Override
  public void onResume()
  {
    super.onResume();
    handler.postDelayed(pollTask, 50);
    if (Settings2.getBooleanPref(this, "premium"))
    {
      // Rebuilds the menu, so onCreateOptionsMenu runs again and picks R.menu.main once the
      // premium pref is set.
      invalidateOptionsMenu();
    }
    tracker.startResumeTiming(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
  {
    // Only keys from the BATTERY file arrive here; a change of temperature units only refreshes
    // the chart pages.
    if (key.equals("temperatureUnits"))
    {
      chartAdapter.notifyDataSetChanged();
    }
    else if (key.equals("darkTheme"))
    {
        //set night mode colors
      boolean night = Settings2.isDarkTheme(this);
        //update background
      if (night)
      {
        contentFrame.setBackgroundColor(Colors.COLOR_GRAY_DARKER);
        drawerList.setBackgroundColor(Colors.COLOR_GRAY_DARKER);
      }
      else
      {
        contentFrame.setBackgroundColor(Colors.COLOR_GRAY_LIGHT);
        drawerList.setBackgroundColor(Colors.COLOR_GRAY_LIGHT);
      }
        //update gauge
      float density = getResources().getDisplayMetrics().scaledDensity;
      // The gauge is reconfigured with onCreate's arguments and the new theme, then both pagers
      // and the drawer are refreshed.
      timeGauge.configure(density, 4, false, night);
      timeGauge.invalidate();
      chartAdapter.notifyDataSetChanged();
      gaugePagerAdapter.notifyDataSetChanged();
      listAdapter.nightMode = night;
      listAdapter.notifyDataSetInvalidated();
    }
  }

  @Override
  public void setTitle(CharSequence title)
  {
    // Keeps the title in currentTitle and shows it on the support action bar.
    currentTitle = title;
    getSupportActionBar().setTitle(currentTitle);
  }
}
