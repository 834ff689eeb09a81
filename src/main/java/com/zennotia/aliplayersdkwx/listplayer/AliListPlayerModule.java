/*
 * Exposes the list player to Weex JavaScript as a module: each JS-callable method turns its
 * arguments into player SDK types and forwards the call to the list player that
 * AliListPlayerManager.getInstance returns for the page context. Player events come back through
 * setter methods that install one SDK listener each; the listener sends an event name and a
 * payload (null, a fastjson-converted bean, or a small JSONObject) to
 * CallbackUtil.onKeepAliveCallback with the JS callback captured by that setter. Configuration
 * methods either build a fresh SDK object (cache) or change the player's current one (player
 * config). onActivityDestroy tears the player down by calling the same JS-facing methods in a
 * fixed order.
 */
package com.zennotia.aliplayersdkwx.listplayer;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zennotia.aliplayersdkwx.AliPlayerConverter;
import com.zennotia.aliplayersdkwx.utils.CallbackUtil;
import com.zennotia.aliplayersdkwx.utils.ConvertUtil;

/**
 * 列表播放器Module
 */
public class AliListPlayerModule extends WXModule {


    /**
     * 获取播放器
     *
     * @return AliListPlayer
     */
    private AliListPlayer getAliListPlayer() {
        // The player is not cached in a field: each call looks it up again through the manager,
        // using the Weex instance's context, so every method acts on whatever player the manager
        // currently holds.
        return AliListPlayerManager.getInstance(mWXSDKInstance.getContext()).getAliListPlayer();
    }

    /**
     * Runs when the host activity is destroyed. It calls the public JS methods below rather than
     * the player directly, so any change to pause, stop, reset, clear or destroy also changes this
     * teardown.
     */
    @Override
    public void onActivityDestroy() {
        // Playback is paused and stopped, then the player's state and its source list are emptied,
        // and last the manager detaches its listeners and callback. The manager keeps the player
        // itself for the next page.
        super.onActivityDestroy();
        pause();
        stop();
        reset();
        clear();
        destroy();
    }

    /**
     * 设置播放器全局监听
     *
     * @param jsCallback 回调
     */
    @JSMethod
    public void setEventCallback(final JSCallback jsCallback) {
        // The callback is passed to the manager, not to the player; unlike the set...Listener
        // methods, no SDK listener is created here.
        AliListPlayerManager.getInstance(mWXSDKInstance.getContext()).setEventCallback(jsCallback);
    }

    /**
     * 设置播放源
     */
    @JSMethod
    public void setDataSource(JSONObject vidStsObj) {
        // fastjson maps the JS object's keys onto VidSts bean properties by name, so the keys must
        // match those property names.
        VidSts vidSts = JSON.toJavaObject(vidStsObj, VidSts.class);
        getAliListPlayer().setDataSource(vidSts);
    }

    /**
     * 准备播放
     */
    @JSMethod
    public void prepare() {
        getAliListPlayer().prepare();
    }

    /**
     * 开始播放
     */
    @JSMethod
    public void start() {
        getAliListPlayer().start();
    }

    /**
     * 暂停播放
     */
    @JSMethod
    public void pause() {
        getAliListPlayer().pause();
    }

    /**
     * 停止播放
     */
    @JSMethod
    public void stop() {
        getAliListPlayer().stop();
    }

    /**
     * 跳转到指定时间戳
     *
     * @param position 时间戳
     */
    @JSMethod
    public void seekTo(long position) {
        getAliListPlayer().seekTo(position);
    }

    /**
     * 重置
     */
    @JSMethod
    public void reset() {
        getAliListPlayer().reset();
    }

    /**
     * 销毁
     */
    @JSMethod
    public void destroy() {
        // This goes to the manager, not to the player, which is why the player lookup above is not
        // used.
        AliListPlayerManager.getInstance(mWXSDKInstance.getContext()).destroy();
    }

    /**
     * 获取轨道信息
     *
     * @return 轨道信息列表
     */
    @JSMethod(uiThread = false)
    public JSONArray getTrackInfos() {
        // uiThread = false makes Weex run this off the UI thread and hand the return value
        // straight back to JS. fastjson turns the TrackInfo list into a JSONArray, which is why
        // the cast holds.
        return (JSONArray) JSON.toJSON(getAliListPlayer().getMediaInfo().getTrackInfos());
    }


