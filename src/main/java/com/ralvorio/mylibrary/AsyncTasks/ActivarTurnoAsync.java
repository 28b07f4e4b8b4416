/*
 * Fires one GET to Drivers/SetActivarTurno from a background thread, using the first RequestParams
 * given to execute; the response handler is empty, so nothing is read back.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class ActivarTurnoAsync extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;

    public ActivarTurnoAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            // SyncHttpClient blocks this worker thread until the request completes, so the task
            // ends only after the call returns.
            SyncHttpClient aClient = new SyncHttpClient();

            aClient.get(context, UrlServerApi + "Drivers/SetActivarTurno", params[0], new JsonHttpResponseHandler() {
            });


        } catch (Exception e) {

        }

        return null;
    }
}
