/*
 * Fetches one image over HTTP on a new background thread for each call, decodes it, and posts the
 * bitmap to the main looper to set on the view given at construction. Failures are logged and
 * leave the view unchanged. Nothing cancels a load, so when calls overlap, the last one to finish
 * sets the image.
 */
package com.telleria.library_aliplayer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.telleria.library_core.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from a URL off the main thread and sets it on the view on the main thread.
 */
public class ImageLoader {

    private final ImageView mImageView;

    public ImageLoader(ImageView imageView) {
        mImageView = imageView;
    }

    public void loadAsync(final String url) {
        new Thread() {
            public void run() {
                final Bitmap bitmap = load(url);
                // Null covers both a failed request and data that BitmapFactory couldn't decode;
                // either way the view keeps its current image.
                if (bitmap == null) {
                    return;
                }
                // Views may only be changed on the main thread, so the bitmap is handed over
                // through a main-looper Handler.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mImageView.setImageBitmap(bitmap);
                    }
                });
            }
        }.start();
    }

    private static Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds, which bounds how long the background thread can hang
            // on connecting and on reading.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            LogUtils.e("ImageLoader " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, so the connection is released whether the load succeeded or
                // failed.
                conn.disconnect();
            }
        }
    }
}
