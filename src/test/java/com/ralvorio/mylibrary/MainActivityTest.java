package com.ralvorio.mylibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvorio.mylibrary.Activitys.AddressActivity;
import com.ralvorio.mylibrary.Servics.MyService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.TimerTask;
import java.util.function.Supplier;

import standins.StandIns;
import start.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J12-J16: the main screen of both roles through the real dialogs, MyService and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * start() waits for the geocoder, after which this exact text is expected in the request
     * dialog, in the sent request and in the saved-address result.
     */
    static final String ADDR = "Calle 57 # 9-25, Chapinero";
    StandIns s;
    Asotaxis app;
    String imei;
    MainActivity a;
    /**
     * Kept so tearDown can end the activity. It stays null in tests that never build one.
     */
    ActivityController<MainActivity> ac;
    /**
     * Null unless start() or a test ran the service, in which case tearDown stops it.
     */
    ServiceController<?> svc;

    @Before
    public void setUp() throws Exception {
        s = Device.setUp();
        app = (Asotaxis) RuntimeEnvironment.getApplication();
        imei = Device.imei();
    }

    @After
    public void tearDown() {
        // The activity is taken through pause, stop and destroy in lifecycle order.
        if (ac != null) ac.pause().stop().destroy();
        // StopConnected is delivered as start command 2 before destroy, the same sequence
        // MyServiceTest uses to take the hub connection down.
        if (svc != null) svc.withIntent(new Intent(MyService.StopConnected)).startCommand(0, 2).destroy();
    }

    /** The launcher, and the OS running the service it starts; waits for the hub and the geocoder's city. */
    void start() throws Exception {
        a = (ac = Robolectric.buildActivity(MainActivity.class).setup()).get();
        svc = Device.runStartedService();
        // Both conditions must hold within 20 s: the hub lists this imei, and the info line ends
        // with the geocoded city. Tests therefore begin after the first geocode.
        assertTrue(Device.idleUntil(() -> s.hubConnected(imei) && text(a, R.id.TxtInfo).endsWith("Bogota"), 20000));
    }

    /** Another phone's (or this one's) call to the dispatch API. */
    static String api(String op, String... kv) throws Exception {
        // Builds "?k1=v1&k2=v2&" from alternating key/value pairs, URL-encoding only the values
        // and leaving a trailing '&'. For example, ("Id","a b") gives "?Id=a+b&". An odd number of
        // arguments throws ArrayIndexOutOfBoundsException.
        StringBuilder q = new StringBuilder("?");
        for (int i = 0; i < kv.length; i += 2) q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        // Sends one GET to StandIns.BASE + "api/" + op and returns the whole body as UTF-8 text,
        // which callers parse as JSON where needed.
        try (InputStream in = new URL(StandIns.BASE + "api/" + op + q).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    String login(String device) throws Exception {
        // Logs in driver 87654321 from the given device id. Tests pass other ids to put the taxi
        // on a different phone.
        return api("Drivers/LoginDriver", "user", "87654321", "pwd", "clave123", "DeviceId", device);
    }

    StandIns.Received sent(String op, String key, String value) throws Exception {
        // Scans received() in order and returns the first request whose path ends with op and
        // whose parameter key equals value.
        Supplier<StandIns.Received> r = () -> {
            for (StandIns.Received x : s.received()) if (x.path.endsWith(op) && value.equals(x.params.get(key))) return x;
            return null;
        };
        // Waits up to 15 s, failing with a message that names op, key and value. The search then
        // runs again to return the match.
        assertTrue(op + " " + key + "=" + value, Device.idleUntil(() -> r.get() != null, 15000));
        return r.get();
    }

    boolean queued(String device, int type, String part) {
        // True if any queued notification for the device has this Type and a Value containing
        // part. Value is read as a string, so JSON payloads are matched as text, as in the
        // "\"TypeAlert\":2" check.
        return s.pending(device).stream().anyMatch(n -> n.get("Type").getAsInt() == type && n.get("Value").getAsString().contains(part));
    }

    static String text(Object v, int id) {
        return ((TextView) view(v, id)).getText().toString();
    }

    static View view(Object v, int id) {
        // Accepts an Activity or a Dialog; any other object throws ClassCastException.
        return v instanceof Activity ? ((Activity) v).findViewById(id) : ((Dialog) v).findViewById(id);
    }

    Dialog dialog(String tag) throws Exception {
        // Sees only support-library fragments. The driver-info dialog lives in the platform
        // FragmentManager and is reached through info().
        assertTrue(tag, Device.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null, 15000));
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static void click(Object v, int id) {
        view(v, id).performClick();
        // Draining the main looper after the click runs the posted work, such as dialogs shown and
        // replies handled, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Dialog d, int id, String t) {
        ((TextView) d.findViewById(id)).setText(t);
    }

    void tick() {
        // Builds the timer task and runs it once on the test thread instead of waiting for the
        // service's Timer. The private timerTask field exists only after initializeTimerTask, and
        // the looper idle then delivers what the task posted.
        MyService m = (MyService) svc.get();
        m.initializeTimerTask();
        ((TimerTask) ReflectionHelpers.getField(m, "timerTask")).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The passenger fills the request form (address from the geocoder) and sends it; returns the service's Id. */
    String request() throws Exception {
        click(a, R.id.BtnSolicitar);
        Dialog d = dialog("DialogRequestServics");
        assertEquals(ADDR, text(d, R.id.TxtAddress));
        type(d, R.id.TxtReferen, "Porteria");
        type(d, R.id.TxtUserName, "ANA");
        type(d, R.id.TxtUserEmail, "ana@correo.example");
        ((CheckBox) d.findViewById(R.id.ChkFavorite)).setChecked(true);
        click(d, R.id.BtnSolicitar);
        assertTrue(Device.idleUntil(() -> s.services().size() == 1, 15000));
        return s.services().get(0).get("Id").getAsString();
    }

    @Test
    public void passengerRequestsTaxiAndSavedAddressComesBack() throws Exception {
        start();
        assertEquals("Bogota", app.d.CityName());
        request();
        // IdUserApp is this phone's imei, which is how the passenger's request is identified.
        StandIns.Received r = sent("Users/AppRequestServices", "IdUserApp", imei);
        assertEquals("ANA", r.params.get("Name"));
        assertEquals("ana@correo.example", r.params.get("Email"));
        assertEquals(ADDR, r.params.get("Address"));
        assertEquals("Porteria", r.params.get("Referen"));
        assertEquals(4.6486, Double.parseDouble(r.params.get("Latitud")), 1e-6);
        assertEquals("ANA", app.d.UserName());

        // Robolectric does not launch the address list on its own. The test builds AddressActivity
        // from the recorded intent and clicks its first saved row, which the request above saved
        // with ChkFavorite checked.
        click(a, R.id.BtnDirecciones);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, pick.intent).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.ListViewAddress);
        shadowOf(lv).performItemClick(0);
        Intent back = shadowOf(list).getResultIntent();
        assertEquals(ADDR, back.getStringExtra("Address"));
        assertEquals("Porteria", back.getStringExtra("Referen"));
        // Feeding the result back reopens the request dialog filled with the picked address and
        // reference. Because the first request stored a user name, the name field is now GONE.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, back);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = dialog("DialogRequestServics");
        assertEquals(ADDR, text(d, R.id.TxtAddress));
        assertEquals("Porteria", text(d, R.id.TxtReferen));
        assertEquals(View.GONE, d.findViewById(R.id.TxtUserName).getVisibility());
    }

    @Test
    public void emptyRequestFieldShowsItsErrorAndSendsNothing() throws Exception {
        // start() is not used, so no service runs and the address field begins empty.
        a = (ac = Robolectric.buildActivity(MainActivity.class).setup()).get();
        click(a, R.id.BtnSolicitar);
        Dialog d = dialog("DialogRequestServics");
        // Each click reports only the first empty field, in order: address, then reference, then
        // name.
        click(d, R.id.BtnSolicitar);
        assertEquals("Digite una Direccion", ((TextView) d.findViewById(R.id.TxtAddress)).getError().toString());
        type(d, R.id.TxtAddress, ADDR);
        click(d, R.id.BtnSolicitar);
        assertEquals("Digite una referencia Cercana", ((TextView) d.findViewById(R.id.TxtReferen)).getError().toString());
        type(d, R.id.TxtReferen, "Porteria");
        click(d, R.id.BtnSolicitar);
        assertEquals("Digite su Nombre", ((TextView) d.findViewById(R.id.TxtUserName)).getError().toString());
        // This one-second wait never succeeds by design. It gives any stray request time to arrive
        // before asserting that none was sent.
        Device.idleUntil(() -> false, 1000);
        assertTrue(d.isShowing());
        assertNull(s.last("Users/AppRequestServices"));
    }

    @Test
    public void driverGetsAlertAcceptsAndTellsPassenger() throws Exception {
        JSONObject driver = new JSONObject(login(imei));
        // The login reply becomes the stored driver data, and the driver role is set before
        // start() builds the activity.
        app.d.setDatosDriver(driver);
        app.d.IsTaxista(true);
        start();
        // A request from another device raises the first alert. A second request replaces it: the
        // older dialog closes and the new one shows the second passenger.
        api("Users/AppRequestServices", "IdUserApp", "otro-" + imei, "Name", "LUIS", "Email", "", "Address", "Calle 1", "Referen", "",
                "Latitud", "4.6486", "Longitud", "-74.0628");
        Dialog first = dialog("AlertConfirServis");
        assertEquals("LUIS", text(first, R.id.TxtClients));
        String sid = new JSONObject(api("Users/AppRequestServices", "IdUserApp", "pasajero-" + imei, "Name", "ANA",
                "Email", "ana@correo.example", "Address", "Calle 60", "Referen", "Porteria", "Latitud", "4.6486", "Longitud", "-74.0628")).getString("Id");
        assertTrue("the older alert closes", Device.idleUntil(() -> !first.isShowing(), 15000));
        Dialog d = dialog("AlertConfirServis");
        assertEquals("ANA", text(d, R.id.TxtClients));
        // The tips line joins Address and Referen with a newline.
        assertEquals("Calle 60\nPorteria", text(d, R.id.TxtTips));
        assertEquals(2, ((ListView) a.findViewById(R.id.ListServicios)).getCount());
        assertTrue(app.d.IsAlertaActivo());

        // Accepting sends ServicsPositive with this driver's Id, queues a Type 5 notification
        // carrying the plate for the passenger, and clears the alert flag.
        click(d, R.id.BtnPositive);
        sent("Drivers/ServicsPositive", "Id", sid);
        assertEquals(driver.getString("Id"), s.last("Drivers/ServicsPositive").params.get("IdDriver"));
        assertTrue(Device.idleUntil(() -> queued("pasajero-" + imei, 5, "WXY123"), 15000));
        assertFalse(app.d.IsAlertaActivo());

        // Row 1 reopens the accepted service's dialog. Alerta sends TypeAlert 1, and Msg sends
        // TypeAlert 2 with a non-empty message, which reaches the passenger as Type 6.
        shadowOf((ListView) a.findViewById(R.id.ListServicios)).performItemClick(1);
        d = dialog("AlertConfirServis");
        click(d, R.id.BtnAlerta);
        sent("Users/SetAlertaToUser", "TypeAlert", "1");
        click(d, R.id.BtnMsg);
        assertTrue(sent("Users/SetAlertaToUser", "TypeAlert", "2").params.get("Msg").length() > 0);
        assertTrue(Device.idleUntil(() -> queued("pasajero-" + imei, 6, "\"TypeAlert\":2"), 15000));
        click(d, R.id.BtnNav);
        Intent nav;
        while ((nav = shadowOf(a).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(nav.getAction())) ;
        assertTrue(nav.getDataString().startsWith("geo:4.6486,-74.0628"));
    }

    @Test
    public void passengerGetsDriverFollowsCancelsAndBoards() throws Exception {
        // The driver logs in from a separate device id, so passenger and taxi are different
        // phones.
        String taxi = "taxi-" + imei;
        String driverId = new JSONObject(login(taxi)).getString("Id");
        start();
        String sid = request();
        // The taxi's acceptance through the API makes the passenger's phone show the driver's
        // name, phone and plate, each value prefixed with "» ".
        api("Drivers/ServicsPositive", "Id", sid, "IdDriver", driverId);
        android.app.Dialog d = info();
        assertEquals("RODRIGUEZ LOPEZ CARLOS", text(d, R.id.TxtDName));
        assertEquals("» 3001234567", text(d, R.id.TxtDPhone));
        assertEquals("» WXY123", text(d, R.id.TxtPlaca));

        // BtnVer marks the service active. One tick then shows the taxi's position in TxtMsg.
        click(d, R.id.BtnVer);
        assertTrue(app.d.IsServicsActivo());
        tick();
        assertTrue(Device.idleUntil(() -> text(a, R.id.TxtMsg).startsWith("SU TAXI ESTA EN 4.6486"), 15000));

        // Waits up to 5 s for the info dialog to close before TxtMsg reopens it; the wait's result
        // is not asserted.
        Device.idleUntil(() -> a.getFragmentManager().findFragmentByTag("DialogInfoDriver") == null, 5000);
        click(a, R.id.TxtMsg);
        d = info();
        // Cancelling sends CancelarServics, queues a Type 7 message for the taxi, clears the
        // active flag and closes the dialog.
        click(d, R.id.BtnCancelar);
        sent("Users/CancelarServics", "Id", sid);
        assertTrue(Device.idleUntil(() -> queued(taxi, 7, "CANCELO"), 15000));
        assertFalse(app.d.IsServicsActivo());
        assertFalse(d.isShowing());

        // The cancel closed the dialog, so boarding is tested on one reopened by broadcast.
        d = reshow();
        click(d, R.id.BtnAborde);
        sent("Users/AbordoServics", "Id", sid);
    }

    android.app.Dialog info() throws Exception {
        // Looks in the platform FragmentManager, unlike dialog(), and waits up to 15 s for the
        // tagged fragment.
        assertTrue(Device.idleUntil(() -> a.getFragmentManager().findFragmentByTag("DialogInfoDriver") != null, 15000));
        return ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("DialogInfoDriver")).getDialog();
    }

    android.app.Dialog reshow() throws Exception {
        Device.idleUntil(() -> a.getFragmentManager().findFragmentByTag("DialogInfoDriver") == null, 5000);
        // Broadcasts OnUserAppToDriver, the action that MyService raises for Type 5 notifications,
        // so the activity shows the driver-info dialog again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MyService.OnUserAppToDriver));
        return info();
    }

    @Test
    public void driverSendsFlagAndPlaysOrPauses() throws Exception {
        app.d.IsTaxista(true);
        a = (ac = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // The service is not run here. Only the intents sent to start it are read: Connected at
        // creation, StopConnected on pause, and Connected again on play.
        assertEquals(MyService.Connected, shadowOf(app).getNextStartedService().getAction());
        click(a, R.id.BtnEstado);
        Dialog d = dialog("StateDialog");
        click(d, R.id.imageButton3);
        sent("Drivers/SetSendFlagDriver", "DeviceId", imei);
        // imageButton3 sends flag 3 with this device's id.
        assertEquals("3", s.last("Drivers/SetSendFlagDriver").params.get("Flag"));
        click(d, R.id.BtnPauses);
        sent("Drivers/SetStateDriver", "State", "0");
        assertEquals(MyService.StopConnected, shadowOf(app).getNextStartedService().getAction());
        click(d, R.id.BtnPlays);
        assertEquals(imei, sent("Drivers/SetStateDriver", "State", "1").params.get("DeviceId"));
        assertEquals(MyService.Connected, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void passengerWithoutFixSeesCityAndNearbyTaxisFromTheFirstFix() throws Exception {
        login("taxi-" + imei);
        // The taxi at 4.65 is near the fix used below. The one at 4.74 is about 0.09° of latitude
        // away and must not be counted.
        api("Devices/SetDeviceLocations", "DeviceId", "taxi-" + imei, "Latitud", "4.65", "Longitud", "-74.06");
        login("lejos-" + imei);
        api("Devices/SetDeviceLocations", "DeviceId", "lejos-" + imei, "Latitud", "4.74", "Longitud", "-74.06");
        // With no last known GPS location, neither the city nor the taxis can show until the first
        // fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        a = (ac = Robolectric.buildActivity(MainActivity.class).setup()).get();
        svc = Device.runStartedService();
        assertFalse(Device.idleUntil(() -> text(a, R.id.TxtInfo).endsWith("Bogota"), 1000));
        Device.fix(4.6486, -74.0628);
        assertTrue(Device.idleUntil(() -> text(a, R.id.TxtInfo).equals("PASAJERO\nBogota") && text(a, R.id.TxtTaxis).equals("TAXIS CERCA: 1"), 15000));
        // After a further half second the count must still be 1, so later updates do not count the
        // taxis twice.
        Device.idleUntil(() -> false, 500);
        assertEquals("TAXIS CERCA: 1", text(a, R.id.TxtTaxis));
    }

    @Test
    public void driverSeesZoneOrderAndMessages() throws Exception {
        app.d.setDatosDriver(new JSONObject(login(imei)));
        app.d.IsTaxista(true);
        // The preset zone name and order show first. After one tick, the zone and order reported
        // back replace them.
        app.d.ZonaName("TEUSAQUILLO");
        app.d.ZonaOrder("2");
        start();
        assertEquals("TEUSAQUILLO [ 2 ]", text(a, R.id.TxtZona));
        tick();
        assertTrue(Device.idleUntil(() -> text(a, R.id.TxtZona).equals("CHAPINERO [ 1 ]"), 15000));
        // Queued Type 1 and Type 7 messages both reach TxtMsg without any tick being run.
        s.queue(imei, 1, "BIENVENIDO");
        assertTrue(Device.idleUntil(() -> text(a, R.id.TxtMsg).equals("BIENVENIDO"), 15000));
        s.queue(imei, 7, "EL USUARIO CANCELO EL SERVICIO");
        assertTrue(Device.idleUntil(() -> text(a, R.id.TxtMsg).equals("EL USUARIO CANCELO EL SERVICIO"), 15000));
    }
}
