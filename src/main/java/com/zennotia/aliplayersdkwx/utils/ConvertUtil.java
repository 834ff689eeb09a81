/*
 * Converts between Android data and JSON-friendly forms: a Bundle into a JSONObject, and a Bitmap
 * to and from a Base64 string of JPEG bytes. Null or empty input yields an empty object or null
 * rather than an exception.
 */
package com.zennotia.aliplayersdkwx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

/**
 * 转换工具类
 */
public class ConvertUtil {

    /**
     * 转换Bundle
     */
    public static JSONObject convertBundle(Bundle bundle) {
        JSONObject mJSONObject = new JSONObject();
        if (bundle != null) {
            Set<String> mKeys = bundle.keySet();
            for (String mKeyStr : mKeys) {
                // Values are stored as they are, so nested Bundles or arrays remain Java objects
                // inside the JSONObject.
                mJSONObject.put(mKeyStr, bundle.get(mKeyStr));
            }
        }
        return mJSONObject;
    }

    /**
     * 转换bitmap（编码值转换）
     */
    public static Bitmap convertToBitmap(String mEncodeStr) {
        Bitmap mBitmap = null;
        if (!TextUtils.isEmpty(mEncodeStr)) {
            byte[] mByteArr = Base64.decode(mEncodeStr, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, so callers
            // get null for both empty input and undecodable data.
            mBitmap = BitmapFactory.decodeByteArray(mByteArr, 0, mByteArr.length);
        }
        return mBitmap;
    }

    /**
     * 转换bitmap（编码值获取）
     */
    public static String convertBitmap(Bitmap mBitmap) {
        String mEncodeStr = null;
        ByteArrayOutputStream mByteArrayOutputStream = null;
        try {
            if (mBitmap != null) {
                mByteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail at the largest size, and JPEG output carries
                // no alpha channel.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, mByteArrayOutputStream);
                mByteArrayOutputStream.flush();
                mByteArrayOutputStream.close();
                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect on its buffer.
                byte[] mByteArr = mByteArrayOutputStream.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output; convertToBitmap also
                // decodes with DEFAULT, so the two methods round-trip.
                mEncodeStr = Base64.encodeToString(mByteArr, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mByteArrayOutputStream != null) {
                try {
                    mByteArrayOutputStream.flush();
                    mByteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mEncodeStr;
    }

}
