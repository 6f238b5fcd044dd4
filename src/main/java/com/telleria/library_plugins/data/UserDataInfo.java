/*
 * Parses a login reply of the form key={value};... into union ID, nickname, sex and avatar URL,
 * using the same splitting and value extraction as PositionDataInfo. Null or empty input leaves
 * the strings empty and sex at 0. toString writes the fields back in the same key={value} form,
 * with sex as a number.
 */
package com.telleria.library_plugins.data;

import android.text.TextUtils;

import com.telleria.library_core.utils.Utils;

public class UserDataInfo {

    private String UnionID = "";
    private String Nickname = "";
    private int Sex = 0;
    private String HeadimgURL = "";

    public UserDataInfo(String parsingGetCode) {

        if (TextUtils.isEmpty(parsingGetCode)) return;

        // Splits only at a ';' between a '}' and the next "key={", so a ';' inside a value stays.
        String[] strings = parsingGetCode.split("(?<=\\});(?=[a-z]+=\\{)");

        for (String string : strings) {
            if (string.startsWith("unionid")) {
                UnionID = getValue(string, "unionid");
            }
            if (string.startsWith("nickname")) {
                Nickname = getValue(string, "nickname");
            }
            if (string.startsWith("sex")) {
                // Sex is the only numeric field; its text goes through Utils.parseIntOrDefault
                // with 0 as the fallback argument.
                Sex = Utils.parseIntOrDefault(getValue(string, "sex"), 0);
            }
            if (string.startsWith("headimgurl")) {
                HeadimgURL = getValue(string, "headimgurl");
            }
        }
    }

    @Override
    public String toString() {
        return "unionid={" + UnionID + "};nickname={" + Nickname + "};sex={" + Sex + "};headimgurl={" + HeadimgURL + "}";
    }

    /**
     * Returns the text between the first "key={" and the last '}', for example "sex={1}" gives
     * "1".
     */
    private String getValue(String code, String key) {

        String flag = key + "={";
        int start = code.indexOf(flag);
        int end = code.lastIndexOf("}");
        String name = code.substring(start + flag.length(), end);
        return name;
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
