/*
 * Fetches the tariff of the city given in the params ("name") from Drivers/GetPTaximetros and
 * stores the JSON reply, encrypted, through DatosUsers.setPTaximetros.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Utils.DatosUsers;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Runs the request on the task's background thread; SyncHttpClient blocks there, so the response
 * handler has finished before doInBackground returns.
 */
public class PTaximetrosAsync extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;
    DatosUsers mDatosUsers;

    public PTaximetrosAsync(Context context, String UrlServerApi) {
        this.context = context;
        this.UrlServerApi = UrlServerApi;
        // The store is built from the context given here, not from the application object.
        mDatosUsers = new DatosUsers(context);
    }

    @Override
    protected Void doInBackground(RequestParams... params) {
        try {
            SyncHttpClient aClient = new SyncHttpClient();

            // Only params[0] is sent as the query, for example the city "name"; any further params
            // are ignored.
            aClient.get(context, UrlServerApi + "Drivers/GetPTaximetros", params[0], new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Only a JSON object reply is stored; the failure callbacks are not
                    // overridden, so a failed request leaves the stored tariff as it was.
                    mDatosUsers.setPTaximetros(response);
                }
            });
        } catch (Exception e) {

        }
        // No result is passed on to onPostExecute.
        return null;
    }
}
