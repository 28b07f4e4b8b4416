/*
 * Main screen for both roles, chosen by App.d.IsTaxista(): a passenger requests a taxi and follows
 * the assigned driver, while a driver receives service alerts, sets their state and sends flags.
 * onCreate wires the views, registers two local receivers and then starts MyService with the
 * Connected action. Dialog buttons reach this activity through the implemented interfaces, and
 * each one becomes RequestParams that an AsyncTask sends to App.UrlServerApi. mServicio, set by
 * ShowAlert, and mDriverApp, set by ShowDriver, are shared by the button handlers, so the matching
 * dialog must have been shown before its buttons act.
 */
package com.ralvorio.mylibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ralvorio.mylibrary.Activitys.AddressActivity;
import com.ralvorio.mylibrary.Activitys.TaxistasActivity;
import com.ralvorio.mylibrary.Activitys.TurnosActivity;
import com.ralvorio.mylibrary.AsyncTasks.AbordoServicsAsync;
import com.ralvorio.mylibrary.AsyncTasks.AlertaToUser;
import com.ralvorio.mylibrary.AsyncTasks.CancelarServicsAsync;
import com.ralvorio.mylibrary.AsyncTasks.GeocoderRestFull;
import com.ralvorio.mylibrary.AsyncTasks.GetCurrentDriversAsync;
import com.ralvorio.mylibrary.AsyncTasks.RequestServicesAsync;
import com.ralvorio.mylibrary.AsyncTasks.SendFlagAsync;
import com.ralvorio.mylibrary.AsyncTasks.ServicsPositive;
import com.ralvorio.mylibrary.AsyncTasks.StateUpdateAsync;
import com.ralvorio.mylibrary.DialogFragments.AlertConfirServis;
import com.ralvorio.mylibrary.DialogFragments.DialogInfoDriver;
import com.ralvorio.mylibrary.DialogFragments.DialogRequestServics;
import com.ralvorio.mylibrary.DialogFragments.IEventDialog;
import com.ralvorio.mylibrary.DialogFragments.IEventDialogServics;
import com.ralvorio.mylibrary.DialogFragments.IEventDialogoSendFlag;
import com.ralvorio.mylibrary.DialogFragments.IEventInfoDriver;
import com.ralvorio.mylibrary.DialogFragments.StateDialog;
import com.ralvorio.mylibrary.Entitys.BasePublicServices;
import com.ralvorio.mylibrary.Entitys.DriverApp;
import com.ralvorio.mylibrary.Interface.IEventsGeocoder;
import com.ralvorio.mylibrary.Interface.IEventsMyReceiver;
import com.ralvorio.mylibrary.Servics.MyService;
import com.ralvorio.mylibrary.Servics.ServicesReceiver;
import com.ralvorio.mylibrary.Utils.HistoryServicsAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher and main screen of both roles: starts MyService, shows what its broadcasts bring and
 * answers the dialogs. PositiveButton comes with the form's bundle from DialogRequestServics and
 * with null from AlertConfirServis; StateDialog, whose buttons also send null, has its own listener.
 */
