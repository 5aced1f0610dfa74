/*
 * Keeps one process-wide tracker that listens to a single location provider and stores the latest
 * latitude and longitude in one LocationData object. The provider is picked once, at construction;
 * startDefaultUpdates or startLocationUpdates registers the shared listener, and stopUpdates
 * removes it. Readers get the same LocationData that the listener overwrites, which reads 0, 0
 * until the first fix.
 */
package kr.co.elnerix.core.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

public class LocationTracker
{

    private static final String TAG = LocationTracker.class.getSimpleName();

    private Context context;

    private LocationManager locationManager;
    private String provider;
    private LocationData locationData;

    private static LocationTracker instance;

    private static final long DEFAULT_INTERVAL_MS = 60 * 60 * 1000; // 1시간
    private static final float DEFAULT_MIN_DISTANCE = 100;          // 100미터

    private LocationTracker(Context context)
    {
        this.context = context;
        locationData = new LocationData();

        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.NO_REQUIREMENT);         // 정확도
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT); // 전원 소비량
        // Asks for the best enabled provider with no accuracy or power requirement; when none is
        // enabled, GPS is used anyway.
        provider = locationManager.getBestProvider(criteria, true);
        if(TextUtils.isEmpty(provider))
        {
            provider = LocationManager.GPS_PROVIDER;
        }
    }

    public static LocationTracker getInstance(Context context)
    {
        // Only the first call's context is kept; later calls get the same instance and their
        // context is ignored.
        if(null == instance)
        {
            instance = new LocationTracker(context);
        }
        return instance;
    }

    public void startDefaultUpdates()
    {
        startLocationUpdates(DEFAULT_INTERVAL_MS, DEFAULT_MIN_DISTANCE);
    }

    public void startLocationUpdates(long minTime, float minDistance)
    {
        // Without a Looper argument, callbacks go to the calling thread's Looper, so call this
        // from such a thread.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
    }

    public void stopUpdates()
    {
        locationManager.removeUpdates(locationListener);
    }

    public LocationData getLocationData()
    {
        return this.locationData;
    }

    /**
     * A single listener instance, so removeUpdates in stopUpdates matches what was registered.
     */
    private LocationListener locationListener = new LocationListener()
    {
        public void onLocationChanged(Location location)
        {
            double nLat = location.getLatitude();
            double nLon = location.getLongitude();
            // Only the coordinates are kept; the fix's time, accuracy and provider are dropped.
            locationData.setLatitude(nLat);
            locationData.setLongitude(nLon);
        }

        public void onProviderDisabled(String provider)
        {
        }

        public void onProviderEnabled(String provider)
        {
        }

        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }
    };

    public class LocationData
    {
        private double latitude;
        private double longitude;

        public LocationData()
        {
            latitude = 0;
            longitude = 0;
        }

        public double getLatitude()
        {
            return latitude;
        }

        public void setLatitude(double latitude)
        {
            this.latitude = latitude;
        }

        public double getLongitude()
        {
            return longitude;
        }

        public void setLongitude(double longitude)
        {
            this.longitude = longitude;
        }
    }
}
