/*
 * Wraps one Agora RtcEngine per process and forwards every engine callback to a single listener as
 * an event name plus a payload. getInstance supplies the shared manager. create or
 * createWithConfig builds the engine once, and both hand it the same internal handler, so each
 * callback flows through onCallback to whatever listener setEventListener last stored. destroy
 * tears the engine down and drops the listener, so both a new create call and a new
 * setEventListener are needed before events reach anyone again.
 */
package com.velrotor.agorartc;

import android.content.Context;
import android.graphics.Rect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;

/**
 * Agora RTC管理类
 */
public class AgoraRtcManager {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a manager whose construction is not yet visible.
     */
    private static volatile AgoraRtcManager instance;

    /**
     * Null until a create call succeeds and again after destroy; both create methods test it, so a
     * second call reuses the engine instead of building another.
     */
    public RtcEngine mRtcEngine = null;

    /**
     * A single listener slot: setting a new one replaces the old, and null means events are
     * silently dropped.
     */
    private OnEventListener mEventListener = null;

    /**
     * 事件处理
     */
    private IRtcEngineEventHandler mRtcEngineEventHandler = new IRtcEngineEventHandler() {
        // Each override below turns the SDK arguments into one payload and passes it to onCallback
        // under the callback's own method name. The payload is usually a new JSONObject keyed by
        // argument names, and sometimes a bare value or null.
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            JSONObject mData = new JSONObject();
            mData.put("state", state);
            mData.put("reason", reason);
            onCallback("onConnectionStateChanged", mData);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            JSONObject mData = new JSONObject();
            mData.put("channel", channel);
            mData.put("uid", uid);
            mData.put("elapsed", elapsed);
            onCallback("onJoinChannelSuccess", mData);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            JSONObject mData = new JSONObject();
            mData.put("channel", channel);
            mData.put("uid", uid);
            mData.put("elapsed", elapsed);
            onCallback("onRejoinChannelSuccess", mData);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // SDK objects such as RtcStats are converted as a whole by fastjson's JSON.toJSON
            // rather than copied field by field.
            onCallback("onLeaveChannel", JSON.toJSON(stats));
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            JSONObject mData = new JSONObject();
            mData.put("oldRole", oldRole);
            mData.put("newRole", newRole);
            onCallback("onClientRoleChanged", mData);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            JSONObject mData = new JSONObject();
            mData.put("uid", uid);
            mData.put("elapsed", elapsed);
            onCallback("onUserJoined", mData);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            JSONObject mData = new JSONObject();
            mData.put("uid", uid);
            mData.put("reason", reason);
            onCallback("onUserOffline", mData);
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            // The payload here is the raw int, not a JSONObject, so listeners must handle several
            // payload types; the same holds for the token string and the elapsed and routing ints
            // below.
            onCallback("onNetworkTypeChanged", type);
        }

        @Override
        public void onConnectionLost() {
            // Events without arguments pass null as the payload.
            onCallback("onConnectionLost", null);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            onCallback("onTokenPrivilegeWillExpire", token);
        }

        @Override
        public void onRequestToken() {
            onCallback("onRequestToken", null);
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            JSONObject mData = new JSONObject();
            mData.put("state", state);
            mData.put("error", error);
            onCallback("onLocalAudioStateChanged", mData);
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            JSONObject mData = new JSONObject();
            mData.put("state", state);
            mData.put("error", error);
            onCallback("onLocalVideoStateChanged", mData);
        }

        @Override
        public void onFirstLocalAudioFramePublished(int elapsed) {
            onCallback("onFirstLocalAudioFramePublished", elapsed);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            JSONObject mData = new JSONObject();
            // The speakers array is converted as a whole, so this key holds one converted entry
            // per reported speaker.
            mData.put("speakers", JSON.toJSON(speakers));
            mData.put("totalVolume", totalVolume);
            onCallback("onAudioVolumeIndication", mData);
        }

