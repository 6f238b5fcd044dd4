/*
 * Bitmap helpers: downsampled decoding from a file, capturing a window, saving as JPEG and
 * encoding to PNG bytes. Decoding uses two passes over the file, one for the size and one for the
 * pixels.
 */
package com.telleria.library_core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the file with the largest power-of-two sample size that still covers the bounds.
     */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the halved size still meets both bounds. Example: 4000x3000 with bounds
        // 1000x700 gives 2 (2000x1500), then 4 (1000x750), and stops before 8 (500x375), so the
        // sample size is 4. An unreadable file leaves the sizes at -1, so the loop doesn't run and
        // the decode below returns null.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The window's content as a bitmap.
     */
    public static Bitmap captureImage(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The view must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes dir + name + ".jpg" as JPEG and returns that path, or null when it can't be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir, String name) {
        // dir is concatenated, not joined, so it needs a trailing separator: "/data/x" with "a"
        // gives "/data/xa.jpg".
        File file = new File(dir + name + ".jpg");
        try {
            // The mkdirs result is ignored, so a failure shows up as the stream's exception; a
            // path with no parent throws too, and both end in the catch and return null.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("saveBitmap: " + e);
            return null;
        }
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycled only after compressing, since the pixels are needed until then; the caller must
        // not use the bitmap afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static byte[] bitmap2ByteArray(Bitmap bitmap) {
        return bmpToByteArray(bitmap, false);
    }
}
