/*
 * Fetches the current drivers' positions from Drivers/GetAllCurrentDrivers and republishes each
 * one as a local broadcast. The handler fills mDeviceLocations on the worker thread before get
 * returns, and doInBackground returns that list. onPostExecute then sends one
 * com.ralvorio.action.onDeviceLocations intent per entry, with Latitud and Longitud extras.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Entitys.DeviceLocations;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetCurrentDriversAsync extends AsyncTask<RequestParams, Void, List<DeviceLocations>> {

    Context context;
    String UrlServerApi;
    List<DeviceLocations> mDeviceLocations;

    public GetCurrentDriversAsync(Context context, String urlServerApi) {
        this.context = context;
        UrlServerApi = urlServerApi;
    }

    @Override
    protected List<DeviceLocations> doInBackground(RequestParams... params) {


        try {
            SyncHttpClient aClient = new SyncHttpClient();

            aClient.get(context, UrlServerApi + "Drivers/GetAllCurrentDrivers", params[0], new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("Drivers", response.toString());
                    // A new list is made for each successful array reply; if no JSON array
                    // arrives, the field stays null and nothing is broadcast.
                    mDeviceLocations = new ArrayList<>();
                    // Walks indexes 0 to length minus one, so an empty array gives an empty list
                    // and no broadcasts.
                    for (int i = 0; i <= response.length() - 1; i++) {
                        DeviceLocations mDevice = new DeviceLocations();
                        try {
                            mDevice.setLatitude(response.getJSONObject(i).getDouble("Latitud"));
                            mDevice.setLongitude(response.getJSONObject(i).getDouble("Longitud"));
                            mDeviceLocations.add(mDevice);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            });


        } catch (Exception e) {
            return null;
        }

        return mDeviceLocations;
    }

    @Override
    protected void onPostExecute(List<DeviceLocations> deviceLocationses) {
        super.onPostExecute(deviceLocationses);

        if (deviceLocationses != null) {
            // Broadcasts are sent in the order the server listed the drivers.
            for (DeviceLocations mDeviceLocations : deviceLocationses) {

                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralvorio.action.onDeviceLocations").putExtra("Latitud", mDeviceLocations.getLatitude()).putExtra("Longitud", mDeviceLocations.getLongitude()));

            }
        }

    }
}
