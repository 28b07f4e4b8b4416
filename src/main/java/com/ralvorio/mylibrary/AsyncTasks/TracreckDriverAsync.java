/*
 * Fetches a driver's position from Drivers/GetTracker and republishes it as a local broadcast.
 * Running on the worker thread before get returns, the handler builds a LocalizacionDriver from
 * the Latitud and Longitud fields of a JSON object reply. doInBackground returns that object, and
 * onPostExecute, on the main thread, sends com.ralvorio.action.OnTrackerDriver with Lat and Log
 * extras.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Entitys.LocalizacionDriver;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class TracreckDriverAsync extends AsyncTask<RequestParams, Void, LocalizacionDriver> {

    Context context;
    String UrlServerApi;
    LocalizacionDriver mLocalizacionDriver;
    SyncHttpClient aClient;

    public TracreckDriverAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected LocalizacionDriver doInBackground(RequestParams... params) {
        try {

            aClient = new SyncHttpClient();

            aClient.get(context, UrlServerApi + "Drivers/GetTracker", params[0], new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();

                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // mLocalizacionDriver is kept only when the reply is a JSON object with
                        // both fields; any other outcome leaves it null.
                        mLocalizacionDriver = new LocalizacionDriver();

                        mLocalizacionDriver.setLatitud(response.getDouble("Latitud"));
                        mLocalizacionDriver.setLongitud(response.getDouble("Longitud"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                        mLocalizacionDriver = null;
                    }
                }


            });

        } catch (Exception e) {
            // A thrown exception yields null, and onPostExecute sends nothing for null.
            return null;
        }
        return mLocalizacionDriver;
    }

    @Override
    protected void onPostExecute(LocalizacionDriver localizacionDriver) {
        super.onPostExecute(localizacionDriver);
        if (localizacionDriver != null) {

            // The extras are named Lat and Log rather than Latitud and Longitud as in the reply,
            // so receivers must read those keys.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralvorio.action.OnTrackerDriver").putExtra("Lat", localizacionDriver.getLatitud()).putExtra("Log", localizacionDriver.getLongitud()));

        }
    }
}
