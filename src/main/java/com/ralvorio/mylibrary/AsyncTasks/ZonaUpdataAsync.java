/*
 * Sends one blocking GET to the Devices/SetCurrentZona endpoint on the AsyncTask worker thread,
 * discarding the reply and any exception, and returns nothing to the caller.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class ZonaUpdataAsync extends AsyncTask<RequestParams, Void, Void> {

    public ZonaUpdataAsync(Context context, String UrlServerApi) {
        this.context = context;
        this.UrlServerApi = UrlServerApi;
    }

    Context context;
    String UrlServerApi;

    @Override
    protected Void doInBackground(RequestParams... params) {
        try {
            SyncHttpClient client = new SyncHttpClient();
            // The endpoint path is concatenated directly onto the base URL, which therefore must
            // end with a slash; params[0] carries the query values, and calling execute with none
            // fails inside the try.
            client.get(context, UrlServerApi + "Devices/SetCurrentZona", params[0], new JsonHttpResponseHandler() {
            });
        } catch (Exception ex) {

        }
        return null;
    }
}
