/*
 * Forwards location results to U3DActivity.SendCallback on "ListenerCallBack": completion sends
 * ACTION_RET_LOCATION_SUCCESS with the raw "code" string, and an error sends
 * ACTION_RET_LOCATION_FAIL with a fixed message.
 */
package com.telleria.library_admob.listener;

import com.telleria.library_admob.U3DActivity;
import com.telleria.library_admob.config.ResultCode;
import com.telleria.library_admob.data.PositionDataInfo;
import com.telleria.library_core.listener.LocationsListener;
import com.telleria.library_core.module.PlatformType;
import com.telleria.library_core.utils.LogUtils;

import java.util.Map;

public class PositionListener implements LocationsListener {

    @Override
    public void onComplete(PlatformType platform_type, Map<String, String> data) {
        // Nothing is sent for a null or empty map; the parsed PositionDataInfo serves only the log
        // line, and the address is not logged.
        if (data != null && !data.isEmpty()) {
            PositionDataInfo resultInfo = new PositionDataInfo(data.get("code"));
            LogUtils.d("GameCenter", "Longitude:" + resultInfo.getLongitude() + "  Latitude:" + resultInfo.getLatitude()
                    + "  City:" + resultInfo.getCity());

            U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_LOCATION_SUCCESS + "&msg=" + data.get("code"));
        }
    }

    @Override
    public void onError(PlatformType platform_type, String msg) {
        LogUtils.d("GameCenter", "PositionListener onError : " + msg);

        // The error detail reaches only the log, not the receiver.
        U3DActivity.SendCallback("ListenerCallBack", "code=" + ResultCode.ACTION_RET_LOCATION_FAIL + "&msg=获取定位失败");
    }

}
