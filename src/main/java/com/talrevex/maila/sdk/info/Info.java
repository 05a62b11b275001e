/*
 * Gathers the device UUID, device, network and Wi-Fi access point info, each built from the same
 * context when the object is constructed.
 */
package com.talrevex.maila.sdk.info;

import android.content.Context;

public class Info extends BaseInfo
{
	public DeviceUuid UUID;
	public DeviceInfo Device;
	public NetworkInfo Network;
	public WifiApInfo WiFiAp;
	
	public Info(Context context)
	{
		this.UUID = new DeviceUuid(context);
		this.Device = new DeviceInfo(context);
		this.Network = new NetworkInfo(context);
		this.WiFiAp = new WifiApInfo(context);
	}
}
