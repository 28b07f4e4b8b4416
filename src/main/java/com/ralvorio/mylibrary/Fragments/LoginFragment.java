/*
 * Shows a driver login form, sends the typed Nit and password plus a device id to the server, and
 * moves to a registration fragment depending on the reply. The login button opens a progress
 * dialog and starts a ConsultDatos task. That task runs a blocking GET on its background thread,
 * keeps the JSON reply, and in onPostExecute dismisses the dialog and chooses a message or
 * navigation from the reply's Nit. App and mProgressDialog are inherited fields shared by the
 * fragment and the task.
 */
package com.ralvorio.mylibrary.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Asotaxis;
import com.ralvorio.mylibrary.R;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment {


    /**
     * Create the fragment through this method so that the arguments bundle exists. onViewCreated
     * calls isEmpty on the stored Nit, so the caller must pass a non-null string; an empty string
     * leaves the field editable.
     */
    public static LoginFragment newInstance(String Nit) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("Nit", Nit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        App = (Asotaxis) getActivity().getApplication();
        final EditText TxtNit = (EditText) view.findViewById(R.id.TxtNit);
        final EditText TxtPwd = (EditText) view.findViewById(R.id.TxtPwd);
        // Given a Nit such as "123", the field is filled and locked, so only the password can be
        // typed.
        if (!getArguments().getString("Nit").isEmpty()){
            TxtNit.setText(getArguments().getString("Nit"));
            TxtNit.setEnabled(false);
        } else {
            TxtNit.setEnabled(true);
        }

        Button BtnLogin = (Button) view.findViewById(R.id.BtnLogin);
        // The floating button comes from the activity layout, not this fragment's view, so these
        // changes stay on the activity after this fragment is replaced. It is hidden here, so its
        // handler runs only if other code shows it again.
        final FloatingActionButton fabRegisterTaxiFragment = (FloatingActionButton)  getActivity().findViewById(R.id.fabMain);
        fabRegisterTaxiFragment.setVisibility(View.GONE);
        fabRegisterTaxiFragment.setBackgroundResource(R.mipmap.ic_tplay);
        fabRegisterTaxiFragment.setImageResource(R.mipmap.ic_newuser);
        fabRegisterTaxiFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "REGISTRA TUS DATOS ", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                // Passes three nulls and true, where the login success path passes the Nit and
                // name with false.
                RegisterTaxiFragment mRegisterTaxiFragment = RegisterTaxiFragment.newInstance(null, null, null , true);
                getFragmentManager().beginTransaction().replace(R.id.Contentfragment, mRegisterTaxiFragment).commit();
            }
        });
        BtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is stored in the inherited field so that onPostExecute can dismiss it
                // later on the main thread.
                mProgressDialog = ProgressDialog.show(getActivity(), null, "CONSULTANDO...", true);
                RequestParams mparams = new RequestParams();
                mparams.put("user", TxtNit.getText().toString());
                mparams.put("pwd", TxtPwd.getText().toString());
                mparams.put("DeviceId", App.getIMEI());
                // A new task is created for each click because an AsyncTask instance can be
                // executed only once.
                ConsultDatos mConsultDatos = new ConsultDatos();
                mConsultDatos.execute(mparams);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /*************************************************************************
     * CONSULTAR DATOS
     **************************************************************************/

    public class ConsultDatos extends AsyncTask<RequestParams, Void, JSONObject> {
        /**
         * Set by the response handler callbacks and returned from doInBackground. It starts null
         * in each new task, so any path that sets nothing yields null.
         */
        public JSONObject result;

        @Override
        protected JSONObject doInBackground(RequestParams... params) {
            try {
                // SyncHttpClient runs the request on the current background thread and calls the
                // handler before get returns, so result is already set by the time of the return
                // below.
                SyncHttpClient aClient = new SyncHttpClient();
                aClient.get(getContext(), App.UrlServerApi + "Drivers/LoginDriver", params[0], new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Only a JSON object body is kept. A reply that parses as an array leaves
                        // result null, which onPostExecute reports as an error.
                        result = response;
                    }

                    @Override
                    public void onUserException(Throwable error) {
                        super.onUserException(error);
                        result = null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Setting null sends HTTP errors to the generic error toast in
                        // onPostExecute.
                        result = null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });

            } catch (Exception ex) {
                ex.printStackTrace();
                App.trackException(ex);
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject success) {
            try {
                // The dialog is dismissed first so it closes on every outcome, including the catch
                // branch.
                mProgressDialog.dismiss();
                if (success == null) {
                    Toast.makeText(getContext(), "Error al validar los datos", Toast.LENGTH_SHORT).show();
                } else {
                    // getString throws if Nit or Nam is missing, which lands in the catch below.
                    // Nam is read before the NoRegister check, so even that reply must carry it. A
                    // JSON null Nit reads back as the text "null" and is treated as wrong
                    // credentials.
                    String Nit = success.getString("Nit");
                    String Name = success.getString("Nam");
                    if (Nit != null && !Nit.equals("null")) {
                        if (Nit.equals("NoRegister")) {
                            Toast.makeText(getContext(), "El Usuario NO esta Registrado\nPorfavor Registrate\nCon el boton de Siguiente", Toast.LENGTH_SHORT).show();
                        } else {
                            App.d.setDatosDriver(success);
                            RegisterTaxiFragment mRegisterTaxiFragment = RegisterTaxiFragment.newInstance(Nit, Name, null , false);
                            getFragmentManager().beginTransaction().replace(R.id.Contentfragment, mRegisterTaxiFragment).commit();
                        }
                    } else {
                        Toast.makeText(getContext(), "El Usuario o Contraseña estan Errada", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(getContext(), "Error al validar los datos", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task is cancelled.
            Toast.makeText(getContext(), "Error", Toast.LENGTH_LONG).show();
        }

        public String getIMEI(Context context) {
            TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id needs the READ_PHONE_STATE permission; without it,
            // TelephonyManager throws SecurityException.
            return mngr.getDeviceId();
        }

        public String fechaHoraActual() {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            // The pattern gives a 24-hour, zero-padded local time; for example, 3:09 pm appears as
            // 15:09:00 in the time part.
            return sdf.format(Calendar.getInstance().getTime());
        }
    }
}
