package com.google.android.gms.location;

// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location); only the
// members the app uses: creation and the priority (Priority.PRIORITY_* values).
public final class LocationRequest {
    private int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
