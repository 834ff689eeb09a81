// Stand-in for the Agora RTC engine (its SDK is native code that no registry here serves for this API): only the members the plugin calls.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.models.ClientRoleOptions;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;

/**
 * The one engine of the process. It sends and receives no media: each call is recorded under the
 * tag "RtcEngine" with its arguments and answered with 0, state that a getter reads back is kept,
 * and the events that the call causes reach the handler at once, with the SDK's numbers.
 */
public class RtcEngine {
    private static final String TAG = "RtcEngine";
    // Connection states and reasons.
    private static final int DISCONNECTED = 1, CONNECTING = 2, CONNECTED = 3;
    private static final int REASON_CONNECTING = 0, REASON_JOIN_SUCCESS = 1, REASON_LEAVE_CHANNEL = 5;
    // Audio mixing states and reasons.
    private static final int MIXING_PLAYING = 710, MIXING_PAUSED = 711, MIXING_STOPPED = 713, MIXING_FAILED = 714;
    private static final int MIXING_CAN_NOT_OPEN = 701, MIXING_STARTED = 720, MIXING_STOPPED_BY_USER = 724,
            MIXING_PAUSED_BY_USER = 725, MIXING_RESUMED_BY_USER = 726;
    // CDN streaming states.
    private static final int RTMP_IDLE = 0, RTMP_CONNECTING = 1, RTMP_RUNNING = 2;

    private static RtcEngine sEngine;

