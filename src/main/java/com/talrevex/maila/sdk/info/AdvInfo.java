/*
 * Bundles a device UUID built from the context with GPS information supplied by the caller.
 */
package com.talrevex.maila.sdk.info;

import android.content.Context;

public class AdvInfo
{
	public DeviceUuid UUID;
	public GpsInfo GPS;
	
	public AdvInfo(Context context, GpsInfo gpsInfo)
	{
		this.UUID = new DeviceUuid(context);
		this.GPS = gpsInfo;
	}
}
