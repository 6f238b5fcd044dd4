/*
 * Parses a location reply of the form key={value};key={value} into longitude, latitude, city and
 * address, all kept as text. toString writes the fields back in the same form. Null or empty
 * input, or absent keys, leave the matching fields as empty strings.
 */
package com.telleria.library_plugins.data;

import android.text.TextUtils;

public class PositionDataInfo {
    private String Longitude = "";
    private String Latitude = "";
    private String City = "";
    private String Address = "";

    public PositionDataInfo(String parsingGetCode) {

        if (TextUtils.isEmpty(parsingGetCode)) return;

        // Splits only at a ';' between a '}' and the next "key={", so a ';' inside a value stays.
        String[] strings = parsingGetCode.split("(?<=\\});(?=[a-z]+=\\{)");

        // Pieces are matched by key prefix; a piece that starts with none of the four keys is
        // ignored, and a repeated key keeps its last value.
        for (String string : strings) {
            if (string.startsWith("longitude")) {
                Longitude = getValue(string, "longitude");
            }
            if (string.startsWith("latitude")) {
                Latitude = getValue(string, "latitude");
            }
            if (string.startsWith("city")) {
                City = getValue(string, "city");
            }
            if (string.startsWith("address")) {
                Address = getValue(string, "address");
            }
        }

    }

    @Override
    public String toString() {
        return "longitude={" + Longitude + "};latitude={" + Latitude + "};city={" + City + "};address={" + Address + "}";
    }

    /**
     * Takes the text between the first "key={" and the last '}', so inner braces stay:
     * "city={A}B}" gives "A}B".
     */
    private String getValue(String code, String key) {
        String flag = key + "={";
        int start = code.indexOf(flag);
        int end = code.lastIndexOf("}");
        String name = code.substring(start + flag.length(), end);
        return name;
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
