/*
 * Drives one boot-to-location path under Robolectric. A system boot broadcast must queue a start
 * of MyService, and the test then runs that start through Device. It then waits until the
 * service's onConnected local broadcast hands a Location to the listener of a ServicesReceiver
 * registered for that one action. The receiver is unregistered and the service ended through
 * MyServiceTest.end before the test returns.
 */
package com.ralvorio.mylibrary.Servics;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralvorio.mylibrary.Interface.IEventsMyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import start.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J11: boot starts MyService with Connected; the onConnected relay reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class ServicesReceiverTest {

    @Test
    public void bootStartsServiceAndLocationIsRelayed() throws Exception {
        Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the anonymous listener store its result, because lambdas and inner
        // classes can only capture effectively final locals; it stays null until onConnected
        // fires.
        Location[] got = new Location[1];
        ServicesReceiver r = new ServicesReceiver();
        r.setEventoListener(new IEventsMyReceiver() {
            public void onConnected(Location l) { got[0] = l; }
            public void onLocationChanged(Location l) { }
        });
        // The receiver is registered before Device.runStartedService runs the service, so the
        // service's onConnected broadcast cannot go out before anyone listens for it.
        LocalBroadcastManager.getInstance(app).registerReceiver(r, new IntentFilter(MyService.onConnected));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the queued boot broadcast before the test checks the
        // started service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.Connected, shadowOf(app).peekNextStartedService().getAction());
        ServiceController<?> c = Device.runStartedService();
        assertTrue(c.get() instanceof MyService);
        // Only onConnected sets got[0], so this passes only once the service's broadcast has
        // reached the listener.
        assertTrue(Device.idleUntil(() -> got[0] != null, 5000));
        assertEquals(4.6486, got[0].getLatitude(), 1e-9);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(r);
        MyServiceTest.end(c);
    }
}
