/*
 * Runs a long-lived background service that reports the device's location to a server, keeps a
 * SignalR hub connection open, and turns the server's notification objects into broadcasts,
 * sounds, speech and activity launches. onCreate builds the hub connection without starting it. A
 * Connected start command opens the hub, requests location updates, sends the telephony state and
 * starts a five-second timer. Each timer tick posts location and zone requests, and their replies,
 * like hub messages, go through StarNotifications. StopConnected undoes the foreground state, the
 * notifications, the location updates, the timer and the hub. The non-null timer field serves as
 * the "connected" flag for the hub restart and for shutdown.
 */
package com.ralvorio.mylibrary.Servics;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Asotaxis;
import com.ralvorio.mylibrary.AsyncTasks.CorrentZonasAsync;
import com.ralvorio.mylibrary.AsyncTasks.DeleteNotificationAsync;
import com.ralvorio.mylibrary.AsyncTasks.PTaximetrosAsync;
import com.ralvorio.mylibrary.AsyncTasks.StateTelephonyAsync;
import com.ralvorio.mylibrary.AsyncTasks.TracreckDriverAsync;
import com.ralvorio.mylibrary.Entitys.BasePublicServices;
import com.ralvorio.mylibrary.Entitys.DriverApp;
import com.ralvorio.mylibrary.Entitys.StateTelephony;
import com.ralvorio.mylibrary.MainActivity;
import com.ralvorio.mylibrary.R;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import microsoft.aspnet.signalr.client.Action;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.PlatformComponent;
import microsoft.aspnet.signalr.client.http.HttpConnection;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own LocationListener, so the same object is passed to requestLocationUpdates and to
 * removeUpdates; only onLocationChanged does any work among the listener callbacks.
 */
