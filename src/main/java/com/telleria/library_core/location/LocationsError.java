/*
 * Meant to be filled by JSON mapping such as JsonUtils.toObject; a key missing from the JSON
 * leaves its field null.
 */
package com.telleria.library_core.location;

/**
 * AMap's error answer: the JSON keys info and infocode.
 */
public class LocationsError {

    private String info;
    private String infocode;

    public String getInfo() {
        return info;
    }

    public String getInfoCode() {
        return infocode;
    }
}
