/*
 * Exposes the Agora RtcEngine to uni-app JavaScript as a module. Each JS-callable method looks up
 * the engine held by the AgoraRtcManager singleton and forwards its arguments, using fastjson to
 * convert JSONObject options into SDK option classes. create or create2 has to run first so that
 * an engine exists. While no engine exists, engine calls return -1, getters return 0 and
 * capability checks return false. Events travel the other way: setEventCallback stores a JS
 * callback and registers this module as the manager's listener, and onEvent moves each event onto
 * the Activity's UI thread before passing it on.
 */
package com.velrotor.agorartc;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.agorartc.util.CallbackUtil;
import com.velrotor.agorartc.util.PermissionUtil;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.models.ClientRoleOptions;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Implements the manager's OnEventListener so the manager can push engine events into this module
 * once setEventCallback has registered it.
 */
public class AgoraRtcModule extends UniModule implements AgoraRtcManager.OnEventListener {

    /**
     * JS callback for engine events. It is null until setEventCallback runs and again after the
     * Activity is destroyed, and onEvent drops events while it is null.
     */
    private UniJSCallback mEventCallback = null;

    /**
     * Asks the manager on every call and keeps no copy, so create and destroy take effect on the
     * next wrapper call. A null result is what sends each wrapper to its fallback value.
     */
    private RtcEngine getRtcEngine() {
        return AgoraRtcManager.getInstance().getRtcEngine();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        AgoraRtcManager.getInstance().setEventListener(null);
        mEventCallback = null;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's permission result to PermissionUtil, the same singleton that
        // checkPermission starts its requests on.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
   }
    @Override
    public void onEvent(final String type, final Object data) {
        // Events are dropped when no JS callback is set, or when the instance context is not an
        // Activity, because runOnUiThread needs an Activity.
        if (mEventCallback != null && mUniSDKInstance.getContext() instanceof Activity) {
            ((Activity) mUniSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mEventCallback is read when the runnable runs, not when it is posted.
                    CallbackUtil.onKeepAliveCallback(type, data, mEventCallback);
                }
            });
        }
    }

    @UniJSMethod()
    public void checkPermission(final UniJSCallback jsCallback) {
        // When the context is not an Activity, no request is made and jsCallback is never invoked.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            Activity context = (Activity) mUniSDKInstance.getContext();
            PermissionUtil.getInstance().requestPermissions(context, new PermissionUtil.OnPermissionListener() {
                @Override
                public void onCompleted(boolean all,String description) {
                    // Maps the listener's all flag to result code 0 when true and -1 when false,
                    // and passes description through unchanged.
                    CallbackUtil.onCallback(all ? 0 : -1,description, jsCallback);
                }
            });
        }
    }

    @UniJSMethod()
    public void setEventCallback(UniJSCallback callback) {
        // The callback is stored before the module registers as listener, so an event arriving
        // right after registration already has somewhere to go.
        this.mEventCallback = callback;
        AgoraRtcManager.getInstance().setEventListener(this);
    }

    /**
     * Flagged uiThread = false so the int result returns directly to JS. The instance context and
     * appId go to the manager, and its result code is returned.
     */
    @UniJSMethod(uiThread = false)
    public int create(String appId) {
        return AgoraRtcManager.getInstance().create(mUniSDKInstance.getContext(), appId);
    }

    /**
     * Same as create, but the whole JSON config object goes to the manager's createWithConfig as
     * it is, with no conversion here.
     */
    @UniJSMethod(uiThread = false)
    public int create2(JSONObject config) {
        return AgoraRtcManager.getInstance().createWithConfig(mUniSDKInstance.getContext(), config);
    }

    @UniJSMethod()
    public void destroy() {
        // Uses the default UI-thread dispatch and returns nothing to JS. After it runs, the
        // wrappers below fall back to their defaults whenever the manager reports no engine.
        AgoraRtcManager.getInstance().destroy();
    }

    @UniJSMethod(uiThread = false)
    public int setChannelProfile(int profile) {
        return getRtcEngine() != null ? getRtcEngine().setChannelProfile(profile) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setClientRole(int role) {
        return getRtcEngine() != null ? getRtcEngine().setClientRole(role) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setClientRole2(int role, JSONObject options) {
        // fastjson copies the options object's keys onto matching fields of a new
        // ClientRoleOptions before the two-argument setClientRole overload is called.
        return getRtcEngine() != null ? getRtcEngine().setClientRole(role, JSON.toJavaObject(options, ClientRoleOptions.class)) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        // token, channel name, info and uid go to the SDK exactly as JS supplied them; nothing is
        // validated here.
        return getRtcEngine() != null ? getRtcEngine().joinChannel(token, channelName, optionalInfo, optionalUid) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int joinChannel2(String token, String channelName, String optionalInfo, int optionalUid, JSONObject options) {
        // Same as joinChannel, but fastjson builds a ChannelMediaOptions from the JSON options and
        // the five-argument overload receives it.
        return getRtcEngine() != null ? getRtcEngine().joinChannel(token, channelName, optionalInfo, optionalUid, JSON.toJavaObject(options, ChannelMediaOptions.class)) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int switchChannel(String token, String channelName) {
        return getRtcEngine() != null ? getRtcEngine().switchChannel(token, channelName) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int leaveChannel() {
        return getRtcEngine() != null ? getRtcEngine().leaveChannel() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int renewToken(String token) {
        return getRtcEngine() != null ? getRtcEngine().renewToken(token) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int getConnectionState() {
        // With no engine this returns -1 like the other int wrappers, not a connection-state value
        // from the engine.
        return getRtcEngine() != null ? getRtcEngine().getConnectionState() : -1;
    }


    @UniJSMethod(uiThread = false)
    public int enableAudio() {
        return getRtcEngine() != null ? getRtcEngine().enableAudio() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int disableAudio() {
        return getRtcEngine() != null ? getRtcEngine().disableAudio() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        // interval, smooth and reportVad go to the SDK unchanged. No range check happens here, so
        // bad values come back only as the SDK's return code.
        return getRtcEngine() != null ? getRtcEngine().enableAudioVolumeIndication(interval, smooth, reportVad) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setAudioProfile(int profile, int scenario) {
        return getRtcEngine() != null ? getRtcEngine().setAudioProfile(profile, scenario) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int adjustRecordingSignalVolume(int volume) {
        return getRtcEngine() != null ? getRtcEngine().adjustRecordingSignalVolume(volume) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int adjustUserPlaybackSignalVolume(int uid, int volume) {
        return getRtcEngine() != null ? getRtcEngine().adjustUserPlaybackSignalVolume(uid, volume) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int adjustPlaybackSignalVolume(int volume) {
        return getRtcEngine() != null ? getRtcEngine().adjustPlaybackSignalVolume(volume) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int enableLocalAudio(boolean enabled) {
        return getRtcEngine() != null ? getRtcEngine().enableLocalAudio(enabled) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int muteLocalAudioStream(boolean mute) {
        return getRtcEngine() != null ? getRtcEngine().muteLocalAudioStream(mute) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int muteRemoteAudioStream(int uid, boolean mute) {
        return getRtcEngine() != null ? getRtcEngine().muteRemoteAudioStream(uid, mute) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int muteAllRemoteAudioStreams(boolean mute) {
        return getRtcEngine() != null ? getRtcEngine().muteAllRemoteAudioStreams(mute) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return getRtcEngine() != null ? getRtcEngine().setDefaultMuteAllRemoteAudioStreams(mute) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, int startPos) {
        // All five mixing arguments pass through unchanged, filePath included. Whether the file
        // exists is left to the SDK.
        return getRtcEngine() != null ? getRtcEngine().startAudioMixing(filePath, loopback, replace, cycle, startPos) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int pauseAudioMixing() {
        return getRtcEngine() != null ? getRtcEngine().pauseAudioMixing() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int resumeAudioMixing() {
        return getRtcEngine() != null ? getRtcEngine().resumeAudioMixing() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int stopAudioMixing() {
        return getRtcEngine() != null ? getRtcEngine().stopAudioMixing() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int adjustAudioMixingVolume(int volume) {
        return getRtcEngine() != null ? getRtcEngine().adjustAudioMixingVolume(volume) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int adjustAudioMixingPlayoutVolume(int volume) {
        return getRtcEngine() != null ? getRtcEngine().adjustAudioMixingPlayoutVolume(volume) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int adjustAudioMixingPublishVolume(int volume) {
        return getRtcEngine() != null ? getRtcEngine().adjustAudioMixingPublishVolume(volume) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int getAudioMixingPlayoutVolume() {
        // The mixing volume and position getters fall back to 0 instead of -1 when no engine
        // exists, so a missing engine reads as a zero value to the caller.
        return getRtcEngine() != null ? getRtcEngine().getAudioMixingPlayoutVolume() : 0;
    }

    @UniJSMethod(uiThread = false)
    public int getAudioMixingPublishVolume() {
        return getRtcEngine() != null ? getRtcEngine().getAudioMixingPublishVolume() : 0;
    }

    @UniJSMethod(uiThread = false)
    public int getAudioFileInfo(String filePath) {
        // Also returns 0 when there is no engine, the same fallback as the mixing getters around
        // it.
        return getRtcEngine() != null ? getRtcEngine().getAudioFileInfo(filePath) : 0;
    }

    @UniJSMethod(uiThread = false)
    public int getAudioMixingCurrentPosition() {
        return getRtcEngine() != null ? getRtcEngine().getAudioMixingCurrentPosition() : 0;
    }

    @UniJSMethod(uiThread = false)
    public int setAudioMixingPosition(int position) {
        return getRtcEngine() != null ? getRtcEngine().setAudioMixingPosition(position) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int enableVideo() {
        return getRtcEngine() != null ? getRtcEngine().enableVideo() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int disableVideo() {
        return getRtcEngine() != null ? getRtcEngine().disableVideo() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setVideoEncoderConfiguration(JSONObject config) {
        // fastjson converts the config JSON into a VideoEncoderConfiguration. By default, keys
        // that match no field are ignored rather than reported.
        return getRtcEngine() != null ? getRtcEngine().setVideoEncoderConfiguration(JSON.toJavaObject(config, VideoEncoderConfiguration.class)) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        return getRtcEngine() != null ? getRtcEngine().setLocalRenderMode(renderMode, mirrorMode) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return getRtcEngine() != null ? getRtcEngine().setRemoteRenderMode(uid, renderMode, mirrorMode) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int startPreview() {
        return getRtcEngine() != null ? getRtcEngine().startPreview() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int stopPreview() {
        return getRtcEngine() != null ? getRtcEngine().stopPreview() : -1;
    }

    @UniJSMethod(uiThread = false)
    public int enableLocalVideo(boolean enabled) {
        return getRtcEngine() != null ? getRtcEngine().enableLocalVideo(enabled) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int muteLocalVideoStream(boolean mute) {
        return getRtcEngine() != null ? getRtcEngine().muteLocalVideoStream(mute) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int muteRemoteVideoStream(int uid, boolean mute) {
        return getRtcEngine() != null ? getRtcEngine().muteRemoteVideoStream(uid, mute) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int muteAllRemoteVideoStreams(boolean mute) {
        return getRtcEngine() != null ? getRtcEngine().muteAllRemoteVideoStreams(mute) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return getRtcEngine() != null ? getRtcEngine().setDefaultMuteAllRemoteVideoStreams(mute) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setBeautyEffectOptions(boolean enabled, JSONObject options) {
        // enabled goes through as given, and the options JSON becomes a BeautyOptions through
        // fastjson before the call.
        return getRtcEngine() != null ? getRtcEngine().setBeautyEffectOptions(enabled, JSON.toJavaObject(options, BeautyOptions.class)) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setLiveTranscoding(JSONObject options) {
        // The options JSON becomes a LiveTranscoding object through fastjson, the same conversion
        // the other JSONObject wrappers use.
        return getRtcEngine() != null ? getRtcEngine().setLiveTranscoding(JSON.toJavaObject(options, LiveTranscoding.class)) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return getRtcEngine() != null ? getRtcEngine().addPublishStreamUrl(url, transcodingEnabled) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int removePublishStreamUrl(String url) {
        return getRtcEngine() != null ? getRtcEngine().removePublishStreamUrl(url) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int switchCamera() {
        return getRtcEngine() != null ? getRtcEngine().switchCamera() : -1;
    }

    @UniJSMethod(uiThread = false)
    public boolean isCameraZoomSupported() {
        // The capability checks use &&, so they answer false without asking the engine when none
        // exists.
        return getRtcEngine() != null && getRtcEngine().isCameraZoomSupported();
    }

    @UniJSMethod(uiThread = false)
    public boolean isCameraTorchSupported() {
        return getRtcEngine() != null && getRtcEngine().isCameraTorchSupported();
    }

    @UniJSMethod(uiThread = false)
    public boolean isCameraFocusSupported() {
        return getRtcEngine() != null && getRtcEngine().isCameraFocusSupported();
    }

    @UniJSMethod(uiThread = false)
    public boolean isCameraExposurePositionSupported() {
        return getRtcEngine() != null && getRtcEngine().isCameraExposurePositionSupported();
    }

    @UniJSMethod(uiThread = false)
    public boolean isCameraAutoFocusFaceModeSupported() {
        return getRtcEngine() != null && getRtcEngine().isCameraAutoFocusFaceModeSupported();
    }

    @UniJSMethod(uiThread = false)
    public int setCameraZoomFactor(float factor) {
        // The zoom factor and the later x and y coordinates are floats passed through unchanged;
        // no range is enforced here.
        return getRtcEngine() != null ? getRtcEngine().setCameraZoomFactor(factor) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setCameraFocusPositionInPreview(float x, float y) {
        return getRtcEngine() != null ? getRtcEngine().setCameraFocusPositionInPreview(x, y) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setCameraExposurePosition(float x, float y) {
        return getRtcEngine() != null ? getRtcEngine().setCameraExposurePosition(x, y) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setCameraTorchOn(boolean on) {
        return getRtcEngine() != null ? getRtcEngine().setCameraTorchOn(on) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        return getRtcEngine() != null ? getRtcEngine().setCameraAutoFocusFaceModeEnabled(enabled) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return getRtcEngine() != null ? getRtcEngine().setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setEnableSpeakerphone(boolean enabled) {
        return getRtcEngine() != null ? getRtcEngine().setEnableSpeakerphone(enabled) : -1;
    }

    @UniJSMethod(uiThread = false)
    public boolean isSpeakerphoneEnabled() {
        // Returns false when no engine exists, which the caller cannot tell apart from the
        // speakerphone being off.
        return getRtcEngine() != null && getRtcEngine().isSpeakerphoneEnabled();
    }

    @UniJSMethod(uiThread = false)
    public int enableInEarMonitoring(boolean enabled) {
        return getRtcEngine() != null ? getRtcEngine().enableInEarMonitoring(enabled) : -1;
    }

    @UniJSMethod(uiThread = false)
    public int setInEarMonitoringVolume(int volume) {
        // volume goes to the SDK unchanged, and -1 comes back only when no engine exists.
        return getRtcEngine() != null ? getRtcEngine().setInEarMonitoringVolume(volume) : -1;
    }
}
