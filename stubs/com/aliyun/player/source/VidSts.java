/*
 * Stand-in for the Aliyun video player SDK (com.aliyun.player), written from its callers.
 */
package com.aliyun.player.source;

public class VidSts {

    private String mVid;
    private String mRegion;
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;

    public void setVid(String vid) {
        mVid = vid;
    }

    public String getVid() {
        return mVid;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public void setAccessKeyId(String accessKeyId) {
        mAccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        mAccessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        mSecurityToken = securityToken;
    }
}