public class MyService extends Service implements
        LocationListener {
    /**
     * The action strings serve two roles: Autoinit, Connected and StopConnected are start-command
     * actions read by onStartCommand, while the rest name local broadcasts, and several of them
     * are also used as the extra key.
     */
    public static final String Autoinit = "com.ralvorio.action.autoinit";
    public static final String Connected = "com.ralvorio.action.Connected";
    public static final String StopConnected = "com.ralvorio.action.StopConnected";
    public static final String onConnected = "com.ralvorio.action.onConnected";
    public static final String onDeviceLocations = "com.ralvorio.action.onDeviceLocations";
    public static final String onLocationChanged = "com.ralvorio.action.onLocationChanged";
    public static final String onSpeed = "com.ralvorio.action.onSpeed";
    public static final String onAlertServices = "com.ralvorio.action.onAlertServices";
    public static final String onZona = "com.ralvorio.action.onZona";
    public static final String onNotification = "com.ralvorio.action.onNotification";
    public static final String OnCancelServices = "com.ralvorio.action.OnCancelServices";
    public static final String OnUserAppToDriver = "com.ralvorio.action.OnUserAppToDriver";
    public static final String OnTypeAlert = "com.ralvorio.action.OnTypeAlert";
    public static final String OnTrackerDriver = "com.ralvorio.action.OnTrackerDriver";
    public static final String OnSsd = "com.ralvorio.action.OnSsd";
    public static final String OnControlRemoto = "com.ralvorio.action.OnControlRemoto";
    private Asotaxis App;
    private static final int
            CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    private long
            UPDATE_INTERVAL = 1000,
            FASTEST_INTERVAL = 0;

    private
    ToneGenerator toneG;
    private TextToSpeech mTts;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created when the service object is constructed on the main thread, so it is bound to the
     * main looper and lets timer ticks run their work on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Alternates between 1 and 2 on each timer tick to switch the foreground icon; it never holds
     * any other value.
     */
    int sm = 1;
    LocationManager locationManager;
    /**
     * Guards against overlapping location uploads: it is set before an UpdatemyLocation task
     * starts and is cleared on failure or in onPostExecute, so a slow upload makes later ticks
     * skip the upload.
     */
    Boolean IsExecute = false;
    public SyncHttpClient aClient;
    /**
     * Filled by onConnected with the telephony fields and the current coordinates; the same values
     * are sent separately as request parameters.
     */
    public final StateTelephony mStateTelephony = new StateTelephony();
    //SignalR
    HubConnection conn;


    public MyService() {
    }

    /**
     * Shows a user-facing notification with the default notification sound, but only when
     * App.d.IsTaxista() is true; otherwise the message is dropped silently.
     */
    private void runNotification(String Msg) {
        if (App.d.IsTaxista()) {

            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // FLAG_UPDATE_CURRENT with request code 0 makes this PendingIntent and the one built
            // in runAsForeground resolve to the same entry, both reopening MainActivity as if
            // launched.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Notification notification = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setSmallIcon(R.drawable.ic_taxi)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(Msg)
                    .setContentIntent(pendingIntent)
                    .build();

            NotificationManager notificationManage = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Uses the fixed id 1001, so a new message replaces the previous one instead of
            // stacking; this id is separate from the foreground id 81.
            notificationManage.notify(1001, notification);
        }
    }

    /**
     * Puts the service in the foreground under notification id 81, choosing the small icon by i: 1
     * and 2 are the two icons the timer alternates between, and 3 is set after a failed location
     * upload. Any other value, or App.d.IsTaxista() being false, leaves the foreground state
     * unchanged.
     */
    private void runAsForeground(int i) {
        if (App.d.IsTaxista()) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Notification notification = null;
            switch (i) {
                case 1:
                    notification = new NotificationCompat.Builder(this)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_taxi)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("De Taxista para el publico")
                            .setContentIntent(pendingIntent)
                            .build();
                    // Repeated calls with the same id 81 update the existing foreground
                    // notification in place, which is how the icon changes without stacking
                    // notifications.
                    startForeground(81, notification);
                    break;
                case 2:
                    notification = new NotificationCompat.Builder(this)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_taxi_y)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("De Taxista para el publico")
                            .setContentIntent(pendingIntent)
                            .build();
                    startForeground(81, notification);
                    break;
                case 3:
                    notification = new NotificationCompat.Builder(this)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_taxi_r)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("De Taxista para el publico")
                            .setContentIntent(pendingIntent)
                            .build();
                    startForeground(81, notification);
                    break;
            }

        }
    }

    /**
     * Prepares the tone generator and speech engine used by StarNotifications, enters the
     * foreground, and builds the hub connection only if a location permission is held; without
     * one, conn stays null until a later create.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        // The speech engine starts asynchronously; speak calls made before onInit sets the
        // language may go unspoken, and on ERROR the engine keeps its default language.
        mTts = new TextToSpeech(this.getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            mTts.setLanguage(Locale.getDefault());
                        }
                    }
                });

        App = (Asotaxis) getApplication();

        // Runs after App is assigned, because runAsForeground reads App.d.
        runAsForeground(1);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Seeds App.myLocation with the last GPS fix, which may be null if no fix exists yet;
            // later code that reads it must handle that.
            App.myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Only registers the hub handlers here; the connection is started later by StartHub
            // when a Connected command arrives.
            SignalrHub();
        }
    }

    /**
     * Called once per Connected command with a null bundle; it broadcasts the current location and
     * sends device and SIM details with the coordinates to the server through StateTelephonyAsync.
     * If App.myLocation is still null, nothing is sent at all.
     */
    public void onConnected(Bundle dataBundle) {

        try {

            if (App.myLocation != null) {
                LocalBroadcastManager.getInstance(this.getBaseContext()).sendBroadcast(
                        new Intent(onConnected).putExtra(onConnected, App.myLocation));
                try {
                    // Any exception from the telephony reads or the JSON building is caught by the
                    // inner handler and tracked, so a failure skips the upload but leaves the
                    // onConnected broadcast already sent.
                    mStateTelephony.setDeviceId(App.mTelephonyManager.getDeviceId());
                    mStateTelephony.setNetworkOperatorName(App.mTelephonyManager.getNetworkOperatorName());
                    mStateTelephony.setSimOperator(App.mTelephonyManager.getSimOperator());
                    mStateTelephony.setSVersion(App.mTelephonyManager.getDeviceSoftwareVersion());
                    mStateTelephony.setSimSerialNumber(App.mTelephonyManager.getSimSerialNumber());
                    mStateTelephony.setLatitude(App.myLocation.getLatitude());
                    mStateTelephony.setLogitude(App.myLocation.getLongitude());
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("DeviceId", App.mTelephonyManager.getDeviceId());
                    jsonObj.put("SVersion", App.mTelephonyManager.getDeviceSoftwareVersion());
                    jsonObj.put("SimOperator", App.mTelephonyManager.getSimOperator());
                    jsonObj.put("NetworkOperatorName", App.mTelephonyManager.getNetworkOperatorName());
                    jsonObj.put("SimSerialNumber", App.mTelephonyManager.getSimSerialNumber());
                    jsonObj.put("Latitude", App.myLocation.getLatitude());
                    jsonObj.put("Logitude", App.myLocation.getLongitude());
                    RequestParams mparams = new RequestParams();
                    mparams.put("DeviceId", App.mTelephonyManager.getDeviceId());
                    mparams.put("SVersion", App.mTelephonyManager.getDeviceSoftwareVersion());
                    mparams.put("SimOperator", App.mTelephonyManager.getSimOperator());
                    mparams.put("NetworkOperatorName", App.mTelephonyManager.getNetworkOperatorName());
                    mparams.put("SimSerialNumber", App.mTelephonyManager.getSimSerialNumber());
                    mparams.put("Latitude", App.myLocation.getLatitude());
                    mparams.put("Logitude", App.myLocation.getLongitude());
                    new StateTelephonyAsync(getBaseContext(), App.UrlServerApi).execute(mparams);
                } catch (Exception e) {
                    e.printStackTrace();
                    App.trackException(e);
                }

            }


        } catch (Exception ex) {
            App.trackException(ex);
        }
    }

    /**
     * Each GPS or network fix replaces App.myLocation, which the timer's next tick uploads. While
     * App.IsMapa is true, fixes are ignored completely: neither the shared location nor the
     * broadcast changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (!App.IsMapa) {
            App.myLocation = location;
            LocalBroadcastManager.getInstance(this.getBaseContext()).sendBroadcast(
                    new Intent(onLocationChanged).putExtra("onLocationChanged", location));
        }

    }

    /**
     * Rounds through BigDecimal with HALF_UP at the given scale, for example 1.25 with 1 place
     * gives 1.3; the exact binary value of the double is what gets rounded.
     */
    private double roundDecimal(double value, final int decimalPlace) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
        value = bd.doubleValue();
        return value;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Returning null means the service cannot be bound; it is driven only by start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Maps the intent action to a code (Autoinit 0, Connected 1, StopConnected 2) and then acts on
     * that code; Autoinit and unknown actions only keep the service alive. A null intent, as
     * Android delivers when restarting a sticky service, or a null action throws inside the try
     * and is swallowed, leaving the result START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        int a = 0;
        try {
            switch (intent.getAction()) {
                case Autoinit:
                    break;
                case Connected:
                    a = 1;
                    break;
                case StopConnected:
                    a = 2;
                    break;
            }
            switch (a) {
                case 1:
                    // A running timer means Connected is already in force and its hub is started
                    // (the closed handler restarts it), so a repeated Connected leaves it alone.
                    if (timer == null) new StartHub().execute();
                    // A minimum time of 0 ms and a minimum distance of 1 m on both providers
                    // deliver fixes as often as the device moves; registering again with the same
                    // listener replaces the earlier request.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 1, this);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 1, this);
                    // Sends the device state once per Connected command, using whatever location
                    // is current at that moment.
                    onConnected(null);
                    // Icon 2 marks the connected state until the timer's first tick, 20 seconds
                    // later, starts alternating it.
                    runAsForeground(2);
                    startTimer();
                    break;
                case 2:
                    // Cancelling 81 first and then all notifications clears both the foreground
                    // notification and message notifications such as 1001.
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(81);
                        mNotificationManager.cancelAll();
                    }
                    // Stopping drops the foreground state, the notifications, the location updates,
                    // the timer and the hub, but the service itself keeps running and START_STICKY
                    // still applies; Connected requests the updates again.
                    stopForeground(true);
                    locationManager.removeUpdates(this);
                    stoptimertask();
                    if (conn != null) {
                        conn.stop();
                    }
                    break;
            }
        } catch (Exception e) {
        }catch (Throwable e){
        }
        // START_STICKY asks Android to recreate the service after it is killed; the recreated
        // service runs onCreate again but stays disconnected until a new Connected command.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tone generator is released regardless of permissions, since it was created
        // unconditionally in onCreate.
        toneG.release();
        // Updates, speech, the timer and then the hub still started by Connected (its closed handler
        // restarts it only while the timer runs; StopConnected has stopped it already) are released
        // only while a location permission is still held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            if (mTts != null) {
                mTts.stop();
                mTts.shutdown();
            }
            boolean Conectado = timer != null;
            stoptimertask();
            if (conn != null && Conectado) {
                conn.stop();
            }
        }

    }

    /**
     * Starts the periodic work only once: the first tick comes after 20000 ms and later ticks
     * every 5000 ms. A non-null timer also tells the hub's closed handler and onDestroy that the
     * service is connected.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            initializeTimerTask();
            timer.schedule(timerTask, 20000, 5000);
        }

    }

    /**
     * Cancels pending ticks and clears the field, so a later startTimer builds a fresh Timer and
     * the hub's closed handler stops restarting the connection.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Uploads one location with a blocking HTTP post inside doInBackground, then passes any JSON
     * reply to StarNotifications on the main thread. The IsExecute flag in the outer service
     * ensures only one such task runs at a time.
     */
    public class UpdatemyLocation extends AsyncTask<Location, Void, JSONObject> {
        Context context;
        String UrlServerApi;
        JSONObject Result;
        SyncHttpClient aClient;

        public UpdatemyLocation(Context context, String UrlServerApi) {
            this.context = context;
            this.UrlServerApi = UrlServerApi;
        }

        /**
         * Reads params[0]; when the timer passes a null App.myLocation, the first getLatitude call
         * throws, the catch clears IsExecute, and the task returns null.
         */
        @Override
        protected JSONObject doInBackground(Location... params) {

            try {
                RequestParams mparams = new RequestParams();
                mparams.put("DeviceId", App.mTelephonyManager.getDeviceId());
                mparams.put("Latitud", params[0].getLatitude());
                mparams.put("Longitud", params[0].getLongitude());
                // Speed and time are sent as strings built from the float speed and the fix time
                // in milliseconds, while the coordinates are put as doubles.
                mparams.put("Speed", params[0].getSpeed() + "");
                mparams.put("IsTime", params[0].getTime() + "");
                mparams.put("Vs", App.Info().versionName + "." + App.Info().versionCode);
                aClient = new SyncHttpClient();
                // The synchronous client runs the request and its callbacks on this background
                // thread before post returns, which is why Result is already set when it is
                // returned below.
                aClient.post(getBaseContext(), App.UrlServerApi + "Devices/SetDeviceLocations", mparams,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                // Only a JSON-object reply is kept; any other outcome leaves
                                // Result null, and onPostExecute then skips StarNotifications.
                                Result = response;
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                // Switches the foreground icon to the third icon; the next timer
                                // tick sets icon 1 or 2 again.
                                runAsForeground(3);
                                IsExecute = false;

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                App.trackException(e);
                IsExecute = false;
            }

            return Result;
        }


        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // Clearing the flag here, on the main thread, lets the next tick start a new upload
            // whatever the outcome.
            IsExecute = false;
            if (response != null) {
                StarNotifications(response);
            }
        }
    }

    /**
     * Builds the task the timer runs every tick. The Timer thread only posts a Runnable to the
     * main-thread handler, so the uploads, toasts and icon changes run on the UI thread and share
     * the service's fields without racing.
     */
    public void initializeTimerTask() {
        try {
            timerTask = new TimerTask() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            // A tick that finds an upload still in progress skips it, so slow
                            // responses never stack parallel uploads.
                            if (!IsExecute) {
                                IsExecute = true;
                                new UpdatemyLocation(getBaseContext(), App.UrlServerApi).execute(App.myLocation);
                            }
                            // While App.d.IsServicsActivo() is true, each tick also sends the
                            // driver id from App.d.getDriverApp() to TracreckDriverAsync; a
                            // JSONException there is only printed.
                            if (App.d.IsServicsActivo()) {
                                try {
                                    DriverApp mDriverApp = App.d.getDriverApp();
                                    RequestParams mparams = new RequestParams();
                                    mparams.put("Idd", mDriverApp.getId());
                                    new TracreckDriverAsync(getBaseContext(), App.UrlServerApi).execute(mparams);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (App.d.IsTaxista()) {
                                // Shows the current location while a debugger is attached
                                if (Debug.isDebuggerConnected()) {
                                    String msg = "Updated Location: " +
                                            Double.toString(App.myLocation.getLatitude()) + "," +
                                            Double.toString(App.myLocation.getLongitude());
                                    Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                                // The zone request and the PTaximetros request share the same
                                // params holding the city name, and both run only when
                                // App.d.IsTaxista() is true.
                                String IMEI = App.getIMEI();
                                RequestParams mparams = new RequestParams();
                                mparams.put("name", App.d.CityName());
                                new CorrentZonasAsync(getBaseContext(), App.UrlServerApi, IMEI, App.myLocation).execute(mparams);

                                // PTaximetrosAsync is started only while
                                // App.d.getPTaximetros().getIsActivo() is false, so it repeats
                                // every tick until that flag turns true.
                                if(App.d.getPTaximetros().getIsActivo() == false){
                                    new PTaximetrosAsync(getBaseContext(),App.UrlServerApi).execute(mparams);
                                }

                            }
                            // Toggles between icons 1 and 2 on every tick, so the foreground icon
                            // alternates every five seconds while connected.
                            if (sm == 1) {
                                runAsForeground(sm);
                                sm = 2;
                            } else if (sm == 2) {
                                runAsForeground(sm);
                                sm = 1;
                            }
                        }
                    });
                }
            };
        } catch (Exception ex) {
            App.trackException(ex);
        }
    }

    /**
     * Holds a Dialog supplied through setDialog and returns it from onCreateDialog; it is static
     * so the system can recreate it without a service instance.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        // Global field to contain the error dialog
        private Dialog mDialog;

        // Default constructor. Sets the dialog field to null
        public ErrorDialogFragment() {
            super();
            mDialog = null;
        }

        // Set the dialog to display
        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        // Return a Dialog to the DialogFragment.
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return mDialog;
        }
    }

    /**
     * Registers an Android platform component, creates the hub connection for App.UrlServerHub,
     * and attaches handlers for hub events, errors, connect, close and raw messages. It does not
     * start the connection; StartHub does, and the closed handler starts it again.
     */
    public void SignalrHub() {
        Platform.loadPlatformComponent(new PlatformComponent() {
            public String getOSName() {
                return "android";
            }

            public HttpConnection createHttpConnection(Logger logger) {
                // For SDK version 8 or lower no HTTP connection is supplied; every newer version
                // uses the library's default connection.
                if (Build.VERSION.SDK_INT <= 8) {
                    return null;
                }
                else {
                    return Platform.createDefaultHttpConnection(logger);
                }
            }
        });
        // Replaces any earlier connection object each time it runs; only onCreate calls it, so one
        // connection exists per service instance.
        conn = new HubConnection(App.UrlServerHub, true);
        HubProxy proxy = conn.createHubProxy("MyHub");
        // Subscribing this object registers its public methods as hub event handlers by name, so
        // messageReceived handles a hub call of that name with two string arguments.
        Object ClientSend = new Object() {
            @SuppressWarnings("unused")
            public void messageReceived(String name, String message) {
                System.out.println(name + ": " + message);
            }
        };
        proxy.subscribe(ClientSend);


        // Connection errors are only printed; recovery happens through the closed handler.
        conn.error(new ErrorCallback() {

            @Override
            public void onError(Throwable error) {
                try {
                    System.out.println(error.getMessage());

                } catch (Exception e) {
                }
            }
        });

        conn.connected(new Runnable() {
            @Override
            public void run() {
                System.out.println("CONNECTED");
            }
        });

        // After any disconnect, this waits five seconds on the callback thread and restarts the
        // hub while the timer runs, so a failing connection retries every five seconds until
        // StopConnected.
        conn.closed(new Runnable() {
            @Override
            public void run() {
                System.out.println("DISCONNECTED");
                try {
                    Thread.sleep(5000);
                    if (timer != null) new StartHub().execute();
                } catch (InterruptedException e) {
                }
            }
        });

        // Every raw hub frame arrives here as JSON. A frame whose method field "M" is anything but
        // "RealTimer" has its argument array "A" decoded, and the first element is parsed as a
        // notification object for StarNotifications.
        conn.received(new MessageReceivedHandler() {
            @Override
            public void onMessageReceived(JsonElement json) {
                System.out.println("RAW received message: " + json.toString().replace("\\\"", "'"));
                try {

                    // Each layer is URL-decoded before parsing: the whole frame, then the argument
                    // array string, then its first element. Parse or decoding failures drop the
                    // frame silently.
                    JSONObject msg = new JSONObject(URLDecoder.decode(json.toString(), "UTF-8"));
                    if (!msg.getString("M").equals("RealTimer")) {
                        JSONArray Result = new JSONArray(URLDecoder.decode(msg.getString("A"), "UTF-8"));
                        // An empty argument array yields no notification; elements after the first
                        // are ignored.
                        if (Result.length() > 0) {
                            StarNotifications(new JSONObject(URLDecoder.decode(Result.getString(0), "UTF-8")));
                        }
                    }
                } catch (JSONException e) {
                } catch (UnsupportedEncodingException e) {
                }
            }
        });


    }
    /**
     * Starts the hub connection off the main thread. It is used by the Connected command and by
     * the closed handler, and both require conn to have been built by SignalrHub first.
     */
    public class StartHub extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sets a single identifying header, IdDriver or IdUserApp depending on
                // App.d.IsTaxista(), each holding App.getIMEI(). Removing it before putting it
                // keeps the value current across restarts.
                if (App.d.IsTaxista()) {
                    conn.getHeaders().remove("IdDriver");
                    conn.getHeaders().put("IdDriver", App.getIMEI());
                } else {
                    conn.getHeaders().remove("IdUserApp");
                    conn.getHeaders().put("IdUserApp", App.getIMEI());
                }
                // Forces the server-sent-events transport; start returns immediately and the done
                // action only logs, so connection failures surface through the error and closed
                // handlers instead.
                conn.start(new ServerSentEventsTransport(conn.getLogger())).done(new Action<Void>() {

                    @Override
                    public void run(Void obj) throws Exception {
                        System.out.println("Done Connecting!");

                    }
                });

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void mResult) {
            super.onPostExecute(mResult);

        }
    }

    /**
     * Dispatches a server notification on its integer "Type" (1 to 8) to broadcasts, sounds,
     * speech and state changes in App.d. Afterwards it asks the server to delete the notification
     * by its "Id". Types without a case skip straight to the delete step.
     */
    public void StarNotifications(JSONObject response) {
        Log.i("Mensajes", response.toString());
        BasePublicServices mBasePublicServices;
        JSONObject Result = null;
        try {
            // A missing or non-integer "Type" throws a JSONException straight to the outer catch,
            // so nothing is dispatched and no delete request is sent.
            final int Type = response.getInt("Type");
            switch (Type) {
                // A plain message: it is broadcast under onNotification and also shown as a system
                // notification by runNotification.
                case 1:
                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(
                            new Intent(onNotification).putExtra(onNotification, response.getString("Value")));
                    runNotification(response.getString("Value"));
                    break;
                case 2:
                    // The alert flag is raised once every field has parsed, so a payload that fails
                    // halfway leaves neither the flag nor a broadcast.
                    try {
                        mBasePublicServices = new BasePublicServices();
                        Result = new JSONObject(response.getString("Value"));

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
                        // The flag is set and the raw service object is stored before the activity
                        // is brought forward, so MainActivity can read them when it resumes.
                        App.d.IsAlertaActivo(true);
                        App.d.setPublicServices(Result);
                        StarActivity();
                        toneG.startTone(ToneGenerator.TONE_CDMA_HIGH_L, 1000);
                        mTts.speak("ALERTA DE SERVICIO ZONA " + Result.getString("Zona"), TextToSpeech.QUEUE_FLUSH, null);
                        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(
                                new Intent(MyService.onAlertServices).putExtra(MyService.onAlertServices, mBasePublicServices));


                    } catch (Exception e) {
                    }
                    break;
                // StarActivity runs before Value is parsed; a Value that fails to parse jumps to
                // the outer catch, skipping both the inner work and the delete request.
                case 3:
                    StarActivity();
                    final JSONObject Value = new JSONObject(response.getString("Value"));
                    try {
                        toneG.startTone(ToneGenerator.TONE_CDMA_HIGH_L, 1000);
                        mTts.speak(Value.getString("Msg"), TextToSpeech.QUEUE_FLUSH, null);
                        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(
                                new Intent(MyService.OnSsd)
                                        .putExtra("IsServics", Value.getString("IsServics"))
                                        .putExtra("Msg", Value.getString("Msg")));
                        // The driver flag is raised only when the "IsServics" string is exactly
                        // "true"; any other value is just broadcast.
                        if (Value.getString("IsServics").equals("true")) {
                            App.d.IsServicsActivoDriver(true);
                        }
                    } catch (Exception e) {

                    }
                    break;
                // Stores the zone order string in App.d before broadcasting it under onZona with
                // the extra "ZonaOrder".
                case 4:
                    final String Orden = response.getString("Value");
                    App.d.ZonaOrder(Orden);
                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(
                            new Intent(MyService.onZona).putExtra("ZonaOrder", Orden));
                    break;
                // The driver assignment is saved in App.d after the tone and the speech are
                // triggered; if Value fails to parse, the OnUserAppToDriver broadcast is skipped
                // as well.
                case 5:
                    try {
                        StarActivity();
                        toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 1000);
                        mTts.speak("YA TIENES UN CONDUCTOR ", TextToSpeech.QUEUE_FLUSH, null);
                        App.d.setDriverApp(new JSONObject(response.getString("Value")));

                        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(
                                new Intent(OnUserAppToDriver));

                    } catch (Exception e) {
                    }
                    break;

                // TypeAlert 1 only brings the activity forward, sounds a tone and speaks;
                // TypeAlert 2 brings it forward, broadcasts the "Msg" text and beeps. Any other
                // TypeAlert does nothing.
                case 6:
                    try {
                        final JSONObject TypeAlert = new JSONObject(response.getString("Value"));
                        if (TypeAlert.getInt("TypeAlert") == 1) {
                            StarActivity();
                            toneG.startTone(ToneGenerator.TONE_CDMA_HIGH_L, 1000);
                            mTts.speak("TU SERVICIO YA LLEGO", TextToSpeech.QUEUE_FLUSH, null);
                        } else if (TypeAlert.getInt("TypeAlert") == 2) {
                            StarActivity();
                            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(
                                    new Intent(OnTypeAlert).putExtra("OnTypeAlert", TypeAlert.getString("Msg")));
                            toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 1000);
                        }
                    } catch (Exception e) {

                    }
                    break;
                // The cancellation text in Value is both spoken and broadcast under
                // OnCancelServices.
                case 7:
                    try {
                        StarActivity();
                        toneG.startTone(ToneGenerator.TONE_CDMA_HIGH_L, 1000);
                        mTts.speak(response.getString("Value"), TextToSpeech.QUEUE_FLUSH, null);
                        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(
                                new Intent(MyService.OnCancelServices)
                                        .putExtra(MyService.OnCancelServices, response.getString("Value")));

                    } catch (Exception e) {

                    }
                    break;
                // Unlike most other types, this one does not bring the activity forward; it only
                // sounds a tone, speaks and broadcasts OnControlRemoto.
                case 8:
                    toneG.startTone(ToneGenerator.TONE_CDMA_HIGH_L, 1000);
                    mTts.speak("Iniciando control remoto", TextToSpeech.QUEUE_FLUSH, null);
                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(
                            new Intent(OnControlRemoto));
                    break;
            }
            // Any "Id" other than this fixed constant is sent to DeleteNotificationAsync,
            // regardless of whether the case above succeeded inside its own try.
            if (!response.getString("Id").equals("00000000-0000-0000-0000-000000000000")) {
                RequestParams mparams = new RequestParams();
                mparams.put("Id", response.getString("Id"));
                new DeleteNotificationAsync(getBaseContext(), App.UrlServerApi).execute(mparams);
            }


        } catch (JSONException e) {
            // Errors are both printed and reported through App.trackException; no retry follows.
            e.printStackTrace();
            App.trackException(e);
        }
    }

    /**
     * Brings MainActivity to the front as a launcher-style main intent. Failures, such as the
     * system refusing a background launch, are swallowed.
     */
    public void StarActivity() {
        try {
            Intent _intent = new Intent();
            _intent.setAction(Intent.ACTION_MAIN);
            _intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context,
            // which has no task of its own.
            _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
//create the ComponentName object with package name and the activity class
            ComponentName cn = new ComponentName(getBaseContext(), MainActivity.class);
//finally set the component for the intent.
            _intent.setComponent(cn);
            startActivity(_intent);
        } catch (Exception e) {

        }

    }


}
