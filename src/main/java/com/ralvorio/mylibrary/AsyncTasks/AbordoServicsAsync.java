/*
 * Sends a single GET request to Users/AbordoServics on a background thread, using the first
 * RequestParams passed to execute. The reply is not read and the task always yields null. Any
 * exception is caught inside doInBackground, including the one thrown when execute is called with
 * no arguments.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class AbordoServicsAsync extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;
    SyncHttpClient aClient;

    public AbordoServicsAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            aClient = new SyncHttpClient();

            // The path is appended to UrlServerApi directly, so the base URL must already end with
            // a slash.
            aClient.get(context, UrlServerApi + "Users/AbordoServics", params[0], new JsonHttpResponseHandler() {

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
