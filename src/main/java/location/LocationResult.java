package location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * One location reading. A new instance without a location stands for "no location".
 */
public final class LocationResult {

    public Location location;

    /** Set by LocationResultListener: false for the last known location, true for a current-location fix. */
    public boolean currentFix;

    /**
     * The reading as latitude/longitude, or null when there is none.
     */
    public LatLng getLocation() {
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
