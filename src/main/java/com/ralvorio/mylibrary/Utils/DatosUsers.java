/*
 * Persists the app's records (public service, driver app, driver, user, zone list, saved addresses
 * and fare parameters), plus plain strings, flags and a state number, in one SharedPreferences
 * file. Each setter serializes its value and commits at once; objects go through
 * JSONObject.toString, and fare data also passes through EnCrypts. Each getter reads the same key
 * and rebuilds an entity field by field. A getter finds data only after its setter has run.
 * Without that data, getPublicServices, getDriverApp and getListZona throw JSONException, while
 * getDatosDriver, getDatosUser, getAddressUser and getPTaximetros return null on a parse failure.
 */
package com.ralvorio.mylibrary.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.ralvorio.mylibrary.Entitys.BasePublicServices;
import com.ralvorio.mylibrary.Entitys.DriverApp;
import com.ralvorio.mylibrary.Entitys.Drivers;
import com.ralvorio.mylibrary.Entitys.ItemAddress;
import com.ralvorio.mylibrary.Entitys.PTaximetros;
import com.ralvorio.mylibrary.Entitys.Users;
import com.ralvorio.mylibrary.Entitys.ZonaProximity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores app state in a SharedPreferences file named after the device id, so each device keeps its
 * own file (named after the package when there is no device id).
 */
public final class DatosUsers {
    /**
     * Kept so that getPTaximetros and setPTaximetros can build an EnCrypts with it.
     */
    Context mContext;

    SharedPreferences pref;
    /**
     * One editor shared by most setters; each setter commits right after its put, so no change
     * waits for a later call.
     */
    SharedPreferences.Editor editor;