    /**
     * 选择轨道播放
     *
     * @param index 索引
     */
    @JSMethod
    public void selectTrack(int index) {
        // The index refers to the track list that getTrackInfos returns.
        getAliListPlayer().selectTrack(index);
    }

    /**
     * 设置自动播放
     *
     * @param auto true：自动 ， false：手动
     */
    @JSMethod
    public void setAutoPlay(boolean auto) {
        getAliListPlayer().setAutoPlay(auto);
    }

    /**
     * 是否循环播放
     *
     * @param loop true:循环  false:不循环
     */
    @JSMethod
    public void setLoop(boolean loop) {
        getAliListPlayer().setLoop(loop);
    }

    /**
     * 设置镜像模式
     *
     * @param mirrorMode 镜像模式
     */
    @JSMethod
    public void setMirrorMode(int mirrorMode) {
        // The JS integer is mapped to the SDK mirror enum by AliPlayerConverter; the codes are
        // defined there.
        getAliListPlayer().setMirrorMode(AliPlayerConverter.convertToMirrorMode(mirrorMode));
    }

    /**
     * 设置旋转模式
     *
     * @param rotateMode 旋转模式
     */
    @JSMethod
    public void setRotateMode(int rotateMode) {
        // Same integer-to-enum mapping as setMirrorMode, for rotation.
        getAliListPlayer().setRotateMode(AliPlayerConverter.convertToRotateMode(rotateMode));
    }

    /**
     * 设置缩放模式
     *
     * @param scaleMode 缩放模式
     */
    @JSMethod
    public void setScaleMode(int scaleMode) {
        // Same integer-to-enum mapping, for scaling.
        getAliListPlayer().setScaleMode(AliPlayerConverter.convertToScaleMode(scaleMode));
    }

    /**
     * 设置是否静音
     *
     * @param isMute true：静音 false: 不静音
     */
    @JSMethod
    public void setMute(boolean isMute) {
        getAliListPlayer().setMute(isMute);
    }

    /**
     * 设置播放器的音量
     *
     * @param volume 音量值
     */
    @JSMethod
    public void setVolume(float volume) {
        getAliListPlayer().setVolume(volume);
    }

    /**
     * 设置播放速率
     *
     * @param speed 速率
     */
    @JSMethod
    public void setSpeed(float speed) {
        getAliListPlayer().setSpeed(speed);
    }

    /**
     * 播放截图
     */
    @JSMethod
    public void snapshot() {
        // Returns nothing to JS. The image arrives later through the listener installed by
        // setOnSnapShotListener.
        getAliListPlayer().snapshot();
    }

    /**
     * 设置缓存配置
     *
     * @param cacheConfigObj 缓存配置
     */
    @JSMethod
    public void setCacheConfig(JSONObject cacheConfigObj) {
        // A null object is ignored and the player keeps its earlier cache config. Otherwise a new
        // CacheConfig is built and all four keys are read every time, unlike setConfig, which only
        // overrides keys that are present.
        if (cacheConfigObj != null) {
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.mEnable = cacheConfigObj.getBoolean("enable");
            cacheConfig.mMaxDurationS = cacheConfigObj.getLong("maxDurationS");
            cacheConfig.mDir = cacheConfigObj.getString("dir");
            cacheConfig.mMaxSizeMB = cacheConfigObj.getInteger("maxSizeMB");
            getAliListPlayer().setCacheConfig(cacheConfig);
        }
    }

    /**
     * 获取在线播放url的预期缓存文件路径
     *
     * @param url 媒体资源url
     * @return cacheFilePath 缓存文件路径
     */
    @JSMethod(uiThread = false)
    public String getCacheFilePath(String url) {
        // Runs synchronously off the UI thread, like getTrackInfos, so the path is the return
        // value.
        return getAliListPlayer().getCacheFilePath(url);
    }

    /**
     * 获取点播视频的预期缓存文件路径
     *
     * @param vid               点播视频id
     * @param quality           视频清晰度
     * @param format            视频格式
     * @param definitionIndexer 是否索引
     * @return cacheFilePath 缓存文件路径
     */
    @JSMethod(uiThread = false)
    public String getCacheFilePath2(String vid, String quality, String format, int definitionIndexer) {
        // The same lookup for a VOD source identified by vid, quality, format and definition flag
        // instead of a URL.
        return getAliListPlayer().getCacheFilePath(vid, quality, format, definitionIndexer);
    }

