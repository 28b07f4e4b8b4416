package start;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standins.StandIns;

import static org.robolectric.Shadows.shadowOf;

/** The phone's part, played by the start code: permissions, device id, a GPS fix, the OS running started services. */
public final class Device {

    private Device() {
    }

    /** This phone's device id (the IMEI the app sends). */
    public static String imei() {
        return Phone.imei(RuntimeEnvironment.getApplication());
    }

    /** Starts the stand-in servers with their seed data only, and sets up the phone: permissions granted at install and a GPS fix (the device id is Phone's). */
    public static StandIns setUp() throws IOException {
        StandIns servers = StandIns.start();
        servers.reset();
        // a new process: LocalBroadcastManager's singleton (and earlier tests' receivers) is gone
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        fix(4.6486, -74.0628);
        return servers;
    }

    /** A GPS fix at the given place: last known location and a location update. */
    public static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** The OS runs the next service an app started (null when none): created and given its intent. */
    public static ServiceController<?> runStartedService() throws ClassNotFoundException {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (i == null) {
            return null;
        }
        Class<? extends android.app.Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class);
        return Robolectric.buildService(c, i).create().startCommand(0, 1);
    }

    /** Runs the main looper until cond holds or ms pass (background tasks and servers answer meanwhile). */
    public static boolean idleUntil(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
