/*
 * Sends one blocking GET to Devices/DeleteNotification with the first RequestParams passed to
 * execute; the empty handler reads nothing and the task always returns null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class DeleteNotificationAsync extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;

    public DeleteNotificationAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            SyncHttpClient aClient = new SyncHttpClient();

            // Only params[0] is sent, and any extra RequestParams arguments are ignored.
            aClient.get(context, UrlServerApi + "Devices/DeleteNotification", params[0], new JsonHttpResponseHandler() {
            });


        } catch (Exception e) {

        }

        return null;
    }
}
