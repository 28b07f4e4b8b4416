// Stands in for com.google.android.gms.vision.Frame (Google Mobile Vision), not served.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** A camera image: NV21/YV12 bytes (the first width*height bytes are the luminance) or a Bitmap. */
public class Frame {
    private final Metadata mMetadata = new Metadata();
    private ByteBuffer mData;
    private Bitmap mBitmap;

    public Metadata getMetadata() {
        return mMetadata;
    }

    public ByteBuffer getGrayscaleImageData() {
        // For a frame built from a Bitmap this stub returns null, whereas the library derives
        // grayscale bytes from the bitmap.
        return mData;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Metadata {
        private int mWidth, mHeight, mFormat = -1, mRotation;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getFormat() {
            return mFormat;
        }

        public int getRotation() {
            return mRotation;
        }
    }

    public static class Builder {
        private final Frame mFrame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            mFrame.mData = data;
            mFrame.mMetadata.mWidth = width;
            mFrame.mMetadata.mHeight = height;
            mFrame.mMetadata.mFormat = format;
            return this;
        }

        public Builder setBitmap(Bitmap image) {
            mFrame.mBitmap = image;
            mFrame.mMetadata.mWidth = image.getWidth();
            mFrame.mMetadata.mHeight = image.getHeight();
            return this;
        }

        /** Quarter turns clockwise (0-3) that make the image upright. */
        public Builder setRotation(int rotation) {
            mFrame.mMetadata.mRotation = rotation;
            return this;
        }

        public Frame build() {
            // This stub builds even when no image or bitmap was set; the library throws
            // IllegalStateException then.
            return mFrame;
        }
    }
}
