/*
 * Reads the device's current position, turns it into a city and full address through a
 * reverse-geocoding web request, and reports the outcome to a LocationsListener. onCreate must run
 * first, because it stores the PlatformConfig.Locations whose APP_KEY and name every later step
 * reads. RunGetLocation takes one position from LocationUtils and sends the rounded coordinates in
 * an asynchronous HTTP GET. The reply goes to processRunGetLocationResult, which checks the status
 * field, extracts the address and city, and calls onComplete or onError. The listener is kept in a
 * field, so only the listener from the latest RunGetLocation call receives results.
 */
package com.telleria.library_core.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.WindowManager;

import com.telleria.library_core.handlers.CallbackHandlers;
import com.telleria.library_core.listener.LocationsListener;
import com.telleria.library_core.module.PlatformConfig;
import com.telleria.library_core.utils.BigDecimalUtils;
import com.telleria.library_core.utils.JsonUtils;
import com.telleria.library_core.utils.LocationUtils;
import com.telleria.library_core.utils.LogUtils;
import com.telleria.library_core.utils.OkHttpUtils;
import com.telleria.library_core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LocationsHandler extends CallbackHandlers {

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;
    private static final long REFRESH_TIME = 5000L;
    private static final float METER_POSITION = 0F;
    // The city is the name before "市", after the province ("省" or "自治区") where there is one.
    private static final Pattern CITY_PATTERN = Pattern.compile("^(?:[^市]*(?:省|自治区))?([^市]+)市");
    private LocationsListener mLocationsListener;
    private PlatformConfig.Locations mConfig;

    private LocationListener listener = new MyLocationListener();

    @Override
    public void onCreate(Context context, PlatformConfig.Platform config) {
        mContext = context;
        mConfig = (PlatformConfig.Locations) config;
    }

    /**
     * Returns true only when the reply is non-empty JSON whose integer "status" field equals 1. An
     * empty string, malformed JSON, or a missing or non-numeric status all give false; the
     * exception is printed, not thrown.
     */
    private boolean validateSuccess(String response) {
        try {
            if (!StringUtils.isEmpty(response)) {
                JSONObject mJSONObject = new JSONObject(response);
                int status = mJSONObject.getInt("status");
                return status == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The success branch parses the reply a second time because validateSuccess keeps no parsed
     * object. The latitude and longitude passed in are the rounded values that were sent, so the
     * reported coordinates match the request.
     */
    private void processRunGetLocationResult(String response, double latitude, double longitude) {
        try {
            if (validateSuccess(response)) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject regeocode = jsonObject.getJSONObject("regeocode");
                String formatted_address = regeocode.getString("formatted_address");
                String city = "";
                if (!StringUtils.isEmpty(formatted_address)) {
                    Matcher matcher = CITY_PATTERN.matcher(formatted_address);
                    // Example: "广东省深圳市南山区" gives group 1 "深圳", and "内蒙古自治区呼和浩特市" gives "呼和浩特". An
                    // address with no "市", such as "香港特别行政区", falls back to its first two
                    // characters, "香港". An empty address leaves city as "".
                    city = matcher.find() ? matcher.group(1) : formatted_address.substring(0, Math.min(2, formatted_address.length()));
                }
                // The result is packed into one "code" entry in the semicolon-separated
                // key={value} form, e.g.
                // longitude={113.9};latitude={22.5};city={深圳};address={...}.
                if (mLocationsListener != null) {
                    Map<String, String> params = new HashMap<>();
                    String code = "longitude={"+longitude+"};latitude={"+latitude+"};city={"+city+"};address={"+formatted_address+"}";
                    params.put("code", code);
                    LogUtils.d(code);
                    mLocationsListener.onComplete(mConfig.getName(), params);
                }
            } else {
                // Any reply that fails validateSuccess, including an empty one, is mapped to a
                // LocationsError so its info text and code can be reported.
                LocationsError errorInfo = JsonUtils.toObject(response, LocationsError.class);
                LogUtils.e("Get Location Error Info:" + errorInfo.getInfo() + "  InfoCode:" + errorInfo.getInfoCode());
                if (mLocationsListener != null) {
                    mLocationsListener.onError(mConfig.getName(), "Get Location Error Info:" + errorInfo.getInfo() + "  InfoCode:" + errorInfo.getInfoCode());
                }
            }
        } catch (WindowManager.BadTokenException ex) {
            // A BadTokenException is only logged, and the listener gets no callback. Any other
            // exception, such as a missing regeocode or formatted_address field, ends in the
            // generic onError.
            LogUtils.e("WindowManagerBad ", ex.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (mLocationsListener != null) {
                mLocationsListener.onError(mConfig.getName(), "Get Location Error!");
            }
        }
    }

    @Override
    public void RunGetLocation(Activity activity, LocationsListener locationslistener) {
        mActivity = activity;
        mLocationsListener = locationslistener;
        // A null location is reported through onError without any network request.
        Location mLocation = LocationUtils.getLocation(listener, REFRESH_TIME, METER_POSITION);
        if (mLocation != null) {
            // Both coordinates go through BigDecimalUtils.round with 6 places. The request lists
            // longitude before latitude.
            final double mLatitude = BigDecimalUtils.round(mLocation.getLatitude(), 6);
            final double mLongitude = BigDecimalUtils.round(mLocation.getLongitude(), 6);
            String url = "https://restapi.amap.com/v3/geocode/regeo?output=json&location=" + mLongitude + "," + mLatitude + "&key=" + mConfig.APP_KEY;
            // These callbacks run when OkHttpUtils delivers the reply, after RunGetLocation has
            // returned. A transport failure gets the same generic error text as a parse failure.
            OkHttpUtils.get(url, new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    processRunGetLocationResult(response, mLatitude, mLongitude);
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.e("Get Location Error:" + e);
                    if (mLocationsListener != null) {
                        mLocationsListener.onError(mConfig.getName(), "Get Location Error!");
                    }
                }
            });
        } else {
            if (mLocationsListener != null) {
                mLocationsListener.onError(mConfig.getName(), "定位失败!");
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
