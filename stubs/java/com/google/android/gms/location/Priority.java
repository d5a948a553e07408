package com.google.android.gms.location;

// Stand-in for com.google.android.gms.location.Priority (Google Play services location).
public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private Priority() {
    }
}
