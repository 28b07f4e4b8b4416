/*
 * Keeps a set of graphics and draws them each frame. It gives them factors that map preview-frame
 * coordinates onto the view, plus the camera facing for mirroring. add, remove, clear and
 * setCameraInfo can be called from any thread: each changes state under mLock and then posts a
 * redraw, and onDraw reads under the same lock. The scale factors are recomputed only inside
 * onDraw, so a graphic's scaleX and translateX results are current only while it is drawing.
 */
package com.ralvorio.mylibrary.UiCamara;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/** Draws graphics over the camera preview, mapping preview-frame coordinates to the view's. */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final Object mLock = new Object();
    /**
     * A HashSet, so adding the same graphic twice keeps one copy, and the drawing order is not
     * defined.
     */
    private final Set<T> mGraphics = new HashSet<>();
    private int mPreviewWidth, mPreviewHeight;
    private int mFacing = CameraSource.CAMERA_FACING_BACK;
    /**
     * These stay at 1.0 until a non-zero preview size has been set and a draw has run.
     */
    private float mWidthScaleFactor = 1.0f, mHeightScaleFactor = 1.0f;

    public static abstract class Graphic {
        private final GraphicOverlay<?> mOverlay;

        public Graphic(GraphicOverlay<?> overlay) {
            mOverlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * mOverlay.mWidthScaleFactor;
        }

        public float scaleY(float vertical) {
            return vertical * mOverlay.mHeightScaleFactor;
        }

        public float translateX(float x) {
            // The front camera image is mirrored, so x is flipped against the view width. Example:
            // view width 1080, factor 1.5, x 100 gives 150 on the back camera and 1080 - 150 = 930
            // on the front.
            return mOverlay.mFacing == CameraSource.CAMERA_FACING_FRONT ? mOverlay.getWidth() - scaleX(x) : scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            mOverlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (mLock) {
            mGraphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (mLock) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (mLock) {
            mGraphics.remove(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (mLock) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            mFacing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mLock) {
            // A zero preview size (before setCameraInfo is called) keeps the previous factors and
            // avoids dividing by zero.
            if (mPreviewWidth != 0 && mPreviewHeight != 0) {
                // Example: a view 1080 wide over a preview 720 wide gives 1.5.
                mWidthScaleFactor = (float) getWidth() / mPreviewWidth;
                mHeightScaleFactor = (float) getHeight() / mPreviewHeight;
            }
            // Drawing stays inside the lock so the set cannot change while it is being iterated.
            for (T graphic : mGraphics) {
                graphic.draw(canvas);
            }
        }
    }
}
