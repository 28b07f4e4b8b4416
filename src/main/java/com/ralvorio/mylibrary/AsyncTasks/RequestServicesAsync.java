/*
 * Submits one POST to Users/AppRequestServices on a background thread, sending the first
 * RequestParams passed to execute. The handler only forwards onStart, so the reply is never read
 * and the task always returns null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.json.JSONObject;

public class RequestServicesAsync extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;
    JSONObject result;
    SyncHttpClient aClient;

    public RequestServicesAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {
        try {
            aClient = new SyncHttpClient();

            // This call uses post rather than get, so the params travel in the request body
            // instead of the query string.
            aClient.post(context, UrlServerApi + "Users/AppRequestServices", params[0], new JsonHttpResponseHandler() {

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
