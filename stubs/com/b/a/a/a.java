/*
 * Stand-in for an obfuscated drawer toggle library: hands on to support-v4's
 * ActionBarDrawerToggle, with the framework's list icon as the drawer indicator, and opens or
 * closes the start drawer for the ActionBarSherlock home item.
 */
package com.b.a.a;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.view.MenuItem;

public class a extends ActionBarDrawerToggle {
    private final DrawerLayout drawerLayout;

    public a(Activity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout, android.R.drawable.ic_menu_sort_by_size, 0, 0);
        this.drawerLayout = drawerLayout;
    }

    public void a() {
        syncState();
    }

    public void b() {
        onConfigurationChanged(null);
    }

    public boolean a(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home || !isDrawerIndicatorEnabled()) {
            return false;
        }
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }
}
