/*
 * Asks the user for camera and microphone access and reports the outcome to a listener exactly
 * once. requestPermissions answers at once when nothing is missing. Otherwise it stores the
 * listener in the one process-wide instance and starts a platform request. The Activity must
 * forward that request's result to onRequestPermissionsResult. Only one listener is held at a
 * time, so a second request made while one is pending replaces the first listener.
 */
package com.velrotor.agorartc.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionUtil {

    /**
     * Tags this class's request so that results of other requests can be ignored.
     * Activity.requestPermissions requires the code to be non-negative.
     */
    private static final int REQUEST_CODE = 0x5254;

    /**
     * The permissions that the RTC engine needs: camera and microphone.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PermissionUtil instance = null;

    /**
     * Set only while a request is pending, and cleared when the matching result is delivered.
     */
    private OnPermissionListener mListener = null;

    private PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        if (instance == null) {
            synchronized (PermissionUtil.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new PermissionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 请求权限
     */
    public void requestPermissions(Activity activity, OnPermissionListener listener) {
        // Only the permissions not granted yet are asked for; with none missing the listener is
        // answered at once.
        List<String> mMissing = new ArrayList<>();
        for (String mPermission : PERMISSIONS) {
            if (activity.checkSelfPermission(mPermission) != PackageManager.PERMISSION_GRANTED) {
                mMissing.add(mPermission);
            }
        }
        if (mMissing.isEmpty()) {
            listener.onCompleted(true, "granted");
        } else {
            // The listener is stored before the request starts, so the result handler can find it.
            mListener = listener;
            activity.requestPermissions(mMissing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * 权限请求结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results of other requests are not ours. An empty result means the request was cancelled.
        OnPermissionListener listener = mListener;
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        List<String> mRefused = new ArrayList<>();
        // grantResults lines up index by index with permissions. The name of each entry that was
        // not granted is collected for the description.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                mRefused.add(permissions[i]);
            }
        }
        // An empty grantResults counts as not granted even though no name was refused. The
        // description is then just "refused: " with nothing after it.
        boolean all = grantResults.length > 0 && mRefused.isEmpty();
        // Cleared before the callback, so a repeated result with the same code is ignored and the
        // listener is answered at most once.
        mListener = null;
        listener.onCompleted(all, all ? "granted" : "refused: " + String.join(", ", mRefused));
    }

    /**
     * 权限监听
     */
    public interface OnPermissionListener {
        void onCompleted(boolean all, String description);
    }

}
