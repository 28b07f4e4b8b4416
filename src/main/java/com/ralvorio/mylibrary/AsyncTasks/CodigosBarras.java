/*
 * Sends one GET to Devices/SetDeviceCodigosBarras on a background thread with the first
 * RequestParams passed to execute, discarding the reply and returning null. A private helper that
 * reads an InputStream into a String also lives here.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class CodigosBarras extends AsyncTask<RequestParams, Void, Void> {

    Context context;
    String UrlServerApi;
    JSONObject result;
    SyncHttpClient aClient;

    public CodigosBarras(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected Void doInBackground(RequestParams... params) {
        try {
            aClient = new SyncHttpClient();

            aClient.get(context, UrlServerApi + "Devices/SetDeviceCodigosBarras", params[0], new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();

                }

            });


        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Reads the stream line by line and joins the lines again with a newline after each one, so
     * the last line also ends with one: lines a and b separated by CRLF give "a\nb\n". On
     * IOException the text read so far is returned, and the stream is always closed in the finally
     * block.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
