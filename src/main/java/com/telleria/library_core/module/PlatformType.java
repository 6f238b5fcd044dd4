/*
 * Identifies the two supported features; used as configuration-map keys.
 */
package com.telleria.library_core.module;

public enum PlatformType {
    UPDATE,
    LOCATION
}
