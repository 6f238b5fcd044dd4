/*
 * Mutable holder for a WeChat mini-program share, one of the IShareMedia kinds, with a title and a
 * description beside the fields the class comment names. All fields start null and the setters
 * store values unchanged, so the caller must fill every field that the sharing code reads.
 */
package com.telleria.library_oauthsdk.share;

import android.graphics.Bitmap;

/**
 * A WeChat mini program: its original id (userName), page path, fallback web page and a thumbnail.
 */
public class ShareMiniProMedia implements IShareMedia {

    private String title;
    private String description;
    private String webPageUrl;
    private String userName;
    private String urlPath;
    /**
     * The thumbnail is held only as an in-memory Bitmap; unlike ShareImageMedia and ShareWebMedia,
     * this class has no file path for it.
     */
    private Bitmap thumb;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
