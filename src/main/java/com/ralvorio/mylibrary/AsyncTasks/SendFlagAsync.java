/*
 * Posts the first RequestParams passed to execute to Drivers/SetSendFlagDriver from a background
 * thread and ignores the reply; doInBackground always returns null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class SendFlagAsync extends AsyncTask<RequestParams, Void, Void> {


    Context context;
    String UrlServerApi;

    public SendFlagAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            SyncHttpClient aClient = new SyncHttpClient();

            // This uses post rather than get, so the parameters go in the request body. A missing
            // params[0] throws, and the catch below handles it.
            aClient.post(context, UrlServerApi + "Drivers/SetSendFlagDriver", params[0], new JsonHttpResponseHandler() {
            });


        } catch (Exception e) {

        }


        return null;
    }
}
