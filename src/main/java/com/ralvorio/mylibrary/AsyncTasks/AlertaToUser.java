/*
 * Issues one blocking GET to Users/SetAlertaToUser with the first RequestParams passed to execute,
 * ignoring the reply and returning null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class AlertaToUser extends AsyncTask<RequestParams, Void, Void> {


    Context context;
    String UrlServerApi;

    public AlertaToUser(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            SyncHttpClient aClient = new SyncHttpClient();

            // params[0] is required; an execute call with no arguments throws here, and the catch
            // below swallows the exception.
            aClient.get(context, UrlServerApi + "Users/SetAlertaToUser", params[0], new JsonHttpResponseHandler() {
            });


        } catch (Exception e) {

        }


        return null;
    }
}