public class MainActivity extends AppCompatActivity implements IEventDialog, IEventDialogServics,
        IEventInfoDriver, IEventsGeocoder, IEventsMyReceiver {

    /**
     * Cached in onCreate; the cast requires the manifest's application class to be Asotaxis.
     */
    private Asotaxis App;
    TextView TxtInfo, TxtZona, TxtMsg, TxtTaxis;
    Button BtnSolicitar, BtnDirecciones, BtnTaxista, BtnTurnos, BtnEstado;
    ListView ListServicios;
    HistoryServicsAdapter mHistoryServicsAdapter;
    ServicesReceiver mServicesReceiver;
    /**
     * The service of the most recent alert; set only in ShowAlert and read by PositiveButton's
     * null-bundle path, NavButton and Alerta.
     */
    BasePublicServices mServicio;
    /**
     * Loaded from the stored data in ShowDriver and read by CancelarButton and AbordeButton for
     * the service id.
     */
    DriverApp mDriverApp;
    DialogInfoDriver mDialogInfoDriver;
    AlertConfirServis mAlertConfirServis;
    /**
     * Carried between the address picker's result, the geocoder's result and the request form;
     * both are null until one of those sets them.
     */
    String Address, Referen;
    /**
     * Counts onDeviceLocations broadcasts since the last reset in onConnected.
     */
    int NTaxis;
    /**
     * Set once by onConnected and never cleared, so onLocationChanged forwards fixes only until
     * the first lookup has run in this activity instance.
     */
    boolean IsUbicado;

    /**
     * Each registered action updates one view or opens a dialog; the filter built in onCreate
     * decides which actions can arrive here.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case MyService.onDeviceLocations:
                    // Each broadcast adds one, so three location broadcasts after a reset show
                    // "TAXIS CERCA: 3"; the count is of broadcasts, not of distinct devices.
                    NTaxis++;
                    TxtTaxis.setText("TAXIS CERCA: " + NTaxis);
                    break;
                case MyService.onAlertServices:
                    // The alert goes into the history list and also opens at once, so it can later
                    // be reopened from the list.
                    BasePublicServices mBasePublicServices = (BasePublicServices) intent.getSerializableExtra(MyService.onAlertServices);
                    mHistoryServicsAdapter.add(mBasePublicServices);
                    ShowAlert(mBasePublicServices);
                    break;
                case MyService.onZona:
                    // The zone name comes from the stored data, and only the order comes from the
                    // broadcast's "ZonaOrder" extra.
                    TxtZona.setText(App.d.ZonaName() + " [ " + intent.getStringExtra("ZonaOrder") + " ]");
                    break;
                case MyService.onNotification:
                    TxtMsg.setText(intent.getStringExtra(MyService.onNotification));
                    break;
                case MyService.OnSsd:
                    TxtMsg.setText(intent.getStringExtra("Msg"));
                    break;
                case MyService.OnTypeAlert:
                    TxtMsg.setText(intent.getStringExtra("OnTypeAlert"));
                    break;
                case MyService.OnCancelServices:
                    TxtMsg.setText(intent.getStringExtra(MyService.OnCancelServices));
                    break;
                case MyService.OnControlRemoto:
                    TxtMsg.setText("Iniciando control remoto");
                    break;
                case MyService.OnUserAppToDriver:
                    ShowDriver();
                    break;
                case MyService.OnTrackerDriver:
                    // A missing "Lat" or "Log" extra shows as 0.0.
                    TxtMsg.setText("SU TAXI ESTA EN " + intent.getDoubleExtra("Lat", 0) + ", " + intent.getDoubleExtra("Log", 0));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App = (Asotaxis) getApplication();

        TxtInfo = (TextView) findViewById(R.id.TxtInfo);
        TxtZona = (TextView) findViewById(R.id.TxtZona);
        TxtMsg = (TextView) findViewById(R.id.TxtMsg);
        TxtTaxis = (TextView) findViewById(R.id.TxtTaxis);
        ListServicios = (ListView) findViewById(R.id.ListServicios);
        BtnSolicitar = (Button) findViewById(R.id.BtnSolicitar);
        BtnDirecciones = (Button) findViewById(R.id.BtnDirecciones);
        BtnTaxista = (Button) findViewById(R.id.BtnTaxista);
        BtnTurnos = (Button) findViewById(R.id.BtnTurnos);
        BtnEstado = (Button) findViewById(R.id.BtnEstado);

        // Shows the stored city at once; onResult refreshes it when the geocoder answers.
        ShowInfo();
        TxtZona.setText(App.d.ZonaName() + " [ " + App.d.ZonaOrder() + " ]");
        // The list starts empty, so the history holds only alerts received while this activity
        // instance lives.
        mHistoryServicsAdapter = new HistoryServicsAdapter(this, new ArrayList<BasePublicServices>());
        ListServicios.setAdapter(mHistoryServicsAdapter);
        // A received alert opens again from the list, for navigation, "arrived" and the message.
        ListServicios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowAlert(mHistoryServicsAdapter.getItem(position));
            }
        });
        // The role decides the screen: a passenger asks for taxis, a driver keeps shifts, state and alerts.
        findViewById(R.id.LayoutPasajero).setVisibility(App.d.IsTaxista() ? View.GONE : View.VISIBLE);
        findViewById(R.id.LayoutTaxista).setVisibility(App.d.IsTaxista() ? View.VISIBLE : View.GONE);
        TxtZona.setVisibility(App.d.IsTaxista() ? View.VISIBLE : View.GONE);
        ListServicios.setVisibility(App.d.IsTaxista() ? View.VISIBLE : View.GONE);

        // While the passenger's service is active, a tap on the message opens the driver's dialog again.
        TxtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.d.IsServicsActivo()) {
                    ShowDriver();
                }
            }
        });
        BtnSolicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRequest();
            }
        });
        BtnDirecciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks for the chosen address.
                startActivityForResult(new Intent(MainActivity.this, AddressActivity.class), 1);
            }
        });
        BtnTaxista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TaxistasActivity.class));
            }
        });
        BtnTurnos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TurnosActivity.class));
            }
        });
        BtnEstado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEstado();
            }
        });

        // mReceiver only gets the actions added here, so a new MyService action also needs a line
        // in this array.
        IntentFilter mIntentFilter = new IntentFilter();
        for (String action : new String[]{MyService.onDeviceLocations, MyService.onAlertServices, MyService.onZona,
                MyService.onNotification, MyService.OnSsd, MyService.OnTypeAlert, MyService.OnCancelServices,
                MyService.OnControlRemoto, MyService.OnUserAppToDriver, MyService.OnTrackerDriver}) {
            mIntentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);
        // This activity is its listener through IEventsMyReceiver, whose callbacks here are
        // onConnected and onLocationChanged, filtered to the two actions below.
        mServicesReceiver = new ServicesReceiver();
        mServicesReceiver.setEventoListener(this);
        IntentFilter mLocationFilter = new IntentFilter(MyService.onConnected);
        mLocationFilter.addAction(MyService.onLocationChanged);
        LocalBroadcastManager.getInstance(this).registerReceiver(mServicesReceiver, mLocationFilter);

        // The service starts only after both receivers are registered, so its first local
        // broadcasts have a listener.
        startService(new Intent(this, MyService.class).setAction(MyService.Connected));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An alert that came while this screen was not listening is still flagged and stored.
        if (App.d.IsAlertaActivo() && getSupportFragmentManager().findFragmentByTag("AlertConfirServis") == null) {
            try {
                ShowAlert(App.d.getPublicServices());
            } catch (JSONException e) {
                App.trackException(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are removed only here, so they keep getting broadcasts while the activity
        // is stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mServicesReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves Address and Referen as they were, and the form is not
        // reopened.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Address = data.getStringExtra("Address");
            Referen = data.getStringExtra("Referen");
            ShowRequest();
        }
    }

    private void ShowInfo() {
        // For example, a driver in a stored city shows "TAXISTA" on the first line and the city
        // name on the second.
        TxtInfo.setText((App.d.IsTaxista() ? "TAXISTA" : "PASAJERO") + "\n" + App.d.CityName());
    }

    private void ShowRequest() {
        DialogRequestServics mDialogRequestServics = new DialogRequestServics();
        Bundle args = new Bundle();
        args.putString("Address", Address);
        args.putString("Referen", Referen);
        // With no stored email the form is filled with the device's first Google account, or an
        // empty string when there is none.
        args.putString("Email", App.d.UserEmail() == null ? App.GetEmail() : App.d.UserEmail());
        args.putString("UserName", App.d.UserName());
        mDialogRequestServics.setArguments(args);
        mDialogRequestServics.setiEventDialog(this);
        mDialogRequestServics.show(getSupportFragmentManager(), "DialogRequestServics");
    }

    // Broadcasts may come while the screen is stopped, so the dialogs are added allowing state loss.
    // An alert still showing is closed first: the one on screen acts on mServicio.
    private void ShowAlert(BasePublicServices mBasePublicServices) {
        if (mAlertConfirServis != null) {
            mAlertConfirServis.dismissAllowingStateLoss();
        }
        mServicio = mBasePublicServices;
        mAlertConfirServis = new AlertConfirServis();
        Bundle args = new Bundle();
        args.putString("Client", mServicio.getName());
        args.putString("Tip", mServicio.getAddress() + "\n" + mServicio.getReferen());
        args.putString("ZonaName", mServicio.getZona());
        mAlertConfirServis.setArguments(args);
        mAlertConfirServis.setiEventDialog(this);
        getSupportFragmentManager().beginTransaction().add(mAlertConfirServis, "AlertConfirServis").commitAllowingStateLoss();
    }

    private void ShowDriver() {
        try {
            // If the stored driver cannot be parsed, no dialog opens and mDriverApp keeps its
            // earlier value.
            mDriverApp = App.d.getDriverApp();
        } catch (JSONException e) {
            App.trackException(e);
            return;
        }
        mDialogInfoDriver = new DialogInfoDriver();
        Bundle args = new Bundle();
        args.putString("Name", mDriverApp.getName());
        args.putString("Phone", mDriverApp.getPhone());
        args.putString("Placa", mDriverApp.getPlaca());
        mDialogInfoDriver.setArguments(args);
        mDialogInfoDriver.setiEventDialog(this);
        // This dialog goes through the framework fragment manager, unlike the others, which use
        // the support manager, so a findFragmentByTag on the support manager does not see it.
        getFragmentManager().beginTransaction().add(mDialogInfoDriver, "DialogInfoDriver").commitAllowingStateLoss();
    }

    private void ShowEstado() {
        StateDialog mStateDialog = new StateDialog();
        // Positive sends state 1 and starts the service with Connected; Negative sends state 0
        // with StopConnected; the five image buttons send flags 1 to 5.
        mStateDialog.setiEventDialog(new IEventDialogoSendFlag() {
            @Override
            public void PositiveButton(Bundle bundle) {
                SetState(1, MyService.Connected);
            }

            @Override
            public void NegativeButton(Bundle bundle) {
                SetState(0, MyService.StopConnected);
            }

            @Override
            public void ImagButton1(Bundle bundle) {
                SendFlag(1);
            }

            @Override
            public void ImagButton2(Bundle bundle) {
                SendFlag(2);
            }

            @Override
            public void ImagButton3(Bundle bundle) {
                SendFlag(3);
            }

            @Override
            public void ImagButton4(Bundle bundle) {
                SendFlag(4);
            }

            @Override
            public void ImagButton5(Bundle bundle) {
                SendFlag(5);
            }
        });
        mStateDialog.show(getSupportFragmentManager(), "StateDialog");
    }

    private void SendFlag(int Flag) {
        RequestParams mparams = new RequestParams();
        mparams.put("DeviceId", App.getIMEI());
        mparams.put("Flag", Flag);
        // The device is identified by its telephony device id.
        new SendFlagAsync(this, App.UrlServerApi).execute(mparams);
    }

    private void SetState(int State, String Action) {
        RequestParams mparams = new RequestParams();
        mparams.put("DeviceId", App.getIMEI());
        mparams.put("State", State);
        new StateUpdateAsync(this, App.UrlServerApi).execute(mparams);
        // The server state and the local service change together; for example, Negative sends
        // State 0 and then starts MyService with StopConnected.
        startService(new Intent(this, MyService.class).setAction(Action));
    }

    private void Alerta(int TypeAlert, String Msg) {
        RequestParams mparams = new RequestParams();
        // Uses the service of the last alert shown: AlerteButton sends type 1 with no text, and
        // MsgButton sends type 2 with a fixed message.
        mparams.put("Id", mServicio.getId());
        mparams.put("TypeAlert", TypeAlert);
        mparams.put("Msg", Msg);
        new AlertaToUser(this, App.UrlServerApi).execute(mparams);
    }

    @Override
    public void PositiveButton(Bundle bundle) {
        if (bundle == null) {
            // AlertConfirServis: the driver takes the service.
            RequestParams mparams = new RequestParams();
            mparams.put("Id", mServicio.getId());
            mparams.put("IdDriver", App.d.getDatosDriver().getId());
            new ServicsPositive(this, App.UrlServerApi).execute(mparams);
            // Clearing the flag stops onResume from reopening this alert.
            App.d.IsAlertaActivo(false);
            return;
        }
        // DialogRequestServics: the passenger asks for a taxi.
        App.d.UserName(bundle.getString("Name"));
        App.d.UserEmail(bundle.getString("Email"));
        Address = bundle.getString("Address");
        Referen = bundle.getString("Referen");
        // IsSave only adds the address to the saved ones; the request is sent either way.
        if (bundle.getBoolean("IsSave")) {
            try {
                App.d.setUserAddress(new JSONObject().put("Name", bundle.getString("Name")).put("Address", Address).put("Referen", Referen));
            } catch (JSONException e) {
                App.trackException(e);
            }
        }
        RequestParams mparams = new RequestParams();
        mparams.put("IdUserApp", App.getIMEI());
        mparams.put("Name", bundle.getString("Name"));
        mparams.put("Email", bundle.getString("Email"));
        mparams.put("Address", Address);
        mparams.put("Referen", Referen);
        // App.myLocation is never set in this activity, so it must already hold a location before
        // a request is sent.
        mparams.put("Latitud", App.myLocation.getLatitude());
        mparams.put("Longitud", App.myLocation.getLongitude());
        new RequestServicesAsync(this, App.UrlServerApi).execute(mparams);
        // This only says the request has gone out; the answer arrives later through MyService
        // broadcasts.
        TxtMsg.setText("BUSCANDO SU TAXI...");
    }

    @Override
    public void NegativeButton(Bundle bundle) {
    }

    @Override
    public void NavButton(Bundle bundle) {
        // Passes the point as both the centre and the query; for example, 4.6,-74.1 gives
        // "geo:4.6,-74.1?q=4.6,-74.1", so a map app places a pin there.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + mServicio.getLatitud() + "," + mServicio.getLongitud()
                + "?q=" + mServicio.getLatitud() + "," + mServicio.getLongitud())));
    }

    @Override
    public void AlerteButton(Bundle bundle) {
        Alerta(1, null);
    }

    @Override
    public void MsgButton(Bundle bundle) {
        Alerta(2, "Su taxi esta llegando, por favor este atento");
    }

    @Override
    public void VerButton(Bundle bundle) {
        // MyService tracks the driver while IsServicsActivo holds; OnTrackerDriver shows where he is.
        App.d.IsServicsActivo(true);
        TxtMsg.setText("SIGUIENDO A SU TAXI");
    }

    @Override
    public void CancelarButton(Bundle bundle) {
        RequestParams mparams = new RequestParams();
        // The service is identified by the driver record's getIds value, not by mServicio.
        mparams.put("Id", mDriverApp.getIds());
        new CancelarServicsAsync(this, App.UrlServerApi).execute(mparams);
        App.d.IsServicsActivo(false);
        // Only cancelling closes the driver dialog; AbordeButton leaves it open.
        mDialogInfoDriver.dismiss();
        TxtMsg.setText("SERVICIO CANCELADO");
    }

    @Override
    public void AbordeButton(Bundle bundle) {
        RequestParams mparams = new RequestParams();
        mparams.put("Id", mDriverApp.getIds());
        new AbordoServicsAsync(this, App.UrlServerApi).execute(mparams);
        // Clearing the flag also stops taps on TxtMsg from reopening the driver dialog.
        App.d.IsServicsActivo(false);
        TxtMsg.setText("BUEN VIAJE");
    }

    @Override
    public void onResult(JSONObject address) {
        try {
            // If "City" is missing, neither value is stored; if only "Address" is missing, the
            // city has already been stored. ShowInfo runs in both cases.
            App.d.CityName(address.getString("City"));
            Address = address.getString("Address");
        } catch (JSONException e) {
            App.trackException(e);
        }
        ShowInfo();
    }

    @Override
    public void onConnected(Location location) {
        // Set before the requests so that later fixes passed through onLocationChanged do not
        // repeat this lookup.
        IsUbicado = true;
        RequestParams mparams = new RequestParams();
        mparams.put("Latitud", location.getLatitude());
        mparams.put("Longitud", location.getLongitude());
        GeocoderRestFull mGeocoderRestFull = new GeocoderRestFull(this, App.UrlServerApi);
        mGeocoderRestFull.setiEventDialog(this);
        mGeocoderRestFull.execute(mparams);
        // Only a passenger resets the count and asks for nearby drivers; the reset comes first, so
        // the counter counts from zero for this location.
        if (!App.d.IsTaxista()) {
            NTaxis = 0;
            TxtTaxis.setText("TAXIS CERCA: 0");
            new GetCurrentDriversAsync(this, App.UrlServerApi).execute(mparams);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A phone with no fix when the service started gets its city and taxis from its first fix.
        if (!IsUbicado) {
            onConnected(location);
        }
    }
}