    /**
     * 启用硬件解码
     *
     * @param enable true : 开启 false:禁用
     */
    @JSMethod
    public void enableHardwareDecoder(boolean enable) {
        getAliListPlayer().enableHardwareDecoder(enable);
    }

    /**
     * 添加指定的机型到硬件解码的黑名单中
     *
     * @param model 机型
     */
    @JSMethod
    public void addBlackDevice(String model) {
        // Only the model field is filled. The entry goes to the static factory, not to this
        // player, and is always filed under H.264 hardware decoding.
        AliPlayerFactory.DeviceInfo deviceInfo = new AliPlayerFactory.DeviceInfo();
        deviceInfo.model = model;
        AliPlayerFactory.addBlackDevice(AliPlayerFactory.BlackType.HW_Decode_H264, deviceInfo);
    }

    /**
     * 设置配置文件
     *
     * @param configObj 配置信息
     */
    @JSMethod
    public void setConfig(JSONObject configObj) {
        // Read-modify-write: the player's current PlayerConfig is fetched, only keys present in
        // the JS object are overwritten, and the result is set back. For example, {"referrer":"a"}
        // changes mReferrer and leaves the timeout, buffer and header settings as they were. A
        // null object changes nothing.
        if (configObj != null) {
            PlayerConfig playerConfig = getAliListPlayer().getConfig();

            // containsKey is true even when the value is JSON null, so {"httpProxy":null} sets the
            // field to null rather than leaving it alone.
            if (configObj.containsKey("httpProxy")) {
                playerConfig.mHttpProxy = configObj.getString("httpProxy");
            }

            if (configObj.containsKey("referrer")) {
                playerConfig.mReferrer = configObj.getString("referrer");
            }

            if (configObj.containsKey("networkTimeout")) {
                playerConfig.mNetworkTimeout = configObj.getInteger("networkTimeout");
            }

            if (configObj.containsKey("maxDelayTime")) {
                playerConfig.mMaxDelayTime = configObj.getInteger("maxDelayTime");
            }

            if (configObj.containsKey("maxBufferDuration")) {
                playerConfig.mMaxBufferDuration = configObj.getInteger("maxBufferDuration");
            }

            if (configObj.containsKey("highBufferDuration")) {
                playerConfig.mHighBufferDuration = configObj.getInteger("highBufferDuration");
            }

            if (configObj.containsKey("startBufferDuration")) {
                playerConfig.mStartBufferDuration = configObj.getInteger("startBufferDuration");
            }

            if (configObj.containsKey("maxProbeSize")) {
                playerConfig.mMaxProbeSize = configObj.getInteger("maxProbeSize");
            }

            if (configObj.containsKey("clearFrameWhenStop")) {
                playerConfig.mClearFrameWhenStop = configObj.getBoolean("clearFrameWhenStop");
            }

            if (configObj.containsKey("enableVideoTunnelRender")) {
                playerConfig.mEnableVideoTunnelRender = configObj.getBoolean("enableVideoTunnelRender");
            }

            if (configObj.containsKey("userAgent")) {
                playerConfig.mUserAgent = configObj.getString("userAgent");
            }

            if (configObj.containsKey("networkRetryCount")) {
                playerConfig.mNetworkRetryCount = configObj.getInteger("networkRetryCount");
            }

            if (configObj.containsKey("customHeaders")) {
                // The JS value must be an array whose elements are strings, because they are
                // copied into a String[].
                playerConfig.setCustomHeaders(configObj.getJSONArray("customHeaders").toArray(new String[0]));
            }

            // Editing the fetched object alone is not enough here; the config is only applied
            // through this call.
            getAliListPlayer().setConfig(playerConfig);
        }
    }


    /**
     * 设定最多预加载资源的个数
     *
     * @param preloadCount 个数
     */
    @JSMethod
    public void setPreloadCount(int preloadCount) {
        // Limits how many of the sources added through addVid/addUrl the player preloads.
        getAliListPlayer().setPreloadCount(preloadCount);
    }

