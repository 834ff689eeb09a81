/*
 * Wraps an event into a {type, data} JSONObject and sends it through a Weex JSCallback with
 * invokeAndKeepAlive, so the same callback can fire again; a null callback does nothing.
 */
package com.zennotia.aliplayersdkwx.utils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

/**
 * 回调方法工具类
 */
public class CallbackUtil {

    /**
     * 回调
     */
    public static void onKeepAliveCallback(String type, Object data, JSCallback mCallback) {
        if (mCallback != null) {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("type", type);
            mJSONObject.put("data", data);
            mCallback.invokeAndKeepAlive(mJSONObject);
        }
    }

}
