/*
 * Callback that receives one geocoded address as a JSONObject.
 */
package com.ralvorio.mylibrary.Interface;

import org.json.JSONObject;

public interface IEventsGeocoder {

    void onResult(JSONObject address);

}
