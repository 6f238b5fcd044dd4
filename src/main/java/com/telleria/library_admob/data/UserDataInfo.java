/*
 * Parses a user string of the form unionid={...};nickname={...};sex={...};headimgurl={...} into
 * fields, with sex converted to an int, and toString writes the fields back in that format.
 * LoginListeners builds one from the login payload only to log its fields.
 */
package com.telleria.library_admob.data;

import android.text.TextUtils;

import com.telleria.library_core.utils.Utils;

public class UserDataInfo {

    private String UnionID = ""; //微信唯一ID
    private String Nickname = ""; //用户昵称
    /**
     * Sex stays 0 when the input has no sex segment; a present segment goes through
     * Utils.parseIntOrDefault with 0 as the fallback argument, so "sex={1}" yields 1.
     */
    private int Sex = 0; //性别
    private String HeadimgURL = "";//用户头像

    public UserDataInfo(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            // Splits only at a ';' between a '}' and the next "key={", so a ';' inside a value
            // stays.
            String[] resultParams = rawResult.split("(?<=\\});(?=[a-z]+=\\{)");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("unionid")) {
                    UnionID = getValue(resultParam, "unionid");
                }
                if (resultParam.startsWith("nickname")) {
                    Nickname = getValue(resultParam, "nickname");
                }
                if (resultParam.startsWith("sex")) {
                    Sex = Utils.parseIntOrDefault(getValue(resultParam, "sex"), 0);
                }
                if (resultParam.startsWith("headimgurl")) {
                    HeadimgURL = getValue(resultParam, "headimgurl");
                }
            }
        }
    }

    @Override
    public String toString() {
        return "unionid={" + UnionID + "};nickname={" + Nickname + "};sex={" + Sex + "};headimgurl={" + HeadimgURL + "}";
    }

    /**
     * Same slicing as in PositionDataInfo: from after the first "key={" to the last '}', so
     * "sex={1}" gives indices 5 to 6 and returns "1".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getUnionID() {
        return UnionID;
    }

    public String getNickname() {
        return Nickname;
    }

    public int getSex() {
        return Sex;
    }

    public String getHeadimgURL() {
        return HeadimgURL;
    }

}
