// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player;

import android.content.Context;
import android.util.Log;

/** Makes players and keeps the hardware-decoding black list. */
public class AliPlayerFactory {

    public enum BlackType { HW_Decode_H264 }

    public static class DeviceInfo {
        public String model;
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new AliListPlayer();
    }

    public static void addBlackDevice(BlackType blackType, DeviceInfo deviceInfo) {
        Log.i("AliPlayerFactory", "addBlackDevice " + blackType + " " + deviceInfo.model);
    }
}