    private final IRtcEngineEventHandler mHandler;
    private int mConnectionState = DISCONNECTED;
    private int mClientRole = 2;
    private int mUid;
    private long mJoinedAt;
    private int mMixingPlayoutVolume = 100;
    private int mMixingPublishVolume = 100;
    private int mMixingPosition;
    private boolean mSpeakerphoneEnabled;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        record("create", appId);
        return engine(appId, handler);
    }

    public static RtcEngine create(RtcEngineConfig config) throws Exception {
        record("create", config);
        return engine(config.mAppId, config.mEventHandler);
    }

    private static synchronized RtcEngine engine(String appId, IRtcEngineEventHandler handler) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("no app id");
        }
        if (sEngine == null) {
            sEngine = new RtcEngine(handler);
        }
        return sEngine;
    }

    /**
     * Here destroy only drops the instance; the Agora engine also releases its native resources
     * and threads.
     */
    public static synchronized void destroy() {
        record("destroy");
        sEngine = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Names the engine's own option objects with their fields, and other values as they are. */
    private static String describe(Object value) {
        if (value == null || !value.getClass().getName().startsWith("io.agora.")) {
            return String.valueOf(value);
        }
        StringBuilder text = new StringBuilder(value.getClass().getSimpleName()).append("{");
        for (Field field : value.getClass().getFields()) {
            try {
                text.append(field.getName()).append("=").append(describe(field.get(value))).append(" ");
            } catch (IllegalAccessException e) {
                text.append(field.getName()).append("=? ");
            }
        }
        return text.toString().trim() + "}";
    }

    /**
     * Every recorded call returns 0 here, whereas the Agora methods return a negative error code
     * when a call fails.
     */
    private static int record(String call, Object... args) {
        StringBuilder text = new StringBuilder(call);
        for (Object arg : args) {
            text.append(" ").append(describe(arg));
        }
        Log.i(TAG, text.toString());
        return 0;
    }

    /**
     * Events fire at once on the caller's thread with elapsed 0, while the Agora SDK reports them
     * later on its own callback thread once the server answers; a uid of 0 gets a random one from
     * 1 to Integer.MAX_VALUE - 1 here.
     */
    private int join(String channelName, int uid) {
        mUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        mJoinedAt = SystemClock.elapsedRealtime();
        mHandler.onConnectionStateChanged(CONNECTING, REASON_CONNECTING);
        mConnectionState = CONNECTED;
        mHandler.onConnectionStateChanged(CONNECTED, REASON_JOIN_SUCCESS);
        mHandler.onJoinChannelSuccess(channelName, mUid, 0);
        return 0;
    }

    private int leave() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        if (mConnectionState == CONNECTED) {
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinedAt) / 1000);
            stats.users = 1;
        }
        mConnectionState = DISCONNECTED;
        mHandler.onConnectionStateChanged(DISCONNECTED, REASON_LEAVE_CHANNEL);
        mHandler.onLeaveChannel(stats);
        return 0;
    }

    private int mixing(int state, int reason) {
        mHandler.onAudioMixingStateChanged(state, reason);
        return 0;
    }

    public int setChannelProfile(int profile) {
        return record("setChannelProfile", profile);
    }

    private int changeRole(int role) {
        int oldRole = mClientRole;
        mClientRole = role;
        mHandler.onClientRoleChanged(oldRole, role);
        return 0;
    }

    public int setClientRole(int role) {
        record("setClientRole", role);
        return changeRole(role);
    }

    public int setClientRole(int role, ClientRoleOptions options) {
        record("setClientRole", role, options);
        return changeRole(role);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        record("joinChannel", token, channelName, optionalInfo, optionalUid);
        return join(channelName, optionalUid);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid, ChannelMediaOptions options) {
        record("joinChannel", token, channelName, optionalInfo, optionalUid, options);
        return join(channelName, optionalUid);
    }

    public int switchChannel(String token, String channelName) {
        record("switchChannel", token, channelName);
        leave();
        return join(channelName, mUid);
    }

    public int leaveChannel() {
        record("leaveChannel");
        return leave();
    }

    public int renewToken(String token) {
        return record("renewToken", token);
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public int enableAudio() {
        return record("enableAudio");
    }

    public int disableAudio() {
        return record("disableAudio");
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return record("enableAudioVolumeIndication", interval, smooth, reportVad);
    }

    public int setAudioProfile(int profile, int scenario) {
        return record("setAudioProfile", profile, scenario);
    }

    public int adjustRecordingSignalVolume(int volume) {
        return record("adjustRecordingSignalVolume", volume);
    }

    public int adjustUserPlaybackSignalVolume(int uid, int volume) {
        return record("adjustUserPlaybackSignalVolume", uid, volume);
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return record("adjustPlaybackSignalVolume", volume);
    }

    public int enableLocalAudio(boolean enabled) {
        return record("enableLocalAudio", enabled);
    }

    public int muteLocalAudioStream(boolean mute) {
        return record("muteLocalAudioStream", mute);
    }

    public int muteRemoteAudioStream(int uid, boolean mute) {
        return record("muteRemoteAudioStream", uid, mute);
    }

    public int muteAllRemoteAudioStreams(boolean mute) {
        return record("muteAllRemoteAudioStreams", mute);
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return record("setDefaultMuteAllRemoteAudioStreams", mute);
    }

    /**
     * Only an existing local file starts mixing here, while the Agora SDK also plays online files
     * by URL; the mixing position also never advances during play, unlike the real SDK.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, int startPos) {
        record("startAudioMixing", filePath, loopback, replace, cycle, startPos);
        if (filePath == null || !new File(filePath).isFile()) {
            return mixing(MIXING_FAILED, MIXING_CAN_NOT_OPEN);
        }
        mMixingPosition = startPos;
        return mixing(MIXING_PLAYING, MIXING_STARTED);
    }

    public int pauseAudioMixing() {
        record("pauseAudioMixing");
        return mixing(MIXING_PAUSED, MIXING_PAUSED_BY_USER);
    }

    public int resumeAudioMixing() {
        record("resumeAudioMixing");
        return mixing(MIXING_PLAYING, MIXING_RESUMED_BY_USER);
    }

    public int stopAudioMixing() {
        record("stopAudioMixing");
        mMixingPosition = 0;
        return mixing(MIXING_STOPPED, MIXING_STOPPED_BY_USER);
    }

    public int adjustAudioMixingVolume(int volume) {
        mMixingPlayoutVolume = volume;
        mMixingPublishVolume = volume;
        return record("adjustAudioMixingVolume", volume);
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        mMixingPlayoutVolume = volume;
        return record("adjustAudioMixingPlayoutVolume", volume);
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        mMixingPublishVolume = volume;
        return record("adjustAudioMixingPublishVolume", volume);
    }

    public int getAudioMixingPlayoutVolume() {
        return mMixingPlayoutVolume;
    }

    public int getAudioMixingPublishVolume() {
        return mMixingPublishVolume;
    }

    public int getAudioFileInfo(String filePath) {
        record("getAudioFileInfo", filePath);
        IRtcEngineEventHandler.AudioFileInfo info = new IRtcEngineEventHandler.AudioFileInfo();
        info.filePath = filePath;
        // durationMs is always 0 here, while the Agora SDK fills in the file's length.
        mHandler.onRequestAudioFileInfo(info, filePath != null && new File(filePath).isFile() ? 0 : 1);
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        return mMixingPosition;
    }

    public int setAudioMixingPosition(int position) {
        mMixingPosition = position;
        return record("setAudioMixingPosition", position);
    }

    public int enableVideo() {
        return record("enableVideo");
    }

    public int disableVideo() {
        return record("disableVideo");
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return record("setVideoEncoderConfiguration", config);
    }

    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        return record("setLocalRenderMode", renderMode, mirrorMode);
    }

    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return record("setRemoteRenderMode", uid, renderMode, mirrorMode);
    }

    public int startPreview() {
        return record("startPreview");
    }

    public int stopPreview() {
        return record("stopPreview");
    }

    public int enableLocalVideo(boolean enabled) {
        return record("enableLocalVideo", enabled);
    }

    public int muteLocalVideoStream(boolean mute) {
        return record("muteLocalVideoStream", mute);
    }

    public int muteRemoteVideoStream(int uid, boolean mute) {
        return record("muteRemoteVideoStream", uid, mute);
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        return record("muteAllRemoteVideoStreams", mute);
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return record("setDefaultMuteAllRemoteVideoStreams", mute);
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return record("setBeautyEffectOptions", enabled, options);
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return record("setLiveTranscoding", transcoding);
    }

    /**
     * The stream reports connecting and then running at once, whatever the URL, while the Agora
     * SDK reports running only after the CDN accepts the stream, or a failure otherwise.
     */
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        record("addPublishStreamUrl", url, transcodingEnabled);
        mHandler.onRtmpStreamingStateChanged(url, RTMP_CONNECTING, 0);
        mHandler.onRtmpStreamingStateChanged(url, RTMP_RUNNING, 0);
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        record("removePublishStreamUrl", url);
        mHandler.onRtmpStreamingStateChanged(url, RTMP_IDLE, 0);
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return record("setupLocalVideo", canvas);
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return record("setupRemoteVideo", canvas);
    }

    public int switchCamera() {
        return record("switchCamera");
    }

    // There is no camera here, so no camera feature is supported.
    public boolean isCameraZoomSupported() {
        return false;
    }

    public boolean isCameraTorchSupported() {
        return false;
    }

    public boolean isCameraFocusSupported() {
        return false;
    }

    public boolean isCameraExposurePositionSupported() {
        return false;
    }

    public boolean isCameraAutoFocusFaceModeSupported() {
        return false;
    }

    public int setCameraZoomFactor(float factor) {
        return record("setCameraZoomFactor", factor);
    }

    public int setCameraFocusPositionInPreview(float x, float y) {
        return record("setCameraFocusPositionInPreview", x, y);
    }

    public int setCameraExposurePosition(float x, float y) {
        return record("setCameraExposurePosition", x, y);
    }

    public int setCameraTorchOn(boolean on) {
        return record("setCameraTorchOn", on);
    }

    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        return record("setCameraAutoFocusFaceModeEnabled", enabled);
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return record("setDefaultAudioRoutetoSpeakerphone", defaultToSpeaker);
    }

    public int setEnableSpeakerphone(boolean enabled) {
        mSpeakerphoneEnabled = enabled;
        return record("setEnableSpeakerphone", enabled);
    }

    public boolean isSpeakerphoneEnabled() {
        return mSpeakerphoneEnabled;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return record("enableInEarMonitoring", enabled);
    }

    public int setInEarMonitoringVolume(int volume) {
        return record("setInEarMonitoringVolume", volume);
    }
}
