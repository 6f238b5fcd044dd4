/*
 * Mutable holder for plain text to share, one of the IShareMedia kinds; text starts null.
 */
package com.telleria.library_oauthsdk.share;

/**
 * Plain text.
 */
public class ShareTextMedia implements IShareMedia {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
