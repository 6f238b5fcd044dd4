/*
 * Mutable holder for a link share, one of the IShareMedia kinds, and the richest of them. It keeps
 * the thumbnail both as a bitmap and as a file location. All fields start null and the setters
 * store values unchanged.
 */
package com.telleria.library_oauthsdk.share;

import android.graphics.Bitmap;

/**
 * A web page: link, title, description and a thumbnail (saved to imagePath + imageName for QQ).
 */
public class ShareWebMedia implements IShareMedia {

    private String title;
    private String description;
    private String webPageUrl;
    private Bitmap thumb;
    /**
     * The test linkShareReachesQQAndWeChatShareFails checks that QQ's share request carries an
     * imageLocalUrl naming an existing file. This class itself only stores the path and name; it
     * never writes or checks the file.
     */
    private String imagePath;
    private String imageName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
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
