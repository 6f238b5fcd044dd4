/*
 * Read-only holder for WeChat's user profile: the unionid, the nickname, the sex as an int and the
 * avatar URL in headimgurl.
 */
package com.telleria.library_oauthsdk.weixin;

/**
 * WeChat's userinfo answer (fields named as its JSON keys).
 */
public class WXUserInfo {

    private String unionid;
    private String nickname;
    private int sex;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
