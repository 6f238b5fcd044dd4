/*
 * Parses a location string of the form longitude={...};latitude={...};city={...};address={...}
 * into four string fields, and toString writes them back in that same format. Keys are matched by
 * segment prefix, so their order does not matter and unrecognised segments are ignored.
 */
package com.telleria.library_admob.data;

import android.text.TextUtils;

public class PositionDataInfo {

    /**
     * Every field starts as an empty string, so a key absent from the input, or a null or empty
     * input, leaves "" rather than null.
     */
    private String Longitude = ""; //经度
    private String Latitude = ""; //纬度
    private String City = "";//所在城市
    private String Address = "";//街道信息

    public PositionDataInfo(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            // Splits only at a ';' between a '}' and the next "key={", so a ';' inside a value
            // stays.
            String[] resultParams = rawResult.split("(?<=\\});(?=[a-z]+=\\{)");
            // If a key appears more than once, the later segment wins.
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("longitude")) {
                    Longitude = getValue(resultParam, "longitude");
                }
                if (resultParam.startsWith("latitude")) {
                    Latitude = getValue(resultParam, "latitude");
                }
                if (resultParam.startsWith("city")) {
                    City = getValue(resultParam, "city");
                }
                if (resultParam.startsWith("address")) {
                    Address = getValue(resultParam, "address");
                }
            }
        }
    }

    @Override
    public String toString() {
        return "longitude={" + Longitude + "};latitude={" + Latitude + "};city={" + City + "};address={" + Address + "}";
    }

    /**
     * Takes the text after the first "key={" up to the last '}' in the segment, so "city={Foo}"
     * gives start 6 and end 9 and returns "Foo"; a segment without a closing '}' makes substring
     * throw.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getCity() {
        return City;
    }

    public String getAddress() {
        return Address;
    }

}
