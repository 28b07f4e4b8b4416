/*
 * Handles three broadcast actions. After boot it starts MyService, and for the two location
 * actions it takes a Location extra from the intent and passes it to the listener set through
 * setEventoListener. When no listener is set, location broadcasts are dropped without any effect.
 */
package com.ralvorio.mylibrary.Servics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvorio.mylibrary.Interface.IEventsMyReceiver;

public final class ServicesReceiver extends BroadcastReceiver {

    /**
     * Null until setEventoListener is called. A receiver declared in the manifest gets a fresh
     * instance for each broadcast, so only an instance that is registered and configured in code
     * ever has a listener.
     */
    private IEventsMyReceiver eventsListener;

    @Override
    public void onReceive(final Context context, Intent intent) {

        switch (intent.getAction()) {
            case "android.intent.action.BOOT_COMPLETED":

                try {
                    // After boot, starts the service with the Connected action; any failure to
                    // start it is swallowed so the receiver never crashes.
                    Intent i = new Intent(context, MyService.class).setAction("com.ralvorio.action.Connected");
                    context.startService(i);

                } catch (Exception e) {
                }

                break;
            case "com.ralvorio.action.onConnected":
                if (eventsListener != null) {
                    eventsListener.onConnected((Location) intent.getParcelableExtra("com.ralvorio.action.onConnected"));
                }
                break;

            case "com.ralvorio.action.onLocationChanged":
                if (eventsListener != null) {
                    eventsListener.onLocationChanged((Location) intent.getParcelableExtra("onLocationChanged"));
                }
                break;

        }
    }

    public void setEventoListener(IEventsMyReceiver mListener) {
        this.eventsListener = mListener;
    }

}
