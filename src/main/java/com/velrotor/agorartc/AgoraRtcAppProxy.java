package com.velrotor.agorartc;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

/**
 * Agora RTC App代理类
 */
public class AgoraRtcAppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        // A failed registration is only logged, so startup continues without the agora_video_view
        // component or the Agora-RTC module.
        try {
            //注册组件
            UniSDKEngine.registerUniComponent("agora_video_view", AgoraRtcVideoComponent.class);
            UniSDKEngine.registerUniModule("Agora-RTC", AgoraRtcModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubProcessCreate(Application application) {

    }
}
