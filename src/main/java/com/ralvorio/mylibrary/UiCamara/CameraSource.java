/*
 * Wraps the android.hardware.Camera API for a vision Detector. Builder fills one instance with
 * facing, preview size, frame rate, focus and flash, and start opens the first camera with that
 * facing, picks the supported size and fps range nearest the request, and starts the preview on
 * the given surface. mLock guards the camera, thread and handler between start, stop and the
 * preview callback, while mBusy lets only one frame be handled at a time. stop can be followed by
 * start again; release also frees the detector, so it should be the last call.
 */
package com.ralvorio.mylibrary.UiCamara;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Opens the camera, shows its preview on a surface and hands each preview frame (NV21) to the
 * detector on a frame thread; frames that arrive while one is being detected are dropped.
 */
public class CameraSource {
    private static final String TAG = "CameraSource";
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private final Object mLock = new Object();
    private Context mContext;
    private Detector<?> mDetector;
    private int mFacing = CAMERA_FACING_BACK;
    /**
     * These defaults are only targets; createCamera picks the nearest size the camera supports.
     */
    private int mRequestedWidth = 1024, mRequestedHeight = 768;
    private float mRequestedFps = 30.0f;
    private String mFocusMode, mFlashMode;
    private Camera mCamera;
    private Size mPreviewSize;
    private int mRotation;
    private HandlerThread mFrameThread;
    private Handler mFrameHandler;
    /**
     * Volatile because it is set on the camera callback thread and cleared on the frame thread.
     */
    private volatile boolean mBusy;

    public static class Builder {
        /**
         * Setters write straight into this one instance, and build returns that same object each
         * time it is called.
         */
        private final CameraSource mCameraSource = new CameraSource();

        public Builder(Context context, Detector<?> detector) {
            mCameraSource.mContext = context;
            mCameraSource.mDetector = detector;
        }

        public Builder setFacing(int facing) {
            mCameraSource.mFacing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            mCameraSource.mRequestedWidth = width;
            mCameraSource.mRequestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            mCameraSource.mRequestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            mCameraSource.mFlashMode = mode;
            return this;
        }

        public CameraSource build() {
            return mCameraSource;
        }
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (mLock) {
            // Calling start again while a camera is open does nothing and returns this.
            if (mCamera != null) {
                return this;
            }
            // Throws IOException when no camera has the requested facing; the camera field then
            // stays null and no thread is started, so start can be called again.
            mCamera = createCamera();
            mFrameThread = new HandlerThread("CameraSource frames");
            mFrameThread.start();
            // The handler exists before startPreview, so the first preview frames already find it.
            mFrameHandler = new Handler(mFrameThread.getLooper());
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        }
        return this;
    }

    /** Closes the camera and the frame thread; start can open them again. */
    public void stop() {
        synchronized (mLock) {
            // mFrameHandler is left set after the thread quits; its post then returns false, and
            // processFrame handles that by clearing mBusy.
            if (mFrameThread != null) {
                mFrameThread.quit();
                mFrameThread = null;
            }
            if (mCamera != null) {
                mCamera.stopPreview();
                // The preview callback is removed before release, so no frame is delivered for a
                // camera that has been released.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        }
    }

    public void release() {
        stop();
        // The detector is released as well, so this instance cannot be started with it again.
        mDetector.release();
    }

    public Size getPreviewSize() {
        return mPreviewSize;
    }

    public int getCameraFacing() {
        return mFacing;
    }

    private Camera createCamera() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // The loop stops at the first camera whose facing matches, so that camera's info stays in
        // info for the rotation maths below.
        for (int i = 0; i < Camera.getNumberOfCameras() && id == -1; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                id = i;
            }
        }
        if (id == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        for (int i = 0; sizes != null && i < sizes.size(); i++) {
            Camera.Size s = sizes.get(i);
            // Scores each size by the sum of its width and height differences: with 1024x768
            // requested, 1280x720 scores 304 and 800x600 scores 392, so 1280x720 wins; on a tie
            // the earlier size is kept.
            if (size == null || Math.abs(s.width - mRequestedWidth) + Math.abs(s.height - mRequestedHeight)
                    < Math.abs(size.width - mRequestedWidth) + Math.abs(size.height - mRequestedHeight)) {
                size = s;
            }
        }
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        int[] fps = null;
        // Fps ranges are in thousandths, so 30.0 becomes 30000: the range [15000,30000] scores
        // 15000 and [30000,30000] scores 0 and is chosen.
        int wanted = (int) (mRequestedFps * 1000.0f);
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        for (int i = 0; ranges != null && i < ranges.size(); i++) {
            int[] r = ranges.get(i);
            if (fps == null || Math.abs(wanted - r[0]) + Math.abs(wanted - r[1])
                    < Math.abs(wanted - fps[0]) + Math.abs(wanted - fps[1])) {
                fps = r;
            }
        }
        if (fps != null) {
            parameters.setPreviewFpsRange(fps[0], fps[1]);
        }
        // NV21 is the format each Frame reports in processFrame.
        parameters.setPreviewFormat(ImageFormat.NV21);
        // A focus or flash mode the camera does not list is skipped, and the camera keeps its
        // default.
        if (mFocusMode != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(mFocusMode)) {
            parameters.setFocusMode(mFocusMode);
        }
        if (mFlashMode != null && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
        }
        camera.setParameters(parameters);
        // Reads the size back from the camera so mPreviewSize is the size actually set; it
        // describes every frame buffer.
        Camera.Size preview = camera.getParameters().getPreviewSize();
        mPreviewSize = new Size(preview.width, preview.height);

        // getRotation gives 0 to 3 quarter turns, so this is 0, 90, 180 or 270 degrees.
        int degrees = 90 * ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // The front camera's angle also undoes the mirror: orientation 270 with the display at 0
        // gives (360 - 270) % 360 = 90, and a back camera at 90 gives (90 - 0 + 360) % 360 = 90.
        int angle = info.facing == CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(angle);
        // Stored in quarter turns for Frame.setRotation: a back camera with angle 90 gives 1, and
        // a front camera at 270 with the display at 0 gives 3.
        mRotation = (info.facing == CAMERA_FACING_FRONT ? (info.orientation + degrees) % 360 : angle) / 90;

        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                processFrame(data);
            }
        });
        return camera;
    }

    private void processFrame(final byte[] data) {
        final Handler handler;
        synchronized (mLock) {
            // Only the handler read is locked, so building and posting the frame does not hold
            // mLock.
            handler = mFrameHandler;
        }
        // A frame is dropped when the camera has been stopped or when the previous frame is still
        // with the detector.
        if (handler == null || mBusy) {
            return;
        }
        mBusy = true;
        // ByteBuffer.wrap shares the callback's array instead of copying it.
        final Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.NV21)
                .setRotation(mRotation)
                .build();
        if (!handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mDetector.receiveFrame(frame);
                } catch (Throwable t) {
                    Log.e(TAG, "Exception thrown from receiver.", t);
                } finally {
                    // Cleared in finally so that a detector exception does not block every later
                    // frame.
                    mBusy = false;
                }
            }
        })) {
            // post returns false once the looper has quit after stop; the flag is cleared here
            // because the runnable will never run.
            mBusy = false;
        }
    }
}
