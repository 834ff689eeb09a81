/*
 * Maps integer codes passed from scripts onto Aliyun player enums for mirroring, rotation and
 * scaling, and builds an StsInfo from a fastjson object. Each enum mapping falls back to a default
 * for unrecognized codes.
 */
package com.zennotia.aliplayersdkwx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.StsInfo;

/**
 * 转换类
 */
public class AliPlayerConverter {
    /**
     * 镜像模式转换
     *
     * @param mirrorMode 镜像模式
     * @return 阿里云镜像模式
     */
    public static IPlayer.MirrorMode convertToMirrorMode(int mirrorMode) {
        if (mirrorMode == 1) {
            return IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL;
        } else if (mirrorMode == 2) {
            return IPlayer.MirrorMode.MIRROR_MODE_VERTICAL;
        } else {
            return IPlayer.MirrorMode.MIRROR_MODE_NONE;
        }
    }

    /**
     * Only the exact values 90, 180 and 270 match, so 45, 360 or -90 all give ROTATE_0.
     */
    public static IPlayer.RotateMode convertToRotateMode(int rotation) {
        if (rotation == 90) {
            return IPlayer.RotateMode.ROTATE_90;
        } else if (rotation == 180) {
            return IPlayer.RotateMode.ROTATE_180;
        } else if (rotation == 270) {
            return IPlayer.RotateMode.ROTATE_270;
        } else {
            return IPlayer.RotateMode.ROTATE_0;
        }
    }

    /**
     * Codes 1 and 2 select the fill modes, and 0, negatives or any other code keep the aspect-fit
     * default.
     */
    public static IPlayer.ScaleMode convertToScaleMode(int scaleMode) {
        if (scaleMode == 1) {
            return IPlayer.ScaleMode.SCALE_ASPECT_FILL;
        } else if (scaleMode == 2) {
            return IPlayer.ScaleMode.SCALE_TO_FILL;
        } else {
            return IPlayer.ScaleMode.SCALE_ASPECT_FIT;
        }
    }

    /**
     * jsonObject to JavaObject
     *
     * @param stsObject stsObject
     * @return StsInfo
     */
    public static StsInfo convertToStsInfo(JSONObject stsObject) {
        // The conversion depends on fastjson matching the object's keys to StsInfo properties.
        return JSON.toJavaObject(stsObject, StsInfo.class);
    }
}
