package start;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.WeakHashMap;

/** The phone's device id: one per app instance (a new phone per test), registered in robolectric.properties. */
@Implements(TelephonyManager.class)
public class Phone extends ShadowTelephonyManager {
    private static final Map<Object, String> ids = new WeakHashMap<>();
    private static long next = 356938035643809L;
    /** A phone without telephony: no device id. */
    public static boolean noTelephony;
    @RealObject
    private TelephonyManager tm;

    @Implementation
    protected String getDeviceId() {
        return noTelephony ? null : imei(((Context) ReflectionHelpers.getField(tm, "mContext")).getApplicationContext());
    }

    public static synchronized String imei(Object app) {
        String id = ids.get(app);
        if (id == null) {
            id = String.valueOf(next++);
            ids.put(app, id);
        }
        return id;
    }
}
