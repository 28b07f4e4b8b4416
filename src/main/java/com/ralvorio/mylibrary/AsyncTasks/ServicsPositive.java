/*
 * Sends one GET to Drivers/ServicsPositive on the worker thread with the first RequestParams given
 * to execute. The handler only forwards onStart, so the reply is dropped and the task always
 * returns null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class ServicsPositive extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;
    SyncHttpClient aClient;

    public ServicsPositive(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            aClient = new SyncHttpClient();

            // This call blocks until the request finishes; the base URL must end with a separator,
            // since the path is appended directly.
            aClient.get(context, UrlServerApi + "Drivers/ServicsPositive", params[0], new JsonHttpResponseHandler() {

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
