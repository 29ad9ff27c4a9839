/*
 * Holds two parallel tables of drawable resource ids, a normal set and a dark set, plus a small
 * record that pairs a title id, a value label id, an index into those tables and a score.
 */
package com.veltavo.battery.activity;

import com.veltavo.battery.R;

public final class ActionBarIcons {
	
	/**
	 * Both arrays keep the same order and length and both end in 0, so one iconIndex picks the
	 * matching icon from either set, and index 5 yields 0 in both.
	 */
	public final static int[] normalIcons = new int[]{
		R.drawable.ic_action_hardware_phone,
		R.drawable.ic_action_device_access_brightness_low,
		R.drawable.ic_action_device_access_network_wifi,
		R.drawable.ic_action_device_access_bluetooth,
		R.drawable.ic_action_navigation_refresh,
		0
	};
	public final static int[] darkIcons = new int[]{
		R.drawable.ic_action_hardware_phone_dk,
		R.drawable.ic_action_device_access_brightness_low_dk,
		R.drawable.ic_action_device_access_network_wifi_dk,
		R.drawable.ic_action_device_access_bluetooth_dk,
		R.drawable.ic_action_navigation_refresh_dk,
		0
	};
	
	int titleId;
	int valueLabelId;
	int iconIndex;
	int score;
	
	public ActionBarIcons(int titleId, int valueLabelId, int iconIndex, int score) {
		this.titleId = titleId;
		this.valueLabelId = valueLabelId;
		this.iconIndex = iconIndex;
		this.score = score;
	}
}
