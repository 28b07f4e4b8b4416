/*
 * Sends one GET to Users/CancelarServics on the AsyncTask worker thread, using the first
 * RequestParams given to execute. The handler only forwards onStart to its parent, so the reply is
 * discarded and doInBackground always returns null.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class CancelarServicsAsync extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;
    SyncHttpClient aClient;

    public CancelarServicsAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {

        try {
            aClient = new SyncHttpClient();

            // UrlServerApi is concatenated as it is, so it must already end with a separator.
            aClient.get(context, UrlServerApi + "Users/CancelarServics", params[0], new JsonHttpResponseHandler() {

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
