/*
 * Mutable holder for an image to share, one of the IShareMedia kinds. It pairs the in-memory
 * bitmap with a file location split into a directory and a file name. Nothing keeps the bitmap and
 * the file in step, and the setters store exactly what they are given.
 */
package com.telleria.library_oauthsdk.share;

import android.graphics.Bitmap;

/**
 * An image: the bitmap and the file imagePath + imageName that holds it.
 */
public class ShareImageMedia implements IShareMedia {

    private Bitmap image;
    private String imagePath;
    private String imageName;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
