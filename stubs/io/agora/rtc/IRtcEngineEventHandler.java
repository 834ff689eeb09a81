// Stand-in for the Agora RTC engine (its SDK is native code that no registry here serves for this API): only the members the plugin calls.
package io.agora.rtc;

import android.graphics.Rect;

/** The engine's events; a subclass overrides those it wants. */
public abstract class IRtcEngineEventHandler {

    /**
     * Holds only four of the fields of the Agora class of this name, which also reports figures
     * such as CPU usage and packet loss rates.
     */
    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int users;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    public static class AudioFileInfo {
        public String filePath;
        public int durationMs;
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onConnectionLost() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onLocalVideoStateChanged(int state, int error) {
    }

    public void onFirstLocalAudioFramePublished(int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onFirstLocalVideoFramePublished(int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onVideoPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onAudioMixingStateChanged(int state, int errorCode) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onAudioSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    public void onRtmpStreamingEvent(String url, int errCode) {
    }

    public void onTranscodingUpdated() {
    }

    public void onCameraFocusAreaChanged(Rect rect) {
    }

    public void onCameraExposureAreaChanged(Rect rect) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onRequestAudioFileInfo(AudioFileInfo info, int error) {
    }
}
