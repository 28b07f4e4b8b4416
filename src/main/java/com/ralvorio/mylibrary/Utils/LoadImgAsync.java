/*
 * Fetches and decodes the image in doInBackground, off the main thread. onPostExecute then sets it
 * on the view on the main thread. Only the first string passed to execute is used as the URL.
 */
package com.ralvorio.mylibrary.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the given URL and shows it in the ImageView; on failure the view is left
 * as it is.
 */
public class LoadImgAsync extends AsyncTask<String, Void, Bitmap> {

    ImageView mImageView;

    public LoadImgAsync(ImageView imageView) {
        this.mImageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data that is not an image, and onPostExecute treats
            // that the same as a network failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs after success and after failure alike, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }
}
