/*
 * Finds the zone nearest to a given location and reports when that zone changes. The constructor
 * loads the cached zone list from DatosUsers, and doInBackground requests
 * Drivers/GetAllZonaByLocality only when that cache is missing or empty, storing any array it
 * receives through DatosUsers. onPostExecute then measures each zone's distance to the location
 * and sorts the zones in ascending order. If the nearest zone's name differs from the stored one,
 * it saves the new name, sends a local broadcast and starts ZonaUpdataAsync with the device id and
 * zone id.
 */
package com.ralvorio.mylibrary.AsyncTasks;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Entitys.ZonaProximity;
import com.ralvorio.mylibrary.Utils.DatosUsers;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CorrentZonasAsync extends AsyncTask<RequestParams, Void, List<ZonaProximity>> {

    Context context;
    String UrlServerApi;
    String DeviceId;
    List<ZonaProximity> ListZona;
    List<ZonaProximity> ListZonaResult;
    DatosUsers mDatosUsers;
    Location location;

    public CorrentZonasAsync(Context context, String urlServerApi, String deviceId, Location location) {
        this.context = context;
        UrlServerApi = urlServerApi;
        this.location = location;
        DeviceId = deviceId;
        mDatosUsers = new DatosUsers(context);

        // A JSONException while reading the cache leaves ListZona null, which makes doInBackground
        // go to the server.
        try {
            ListZona = mDatosUsers.getListZona();
        } catch (JSONException e) {
            ListZona = null;
        }
    }

    @Override
    protected List<ZonaProximity> doInBackground(RequestParams... params) {

        try {
            // With a non-empty cache no request is made, and the cached list is returned as it is.
            if (ListZona == null || ListZona.size() == 0) {

                SyncHttpClient aClient = new SyncHttpClient();

                aClient.get(context, UrlServerApi + "Drivers/GetAllZonaByLocality", params[0], new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);

                        // SyncHttpClient calls this handler on the worker thread before get
                        // returns, so the cache is written before doInBackground continues.
                        mDatosUsers.SetListZona(response);

                        try {
                            ListZona = mDatosUsers.getListZona();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });


            }
        } catch (Exception e) {
            return null;
        }

        return ListZona;
    }

    @Override
    protected void onPostExecute(List<ZonaProximity> zonaProximities) {
        super.onPostExecute(zonaProximities);
        // Nothing happens without both a location and a zone list.
        if (location != null) {
            if (zonaProximities != null) {
                ListZonaResult = new ArrayList<>();
                for (ZonaProximity zp : zonaProximities) {

                    Location rl = new Location("Result");
                    rl.setLatitude(zp.getLatitud());
                    rl.setLongitude(zp.getLongitud());
                    // distanceTo gives meters, and the distance is written into the zone object
                    // itself, so any later reads of these objects see it.
                    zp.setDistance(location.distanceTo(rl));
                    ListZonaResult.add(zp);
                }

                // The sort is ascending by distance, so index 0 is the nearest zone: zones at 300
                // m and 120 m end up ordered as 120, 300.
                Collections.sort(ListZonaResult, new Comparator<ZonaProximity>() {
                    @Override
                    public int compare(ZonaProximity zp1, ZonaProximity zp2) {
                        return new Double(zp1.getDistance()).compareTo(new Double(zp2.getDistance()));
                    }
                });

                if (ListZonaResult.size() > 0) {
                    ZonaProximity mZonaProximity = ListZonaResult.get(0);

                    // Only a change of nearest zone triggers the broadcast and the server update,
                    // so repeated runs inside the same zone send nothing.
                    if (!mDatosUsers.ZonaName().equals(mZonaProximity.getName())) {
                        mDatosUsers.ZonaName(mZonaProximity.getName());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralvorio.action.onZona").putExtra("ZonaOrder", "..."));

                        RequestParams mparams = new RequestParams();

                        mparams.put("DeviceId", DeviceId);
                        mparams.put("idZona", mZonaProximity.getId());

                        new ZonaUpdataAsync(context, UrlServerApi).execute(mparams);
                    }
                }


            }
        }
    }
}
