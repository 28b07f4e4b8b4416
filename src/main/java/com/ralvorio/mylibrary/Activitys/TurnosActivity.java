/*
 * Shows a driver's current shift or, when none is active, a list of shifts to choose from. onStart
 * opens a progress dialog and runs IsActiveTurnoDriverAsync with the driver id. That task's
 * onPostExecute either fills the shift detail panel (LayouTunos) or shows the list panel and
 * chains LoadingTurnosAsync, which fills ListVTurnos. The start/stop button sends IdTurno and a
 * state based on its own label through UpdateStateTurnoAsync.
 */
package com.ralvorio.mylibrary.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Asotaxis;
import com.ralvorio.mylibrary.AsyncTasks.UpdateStateTurnoAsync;
import com.ralvorio.mylibrary.Entitys.ShiftsDrivers;
import com.ralvorio.mylibrary.R;
import com.ralvorio.mylibrary.Utils.ListaTurnosAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnosActivity extends AppCompatActivity {


    private Asotaxis App;
    ListView ListVTurnos;
    LinearLayout LayouListview;
    LinearLayout LayouTunos;
    Button BtnActivarTurno;

    TextView TxtName;
    TextView TxtNhoras;
    TextView TxtValorHora;
    TextView TxtConsumidad;
    TextView TxtPago;
    TextView TxtInicio;

    /**
     * Id of the active shift. It is set only when IsActiveTurnoDriverAsync finds a shift, stays
     * null otherwise, and is sent as "Idt" when the button is clicked.
     */
    String IdTurno;

    /**
     * This field is shared by onStart and both inner tasks, so each of them can dismiss the same
     * dialog.
     */
    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnos);

        App=(Asotaxis) getApplication();
        ListVTurnos=(ListView) findViewById(R.id.ListVTurnos);

        LayouListview = (LinearLayout) findViewById(R.id.LayouListview);
        LayouTunos = (LinearLayout) findViewById(R.id.LayouTunos);

        TxtName = (TextView) findViewById(R.id.TxtName);
        TxtNhoras = (TextView) findViewById(R.id.TxtNhoras);
        TxtValorHora = (TextView) findViewById(R.id.TxtValorHora);
        TxtConsumidad = (TextView) findViewById(R.id.TxtConsumidad);
        TxtPago = (TextView) findViewById(R.id.TxtPago);
        TxtInicio = (TextView) findViewById(R.id.TxtInicio);


        BtnActivarTurno = (Button) findViewById(R.id.BtnParaTurno);
        BtnActivarTurno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams mparams= new RequestParams();
                mparams.put("Id",App.d.getDatosDriver().getId());
                mparams.put("Idt",IdTurno);

                // The button label holds the current state. "INICIAR TURNO" sends State 1 and
                // changes to "PARAR TURNO"; "PARAR TURNO" sends State 0 and changes back. Any
                // other label adds no State. The label changes before the request runs and does
                // not wait for its outcome.
                switch (BtnActivarTurno.getText().toString()){
                    case"INICIAR TURNO":
                        mparams.put("State",1);
                        BtnActivarTurno.setText("PARAR TURNO");
                        break;
                    case"PARAR TURNO":
                        mparams.put("State",0);
                        BtnActivarTurno.setText("INICIAR TURNO");
                        break;
                }

                new UpdateStateTurnoAsync(getBaseContext(),App.UrlServerApi).execute(mparams);



            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        try {

            // The dialog is dismissed by IsActiveTurnoDriverAsync, or by LoadingTurnosAsync when
            // no shift is active. If the request throws here, the dialog is dismissed with the toast.
            mProgressDialog = ProgressDialog.show(this, null, "CONSULTANDO...", true);
            RequestParams mparams = new RequestParams();
            mparams.put("Id", App.d.getDatosDriver().getId());

            new IsActiveTurnoDriverAsync(this, App.UrlServerApi).execute(mparams);


        }catch (Exception e){
            mProgressDialog.dismiss();
            Toast.makeText(getApplication(),"Hay Un Error con sus Datos porfavor\nIdentifiquese Nuevamente ", Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Asks the server for this driver's active shift. doInBackground returns a ShiftsDrivers, or
     * null if the request threw or no success callback ran.
     */
    public class IsActiveTurnoDriverAsync extends AsyncTask<RequestParams, Void,ShiftsDrivers> {

        /**
         * The response handler fills this field on the worker thread, and doInBackground then
         * returns it.
         */
        ShiftsDrivers mShiftsDrivers;

        Context context;
        String UrlServerApi;

        public IsActiveTurnoDriverAsync(Context context, String UrlServerApi) {
            this.context = context;
            this.UrlServerApi = UrlServerApi;
        }

        @Override
        protected ShiftsDrivers doInBackground(RequestParams... params) {
            try {

                // SyncHttpClient blocks until the handler has run, which is why mShiftsDrivers can
                // be returned right after this call.
                new SyncHttpClient().get(context, UrlServerApi +"Drivers/IsActiveTurno", params[0], new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        mShiftsDrivers = new ShiftsDrivers();
                        JSONObject ob=response;
                        // A missing or mistyped field throws JSONException and skips the setters
                        // after it. The partly filled object is still returned.
                        try{
                            mShiftsDrivers.setName(ob.getString("Name"));
                            mShiftsDrivers.setId(ob.getString("Id"));
                            mShiftsDrivers.setNHours(ob.getInt("NHours"));
                            mShiftsDrivers.setValueHours(ob.getDouble("ValueHours"));
                            mShiftsDrivers.setStart(ob.getString("Start"));
                            mShiftsDrivers.setConsumedHours(ob.getInt("ConsumedHours"));
                            mShiftsDrivers.setState(ob.getInt("State"));
                            mShiftsDrivers.setPayment(ob.getDouble("Payment"));

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
                return mShiftsDrivers;
            }
            catch (Exception e)
            {
                return null;
            }
        }
        @Override
        protected void onPostExecute(ShiftsDrivers Result) {
            super.onPostExecute(Result);

            // Android's org.json getString returns the text "null" for a JSON null value, so a
            // Name of "null" means there is no active shift. The detail panel is hidden and the
            // shift list is loaded. The dialog stays open, and LoadingTurnosAsync closes it.
            if (Result!=null && Result.getName().equals("null")){
                LayouTunos.setVisibility(View.GONE);
                LayouListview.setVisibility(View.VISIBLE);
                new LoadingTurnosAsync(getBaseContext(),App.UrlServerApi).execute();
            }else if(Result!=null){

                // The button's click listener sends this id as "Idt".
                IdTurno=Result.getId();


                mProgressDialog.dismiss();

                LayouTunos.setVisibility(View.VISIBLE);
                LayouListview.setVisibility(View.GONE);

                TxtName.setText(Result.getName());
                TxtNhoras.setText(Result.getNHours()+"");
                TxtValorHora.setText(Result.getValueHours()+"");
                TxtConsumidad.setText(Result.getConsumedHours()+"");
                TxtPago.setText(Result.getPayment()+"");
                TxtInicio.setText(Result.getStart());


                // States 0 and 1 map to the two labels the click listener reads back. State 3
                // locks the button. Any other value leaves the label unchanged.
                switch (Result.getState()){
                    case 0:
                        BtnActivarTurno.setText("INICIAR TURNO");
                        break;
                    case 1:
                        BtnActivarTurno.setText("PARAR TURNO");
                        break;
                    case 3:
                        BtnActivarTurno.setText("TURNO BLOQUEADO");
                        BtnActivarTurno.setEnabled(false);
                        break;
                }

            }else {
                // The request failed or produced no object. The dialog is closed and both panels
                // keep their layout visibility.
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Fetches all shifts for the list that is shown when the driver has no active shift. Its
     * onPostExecute closes the progress dialog opened in onStart.
     */
    public class LoadingTurnosAsync extends AsyncTask<Void, Void, List<ShiftsDrivers>>
    {
        /**
         * Stays null unless the success callback runs, so a failed request reaches onPostExecute
         * as null.
         */
        List<ShiftsDrivers> List;

        Context context;
        String UrlServerApi;

        public LoadingTurnosAsync(Context context, String UrlServerApi) {
            this.context = context;
            this.UrlServerApi = UrlServerApi;
        }
        @Override
        protected List<ShiftsDrivers> doInBackground(Void... params)
        {
            try
            {
                // This call also relies on SyncHttpClient running the handler before it returns,
                // so List is complete by the time it is returned.
                new SyncHttpClient().get(context, UrlServerApi +"Drivers/GetAllShiftsDrivers", new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.printf("response", response.toString());

                        List = new ArrayList<>();
                        // i runs from 0 to length-1, so an empty array gives an empty list. An
                        // element that fails to parse throws before List.add and is skipped.
                        for(int i=0; i<=response.length()-1;i++){
                            ShiftsDrivers mShiftsDrivers=new ShiftsDrivers();
                            try{
                                JSONObject ob=response.getJSONObject(i);
                                mShiftsDrivers.setName(ob.getString("Name"));
                                mShiftsDrivers.setId(ob.getString("Id"));
                                mShiftsDrivers.setNHours(ob.getInt("NHours"));
                                mShiftsDrivers.setValueHours(ob.getDouble("ValueHours"));
                                mShiftsDrivers.setIsActivo(ob.getBoolean("IsActivo"));
                                mShiftsDrivers.setCreateDate(ob.getString("CreateDate"));
                                List.add(mShiftsDrivers);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
                return List;
            }
            catch (Exception e)
            {
                return null;
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(List<ShiftsDrivers> Result) {
            super.onPostExecute(Result);

            try {
                // The dialog is dismissed before the null check, so it closes even when no list
                // came back.
                mProgressDialog.dismiss();

                // A null result leaves ListVTurnos without a new adapter. The list panel stays
                // visible but shows nothing new.
                if(Result!=null){
                    String Id=App.d.getDatosDriver().getId();
                    // The adapter gets the activity as its context, plus the driver id and the
                    // server URL.
                    ListVTurnos.setAdapter(new ListaTurnosAdapter(TurnosActivity.this,Id,App.UrlServerApi,Result));
                }
            }catch (Exception e){

            }
        }
    }

}
