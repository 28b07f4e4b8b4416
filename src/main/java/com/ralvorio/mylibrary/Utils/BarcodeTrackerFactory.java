/*
 * Builds a tracker and an overlay graphic for each barcode that the vision MultiProcessor reports.
 * It first hands that barcode to the ICapturaPase listener, so callers learn of every new
 * detection.
 */
package com.ralvorio.mylibrary.Utils;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.ralvorio.mylibrary.UiCamara.GraphicOverlay;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    //Evento
    private ICapturaPase myCapturaPase;

    public void setCapturaPaseListener(ICapturaPase mCapturaPase) {
        this.myCapturaPase = mCapturaPase;
    }

    protected void myEventCapturaPase(Barcode barcode) {
        if (myCapturaPase != null) {
            myCapturaPase.onBarcodePase(barcode);
        }

    }

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay) {
        mGraphicOverlay = barcodeGraphicOverlay;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);
        // Fires once per create call, before the tracker exists; nothing happens when no listener
        // is set.
        myEventCapturaPase(barcode);
        return new BarcodeGraphicTracker(mGraphicOverlay, graphic);
    }
}