        @Override
        public void onFirstLocalVideoFramePublished(int elapsed) {
            onCallback("onFirstLocalVideoFramePublished", elapsed);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            JSONObject mData = new JSONObject();
            mData.put("width", width);
            mData.put("height", height);
            mData.put("elapsed", elapsed);
            onCallback("onFirstLocalVideoFrame", mData);
        }

        @Override
        public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            JSONObject mData = new JSONObject();
            mData.put("channel", channel);
            mData.put("oldState", oldState);
            mData.put("newState", newState);
            // The SDK's elapseSinceLastState is published under the key "elapsed", matching the
            // other events.
            mData.put("elapsed", elapseSinceLastState);
            onCallback("onAudioPublishStateChanged", mData);
        }

        @Override
        public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            JSONObject mData = new JSONObject();
            mData.put("channel", channel);
            mData.put("oldState", oldState);
            mData.put("newState", newState);
            mData.put("elapsed", elapseSinceLastState);
            onCallback("onVideoPublishStateChanged", mData);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            JSONObject mData = new JSONObject();
            mData.put("state", state);
            // errorCode is published under the key "reason", not "error".
            mData.put("reason", errorCode);
            onCallback("onAudioMixingStateChanged", mData);
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            JSONObject mData = new JSONObject();
            mData.put("uid", uid);
            mData.put("state", state);
            mData.put("reason", reason);
            mData.put("elapsed", elapsed);
            onCallback("onRemoteAudioStateChanged", mData);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            JSONObject mData = new JSONObject();
            mData.put("uid", uid);
            mData.put("state", state);
            mData.put("reason", reason);
            mData.put("elapsed", elapsed);
            onCallback("onRemoteVideoStateChanged", mData);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            JSONObject mData = new JSONObject();
            mData.put("uid", uid);
            mData.put("width", width);
            mData.put("height", height);
            mData.put("elapsed", elapsed);
            onCallback("onFirstRemoteVideoFrame", mData);
        }

        @Override
        public void onAudioSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            JSONObject mData = new JSONObject();
            mData.put("channel", channel);
            mData.put("uid", uid);
            mData.put("oldState", oldState);
            mData.put("newState", newState);
            mData.put("elapsed", elapseSinceLastState);
            onCallback("onAudioSubscribeStateChanged", mData);
        }

        @Override
        public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            JSONObject mData = new JSONObject();
            mData.put("channel", channel);
            mData.put("uid", uid);
            mData.put("oldState", oldState);
            mData.put("newState", newState);
            mData.put("elapsed", elapseSinceLastState);
            onCallback("onVideoSubscribeStateChanged", mData);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            JSONObject mData = new JSONObject();
            mData.put("url", url);
            mData.put("state", state);
            // errCode is published under the key "error".
            mData.put("error", errCode);
            onCallback("onRtmpStreamingStateChanged", mData);
        }

        @Override
        public void onRtmpStreamingEvent(String url, int errCode) {
            JSONObject mData = new JSONObject();
            mData.put("url", url);
            mData.put("error", errCode);
            onCallback("onRtmpStreamingEvent", mData);
        }

        @Override
        public void onTranscodingUpdated() {
            onCallback("onTranscodingUpdated", null);
        }

        @Override
        public void onCameraFocusAreaChanged(Rect rect) {
            onCallback("onCameraFocusAreaChanged", JSON.toJSON(rect));
        }

        @Override
        public void onCameraExposureAreaChanged(Rect rect) {
            onCallback("onCameraExposureAreaChanged", JSON.toJSON(rect));
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            onCallback("onAudioRouteChanged", routing);
        }

        @Override
        public void onRequestAudioFileInfo(AudioFileInfo info, int error) {
            JSONObject mData = new JSONObject();
            // The file info is converted by JSON.toJSON, while the error code stays a separate
            // top-level key.
            mData.put("info", JSON.toJSON(info));
            mData.put("error", error);
            onCallback("onRequestAudioFileInfo", mData);
        }

    };

    /**
     * 构造函数
     */
    private AgoraRtcManager() {
    }

    /**
     * 获取单例
     */
    public static AgoraRtcManager getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (AgoraRtcManager.class) {
                if (instance == null) {
                    instance = new AgoraRtcManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建
     *
     * @param mContext    全局上下文
     * @param mAppId 应用ID
     */
    public int create(Context mContext, String mAppId) {
        // If an engine already exists, the arguments are ignored and 0 is returned, so calling
        // again with a different app ID keeps the first engine.
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(mContext, mAppId, mRtcEngineEventHandler);
            } catch (Exception e) {
                // An exception from RtcEngine.create is only printed; mRtcEngine stays null and
                // the method returns -1.
                e.printStackTrace();
            }
        }
        // 0 means an engine is available, whether new or existing; -1 means none could be created.
        return mRtcEngine != null ? 0 : -1;
    }

    /**
     * 基于配置创建
     *
     * @param mContext 全局上下文
     * @param config   配置
     */
    public int createWithConfig(Context mContext, JSONObject config) {
        if (mRtcEngine == null) {
            // A null config builds nothing: the result is -1, or 0 if an engine already existed.
            if (config != null) {
                try {
                    RtcEngineConfig mRtcEngineConfig = new RtcEngineConfig();
                    mRtcEngineConfig.mContext = mContext;
                    // Only appId, areaCode and logConfig are read from config; any other key is
                    // ignored.
                    mRtcEngineConfig.mAppId = config.getString("appId");
                    // areaCode and logConfig are optional; when they are absent, RtcEngineConfig
                    // keeps its own defaults.
                    if (config.containsKey("areaCode")) {
                        mRtcEngineConfig.mAreaCode = config.getIntValue("areaCode");
                    }
                    if (config.containsKey("logConfig")) {
                        JSONObject mLogConfigJSON = config.getJSONObject("logConfig");
                        if (mLogConfigJSON != null) {
                            // fastjson maps logConfig onto RtcEngineConfig.LogConfig, so its JSON
                            // keys must match that class's property names.
                            mRtcEngineConfig.mLogConfig = JSON.toJavaObject(mLogConfigJSON, RtcEngineConfig.LogConfig.class);
                        }
                    }
                    // 统一使用内部的事件处理，以便回调进行事件触发处理
                    mRtcEngineConfig.mEventHandler = mRtcEngineEventHandler;
                    // Any exception from the steps above or from engine creation lands in the
                    // catch below and leaves mRtcEngine null.
                    mRtcEngine = RtcEngine.create(mRtcEngineConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mRtcEngine != null ? 0 : -1;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // The static RtcEngine.destroy runs before the fields are cleared, and it runs even when
        // mRtcEngine is already null.
        RtcEngine.destroy();
        // Because the listener is cleared here, a later create must be followed by
        // setEventListener, or events are dropped.
        mEventListener = null;
        mRtcEngine = null;
    }

    /**
     * 获取RtcEngine
     */
    public RtcEngine getRtcEngine() {
        // Returns null before a successful create or after destroy, so callers must check the
        // result.
        return mRtcEngine;
    }

    /**
     * 设置事件监听
     */
    public void setEventListener(OnEventListener listener) {
        // May be called before or after create; events fired while no listener is set are lost,
        // not queued.
        mEventListener = listener;
    }

    /**
     * 事件回调
     */
    private void onCallback(String eventType, Object eventMsg) {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference. A concurrent setEventListener(null) or destroy then cannot cause a
        // NullPointerException between them.
        OnEventListener listener = mEventListener;
        if (listener != null) {
            listener.onEvent(eventType, eventMsg);
        }
    }

    /**
     * 事件监听
     */
    public interface OnEventListener {
        /**
         * eventType is the callback name, such as "onUserJoined". Depending on the event, eventMsg
         * is a JSONObject, a JSON.toJSON result, an Integer, a String or null.
         */
        void onEvent(String eventType, Object eventMsg);
    }

}