    /**
     * 清除所有的资源
     */
    @JSMethod
    public void clear() {
        // Removes every source added through addVid/addUrl; onActivityDestroy calls this after
        // reset.
        getAliListPlayer().clear();
    }

    /**
     * 根据vid添加资源
     *
     * @param vid vid
     * @param uid uid
     */
    @JSMethod
    public void addVid(String vid, String uid) {
        // The uid is the key that later moveTo, moveToWithStsInfo and removeSource calls use to
        // find this source.
        getAliListPlayer().addVid(vid, uid);
    }

    /**
     * 根据url添加资源
     *
     * @param url url
     * @param uid uid
     */
    @JSMethod
    public void addUrl(String url, String uid) {
        // Same as addVid, but the source is a URL; the uid plays the same role.
        getAliListPlayer().addUrl(url, uid);
    }

    /**
     * 删除资源
     *
     * @param uid 资源id
     */
    @JSMethod
    public void removeSource(String uid) {
        // uid must be one given earlier to addVid or addUrl.
        getAliListPlayer().removeSource(uid);
    }

    /**
     * 根据id移动到指定的源
     *
     * @param id 源的id
     */
    @JSMethod
    public void moveTo(String id) {
        // id is the uid given to addVid or addUrl, not a list position.
        getAliListPlayer().moveTo(id);
    }

    /**
     * 根据id移动到指定的源，特有
     *
     * @param id         源的id
     * @param stsInfoObj 特有资源
     */
    @JSMethod
    public void moveToWithStsInfo(String id, JSONObject stsInfoObj) {
        // The JS STS object is turned into the SDK's StsInfo by AliPlayerConverter and passed
        // along with the move, for vid sources that need credentials.
        getAliListPlayer().moveTo(id, AliPlayerConverter.convertToStsInfo(stsInfoObj));
    }

    /**
     * 播放后一个视频
     */
    @JSMethod
    public void moveToNext() {
        // Moves relative to the current source in the order sources were added.
        getAliListPlayer().moveToNext();
    }

    /**
     * 播放前一个视频
     */
    @JSMethod
    public void moveToPrev() {
        getAliListPlayer().moveToPrev();
    }

    /**
     * 播放后一个视频，特有
     *
     * @param stsInfoObj 特有资源
     */
    @JSMethod
    public void moveToNextWithStsInfo(JSONObject stsInfoObj) {
        // Same as moveToNext, but with STS credentials converted as in moveToWithStsInfo.
        getAliListPlayer().moveToNext(AliPlayerConverter.convertToStsInfo(stsInfoObj));
    }

    /**
     * 播放前一个视频，特有
     *
     * @param stsInfoObj 特有资源
     */
    @JSMethod
    public void moveToPrevWithStsInfo(JSONObject stsInfoObj) {
        // Same as moveToPrev, but with STS credentials converted as in moveToWithStsInfo.
        getAliListPlayer().moveToPrev(AliPlayerConverter.convertToStsInfo(stsInfoObj));
    }

