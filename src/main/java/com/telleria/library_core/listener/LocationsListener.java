/*
 * Callback that receives a location result map or an error message, each tagged with its platform
 * type.
 */
package com.telleria.library_core.listener;

import com.telleria.library_core.module.PlatformType;

import java.util.Map;

public interface LocationsListener {

    void onComplete(PlatformType platform_type, Map<String, String> info);

    void onError(PlatformType platform_type, String message);

}
