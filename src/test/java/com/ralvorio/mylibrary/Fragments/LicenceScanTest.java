package com.ralvorio.mylibrary.Fragments;

import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.ralvorio.mylibrary.Activitys.TaxistasActivity;
import com.ralvorio.mylibrary.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import standins.StandIns;
import start.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J3: a licence's PDF417 in a camera frame leads to the registration screen; the licence text rules. */
@RunWith(RobolectricTestRunner.class)
public class LicenceScanTest {

    /**
     * Looks only at fields declared on the object's own runtime class, because getDeclaredField
     * does not search superclasses. Any reflection failure is rethrown as an AssertionError, so
     * the test fails instead of needing checked exceptions.
     */
    static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns whatever fragment sits in the R.id.Contentfragment container, or null before one is
     * attached.
     */
    static Fragment shown(TaxistasActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.Contentfragment);
    }

    /**
     * Polls for up to 10 s until a fragment with an inflated view is shown. If a different
     * fragment class is shown, the cast throws ClassCastException.
     */
    static TaxistasActivityFragment open(TaxistasActivity a) throws InterruptedException {
        assertTrue(Device.idleUntil(() -> shown(a) != null && shown(a).getView() != null, 10000));
        return (TaxistasActivityFragment) shown(a);
    }

    /** An NV21 preview frame: white, with the text's PDF417 drawn in black when given. */
    static byte[] frame(String text, Camera.Size s) throws Exception {
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the size,
        // giving width*height*3/2 bytes. For example, 640x480 gives 307200 + 153600 = 460800.
        byte[] d = new byte[s.width * s.height * 3 / 2];
        // A chroma value of 128 means no colour. The next fill sets only the luma plane to 255, so
        // the picture is plain white.
        Arrays.fill(d, (byte) 128);
        Arrays.fill(d, 0, s.width * s.height, (byte) 255);
        if (text != null) {
            // The barcode is requested at width-40 by height/2. The +20 offsets below place it
            // inside a 20-pixel margin, and each dark module becomes luma 0.
            BitMatrix m = new PDF417Writer().encode(text, BarcodeFormat.PDF_417, s.width - 40, s.height / 2);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++)
                    if (m.get(x, y)) d[(y + 20) * s.width + x + 20] = 0;
        }
        return d;
    }

    @Test
    public void scannedLicenceOpensRegistration() throws Exception {
        StandIns servers = Device.setUp();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // the phone's back camera (facing 0)
        TaxistasActivity a = Robolectric.buildActivity(TaxistasActivity.class).setup().get();
        TaxistasActivityFragment f = open(a);
        SurfaceView sv = (SurfaceView) ((ViewGroup) f.getView().findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(sv).getFakeSurfaceHolder();
        // The fake holder does not fire surface callbacks by itself, so surfaceCreated is called
        // by hand on each registered one. The lines after it then read mCamera from the source.
        for (SurfaceHolder.Callback c : h.getCallbacks()) c.surfaceCreated(h);
        Object source = get(f, "mCameraSource");
        Camera cam = (Camera) get(source, "mCamera");
        // frame() sizes its buffer from this preview size, so the fed frames match what the camera
        // reports.
        Camera.Size s = cam.getParameters().getPreviewSize();

        // A blank frame goes first. Once the source stops being busy, neither server call has been
        // made and the same fragment is still shown.
        shadowOf(cam).invokePreviewCallback(frame(null, s));
        assertTrue(Device.idleUntil(() -> !(Boolean) get(source, "mBusy"), 20000));
        assertNull(servers.last("Devices/SetDeviceCodigosBarras"));
        assertNull(servers.last("Drivers/LoginDriver"));
        assertSame(f, shown(a));

        // The text is zero-padded ID digits, then the holder's name, then a category. The
        // assertions below expect the zeros stripped for TxtNit, the name kept, and "C2" shown
        // with a service label.
        String code = "0000012345678 PEREZ GOMEZ JUAN C2 ";
        shadowOf(cam).invokePreviewCallback(frame(code, s));
        assertTrue(Device.idleUntil(() -> shown(a) instanceof RegisterTaxiFragment && shown(a).getView() != null, 20000));
        Fragment r = shown(a);
        assertEquals("12345678", ((EditText) r.getView().findViewById(R.id.TxtNit)).getText().toString());
        assertEquals("PEREZ GOMEZ JUAN", ((EditText) r.getView().findViewById(R.id.TxtName)).getText().toString());
        assertEquals("C2 - SERVICIO PUBLICO", ((EditText) r.getView().findViewById(R.id.TxtCT)).getText().toString());
        // The raw decoded text, trailing space included, is sent unchanged with the device id.
        // LoginDriver receives the stripped ID as its user.
        StandIns.Received sent = servers.last("Devices/SetDeviceCodigosBarras");
        assertEquals(code, sent.params.get("Codigo"));
        assertEquals(Device.imei(), sent.params.get("DeviceId"));
        assertEquals("12345678", servers.last("Drivers/LoginDriver").params.get("user"));
    }

    @Test
    public void licenceTextRules() throws Exception {
        StandIns servers = Device.setUp();
        TaxistasActivityFragment f = open(Robolectric.buildActivity(TaxistasActivity.class).setup().get());
        // runs of spaces collapse, a NUL ends the text
        assertEquals("AB C!", f.convert("AB   C!".getBytes()));
        // The NUL itself is kept and only what follows it is dropped, so "AB\0CD" gives three
        // characters.
        assertEquals("AB\0", f.convert("AB\0CD".getBytes()));
        // leading zeros go, inner ones stay
        assertEquals("1020", f.convertId("0001020".getBytes()));
        // An all-zero ID yields the empty string, not "0".
        assertEquals("", f.convertId("000".getBytes()));
        // text, Nit, Name, Licencia, Nit that LoginDriver answers
        String[][] cases = {
                {"0000087654321 RODRIGUEZ LOPEZ CARLOS B1 C2 ", "87654321", "RODRIGUEZ LOPEZ CARLOS", "C2 - SERVICIO PUBLICO", "87654321"},
                {"0000011223344 MARTINEZ DIAZ ANDRES C1 ", "11223344", "MARTINEZ DIAZ ANDRES", "C1 - SERVICIO PUBLICO", "11223344"},
                {"0000044444444 SANCHEZ MORA LUIS A2 C3 ", "44444444", "SANCHEZ MORA LUIS", "C3 - SERVICIO PUBLICO", "NoRegister"},
                {"0000033333333 LOPEZ TORRES MARIA A1 B2  ", "33333333", "LOPEZ TORRES MARIA", "LICENCIA NO VALIDA", "NoRegister"}};
        // Each case runs doInBackground synchronously on the test thread, skipping the AsyncTask
        // executor. It then reads the Nit, Name and Licencia fields left on f, with the case text
        // as the failure message. With two categories the C one is reported, and with only A or B
        // categories the result is "LICENCIA NO VALIDA".
        for (String[] c : cases) {
            Barcode b = new Barcode();
            b.displayValue = c[0];
            // ConsultDatos is an inner class, so an instance built with f.new writes its results
            // into f.
            JSONObject answer = f.new ConsultDatos().doInBackground(b);
            assertEquals(c[0], c[1], f.Nit);
            assertEquals(c[0], c[2], f.Name);
            assertEquals(c[0], c[3], f.Licencia);
            assertEquals(c[0], c[4], answer.getString("Nit"));
        }
        // a text that does not start with the ID number is not looked up
        servers.reset();
        Barcode b = new Barcode();
        b.displayValue = "PEREZ GOMEZ JUAN C2 ";
        // A text that does not begin with digits returns null and triggers no lookup.
        assertNull(f.new ConsultDatos().doInBackground(b));
        assertNull(servers.last("Drivers/LoginDriver"));
    }
}