    /**
     * 设置播放完成回调
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnCompletionListener(final JSCallback jsCallback) {
        // Each setter installs a new SDK listener capturing its own JS callback; the listener only
        // forwards through CallbackUtil.onKeepAliveCallback.
        getAliListPlayer().setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                CallbackUtil.onKeepAliveCallback("onCompletion", null, jsCallback);
            }
        });
    }

    /**
     * 设置播放发生错误回调
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnErrorListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // fastjson serializes the ErrorInfo bean through its getters, so JS receives its
                // properties as a plain object.
                CallbackUtil.onKeepAliveCallback("onError", JSON.toJSON(errorInfo), jsCallback);
            }
        });
    }

    /**
     * 设置准备完成回调
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnPreparedListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                CallbackUtil.onKeepAliveCallback("onPrepared", null, jsCallback);
            }
        });
    }

    /**
     * 设置视频尺寸变更回调
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnVideoSizeChangedListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Payload for JS: {"width": w, "height": h}, for example
                // {"width":1280,"height":720}.
                JSONObject data = new JSONObject();
                data.put("width", width);
                data.put("height", height);
                CallbackUtil.onKeepAliveCallback("onVideoSizeChanged", data, jsCallback);
            }
        });
    }

    /**
     * 设置渲染监听
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnRenderingStartListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                CallbackUtil.onKeepAliveCallback("onRenderingStart", null, jsCallback);
            }
        });
    }

    /**
     * 设置Info的监听
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnInfoListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // The whole InfoBean is serialized by fastjson as the payload.
                CallbackUtil.onKeepAliveCallback("onInfo", JSON.toJSON(infoBean), jsCallback);
            }
        });
    }

    /**
     * 设置加载状态的监听
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnLoadingStatusListener(final JSCallback jsCallback) {
        // One SDK listener covers three events, and all three go to the same JS callback, told
        // apart by the names onLoadingBegin, onLoadingProgress and onLoadingEnd.
        getAliListPlayer().setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                CallbackUtil.onKeepAliveCallback("onLoadingBegin", null, jsCallback);
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                // For example, 40 percent at 512.5 kbps arrives as {"percent":40,"kbps":512.5}.
                JSONObject data = new JSONObject();
                data.put("percent", percent);
                data.put("kbps", kbps);
                CallbackUtil.onKeepAliveCallback("onLoadingProgress", data, jsCallback);
            }

            @Override
            public void onLoadingEnd() {
                CallbackUtil.onKeepAliveCallback("onLoadingEnd", null, jsCallback);
            }
        });
    }

    /**
     * 设置Seek结束时的监听
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnSeekCompleteListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                CallbackUtil.onKeepAliveCallback("onSeekComplete", null, jsCallback);
            }
        });
    }

    /**
     * 设置字幕显示与隐藏的监听
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnSubtitleDisplayListener(final JSCallback jsCallback) {
        // Three subtitle events share the one JS callback; the payload keys differ per event.
        getAliListPlayer().setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
            @Override
            public void onSubtitleExtAdded(int trackIndex, String url) {
                JSONObject data = new JSONObject();
                data.put("trackIndex", trackIndex);
                data.put("url", url);
                CallbackUtil.onKeepAliveCallback("onSubtitleExtAdded", data, jsCallback);
            }

            @Override
            public void onSubtitleShow(int trackIndex, long id, String subtitleData) {
                // The subtitle text goes under the key "data", next to the track index and
                // subtitle id that the matching onSubtitleHide also carries.
                JSONObject data = new JSONObject();
                data.put("trackIndex", trackIndex);
                data.put("id", id);
                data.put("data", subtitleData);
                CallbackUtil.onKeepAliveCallback("onSubtitleShow", data, jsCallback);
            }

            @Override
            public void onSubtitleHide(int trackIndex, long id) {
                JSONObject data = new JSONObject();
                data.put("trackIndex", trackIndex);
                data.put("id", id);
                CallbackUtil.onKeepAliveCallback("onSubtitleHide", data, jsCallback);
            }
        });
    }

    /**
     * 设置轨道改变之后监听
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnTrackChangedListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
                // On success the TrackInfo itself is the payload; on failure (below) the track and
                // error are wrapped under the keys trackInfo and errorInfo.
                CallbackUtil.onKeepAliveCallback("onChangedSuccess", JSON.toJSON(trackInfo), jsCallback);
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
                JSONObject data = new JSONObject();
                data.put("trackInfo", JSON.toJSON(trackInfo));
                data.put("errorInfo", JSON.toJSON(errorInfo));
                CallbackUtil.onKeepAliveCallback("onChangedFail", data, jsCallback);
            }
        });
    }

    /**
     * 设置状态改变之后监听
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnStateChangedListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // The raw integer state is sent as the payload, not wrapped in a JSON object.
                CallbackUtil.onKeepAliveCallback("onStateChanged", newState, jsCallback);
            }
        });
    }

    /**
     * 设置截图的监听
     *
     * @param jsCallback 回调方法
     */
    @JSMethod
    public void setOnSnapShotListener(final JSCallback jsCallback) {
        getAliListPlayer().setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
                JSONObject data = new JSONObject();

                // ConvertUtil turns the Bitmap into a string stored under base64Data; width and
                // height come from the SDK callback, not from the bitmap.
                data.put("base64Data", ConvertUtil.convertBitmap(bitmap));
                data.put("width", width);
                data.put("height", height);
                CallbackUtil.onKeepAliveCallback("onSnapShot", data, jsCallback);
            }
        });
    }

}
