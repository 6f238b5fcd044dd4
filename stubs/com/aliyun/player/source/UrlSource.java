/*
 * Stand-in for the Aliyun video player SDK (com.aliyun.player), written from its callers.
 */
package com.aliyun.player.source;

public class UrlSource {

    private String mUri;

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
