/*
 * Read-only holder for QQ's user profile answer: a result code, the nickname, the gender as text
 * and the avatar URL in figureurl_qq_2.
 */
package com.telleria.library_oauthsdk.qq;

/**
 * QQ's get_user_info answer (fields named as its JSON keys).
 */
public class QQUserInfo {

    private int ret;
    private String nickname;
    private String gender;
    private String figureurl_qq_2;

    public int getRet() {
        return ret;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
