/*
 * Requests Users/GeocoderRestFull with the first RequestParams passed to execute and hands a JSON
 * object reply to an IEventsGeocoder listener on the main thread. SyncHttpClient completes the
 * request before get returns, so the handler stores the reply in Response while doInBackground is
 * still running. doInBackground then returns that reply, and onPostExecute forwards it.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Interface.IEventsGeocoder;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class GeocoderRestFull extends AsyncTask<RequestParams, Void, JSONObject> {

    Context context;
    String UrlServerApi;
    SyncHttpClient aClient;
    IEventsGeocoder mIEventsGeocoder;
    JSONObject Response;

    public GeocoderRestFull(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    /**
     * Set the listener before the task finishes; onPostExecute reads it at that point and skips
     * the call if it is still null.
     */
    public void setiEventDialog(IEventsGeocoder mIEventsGeocoder) {
        this.mIEventsGeocoder = mIEventsGeocoder;

    }

    @Override
    protected JSONObject doInBackground(RequestParams... params) {
        try {
            aClient = new SyncHttpClient();

            aClient.get(context, UrlServerApi + "Users/GeocoderRestFull", params[0], new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();

                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Response = response;
                }
            });
        } catch (Exception e) {
            // An exception yields null, which onPostExecute ignores.
            return null;
        }

        // Response stays null if the server did not answer with a JSON object.
        return Response;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        if (jsonObject != null) {
            if (mIEventsGeocoder != null) mIEventsGeocoder.onResult(jsonObject);
        }
    }
}
