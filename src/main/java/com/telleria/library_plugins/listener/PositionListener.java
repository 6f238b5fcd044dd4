/*
 * Relays location results to the game on the "ListenerCallBack" channel. A non-empty result sends
 * code 47 with the raw location string as msg, and an error sends code 48 with fixed text.
 */
package com.telleria.library_plugins.listener;

import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_LOCATION_FAIL;
import static com.telleria.library_plugins.config.ResultCode.ACTION_RET_LOCATION_SUCCESS;

import com.telleria.library_core.listener.LocationsListener;
import com.telleria.library_core.module.PlatformType;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_admob.U3DActivity;
import com.telleria.library_plugins.data.PositionDataInfo;

import java.util.Map;

public class PositionListener implements LocationsListener {
    @Override
    public void onComplete(PlatformType platformType, Map<String, String> result) {

        // Null or empty results send nothing. PositionDataInfo is built only for the debug log,
        // which leaves out the address; the game receives the unparsed string, such as
        // "code=47&msg=longitude={..};latitude={..};city={..};address={..}".
        if (result != null && !result.isEmpty()) {
            PositionDataInfo location = new PositionDataInfo(result.get("code"));
            LogUtils.d("GameCenter","Longitude:" + location.getLongitude() + "  Latitude:" + location.getLatitude() + "  City:" + location.getCity());
            String code = result.get("code");
            U3DActivity.SendCallback("ListenerCallBack", "code=" + ACTION_RET_LOCATION_SUCCESS + "&msg=" + code);
        }
    }

    @Override
    public void onError(PlatformType platformType, String msg) {

        LogUtils.d("GameCenter", "PositionListener onError : " + msg);
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ACTION_RET_LOCATION_FAIL + "&msg=获取定位失败");
    }
}
