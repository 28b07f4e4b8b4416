/*
 * Callbacks that ServicesReceiver calls with a Location when its broadcasts arrive.
 */
package com.ralvorio.mylibrary.Interface;

import android.location.Location;

public interface IEventsMyReceiver {

    void onConnected(Location location);

    void onLocationChanged(Location location);
}
