/*
 * Packs a result into a JSONObject and hands it to a uni-app JS callback: onKeepAliveCallback
 * sends {type, data} events, while onCallback sends one {code, description} answer. A null
 * callback makes either call a no-op.
 */
package com.velrotor.agorartc.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 回调方法工具类
 */
public class CallbackUtil {

    /**
     * 回调（保持）
     */
    public static void onKeepAliveCallback(String type, Object data, UniJSCallback mCallback) {
        if (mCallback != null) {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("type", type);
            mJSONObject.put("data", data);
            // The keep-alive invoke leaves the JS function usable, so the same callback can carry
            // many events.
            mCallback.invokeAndKeepAlive(mJSONObject);
        }
    }

    /**
     * 回调（单次）
     */
    public static void onCallback(int code, String description, UniJSCallback mCallback) {
        // One answer only: the callback is released after this invoke.
        if (mCallback != null) {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("code", code);
            mJSONObject.put("description", description);
            mCallback.invoke(mJSONObject);
        }
    }

}
