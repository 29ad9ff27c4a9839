/*
 * Exercises MainActivity end to end under Robolectric. Each test resets the database and builds
 * the activity through setup(). It then waits for the history thread to post its data before
 * driving views, menus and the drawer. Results are read from system settings, WifiManager, started
 * intents, ShadowLog tags written by the ad and analytics code, and text drawn on a shadow canvas.
 * Helpers idle the main looper, replay the drawer's animation frames, collect drawn text, and
 * search the view tree for a type.
 */
package com.veltavo.battery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.bb;
import com.veltavo.battery.Battery;
import com.veltavo.battery.Colors;
import com.veltavo.battery.R;
import com.veltavo.battery.Readings;
import com.veltavo.battery.Settings2;
import com.veltavo.battery.database.BatteryDao;
import com.veltavo.battery.database.DatabaseManager;
import com.veltavo.battery.ui.GaugeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * MainActivity looks up this action in the package manager to decide whether the usage button
     * is enabled.
     */
    private static final String POWER_USAGE = "android.intent.action.POWER_USAGE_SUMMARY";
    private Application app;
    /**
     * The controller is kept so that a test can drive later lifecycle steps, such as pause.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Readings.resetDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets up the activity and waits for its history thread to post the loaded data. */
    private MainActivity start() throws InterruptedException {
        // History loads on a separate thread and posts back. Without awaitHistory, chart checks
        // would race the load.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Readings.awaitHistory();
        return controller.get();
    }

    /** Plays the frames of the drawer's slide, as the host's renderer would. */
    private static void settle(DrawerLayout drawerLayout) {
        // 60 frames of 16 ms cover about a second. computeScroll advances the drawer's scroller
        // each frame; without it the drawer stays mid-slide and isDrawerOpen stays false.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
    }

    private static List<String> drawnTexts(View view) {
        // The view is forced into a 200x200 layout first, since a view never laid out draws
        // nothing. The shadow canvas records each drawText call in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 200, 200);
        view.draw(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /**
     * Depth-first search that includes root itself. Matches are added to the list passed in, which
     * is then returned.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Makes the power usage intent resolve. Without it, the usage button is expected to be
     * disabled.
     */
    private void makePowerUsageResolvable() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "PowerUsageSummary";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(POWER_USAGE), info);
    }

    @Test
    public void mainScreenHasFourGaugeAndFourChartPages() throws Exception {
        MainActivity activity = start();
        assertEquals(4, activity.gaugePagerAdapter.getCount());
        assertEquals(4, activity.chartAdapter.getCount());
    }

    @Test
    public void aReadingTheServiceBroadcastsReachesTheGauges() throws Exception {
        MainActivity activity = start();
        // The service starts from the intent the activity sent. The reading goes to the service,
        // which sends it on to the activity's gauges.
        Readings.startService(shadowOf(app).getNextStartedService());
        app.sendBroadcast(Readings.unplugged(73));
        idle();

        // The first discharging reading runs at 6 minutes per percent: 73 % is 7:18.
        assertTrue(drawnTexts(activity.timeGauge).contains("7:18"));
        List<GaugeView> gauges = find(activity.findViewById(R.id.gaugePager), GaugeView.class,
                new ArrayList<GaugeView>());
        assertFalse(gauges.isEmpty());
        // The first GaugeView in the pager draws the level as "73".
        assertTrue(drawnTexts(gauges.get(0)).contains("73"));
    }

    @Test
    public void storedHistoryReachesTheChartPages() throws Exception {
        // The reading is inserted before start, so the history load picks it up. Only its
        // timestamp, level and voltage are set.
        Battery old = new Battery();
        old.timestamp = System.currentTimeMillis() - 2 * Settings2.hourMs;
        old.level = 42;
        old.voltage = 3800;
        new BatteryDao(DatabaseManager.getInstance(app)).insert(old);

        MainActivity activity = start();

        List<ChartView> charts = find(activity.findViewById(R.id.chartPager), ChartView.class,
                new ArrayList<ChartView>());
        assertFalse(charts.isEmpty());
        // Scans the points of the last entry returned by b() for one at old.timestamp whose a(0)
        // is 42.
        az series = charts.get(0).b();
        boolean plotted = false;
        for (bb point : series.get(series.size() - 1).points.points) {
            plotted |= point.x == old.timestamp && point.a(0) == 42;
        }
        assertTrue(plotted);
    }

    @Test
    public void pickingAScreenTimeoutWritesTheSettingAndTheScore() throws Exception {
        MainActivity activity = start();
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
        // After a timeout is picked, row 0's score becomes 0 and row 5's score is the integer mean
        // of rows 0 to 4. For example, scores 0, 40, 50, 60, 70 give 220 / 5 = 44.
        int scoreBefore = activity.rows.get(5).score;

        drawer.expandGroup(0);
        // Flat position 6 is the sixth timeout under the expanded first row: 10 minutes.
        drawer.performItemClick(null, 6, 0);

        // 600,000 ms is the 10-minute timeout, written to the system setting.
        assertEquals(600000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += activity.rows.get(i).score;
        }
        assertEquals(0, activity.rows.get(0).score);
        assertEquals(total / 5, activity.rows.get(5).score);
        // Requiring the mean to differ from the earlier score shows that the pick changed it, so a
        // stale value cannot pass.
        assertNotEquals(scoreBefore, total / 5);
    }

    @Test
    public void expandingOrCollapsingTheWifiRowTogglesWifi() throws Exception {
        MainActivity activity = start();
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wasOn = wifi.isWifiEnabled();

        // Expanding row 2 flips wifi to the opposite state, and the row's label names the new
        // state. Collapsing flips it back.
        drawer.expandGroup(2);
        assertEquals(!wasOn, wifi.isWifiEnabled());
        assertEquals(wasOn ? R.string.off : R.string.on, activity.rows.get(2).valueLabelId);

        drawer.collapseGroup(2);
        assertEquals(wasOn, wifi.isWifiEnabled());
    }

    @Test
    public void theHomeButtonOpensAndClosesTheDrawer() throws Exception {
        MainActivity activity = start();
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.left_drawer);

        // The home item toggles the drawer. Each click is followed by settling the animation,
        // because otherwise the second click would find the drawer still moving.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(drawer));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(drawer));
    }

    @Test
    public void goPremiumIsOfferedUntilPremiumIsStored() throws Exception {
        MainActivity activity = start();
        RoboMenu menu = new RoboMenu(activity);
        // Each check uses a fresh RoboMenu, because items from the first call would otherwise
        // remain. Once premium is stored, goPremium is absent and shareApp is offered.
        activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull(menu.findItem(R.id.goPremium));
        assertNotNull(menu.findItem(R.id.settings));

        Settings2.setBooleanPref(activity, "premium", true);
        menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        assertNull(menu.findItem(R.id.goPremium));
        assertNotNull(menu.findItem(R.id.shareApp));
    }

    @Test
    public void usageButtonOpensPowerUsageThenAnInterstitial() throws Exception {
        // Resolution is set up before start, because the button's enabled state is settled during
        // setup.
        makePowerUsageResolvable();
        MainActivity activity = start();
        View usage = activity.findViewById(R.id.usageButton);
        assertTrue(usage.isEnabled());

        usage.performClick();

        assertEquals(POWER_USAGE, shadowOf(activity).getNextStartedActivity().getAction());
        // Whether an interstitial was shown is read from the "InterstitialAd" log tag.
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void usageButtonIsDisabledWithoutAPowerUsageScreen() throws Exception {
        assertFalse(start().findViewById(R.id.usageButton).isEnabled());
    }

    @Test
    public void backShowsTheAppBrainInterstitialAndCloses() throws Exception {
        MainActivity activity = start();
        // Back is expected to log an AppBrain message starting with "interstitial" and to finish
        // the activity.
        activity.onBackPressed();

        assertTrue(ShadowLog.getLogsForTag("AppBrain").stream().anyMatch(l -> l.msg.startsWith("interstitial")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumUsersSeeNoInterstitial() throws Exception {
        // Premium is stored before start. Both ad paths stay silent, yet the usage screen still
        // opens and back still finishes the activity.
        Settings2.setBooleanPref(app, "premium", true);
        makePowerUsageResolvable();
        MainActivity activity = start();

        activity.findViewById(R.id.usageButton).performClick();
        activity.onBackPressed();

        assertEquals(POWER_USAGE, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AppBrain").stream().noneMatch(l -> l.msg.startsWith("interstitial")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void darkThemeRecoloursTheMainScreen() throws Exception {
        MainActivity activity = start();
        View content = activity.findViewById(R.id.content_frame);

        // The background changes as soon as the preference is written, without recreating the
        // activity.
        Settings2.setBooleanPref(activity, "darkTheme", true);
        assertEquals(Colors.COLOR_GRAY_DARKER, ((ColorDrawable) content.getBackground()).getColor());

        Settings2.setBooleanPref(activity, "darkTheme", false);
        assertEquals(Colors.COLOR_GRAY_LIGHT, ((ColorDrawable) content.getBackground()).getColor());
    }

    @Test
    public void aResumeToPauseSpanIsSentInItsBucket() throws Exception {
        start();
        // Clearing the log drops hits logged during setup. Sleeping 1.1 s makes the
        // resume-to-pause span just over one second, which is expected to log exactly one hit:
        // value=1 in the "0..2" bucket.
        ShadowLog.clear();
        Thread.sleep(1100);
        controller.pause();

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        assertEquals(1, hits.size());
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("label=0..2"));
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("variable=ResumePause"));
        assertTrue(hits.get(0).msg, hits.get(0).msg.contains("value=1"));
    }
}
