/*
 * Sends one blocking GET to Drivers/SetStateDriver with the first RequestParams passed to execute;
 * the empty handler reads nothing, and doInBackground always returns null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class StateUpdateAsync extends AsyncTask<RequestParams, Void, Void> {


    Context context;
    String UrlServerApi;

    public StateUpdateAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            SyncHttpClient aClient = new SyncHttpClient();

            // Only params[0] is used, so extra arguments to execute are ignored, and calling it
            // with none throws an exception that is caught.
            aClient.get(context, UrlServerApi + "Drivers/SetStateDriver", params[0], new JsonHttpResponseHandler() {
            });


        } catch (Exception e) {

        }


        return null;
    }
}
