package com.ralvorio.mylibrary.Utils;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Listener notified when a barcode is first detected.
 */
public interface ICapturaPase {

    void onBarcodePase(Barcode barcode);
}
