/*
 * Registers the Ali player modules and components with the Weex engine when the application is
 * created. It then initializes the download manager singleton with that application.
 */
package com.zennotia.aliplayersdkwx;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.zennotia.aliplayersdkwx.downloader.AliDownloadManager;
import com.zennotia.aliplayersdkwx.downloader.AliDownloaderModule;
import com.zennotia.aliplayersdkwx.listplayer.AliListPlayerComponent;
import com.zennotia.aliplayersdkwx.listplayer.AliListPlayerModule;

import io.dcloud.weex.AppHookProxy;

public class AliPlayerAppProxy implements AppHookProxy {
    public AliPlayerAppProxy() {

    }

    @Override
    public void onCreate(Application application) {
        try {
            WXSDKEngine.registerModule("Ali-Downloader", AliDownloaderModule.class);
            WXSDKEngine.registerComponent("ali_player_view", AliListPlayerComponent.class);
            // Both tag names map to the same list-player component class, so either tag behaves
            // the same in a page.
            WXSDKEngine.registerComponent("ali_list_player_view", AliListPlayerComponent.class);
            WXSDKEngine.registerModule("Ali-Player", AliListPlayerModule.class);
            WXSDKEngine.registerModule("Ali-PlayerSdk", AliPlayerSdkWXModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try block, so the download manager is initialized even when a
        // registration throws.
        AliDownloadManager.getInstance().init(application);
    }
}