    public DatosUsers(Context context) {
        this.mContext = context;
        TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getDeviceId() needs the phone-state permission and is null on a device without
        // telephony; the file is then named after the package.
        String DeviceId = null;
        try {
            DeviceId = mngr.getDeviceId();
        } catch (SecurityException e) {
        }
        // Trimming keeps stray whitespace in the id out of the file name.
        pref = context.getSharedPreferences(DeviceId == null ? context.getPackageName() : DeviceId.trim(), Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setPublicServices(JSONObject mPublicServices) {
        editor.putString("PublicServices", mPublicServices.toString());
        // commit writes synchronously on the calling thread; its boolean success result is ignored
        // here and in the other setters.
        editor.commit();
    }

    public BasePublicServices getPublicServices() throws JSONException {
        BasePublicServices mBasePublicServices = new BasePublicServices();
        // With nothing stored, the default "" is not valid JSON, so a JSONException reaches the
        // caller; a missing or mistyped field throws the same way.
        JSONObject Result = new JSONObject(
                pref.getString("PublicServices", ""));
        mBasePublicServices.setId(Result.getString("Id"));
        mBasePublicServices.setIdUserApp(Result.getString("IdUserApp"));
        mBasePublicServices.setIdDriver(Result.getString("IdDriver"));
        mBasePublicServices.setName(Result.getString("Name"));
        mBasePublicServices.setZona(Result.getString("Zona"));
        mBasePublicServices.setAddress(Result.getString("Address"));
        mBasePublicServices.setReferen(Result.getString("Referen"));
        mBasePublicServices.setLatitud(Result.getDouble("Latitud"));
        mBasePublicServices.setLongitud(Result.getDouble("Longitud"));
        mBasePublicServices.setSymbol(Result.getString("Symbol"));
        mBasePublicServices.setUrlImg(Result.getString("UrlImg"));
        mBasePublicServices.setState(Result.getInt("State"));
        mBasePublicServices.setTct(Result.getInt("Tct"));
        return mBasePublicServices;
    }

    public void setDriverApp(JSONObject mDriverApp) {
        editor.putString("DriverApp", mDriverApp.toString());
        editor.commit();
    }

    public DriverApp getDriverApp() throws JSONException {
        DriverApp mDriverApp = new DriverApp();
        // Reads the "DriverApp" key; like getPublicServices, it throws when the key is empty or
        // any listed field is missing.
        JSONObject Result = new JSONObject(
                pref.getString("DriverApp", ""));
        mDriverApp.setId(Result.getString("Id"));

        mDriverApp.setIds(Result.getString("Ids"));
        mDriverApp.setNit(Result.getString("Nit"));
        mDriverApp.setName(Result.getString("Name"));
        mDriverApp.setEmail(Result.getString("Email"));
        mDriverApp.setMobil(Result.getString("Mobil"));
        mDriverApp.setPhone(Result.getString("Phone"));
        mDriverApp.setPlaca(Result.getString("Placa"));
        mDriverApp.setUrlimg(Result.getString("Urlimg"));

        mDriverApp.setRanking(Result.getInt("Ranking"));
        mDriverApp.setAddress(Result.getString("Address"));
        mDriverApp.setLatitud(Result.getDouble("Latitud"));
        mDriverApp.setLongitud(Result.getDouble("Longitud"));

        return mDriverApp;
    }

    /**
     * UserName
     */
    public void UserName(String mValor) {
        editor.putString("UserName", mValor);
        editor.commit();
    }

    public String UserName() {
        // Returns null, not an empty string, until UserName(String) has been called.
        return pref.getString("UserName", null);
    }

    /**
     * UserEmail
     */
    public void UserEmail(String mValor) {
        editor.putString("UserEmail", mValor);
        editor.commit();
    }

    public String UserEmail() {
        // Also null until the first set.
        return pref.getString("UserEmail", null);
    }

    public Drivers getDatosDriver() {

        Drivers mDrivers;
        try {
            // Any JSONException (no stored data, a missing field or a wrong type) is caught and
            // turns the whole result into null, so callers must check for null rather than catch
            // an exception.
            JSONObject Result = new JSONObject(
                    pref.getString("DatosDriver", ""));

            mDrivers = new Drivers();

            mDrivers.setId(Result.getString("Id"));
            mDrivers.setLat(Result.getString("Lat"));
            mDrivers.setLog(Result.getString("Log"));

            mDrivers.setNam(Result.getString("Nam"));
            mDrivers.setNit(Result.getString("Nit"));
            mDrivers.setEma(Result.getString("Ema"));
            mDrivers.setMob(Result.getString("Mob"));
            mDrivers.setPwd(Result.getString("Pwd"));
            mDrivers.setPla(Result.getString("Pla"));
            mDrivers.setUmg(Result.getString("Umg"));
            // Cod, Stt, Ttt and Tct are read as ints and IsA as a boolean; a field of the wrong
            // type fails the whole parse, and the method returns null.
            mDrivers.setCod(Result.getInt("Cod"));
            mDrivers.setGcm(Result.getString("Gcm"));
            mDrivers.setStt(Result.getInt("Stt"));
            mDrivers.setIsA(Result.getBoolean("IsA"));
            mDrivers.setTtt(Result.getInt("Ttt"));
            mDrivers.setTct(Result.getInt("Tct"));

        } catch (JSONException Errors) {
            mDrivers = null;

        }

        return mDrivers;
    }

    public void setDatosDriver(JSONObject mDatosDriver) {
        editor.putString("DatosDriver", mDatosDriver.toString());

        editor.commit();
    }

    public Users getDatosUser() {
        Users mUsers;
        try {
            // Same pattern as getDatosDriver: an empty store or any missing field yields null.
            JSONObject Result = new JSONObject(pref.getString("DatosUser", ""));
            mUsers = new Users();
            mUsers.setDeviceId(Result.getString("DeviceId"));
            mUsers.setName(Result.getString("Name"));
            mUsers.setEmail(Result.getString("Email"));
            mUsers.setAddress(Result.getString("Address"));
            mUsers.setReferen(Result.getString("Referen"));
            mUsers.setLatitud(Result.getDouble("Latitud"));
            mUsers.setLongitud(Result.getDouble("Longitud"));
        } catch (JSONException Errors) {
            mUsers = null;
        }
        return mUsers;
    }

    public void setDatosUser(JSONObject pUsers) {
        editor.putString("DatosUser", pUsers.toString());
        editor.commit();
    }

    public void IsTaxista(boolean mIstaxista) {
        editor.putBoolean("Istaxista", mIstaxista);
        editor.commit();
    }

    public boolean IsTaxista() {
        // Defaults to false when never set.
        return pref.getBoolean("Istaxista", false);
    }

    /**
     * CityName
     */
    public void CityName(String pValor) {
        editor.putString("CityName", pValor);
        editor.commit();
    }

    public String CityName() {
        // Until CityName(String) is called, this returns a fixed placeholder text rather than
        // null, so callers cannot use a null check to tell an unset value apart.
        return pref.getString("CityName", "Cargando tu Ciudad");
    }

    /**
     * ZonaName
     */
    public void ZonaName(String pValor) {
        editor.putString("ZonaName", pValor);
        editor.commit();
    }

    public String ZonaName() {
        // Returns a placeholder default when unset, as CityName does.
        return pref.getString("ZonaName", "ZONA Y [ POSICION ]");
    }

    /**
     * ZonaOrder
     */
    public void ZonaOrder(String pValor) {
        editor.putString("ZonaOrder", pValor);
        editor.commit();
    }

    public String ZonaOrder() {
        // Stored as a String; the default "0" is text, not a number.
        return pref.getString("ZonaOrder", "0");
    }

    public void SetState(int pValor) {
        // Writes the key "SetState", which is the one GetState reads; its default there is 0.
        editor.putInt("SetState", pValor);
        editor.commit();
    }

    public int GetState() {
        return pref.getInt("SetState", 0);
    }

    /**
     * IsServicsActivo
     */
    public void IsServicsActivo(Boolean pNewValue) {
        // putBoolean takes a primitive, so passing a null Boolean here throws NullPointerException
        // on unboxing.
        editor.putBoolean("IsServicsActivo", pNewValue);
        editor.commit();
    }

    public Boolean IsServicsActivo() {
        // Returned autoboxed; the default false applies until the first set.
        return pref.getBoolean("IsServicsActivo", false);
    }

    /**
     * IsServicsActivoDriver
     */
    public void IsServicsActivoDriver(Boolean pNewValue) {
        editor.putBoolean("IsServicsActivoDriver", pNewValue);
        editor.commit();
    }

    public Boolean IsServicsActivoDriver() {
        return pref.getBoolean("IsServicsActivoDriver", false);
    }

    /**
     * IsAlertaActivo
     */
    public void IsAlertaActivo(Boolean pNewValue) {
        editor.putBoolean("AlertaActivo", pNewValue);
        editor.commit();
    }

    public Boolean IsAlertaActivo() {
        return pref.getBoolean("AlertaActivo", false);
    }

    public void SetListZona(JSONArray SetListZona) {
        editor.putString("SetListZona", SetListZona.toString());
        editor.commit();
    }

    public List<ZonaProximity> getListZona() throws JSONException {
        // An unset key gives "" and throws JSONException, while a stored "[]" gives an empty list.
        // Every element must carry all five fields, or the whole call throws.
        JSONArray jArray = new JSONArray(pref.getString("SetListZona", ""));
        List<ZonaProximity> lZonaProximity = new ArrayList<>();

        for (int i = 0; i < jArray.length(); i++) {
            JSONObject JSONOrder = jArray.getJSONObject(i);
            ZonaProximity mZonaProximity = new ZonaProximity();
            mZonaProximity.setId(JSONOrder.getString("Id"));
            mZonaProximity.setName(JSONOrder.getString("Name"));
            mZonaProximity.setLatitud(JSONOrder.getDouble("Latitud"));
            mZonaProximity.setLongitud(JSONOrder.getDouble("Longitud"));
            mZonaProximity.setDiametro(JSONOrder.getInt("Diametro"));

            lZonaProximity.add(mZonaProximity);
        }
        return lZonaProximity;
    }

    public void setUserAddress(JSONObject pSetUserAddress) {

        // The set returned by getStringSet must not be modified in place, so its contents are
        // copied into a new HashSet before the add.
        Set<String> ListaString = pref.getStringSet("ListaAddress", new HashSet<String>());
        Set<String> in = new HashSet<String>(ListaString);
        // Entries are whole JSON strings in a set. Adding an address whose JSON text equals an
        // existing entry changes nothing, while the same address with a different key order or
        // extra fields is stored again.
        in.add(pSetUserAddress.toString());
        // Uses a fresh editor instead of the shared one; commit still runs synchronously.
        pref.edit().putStringSet("ListaAddress", in).commit();


    }


    public List<ItemAddress> getAddressUser() {
        List<ItemAddress> lItemAddress;
        try {

            // A HashSet keeps no order, so the list order need not match the order in which
            // addresses were saved.
            Set<String> ListaString = pref.getStringSet("ListaAddress", new HashSet<String>());
            lItemAddress = new ArrayList<>();
            for (String strItem : ListaString) {

                JSONObject Result = new JSONObject(strItem);
                ItemAddress mItemAddress = new ItemAddress();
                mItemAddress.setAddress(Result.getString("Address"));
                mItemAddress.setName(Result.getString("Name"));
                mItemAddress.setReferen(Result.getString("Referen"));
                lItemAddress.add(mItemAddress);

            }

        } catch (JSONException Errors) {
            // One malformed entry discards every address: the method returns null instead of a
            // partial list.
            lItemAddress = null;
        }

        return lItemAddress;

    }

    public PTaximetros getPTaximetros() {
        PTaximetros mPTaximetros;
        try {

            mPTaximetros = new PTaximetros();
            // Created on every call; the stored fare text is passed through its decrypt before
            // being parsed as JSON.
            EnCrypts mEnCrypts = new EnCrypts(mContext);
            if (pref.getString("PTs", "") == "") {
                mPTaximetros.setIsActivo(false);
                return mPTaximetros;
            } else {
                JSONObject Result = new JSONObject(mEnCrypts.decrypt(pref.getString("PTs", "")));
                mPTaximetros.setId(Result.getString("Id"));
                mPTaximetros.setIdCity(Result.getString("IdCity"));
                mPTaximetros.setValorUnidad(Result.getInt("ValorUnidad"));
                mPTaximetros.setNMetros(Result.getInt("NMetros"));
                mPTaximetros.setBanderazo(Result.getInt("Banderazo"));
                mPTaximetros.setValorUnidads(Result.getInt("ValorUnidads"));
                mPTaximetros.setNSegundos(Result.getInt("NSegundos"));
                mPTaximetros.setRcm(Result.getInt("Rcm"));
                mPTaximetros.setRnt(Result.getInt("Rnt"));
                mPTaximetros.setRar(Result.getInt("Rar"));
                mPTaximetros.setRtt(Result.getInt("Rtt"));
                mPTaximetros.setRpp(Result.getInt("Rpp"));
                // In this branch, IsActivo comes from the stored JSON.
                mPTaximetros.setIsActivo(Result.getBoolean("IsActivo"));

            }
        } catch (JSONException Errors) {

            // A parse failure or missing field returns null, unlike the inactive object returned
            // by the other branch.
            mPTaximetros = null;

        }
        return mPTaximetros;
    }

    public void setPTaximetros(JSONObject mPTaximetros) {

        EnCrypts mEnCrypts = new EnCrypts(mContext);

        // The JSON text is passed through EnCrypts.encrypt before storing, so "PTs" holds that
        // output and must be read back through getPTaximetros.
        editor.putString("PTs", mEnCrypts.encrypt(mPTaximetros.toString()));
        editor.commit();
    }
}
