/*
 * Binder returned from onBind that hands bound clients this service instance.
 */
package com.veltavo.battery;

import android.os.Binder;

public final class BatteryBinder extends Binder {
	final BatteryService service;

	public BatteryBinder(final BatteryService service) {
		this.service = service;
	}
}
