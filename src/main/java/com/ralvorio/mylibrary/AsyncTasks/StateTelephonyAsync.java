/*
 * Posts the first RequestParams passed to execute to Devices/SetDeviceLocations on a background
 * thread. The handler only forwards onStart, so the reply is dropped and the task always returns
 * null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.json.JSONObject;

public class StateTelephonyAsync extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;
    JSONObject result;
    SyncHttpClient aClient;

    public StateTelephonyAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {
        try {
            aClient = new SyncHttpClient();

            // This uses post, so the parameters travel in the request body; any exception,
            // including one from an empty execute call, is swallowed.
            aClient.post(context, UrlServerApi + "Devices/SetDeviceLocations", params[0], new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();

                }

            });


        } catch (Exception e) {

        }

        return null;
    }
}
