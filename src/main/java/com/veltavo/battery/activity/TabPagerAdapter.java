/*
 * Supplies a new GaugeFragment for each page of a view pager and reads the page count from the
 * owning MainActivity on every call.
 */
package com.veltavo.battery.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

	final MainActivity activity;
	
	public TabPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public Fragment getItem(int num) {
		return GaugeFragment.newInstance(num);
	}
	
	@Override
	public int getCount() {
		return activity.pageCount;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on each data-set change, so a
		// changed pageCount or page content is always picked up.
		return POSITION_NONE;
	}
}
