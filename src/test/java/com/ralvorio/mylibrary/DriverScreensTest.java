package com.ralvorio.mylibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvorio.mylibrary.Activitys.AddressActivity;
import com.ralvorio.mylibrary.Activitys.TaxistasActivity;
import com.ralvorio.mylibrary.Activitys.TurnosActivity;
import com.ralvorio.mylibrary.Fragments.LoginFragment;
import com.ralvorio.mylibrary.Fragments.RegisterTaxiFragment;
import com.ralvorio.mylibrary.Fragments.TaxistasActivityFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standins.StandIns;
import start.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2, J4-J8: the driver screens against the stand-ins, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DriverScreensTest {
    private static final String CARLOS = "5f0c7a2e-8d1b-4c3a-9e6f-000087654321";
    private StandIns s;
    private Asotaxis app;

    /**
     * Fresh servers with only their seed data and a fresh phone for every test, so no test sees
     * another's requests or records.
     */
    @Before
    public void setUp() throws Exception {
        s = Device.setUp();
        app = (Asotaxis) RuntimeEnvironment.getApplication();
    }

    private static boolean idle(BooleanSupplier c) throws InterruptedException {
        return Device.idleUntil(c, 15000);
    }

    private static Fragment cur(TaxistasActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.Contentfragment);
    }

    /**
     * root may be an Activity or a View. Each id must name a TextView, or the cast fails.
     */
    private static List<String> texts(Object root, int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) {
            l.add(((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id))).getText().toString());
        }
        return l;
    }

    private static EditText et(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static TaxistasActivity open() {
        return Robolectric.buildActivity(TaxistasActivity.class).setup().get();
    }

    /** Types the ID number and taps the search FAB; returns once the RUNT answer is on the screen. */
    private static TaxistasActivityFragment lookUp(TaxistasActivity a, String nit) throws Exception {
        // Assumes the lookup fragment is current, as open() leaves it.
        TaxistasActivityFragment f = (TaxistasActivityFragment) cur(a);
        et(a, R.id.TxtVCedula).setText(nit);
        a.findViewById(R.id.fabMain).performClick();
        // A non-empty name field is taken as the sign that the lookup answer has been shown.
        assertTrue(idle(() -> f.TxtVNombres.getText().length() > 0));
        return f;
    }

    private static TaxistasActivity login(String nit, String pwd) {
        TaxistasActivity a = open();
        // commitNow swaps the fragment synchronously, so the login fields exist on the next line.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.Contentfragment, LoginFragment.newInstance("")).commitNow();
        et(a, R.id.TxtNit).setText(nit);
        et(a, R.id.TxtPwd).setText(pwd);
        // Returns without waiting. Callers idle for the outcome they expect.
        a.findViewById(R.id.BtnLogin).performClick();
        return a;
    }

    private static TaxistasActivity driverData() throws Exception {
        // Seed credentials of the registered driver, whose data the next fragment shows.
        TaxistasActivity a = login("87654321", "clave123");
        assertTrue(idle(() -> cur(a) instanceof RegisterTaxiFragment));
        return a;
    }

    @Test
    public void validLicenceLeadsToRegistrationOrLogin() throws Exception {
        // First case: a valid licence for an unregistered ID number leads to registration with the
        // number and name filled in.
        TaxistasActivity a = open();
        TaxistasActivityFragment f = lookUp(a, "12345678");
        assertTrue(idle(() -> cur(a) instanceof RegisterTaxiFragment));
        assertEquals(Arrays.asList("PEREZ GOMEZ JUAN", "NO", "11001000345678", "C2", "ACTIVA", "15/08/2027", "SU LICENCIA CUMPLE CON LOS REQUISITOS"),
                Arrays.asList(f.TxtVNombres.getText().toString(), f.TxtMultas.getText().toString(), f.TxtnLic.getText().toString(),
                        f.TxtCategoria.getText().toString(), f.TxtVEstado.getText().toString(), f.TxtFVencimiento.getText().toString(),
                        f.TxtOk.getText().toString()));
        assertEquals(View.VISIBLE, f.TxtOk.getVisibility());
        // The success text must use exactly this ARGB colour.
        assertEquals(0xFF2E7D32, f.TxtOk.getCurrentTextColor());
        assertEquals(Arrays.asList("12345678", "PEREZ GOMEZ JUAN"), texts(a, R.id.TxtNit, R.id.TxtName));
        // The ID number cannot be edited once the lookup has confirmed it.
        assertFalse(et(a, R.id.TxtNit).isEnabled());

        // Second case: a registered ID number leads to login instead, with the number prefilled
        // and locked.
        TaxistasActivity b = open();
        lookUp(b, "87654321");
        assertTrue(idle(() -> cur(b) instanceof LoginFragment));
        assertEquals("87654321", et(b, R.id.TxtNit).getText().toString());
        assertFalse(et(b, R.id.TxtNit).isEnabled());
    }

    @Test
    public void licenceIsValidOnlyForC1ToC3NotExpired() throws Exception {
        // Each case holds the ID number, the expected validity and the expected fines text. The
        // seed data decides which licences fail.
        String[][] cases = {{"22222222", "false", "NO"}, {"33333333", "false", "NO"}, {"11223344", "true", "NO"}, {"44444444", "true", "SI"}};
        for (String[] c : cases) {
            TaxistasActivity a = open();
            TaxistasActivityFragment f = lookUp(a, c[0]);
            boolean valid = Boolean.parseBoolean(c[1]);
            assertEquals(c[0], valid, f.Isvalido);
            assertEquals(c[0], valid ? View.VISIBLE : View.GONE, f.TxtOk.getVisibility());
            assertEquals(c[0], c[2], f.TxtMultas.getText().toString());
            // The fines icon follows the fines text: SI gives ic_rok, NO gives ic_vok.
            assertEquals(c[0], c[2].equals("SI") ? R.mipmap.ic_rok : R.mipmap.ic_vok, shadowOf(f.ImgMulta.getDrawable()).getCreatedFromResId());
            if (valid) {
                // A valid licence moves on to another fragment, while an invalid one leaves the
                // lookup fragment in place.
                assertTrue(c[0], idle(() -> cur(a) != f));
            } else {
                assertSame(f, cur(a));
            }
        }
        // Collects the ID number of each ValidaDriver request, in order. Only the two valid cases
        // appear, so invalid licences never send that request.
        List<String> asked = new ArrayList<>();
        for (StandIns.Received r : s.received()) {
            if (r.path.endsWith("ValidaDriver")) {
                asked.add(r.params.get("nit"));
            }
        }
        assertEquals(Arrays.asList("11223344", "44444444"), asked);
    }

    @Test
    public void loginOpensDriverData() throws Exception {
        TaxistasActivity a = driverData();
        assertEquals(Arrays.asList("87654321", "RODRIGUEZ LOPEZ CARLOS", "CONTRASEÑA:", "clave123", "WXY123", "3001234567", "carlos.rodriguez@correo.example"),
                texts(a, R.id.TxtNit, R.id.TxtName, R.id.TxtCategorias, R.id.TxtCT, R.id.TxtPlaca, R.id.TxtCelular, R.id.TxtEmail));
        assertEquals(CARLOS, app.d.getDatosDriver().getId());
        // The login request carries the phone's device id.
        assertEquals(Device.imei(), s.last("LoginDriver").params.get("DeviceId"));
        // A second seed driver whose stored vehicle size is shown and kept.
        TaxistasActivity g = login("11223344", "clave456");
        assertTrue(idle(() -> cur(g) instanceof RegisterTaxiFragment));
        assertEquals("stored size GRANDE", 1, ((Spinner) g.findViewById(R.id.spTipoV)).getSelectedItemPosition());
        assertEquals("and kept on update", 1, ((RegisterTaxiFragment) cur(g)).IdTypeCapasidad);
    }

    @Test
    public void loginTellsWrongPasswordAndUnknownUser() throws Exception {
        // A wrong password and an unknown user each give their own toast, and the screen stays on
        // login.
        String[][] cases = {{"87654321", "mala", "El Usuario o Contraseña estan Errada"},
                {"99999999", "x", "El Usuario NO esta Registrado\nPorfavor Registrate\nCon el boton de Siguiente"}};
        for (String[] c : cases) {
            TaxistasActivity a = login(c[0], c[1]);
            assertTrue(c[0], idle(() -> c[2].equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(cur(a) instanceof LoginFragment);
        }
        // Neither failed login stored any driver data.
        assertNull(app.d.getDatosDriver());
    }

    @Test
    public void registrationPostsDriverAndOpensMain() throws Exception {
        // Opening the main screen starts MyService. Running it lets the city name arrive, and
        // registration later sends it as Cty.
        Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<?> svc = Device.runStartedService();
        try {
            assertTrue(idle(() -> "Bogota".equals(app.d.CityName())));
            TaxistasActivity a = open();
            lookUp(a, "12345678");
            assertTrue(idle(() -> cur(a) instanceof RegisterTaxiFragment));
            et(a, R.id.TxtCT).setText("secreta");
            EditText placa = et(a, R.id.TxtPlaca);
            // The plate field's keyboard depends on what has been typed so far: numeric after
            // three characters, and capitalised text again once six are in.
            placa.setText("ABC");
            assertEquals(InputType.TYPE_CLASS_NUMBER, placa.getInputType());
            placa.setText("ABC123");
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, placa.getInputType());
            et(a, R.id.TxtCelular).setText("3015550000");
            et(a, R.id.TxtEmail).setText("juan@correo.example");
            ((Spinner) a.findViewById(R.id.spTipoV)).setSelection(1);
            // Lets posted work from the spinner selection run before the form is sent.
            Device.idleUntil(() -> false, 200);
            a.findViewById(R.id.fabMain).performClick();
            // Registration finishes this screen and starts the main screen.
            assertTrue(idle(() -> a.isFinishing() && shadowOf(a).peekNextStartedActivity() != null));
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(app.d.IsTaxista());
            JsonObject d = s.driver("12345678");
            // Tct 1 matches spinner position 1, and Gcm carries the device id.
            assertEquals(Arrays.asList("PEREZ GOMEZ JUAN", "ABC123", "3015550000", "juan@correo.example", "1", "Bogota", Device.imei()),
                    Arrays.asList(d.get("Nam").getAsString(), d.get("Pla").getAsString(), d.get("Mob").getAsString(), d.get("Ema").getAsString(),
                            d.get("Tct").getAsString(), d.get("Cty").getAsString(), d.get("Gcm").getAsString()));
            assertEquals("12345678", app.d.getDatosDriver().getNit());
            assertEquals("secreta", d.get("Pwd").getAsString());
            TaxistasActivity b = login("12345678", "secreta");
            assertTrue(idle(() -> cur(b) instanceof RegisterTaxiFragment));
        } finally {
            // Destroyed in finally, so the service does not outlive the test.
            svc.destroy();
        }
    }

    @Test
    public void eachEmptyRegistrationFieldIsToldAndNothingSent() throws Exception {
        TaxistasActivity a = driverData();
        // Kept so the test can check that no new dialog opens for any empty field.
        Dialog before = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.TxtNit, R.id.TxtName, R.id.TxtCT, R.id.TxtPlaca, R.id.TxtCelular, R.id.TxtEmail};
        String[] errors = {"Digite su Numero de Cedula", "Digite sus Nombres", "Digite una  Contraseña", "Digite la Placa",
                "Digite su # de Calular", "Digite un Email de contacto"};
        // One field at a time is emptied while the others keep their values, so only that field's
        // error can show. Restoring the text and clearing the error prepares the next round.
        for (int i = 0; i < ids.length; i++) {
            EditText e = et(a, ids[i]);
            String v = e.getText().toString();
            e.setText("");
            a.findViewById(R.id.fabMain).performClick();
            assertEquals(errors[i], String.valueOf(e.getError()));
            assertSame(before, ShadowDialog.getLatestDialog());
            e.setText(v);
            e.setError(null);
        }
        // No registration request reached the servers.
        assertNull(s.last("RegisterOrUpdateDriver"));
    }

    @Test
    public void photoLoadsThenCameraPhotoShowsAndIsUploaded() throws Exception {
        TaxistasActivity a = driverData();
        ImageView img = (ImageView) a.findViewById(R.id.ImgDriver);
        // The driver's existing photo loads first.
        assertTrue(idle(() -> img.getDrawable() != null));
        a.findViewById(R.id.fabRegisterTaxiFragment).performClick();
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // the camera app: writes its photo where EXTRA_OUTPUT points, then returns
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2050A0);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        byte[] jpeg = Files.readAllBytes(Paths.get(out.getPath()));
        // The seed data has a file at this upload path, so it is deleted before the camera result
        // arrives and its reappearance shows the new upload. Files.delete throws if the file is
        // missing.
        Path up = s.ftpRoot().resolve("ImageTaxi/87654321.jpg");
        Files.delete(up);
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        assertEquals(64, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        // the photo is compressed in place and that file is uploaded
        assertTrue(idle(() -> {
            try {
                byte[] sent = Files.readAllBytes(up);
                // The catch covers an upload that does not exist yet or cannot be read yet, so
                // polling continues.
                return !Arrays.equals(jpeg, sent) && Arrays.equals(Files.readAllBytes(Paths.get(out.getPath())), sent);
            } catch (Exception e) {
                return false;
            }
        }));
        // Removes the uploaded file after the check.
        Files.delete(up);
    }

    @Test
    public void failedRegistrationOrMissingDriverDataClosesTheDialogAndTells() throws Exception {
        String error = "Se produjo un Error\nAl regitrar los datos.";
        String api = app.UrlServerApi;
        // Three failure kinds, each after a fresh login: an error page from the server, no
        // connection, and no GPS fix.
        for (int i = 0; i < 3; i++) {
            // Restores the URL that the previous round changed.
            app.UrlServerApi = api;
            TaxistasActivity a = driverData();
            // A location is set so that rounds 0 and 1 fail only for the reason each one sets up.
            app.myLocation = new Location(LocationManager.GPS_PROVIDER);
            if (i == 0) {
                app.UrlServerApi = api.replace("api/", "");  // the server answers an error page
            } else if (i == 1) {
                app.UrlServerApi = "http://127.0.0.1:1/api/";  // no connection
            } else {
                app.myLocation = null;  // no GPS fix yet
            }
            ShadowToast.reset();
            a.findViewById(R.id.fabMain).performClick();
            // The no-connection round is not required to show the toast, but every round must
            // close the dialog and leave the driver unregistered.
            assertTrue(String.valueOf(i), i == 1 || idle(() -> error.equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(idle(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertFalse(app.d.IsTaxista());
            assertFalse(a.isFinishing());
        }
        // An empty driver record makes the shifts screen tell the user to identify again and keeps
        // its dialog closed.
        app.d.setDatosDriver(new JSONObject());
        Robolectric.buildActivity(TurnosActivity.class).setup();
        assertEquals("Hay Un Error con sus Datos porfavor\nIdentifiquese Nuevamente ", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void activeShiftShowsAndStartsStops() throws Exception {
        app.d.setDatosDriver(new JSONObject(s.driver("87654321").toString()));
        TurnosActivity t = Robolectric.buildActivity(TurnosActivity.class).setup().get();
        assertTrue(idle(() -> t.findViewById(R.id.LayouTunos).getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("TURNO DIURNO", "12", "2500.0", "3", "7500.0", "2024-05-02 06:00:00", "INICIAR TURNO"),
                texts(t, R.id.TxtName, R.id.TxtNhoras, R.id.TxtValorHora, R.id.TxtConsumidad, R.id.TxtPago, R.id.TxtInicio, R.id.BtnParaTurno));
        Button b = (Button) t.findViewById(R.id.BtnParaTurno);
        // The button text flips at once, and the server state catches up later, which is why it is
        // polled.
        b.performClick();
        assertEquals("PARAR TURNO", b.getText().toString());
        assertTrue(idle(() -> s.activeShift(CARLOS).get("State").getAsInt() == 1));
        b.performClick();
        assertEquals("INICIAR TURNO", b.getText().toString());
        assertTrue(idle(() -> s.activeShift(CARLOS).get("State").getAsInt() == 0));
    }

    @Test
    public void withoutActiveShiftListsShiftsAndActivatesOne() throws Exception {
        app.d.setDatosDriver(new JSONObject(s.driver("11223344").toString()));
        TurnosActivity t = Robolectric.buildActivity(TurnosActivity.class).setup().get();
        ListView lv = (ListView) t.findViewById(R.id.ListVTurnos);
        // The seed data gives this driver three shifts and no active one.
        assertTrue(idle(() -> lv.getChildCount() == 3));
        View row = lv.getChildAt(1);
        assertEquals(Arrays.asList("TURNO NOCTURNO", "12", "3000.0"), texts(row, R.id.TxtName, R.id.TxtNhoras, R.id.TxtValorHora));
        row.findViewById(R.id.BtnActivarTurno).performClick();
        // Activating a shift closes the screen at once. The server write is checked afterwards.
        assertTrue(t.isFinishing());
        assertTrue(idle(() -> s.activeShift("9b1d3e4f-2a6c-4d8e-b0f1-000011223344") != null));
        assertEquals("t2", s.activeShift("9b1d3e4f-2a6c-4d8e-b0f1-000011223344").get("Idt").getAsString());
    }

    @Test
    public void savedAddressIsPickedAndHandedBack() throws Exception {
        // Two addresses are saved for the same name, and both are listed.
        app.d.setUserAddress(new JSONObject().put("Name", "Ana").put("Address", "Calle 57 # 9-25").put("Referen", "Edificio azul"));
        app.d.setUserAddress(new JSONObject().put("Name", "Ana").put("Address", "Carrera 7 # 11-10").put("Referen", "Porteria"));
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.ListViewAddress);
        assertTrue(idle(() -> lv.getChildCount() == 2));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.addAll(texts(lv.getChildAt(i), R.id.TxtAddress, R.id.TxtReferencia));
        }
        // containsAll is used because the row order is not asserted.
        assertTrue(shown.containsAll(Arrays.asList("Calle 57 # 9-25", "Edificio azul", "Carrera 7 # 11-10", "Porteria")));
        shadowOf(lv).performItemClick(0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        // Tapping the first row hands back that row's address and reference.
        assertArrayEquals(new String[]{shown.get(0), shown.get(1)}, new String[]{r.getStringExtra("Address"), r.getStringExtra("Referen")});
    }
}
