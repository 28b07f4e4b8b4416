/*
 * Lays out a SurfaceView at full size and starts a CameraSource on it once a start has been
 * requested and the surface exists, whichever of the two happens second. start records the source
 * and overlay and tries at once, and the surfaceCreated callback tries again. After a successful
 * start, the overlay gets the preview size in the order that fits the screen orientation, plus the
 * camera facing, and its graphics are cleared. stop and release go straight to the source. release
 * also drops the source, so a later start needs a new one.
 */
package com.ralvorio.mylibrary.UiCamara;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/** Holds the camera's SurfaceView (and the overlay given in the layout); starts the source once the surface exists. */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";
    private final SurfaceView mSurfaceView;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private GraphicOverlay<?> mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Set before startIfReady so that a start requested earlier can run now. A failure
                // here can only be logged, because the callback cannot throw.
                mSurfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared so that a later start waits for the next surfaceCreated and does not
                // start on a destroyed surface.
                mSurfaceAvailable = false;
            }
        });
        addView(mSurfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        mOverlay = overlay;
        mCameraSource = cameraSource;
        // A null source leaves no request pending, so startIfReady never reaches mCameraSource
        // while it is null.
        mStartRequested = cameraSource != null;
        startIfReady();
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        // Whichever flag becomes true second triggers the start. The first one alone does nothing.
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            if (mOverlay != null) {
                Size size = mCameraSource.getPreviewSize();
                // The overlay gets the short side as width in portrait and the long side in
                // landscape. For example, a 1280x720 preview gives min 720 and max 1280, so a
                // portrait screen gets setCameraInfo(720, 1280, facing).
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
                } else {
                    mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
                }
                mOverlay.clear();
            }
            // Cleared only after start returns. If start throws, the request stays pending and the
            // next surfaceCreated retries it.
            mStartRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every child, including an overlay declared in the layout, fills the whole view, so
        // overlay coordinates line up with the preview.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
