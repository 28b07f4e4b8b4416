/*
 * Holds app-wide state that activities read straight from public fields. onCreate reads the server
 * addresses from string resources, gets the telephony service and builds the DatosUsers store;
 * Android runs it before any activity or service, so those fields are set by the time other code
 * reads them. Nothing in this class sets myLocation or IsMapa, so they stay null and false until
 * other code writes them. The other methods are small device and package helpers, and the tracking
 * methods only write to the log.
 */
package com.ralvorio.mylibrary;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralvorio.mylibrary.Utils.DatosUsers;

import java.util.UUID;

/**
 * The application: server addresses from res/values/settings.xml, the stored data (d), the last
 * location and the telephony service shared by activities, fragments and MyService.
 */
public class Asotaxis extends Application {

    public DatosUsers d;
    public String UrlServerApi;
    public String UrlServerHub;
    public String UrlRunt;
    public String FtpHost;
    public String UrlImages;
    public Location myLocation;
    public boolean IsMapa;
    public TelephonyManager mTelephonyManager;

    @Override
    public void onCreate() {
        super.onCreate();
        UrlServerApi = getString(R.string.url_server_api);
        UrlServerHub = getString(R.string.url_server_hub);
        UrlRunt = getString(R.string.url_runt);
        FtpHost = getString(R.string.ftp_host);
        UrlImages = getString(R.string.url_images);
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        d = new DatosUsers(this);
    }

    public String getIMEI() {
        // Returns the telephony device id; MainActivity sends it as DeviceId and IdUserApp to
        // identify the phone.
        return mTelephonyManager.getDeviceId();
    }

    public String GetEmail() {
        // Takes the first Google account's name, or returns an empty string when the device has
        // none, so callers never get null from here.
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        }
        return "";
    }

    public String GetGuid() {
        // Each call makes a new random UUID, so the value is not a stable id for the device.
        return UUID.randomUUID().toString();
    }

    public PackageInfo Info() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null when the package lookup fails, so callers must check before reading the
            // version.
            return null;
        }
    }

    // Analytics is not part of this build: the tracking calls only log.
    public void trackException(Throwable e) {
        Log.e("Asotaxis", "Exception", e);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i("Asotaxis", "Event " + category + " / " + action + " / " + label);
    }

    public void trackScreenView(String screenName) {
        Log.i("Asotaxis", "Screen " + screenName);
    }
}
