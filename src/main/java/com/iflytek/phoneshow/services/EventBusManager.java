/*
 * Hands out the process-wide default greenrobot EventBus, so every register and post in the module
 * goes through the same bus; the class keeps no state.
 */
package com.iflytek.phoneshow.services;

import de.greenrobot.event.EventBus;

/**
 * The module's event bus: pages and the app register with it and receive the module's events
 * (statistics, share, photos picked).
 */
public final class EventBusManager {

	private EventBusManager() {
	}

	public static EventBus getEventBusInstance() {
		return EventBus.getDefault();
	}
}
