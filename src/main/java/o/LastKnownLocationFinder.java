/*
 * Wraps a LocationManager to read a provider's last known location. All failures are turned into a
 * null result. It also holds a Context and a small cache object with a validity flag and
 * timestamp.
 */
package o;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

final class LastKnownLocationFinder {

    static LastKnownLocationFinder instance;
    final LocationCache cache = new LocationCache();
    final Context context;
    private final LocationManager locationManager;

    LastKnownLocationFinder(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    /**
     * Returns null when the provider is disabled or any exception occurs, for example a
     * SecurityException when location permission is missing.
     */
    final Location getLastKnownLocation(String provider) {
        try {
            if (this.locationManager.isProviderEnabled(provider)) {
                return this.locationManager.getLastKnownLocation(provider);
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    static final class LocationCache {
        boolean valid;
        long timestamp;
    }

}
