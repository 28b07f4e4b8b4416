/*
 * Draws the latest barcode it was given as a green box, with its raw value at the box's lower-left
 * corner. View coordinates come from the overlay's scale factors and front-camera mirroring.
 * updateItem can run on a detector thread, so the barcode is held in a volatile field and draw
 * reads it once.
 */
package com.ralvorio.mylibrary.Utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.ralvorio.mylibrary.UiCamara.GraphicOverlay;

/** Draws a detected barcode's box and its value on the overlay. */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private int mId;
    private final Paint mRectPaint = new Paint();
    private final Paint mTextPaint = new Paint();
    private volatile Barcode mBarcode;

    public BarcodeGraphic(GraphicOverlay<?> overlay) {
        super(overlay);
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);
        mTextPaint.setColor(Color.GREEN);
        mTextPaint.setTextSize(36.0f);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public Barcode getBarcode() {
        return mBarcode;
    }

    void updateItem(Barcode barcode) {
        mBarcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local, so a concurrent updateItem cannot swap the barcode between the
        // null check and the drawing.
        Barcode barcode = mBarcode;
        if (barcode == null) {
            return;
        }
        RectF rect = new RectF(barcode.getBoundingBox());
        rect.set(translateX(rect.left), translateY(rect.top), translateX(rect.right), translateY(rect.bottom));
        // With front mirroring, the translated left edge ends up right of the right edge. sort
        // swaps them, so the box has positive width and the text starts at the true left.
        rect.sort();
        canvas.drawRect(rect, mRectPaint);
        canvas.drawText(barcode.rawValue, rect.left, rect.bottom, mTextPaint);
    }
}
