package com.ralvorio.mylibrary;

import android.content.Intent;
import android.widget.TextView;

import com.ralvorio.mylibrary.Servics.MyService;
import com.ralvorio.mylibrary.Utils.DatosUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Device;
import start.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the app sets itself up, the launcher shows the main screen and starts MyService with Connected. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsMainScreenAndStartsService() throws Exception {
        Device.setUp();
        Asotaxis app = (Asotaxis) RuntimeEnvironment.getApplication();
        assertEquals("http://127.0.0.1:8089/api/", app.UrlServerApi);
        assertEquals(Device.imei(), app.getIMEI());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity a = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.TxtInfo)).getText().toString().contains("PASAJERO"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        assertEquals(MyService.Connected, started.getAction());
    }

    @Test
    public void phoneWithoutDeviceIdStartsAndKeepsItsData() throws Exception {
        Device.setUp();
        Asotaxis app = (Asotaxis) RuntimeEnvironment.getApplication();
        // Reset in finally, because this static field would otherwise leak into later tests in the
        // same JVM.
        Phone.noTelephony = true;
        try {
            // onCreate is called again by hand because the application was already created before
            // noTelephony was set.
            app.onCreate();
            app.d.CityName("Bogota");
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(((TextView) a.findViewById(R.id.TxtInfo)).getText().toString().contains("PASAJERO"));
            // A new DatosUsers on the same app reads back the value written through app.d.
            assertEquals("Bogota", new DatosUsers(app).CityName());
        } finally {
            Phone.noTelephony = false;
        }
    }
}
