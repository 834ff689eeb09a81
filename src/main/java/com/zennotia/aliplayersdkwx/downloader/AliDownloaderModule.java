/*
 * Exposes offline video download to Weex JavaScript by forwarding each JS call to the shared
 * downloader held by AliDownloadManager. Every method except deleteFile2 looks that downloader up
 * again on each call and does nothing when it is null, so calls made before
 * AliDownloadManager.init are dropped without any error. The listener methods wrap a JSCallback in
 * a downloader listener. That listener passes an event name and a payload (converted SDK object,
 * int percent or null) to CallbackUtil.onKeepAliveCallback. Listeners belong to the current
 * downloader instance, so release discards them along with it.
 */
package com.zennotia.aliplayersdkwx.downloader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidSts;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zennotia.aliplayersdkwx.utils.CallbackUtil;

/**
 * 离线下载功能
 */
public class AliDownloaderModule extends WXModule {


    /**
     * 设置下载目录
     *
     * @param saveDir
     */
    @JSMethod
    public void setSaveDir(String saveDir) {
        // Looking the downloader up per call, instead of caching it in a field, keeps this module
        // on the replacement that release installs.
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            aliDownloader.setSaveDir(saveDir);
        }
    }

    /**
     * 设置数据源(必须)
     *
     * @param vidStsObj
     */
    @JSMethod
    public void prepare(JSONObject vidStsObj) {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        // A null source object is ignored, so the downloader is never prepared from nothing.
        if (aliDownloader != null && vidStsObj != null) {
            // fastjson maps the JS object's keys onto VidSts properties by name.
            VidSts vidSts = JSON.toJavaObject(vidStsObj, VidSts.class);
            aliDownloader.prepare(vidSts);
        }
    }

    /**
     * 下载选择项
     *
     * @param index 下标
     */
    @JSMethod
    public void selectItem(int index) {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            // No range check here; the index goes to the downloader as given.
            aliDownloader.selectItem(index);
        }
    }

    /**
     * 刷新数据源
     *
     * @param vidStsObj
     */
    @JSMethod
    public void updateSource(JSONObject vidStsObj) {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null && vidStsObj != null) {
            // Same conversion as prepare, so the JS object must use the same keys.
            VidSts vidSts = JSON.toJavaObject(vidStsObj, VidSts.class);
            aliDownloader.updateSource(vidSts);
        }
    }

    /**
     * 开始下载
     */
    @JSMethod
    public void start() {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            aliDownloader.start();
        }
    }

    /**
     * 停止下载
     */
    @JSMethod
    public void stop() {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            aliDownloader.stop();
        }
    }

    /**
     * 清除下载资源
     */
    @JSMethod
    public void release() {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            // A new downloader takes the released one's place, so later calls here still work;
            // its listeners and save folder must be set again.
            aliDownloader.release();
            // The application context lets the replacement downloader outlive the page that called
            // release without holding that page's context.
            AliDownloadManager.getInstance().init(mWXSDKInstance.getContext().getApplicationContext());
        }
    }

    /**
     * 清除下载资源
     */
    @JSMethod
    public void deleteFile() {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            // Unlike deleteFile2, this acts through the current downloader instance and does
            // nothing if none exists.
            aliDownloader.deleteFile();
        }
    }

    /**
     * 删除下载资源
     */
    @JSMethod
    public void deleteFile2(String dir,String vid,String definition,int type) {
        // Static factory call that works without any downloader instance or prior init; all four
        // arguments pass through unchanged.
        AliDownloaderFactory.deleteFile(dir, vid, definition, type);
    }


    /**
     * 设置准备好监听
     */
    @JSMethod
    public void setOnPreparedListener(JSCallback jsCallback) {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            // Each call replaces the previous prepared listener, so only the latest JSCallback
            // receives this event.
            aliDownloader.setOnPreparedListener(new AliMediaDownloader.OnPreparedListener() {
                @Override
                public void onPrepared(MediaInfo mediaInfo) {
                    // JSON.toJSON turns the MediaInfo bean into a JSON structure the JS side can
                    // read.
                    CallbackUtil.onKeepAliveCallback("onPrepared", JSON.toJSON(mediaInfo), jsCallback);
                }
            });
        }
    }

    /**
     * 设置进度监听
     */
    @JSMethod
    public void setOnProgressListener(JSCallback jsCallback) {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            aliDownloader.setOnProgressListener(new AliMediaDownloader.OnProgressListener() {
                @Override
                public void onProcessingProgress(int percent) {
                    // Both progress kinds go to the same callback and differ only by event name,
                    // so JS must switch on that name.
                    CallbackUtil.onKeepAliveCallback("onProcessingProgress", percent, jsCallback);
                }

                @Override
                public void onDownloadingProgress(int percent) {
                    CallbackUtil.onKeepAliveCallback("onDownloadingProgress", percent, jsCallback);
                }
            });
        }
    }


    /**
     * 设置错误信息监听
     */
    @JSMethod
    public void setOnErrorListener(JSCallback jsCallback) {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            aliDownloader.setOnErrorListener(new AliMediaDownloader.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    // The ErrorInfo is converted the same way as MediaInfo in the prepared
                    // listener.
                    CallbackUtil.onKeepAliveCallback("onError", JSON.toJSON(errorInfo), jsCallback);
                }
            });
        }
    }

    /**
     * 设置下载完成监听，下载成功之后会回调。
     */
    @JSMethod
    public void setOnCompletionListener(JSCallback jsCallback) {
        AliMediaDownloader aliDownloader = AliDownloadManager.getInstance().getAliDownloader();
        if (aliDownloader != null) {
            aliDownloader.setOnCompletionListener(new AliMediaDownloader.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Completion carries no payload, so JS receives null data.
                    CallbackUtil.onKeepAliveCallback("onCompletion", null, jsCallback);
                }
            });
        }
    }


}
