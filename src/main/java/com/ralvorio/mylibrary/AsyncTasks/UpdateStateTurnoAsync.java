/*
 * Sends one blocking GET to the Drivers/UpdateStateTurnoDriverById endpoint on the AsyncTask
 * worker thread and ignores the reply, so the caller gets no result.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class UpdateStateTurnoAsync extends AsyncTask<RequestParams, Void, Void> {

    public UpdateStateTurnoAsync(Context context, String UrlServerApi) {
        this.context = context;
        this.UrlServerApi = UrlServerApi;
    }

    Context context;
    String UrlServerApi;

    @Override
    protected Void doInBackground(RequestParams... params) {
        try {
            // A synchronous client fits here because doInBackground already runs off the UI
            // thread; the call blocks until the request ends.
            SyncHttpClient client = new SyncHttpClient();
            // The path is appended straight onto the base URL, so that URL needs its trailing
            // slash; only params[0] is sent, and an execute call with no arguments throws an index
            // error that the catch absorbs.
            client.get(context, UrlServerApi + "Drivers/UpdateStateTurnoDriverById", params[0], new JsonHttpResponseHandler() {
            });
        } catch (Exception ex) {

        }
        return null;
    }
}
