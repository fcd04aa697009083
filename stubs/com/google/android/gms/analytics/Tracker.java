// Stand-in for Google Analytics' tracker (com.google.android.gms.analytics): send() only logs
// the hit with the tracking id and the screen name; nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // Only logs; the real tracker queues the hit for dispatch.
        Log.i("Tracker", trackingId + " " + screenName + " " + hit);
    }
}
