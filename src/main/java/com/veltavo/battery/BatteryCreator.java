/*
 * Rebuilds Battery objects from a Parcel through the Battery(Parcel) constructor and allocates
 * typed Battery arrays.
 */
package com.veltavo.battery;

import android.os.Parcel;
import android.os.Parcelable;

final class BatteryCreator implements Parcelable.Creator<Object> {
	
	@Override
	public final Object createFromParcel(final Parcel source) {
		return new Battery(source);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new Battery[size];
	}
}
