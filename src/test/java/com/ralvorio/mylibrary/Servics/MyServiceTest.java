package com.ralvorio.mylibrary.Servics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.loopj.android.http.RequestParams;
import com.ralvorio.mylibrary.Asotaxis;
import com.ralvorio.mylibrary.AsyncTasks.CorrentZonasAsync;
import com.ralvorio.mylibrary.Entitys.BasePublicServices;
import com.ralvorio.mylibrary.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

import standins.StandIns;
import start.Device;

import static com.ralvorio.mylibrary.Servics.MyService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9, J10: MyService on a driver's phone against the stand-ins; the notification and zone rules. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    /**
     * A service request in JSON, used as a Type 2 value. Its Zona is read back from the
     * deserialised BasePublicServices extra.
     */
    static final String SVC = "{\"Id\":\"s1\",\"IdUserApp\":\"u1\",\"IdDriver\":\"\",\"Name\":\"ANA\",\"Zona\":\"CHAPINERO\",\"Address\":\"Calle 57\","
            + "\"Referen\":\"\",\"Latitud\":4.6,\"Longitud\":-74.0,\"Symbol\":\"\",\"UrlImg\":\"\",\"State\":0,\"Tct\":0}";
    /**
     * A driver record in JSON, used as a Type 5 value and as the stored driver app. Its Placa is
     * read back later.
     */
    static final String DRV = "{\"Id\":\"87654321\",\"Ids\":\"s1\",\"Nit\":\"87654321\",\"Name\":\"CARLOS\",\"Email\":\"\",\"Mobil\":\"\","
            + "\"Phone\":\"3001234567\",\"Placa\":\"WXY123\",\"Urlimg\":\"\",\"Ranking\":5,\"Address\":\"\",\"Latitud\":4.6,\"Longitud\":-74.0}";
    StandIns s;
    Asotaxis app;
    String imei;
    /**
     * Every matching broadcast in arrival order. last() and count() read from it.
     */
    final List<Intent> got = new ArrayList<>();
    final BroadcastReceiver r = new BroadcastReceiver() {
        public void onReceive(Context c, Intent i) { got.add(i); }
    };

    @Before
    public void setUp() throws Exception {
        s = Device.setUp();
        app = (Asotaxis) RuntimeEnvironment.getApplication();
        imei = Device.imei();
        app.d.IsTaxista(true);
        app.d.setDatosDriver(new JSONObject(s.driver("87654321").toString()));
        app.d.CityName("Bogota");
        IntentFilter f = new IntentFilter();
        // These are the nine actions the service is expected to raise. One receiver covering all
        // of them lets a test count everything emitted.
        for (String a : new String[]{onNotification, onAlertServices, OnSsd, onZona, OnUserAppToDriver, OnTypeAlert, OnCancelServices, OnControlRemoto, OnTrackerDriver})
            f.addAction(a);
        LocalBroadcastManager.getInstance(app).registerReceiver(r, f);
    }

    @After
    public void tearDown() { LocalBroadcastManager.getInstance(app).unregisterReceiver(r); }

    ServiceController<MyService> connect() {
        // startId 1 is used for the first start command, and later commands use 2 and 3.
        return Robolectric.buildService(MyService.class, new Intent(app, MyService.class).setAction(Connected)).create().startCommand(0, 1);
    }

    static void end(ServiceController<?> c) {
        // StopConnected is delivered as another start command before destroy.
        c.withIntent(new Intent(StopConnected)).startCommand(0, 2).destroy();
    }

    /** The timer's work, without waiting for the timer. */
    static void tick(MyService m) {
        // initializeTimerTask must run first, because it creates the private timerTask read by
        // reflection. The looper idle then delivers anything the task posted.
        m.initializeTimerTask();
        ((TimerTask) ReflectionHelpers.getField(m, "timerTask")).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent last(String action) {
        // Scans from the end, so the newest intent with that action is returned, or null if none.
        for (int i = got.size() - 1; i >= 0; i--) if (got.get(i).getAction().equals(action)) return got.get(i);
        return null;
    }

    long count(String action) { return got.stream().filter(i -> i.getAction().equals(action)).count(); }

    @Test
    public void driverConnectsAndReportsPositionZoneTariffAndTracker() throws Exception {
        // The active-service flag and the driver app are set before connecting, which the tracker
        // broadcast checked below relies on.
        app.d.IsServicsActivo(true);
        app.d.setDriverApp(new JSONObject(DRV));
        ServiceController<MyService> c = connect();
        // The service runs in the foreground under notification id 81.
        assertEquals(81, shadowOf(c.get()).getLastForegroundNotificationId());
        assertTrue("state report", Device.idleUntil(() -> s.device(imei) != null && s.device(imei).has("Latitude"), 10000));
        // After the fix, idling the looper lets the location listener update app.myLocation.
        Device.fix(4.632, -74.083);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4.632, app.myLocation.getLatitude(), 1e-9);
        // No tick() is called here, so this waits up to 30 s for the service's own timer.
        assertTrue("first tick", Device.idleUntil(() -> s.last("Devices/SetCurrentZona") != null, 30000));
        assertEquals("4.632", s.last("Devices/SetDeviceLocations").params.get("Latitud"));
        assertEquals(imei, s.last("Devices/SetCurrentZona").params.get("DeviceId"));
        // The nearest zone to this fix is z3, whose name is stored as TEUSAQUILLO.
        assertEquals("z3", s.last("Devices/SetCurrentZona").params.get("idZona"));
        assertEquals("TEUSAQUILLO", app.d.ZonaName());
        assertTrue("order by hub", Device.idleUntil(() -> "1".equals(app.d.ZonaOrder()), 10000));
        assertTrue(Device.idleUntil(() -> app.d.getPTaximetros().getIsActivo() && last(OnTrackerDriver) != null, 10000));
        // The tariff saved under the imei-named preferences must not contain the Banderazo key,
        // yet the in-memory tariff reports 4200.
        String stored = app.getSharedPreferences(imei, 0).getString("PTs", "");
        assertFalse(stored, stored.contains("Banderazo"));
        assertEquals(4200, app.d.getPTaximetros().getBanderazo());
        assertEquals(4.6486, last(OnTrackerDriver).getDoubleExtra("Lat", 0), 1e-9);
        end(c);
    }

    @Test
    public void repeatedConnectedKeepsUploadingWithTheConnectedIcon() throws Exception {
        app.d.ZonaName("CHAPINERO");  // no zone change: the tick leaves no broadcast behind for the next test
        ServiceController<MyService> c = connect();
        assertTrue("hub", Device.idleUntil(() -> s.hubConnected(imei), 15000));
        // After the hub is up, Connected arrives again, followed by two more start commands with
        // ids 2 and 3. Uploading continues afterwards.
        c.withIntent(new Intent(app, MyService.class).setAction(Connected)).startCommand(0, 2).startCommand(0, 3);
        tick(c.get());
        assertTrue("upload", Device.idleUntil(() -> s.last("Devices/SetDeviceLocations") != null
                && !(Boolean) ReflectionHelpers.getField(c.get(), "IsExecute"), 10000));
        assertEquals("1.0.1", s.last("Devices/SetDeviceLocations").params.get("Vs"));
        // The foreground icon must differ from ic_taxi_r while the service is connected.
        assertNotEquals(R.drawable.ic_taxi_r, shadowOf(c.get()).getLastForegroundNotification().icon);
        c.destroy();
        // destroy alone is enough to take the hub connection down.
        assertTrue("destroy stops the hub", Device.idleUntil(() -> !s.hubConnected(imei), 10000));
    }

    @Test
    public void notificationsComeByHubAndByUploadReplyOnceAndAreDeleted() throws Exception {
        app.d.ZonaName("CHAPINERO");
        ServiceController<MyService> c = connect();
        assertTrue("hub", Device.idleUntil(() -> s.hubConnected(imei), 15000));
        // Both notifications arrive over the hub. Each raises exactly one broadcast, and the queue
        // empties once they are deleted.
        s.queue(imei, 4, "2");
        s.queue(imei, 2, SVC);
        assertTrue(Device.idleUntil(() -> count(onZona) == 1 && count(onAlertServices) == 1 && s.pending(imei).isEmpty(), 15000));
        // StopConnected without destroy takes the hub down and removes every location listener.
        // Notifications queued afterwards stay pending.
        c.withIntent(new Intent(StopConnected)).startCommand(0, 2);
        assertTrue(Device.idleUntil(() -> !s.hubConnected(imei), 10000));
        assertTrue("location updates stop", shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getRequestLocationUpdateListeners().isEmpty());
        s.queue(imei, 4, "3");
        s.queue(imei, 2, SVC);
        // Waits 7 s to confirm the hub does not reconnect by itself.
        assertFalse("hub stays down after StopConnected", Device.idleUntil(() -> s.hubConnected(imei), 7000));
        // Without the hub, the two queued notifications arrive through the ticks' upload replies,
        // and both are delivered and deleted within two ticks.
        tick(c.get());
        assertTrue(Device.idleUntil(() -> count(onZona) == 2, 10000));
        tick(c.get());
        assertTrue(Device.idleUntil(() -> count(onAlertServices) == 2 && s.pending(imei).isEmpty(), 10000));
        // After an extra second, each count must still be 2, so no notification is delivered
        // twice.
        Device.idleUntil(() -> false, 1000);
        assertEquals(2, count(onZona));
        assertEquals(2, count(onAlertServices));
        // The order comes from the later Type 4 value.
        assertEquals("3", app.d.ZonaOrder());
        c.destroy();
    }

    @Test
    public void eachNotificationTypeRaisesItsBroadcastAndIsDeleted() throws Exception {
        // The service is only created, not started, and each notification is passed straight to
        // StarNotifications.
        ServiceController<MyService> c = Robolectric.buildService(MyService.class).create();
        // The columns are: type, value, the expected action, the extra to read (null means skip
        // the check) and that extra's expected value.
        Object[][] rows = {{1, "Hola", onNotification, onNotification, "Hola"}, {2, SVC, onAlertServices, null, null},
                {3, "{\"IsServics\":true,\"Msg\":\"SSD\"}", OnSsd, "Msg", "SSD"}, {4, "5", onZona, "ZonaOrder", "5"},
                {5, DRV, OnUserAppToDriver, null, null}, {6, "{\"TypeAlert\":2,\"Msg\":\"Ya bajo\"}", OnTypeAlert, "OnTypeAlert", "Ya bajo"},
                {7, "CANCELADO", OnCancelServices, OnCancelServices, "CANCELADO"}, {8, "", OnControlRemoto, null, null}};
        for (Object[] r : rows) {
            // A fresh UUID per row lets the DeleteNotification check match this row's delete
            // request.
            String id = UUID.randomUUID().toString();
            c.get().StarNotifications(new JSONObject().put("Type", r[0]).put("Value", r[1]).put("Id", id));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull("type " + r[0], last((String) r[2]));
            if (r[3] != null) assertEquals(r[4], last((String) r[2]).getStringExtra((String) r[3]));
            assertTrue("deleted " + r[0], Device.idleUntil(() -> id.equals(s.last("Devices/DeleteNotification") == null ? null
                    : s.last("Devices/DeleteNotification").params.get("Id")), 10000));
        }
        // Exactly one broadcast must arrive per row.
        assertEquals(8, got.size());
        // Type 1 also posts a system notification with id 1001 that shows the text.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
        assertEquals("Hola", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("CHAPINERO", ((BasePublicServices) last(onAlertServices).getSerializableExtra(onAlertServices)).getZona());
        // After all eight rows, both the alert flag and the driver's active-service flag are set.
        assertTrue(app.d.IsAlertaActivo() && app.d.IsServicsActivoDriver());
        assertEquals("5", app.d.ZonaOrder());
        assertEquals("WXY123", app.d.getDriverApp().getPlaca());
        c.destroy();
    }

    @Test
    public void nearestZoneIsReportedOnlyWhenItChanges() throws Exception {
        // A position whose nearest zone is z3.
        Location l = new Location("gps");
        l.setLatitude(4.635);
        l.setLongitude(-74.08);
        zonas(l);
        assertTrue(Device.idleUntil(() -> s.last("Devices/SetCurrentZona") != null, 10000));
        assertEquals("z3", s.last("Devices/SetCurrentZona").params.get("idZona"));
        assertEquals("TEUSAQUILLO", app.d.ZonaName());
        // A second run at the same position sends no new SetCurrentZona and raises no new onZona
        // broadcast.
        zonas(l);
        Device.idleUntil(() -> false, 500);
        assertEquals(1, count(onZona));
        assertEquals(1, s.received().stream().filter(x -> x.path.endsWith("SetCurrentZona")).count());
    }

    void zonas(Location l) throws InterruptedException {
        // Runs the zone task for this position and the city Bogota, then waits up to 10 s for it
        // to reach FINISHED.
        CorrentZonasAsync t = new CorrentZonasAsync(app, app.UrlServerApi, imei, l);
        t.execute(new RequestParams("name", "Bogota"));
        assertTrue(Device.idleUntil(() -> t.getStatus() == AsyncTask.Status.FINISHED, 10000));
    }
}
