/*
 * Checks that the core library's location lookup hands its outcome to a LocationsListener. Each
 * test sets a location key through PlatformConfig and plants a GPS fix in the shadowed
 * LocationManager. It then calls DoGetLocation and waits until the listener has filled either
 * result or error. JUnit builds a new instance for each test, so both fields start out null every
 * time.
 */
package com.telleria.library_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.telleria.TestSupport;
import com.telleria.library_core.listener.LocationsListener;
import com.telleria.library_core.module.PlatformConfig;
import com.telleria.library_core.module.PlatformType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private Application app;
    /**
     * Set only by the listener: result gets the "code" entry of a successful answer and error gets
     * the failure text, so a non-null value shows which branch ran.
     */
    private String result;
    private String error;

    private final LocationsListener listener = new LocationsListener() {
        @Override
        public void onComplete(PlatformType type, Map<String, String> info) {
            result = info.get("code");
        }

        @Override
        public void onError(PlatformType type, String message) {
            error = message;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshProcess();
        TestSupport.grantAll(app);
        TestSupport.useAMapStandIn();
    }

    /**
     * Builds a GPS fix with the given coordinates and 10 m accuracy. It enables the provider and
     * stores the fix as the last known location before calling DoGetLocation, so the lookup finds
     * a position without any live updates.
     */
    private void locateAt(double latitude, double longitude) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LibraryCoreAPI.get(app).DoGetLocation(activity, PlatformType.LOCATION, listener);
        // Waits on either field, because success and failure end in different callbacks and only
        // one of them runs.
        TestSupport.idleUntil(() -> result != null || error != null);
    }

    @Test
    public void cityIsTheOneAfterTheProvince() throws Exception {
        PlatformConfig.SetLocations("amapkey");
        locateAt(30.2590, 120.1300);
        // The coordinates come back as the doubles print, so 30.2590 reads 30.259, and the city is
        // the part of the address that follows the province.
        assertEquals("longitude={120.13};latitude={30.259};city={杭州};address={浙江省杭州市西湖区北山街道}", result);
    }

    @Test
    public void aMapErrorAnswerCarriesInfoAndInfoCode() throws Exception {
        // An empty key makes the lookup fail: the error text carries the service's info string and
        // info code, and onComplete never runs, so result stays null.
        PlatformConfig.SetLocations("");
        locateAt(31.2304, 121.4737);
        assertNull(result);
        assertEquals("Get Location Error Info:INVALID_USER_KEY  InfoCode:10001", error);
    }
}
