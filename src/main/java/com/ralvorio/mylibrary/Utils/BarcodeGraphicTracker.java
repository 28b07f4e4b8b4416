/*
 * Ties one graphic to one tracked barcode. The graphic is added to the overlay and given the new
 * barcode on every update, and removed when the barcode goes missing or tracking ends. Adding on
 * every update does no harm, because the overlay keeps a set and holds a single copy.
 */
package com.ralvorio.mylibrary.Utils;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.ralvorio.mylibrary.UiCamara.GraphicOverlay;

/** Shows one barcode's graphic on the overlay while the barcode is in view. */
public class BarcodeGraphicTracker extends Tracker<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> mOverlay;
    private final BarcodeGraphic mGraphic;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        mOverlay = overlay;
        mGraphic = graphic;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        // Only stores the id. The graphic does not appear until the first onUpdate adds it.
        mGraphic.setId(id);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        mOverlay.add(mGraphic);
        mGraphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        mOverlay.remove(mGraphic);
    }

    @Override
    public void onDone() {
        mOverlay.remove(mGraphic);
    }
}
