/*
 * Sends one blocking GET to Drivers/SetServicesDriver with the first RequestParams passed to
 * execute, reading no reply and always returning null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class SetCurrentServices extends AsyncTask<RequestParams, Void, Void> {


    Context context;
    String UrlServerApi;

    public SetCurrentServices(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            // A fresh client is created on every run, and only the first params entry is sent; an
            // empty execute call throws here and is caught below.
            SyncHttpClient aClient = new SyncHttpClient();

            aClient.get(context, UrlServerApi + "Drivers/SetServicesDriver", params[0], new JsonHttpResponseHandler() {
            });


        } catch (Exception e) {

        }


        return null;
    }
}
