/*
 * Checks the RTC module and the video component through a uni-app page instance under Robolectric.
 * Each test builds an Activity, runs the app proxy and creates the module by name. The page object
 * collects the events and single answers that the plugin sends back. Engine calls are checked
 * through the RtcEngine log lines recorded since the last ShadowLog.clear, so each expected list
 * starts from the test's own calls. The engine manager is shared by the process, so stop destroys
 * it after every test, and tests that need events call createWithEvents first.
 */
package com.velrotor.agorartc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import host.Page;
import io.agora.rtc.RtcEngine;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class AgoraRtcPluginTest {
    private Activity activity;
    private UniSDKInstance instance;
    private AgoraRtcModule rtc;
    /**
     * Collects what the module sends back: keep-alive events in events and single answers in
     * answers.
     */
    private final Page page = new Page();

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AgoraRtcAppProxy().onCreate(activity.getApplication());
        instance = new UniSDKInstance(activity);
        instance.setPage(page);
        rtc = (AgoraRtcModule) UniSDKEngine.createModule("Agora-RTC", instance);
        // Clearing here keeps lines from module creation out of engineLog.
        ShadowLog.clear();
    }

    @After
    public void stop() {
        // The manager is shared by the whole process.
        AgoraRtcManager.getInstance().destroy();
    }

    /**
     * Returns one line per engine call logged under the RtcEngine tag since the last clear, in
     * call order.
     */
    private static List<String> engineLog() {
        return Page.logs("RtcEngine");
    }

    /**
     * The callback is set first so that engine events are forwarded. Clearing after create drops
     * its log line, so engineLog lists only the calls made after this point.
     */
    private void createWithEvents() {
        rtc.setEventCallback(page);
        assertEquals(0, rtc.create("app-1"));
        ShadowLog.clear();
    }

    /**
     * Each call creates a new component, so a test works on its own view.
     */
    private AgoraRtcVideoView videoView() throws Exception {
        return ((AgoraRtcVideoComponent) UniSDKEngine.createComponent("agora_video_view", instance)).getHostView();
    }

    @Test
    public void startRegistersTheModuleAndTheVideoComponent() throws Exception {
        assertNotNull(rtc);
        assertTrue(UniSDKEngine.createComponent("agora_video_view", instance) instanceof AgoraRtcVideoComponent);
    }

    @Test
    public void checkPermissionAnswersZeroAtOnceWhenAllAreGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // With both permissions granted, the answer is code 0, and no platform request starts, so
        // getLastRequestedPermission stays null.
        rtc.checkPermission(page);
        assertEquals(0, ((JSONObject) page.answers.get(0)).getIntValue("code"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void checkPermissionAsksForWhatIsMissingAndNamesWhatIsRefused() {
        // Only the camera is granted, so the request should name just the microphone permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        rtc.checkPermission(page);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        int[] refused = {PackageManager.PERMISSION_DENIED};
        // A result carrying a different request code is ignored and gives no answer.
        rtc.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, refused);
        assertTrue(page.answers.isEmpty());
        // The matching result with a denial answers -1 and names the refused permission in the
        // description.
        rtc.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        JSONObject answer = (JSONObject) page.answers.get(0);
        assertEquals(-1, answer.getIntValue("code"));
        assertTrue(answer.getString("description").contains(Manifest.permission.RECORD_AUDIO));
        // The first matching result cleared the listener, so repeating it gives no second answer.
        rtc.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertEquals(1, page.answers.size());
    }

    @Test
    public void engineIsCreatedFromAnAppIdOrAConfigAndDestroyed() {
        // 0 means an engine was made. destroy then sets the shared engine back to null.
        assertEquals(0, rtc.create("app-1"));
        assertNotNull(AgoraRtcManager.getInstance().getRtcEngine());
        rtc.destroy();
        assertNull(AgoraRtcManager.getInstance().getRtcEngine());
        assertEquals(0, rtc.create2(JSONObject.parseObject("{\"appId\":\"app-2\"}")));
        assertNotNull(AgoraRtcManager.getInstance().getRtcEngine());
        rtc.destroy();
        // An empty app id returns -1 and leaves no engine behind.
        assertEquals(-1, rtc.create(""));
        assertNull(AgoraRtcManager.getInstance().getRtcEngine());
    }

    @Test
    public void createKeepsTheFirstEngineAndCreate2MapsItsConfig() {
        // A null config returns -1 and makes no engine, so the config that follows builds the
        // first one.
        assertEquals(-1, rtc.create2(null));
        assertEquals(0, rtc.create2(JSONObject.parseObject(
                "{\"appId\":\"app-2\",\"areaCode\":2,\"logConfig\":{\"filePath\":\"/logs/rtc.log\",\"fileSize\":2048,\"level\":4}}")));
        // The first log line records the creation config. areaCode and the nested logConfig fields
        // are copied into it.
        String created = engineLog().get(0);
        assertTrue(created, created.contains("mAppId=app-2 mAreaCode=2 mEventHandler="));
        assertTrue(created, created.contains("mLogConfig=LogConfig{filePath=/logs/rtc.log fileSize=2048 level=4}"));
        RtcEngine first = AgoraRtcManager.getInstance().getRtcEngine();
        // A later create still returns 0, but the existing engine is kept, and assertSame checks
        // it is the same object.
        assertEquals(0, rtc.create("app-3"));
        assertSame(first, AgoraRtcManager.getInstance().getRtcEngine());
    }

    @Test
    public void engineEventsReachJsAsTypeAndData() {
        createWithEvents();
        // Joining sends two connection-state events and then onJoinChannelSuccess, which carries
        // the channel and uid 42.
        rtc.joinChannel("token", "room", null, 42);
        assertEquals(Arrays.asList("onConnectionStateChanged", "onConnectionStateChanged", "onJoinChannelSuccess"), page.types());
        assertEquals(JSONObject.parseObject("{\"channel\":\"room\",\"uid\":42,\"elapsed\":0}"), page.data("onJoinChannelSuccess"));
        assertEquals(JSONObject.parseObject("{\"state\":3,\"reason\":1}"), page.data("onConnectionStateChanged"));
    }

    @Test
    public void eventsAreDroppedWithoutCallbackAfterActivityDestroyAndAfterDestroy() {
        // No callback is set yet, so the events from this join go nowhere.
        rtc.create("app-1");
        rtc.joinChannel(null, "room", null, 1);
        rtc.setEventCallback(page);
        // onActivityDestroy detaches the callback, so the events from leaveChannel are dropped.
        rtc.onActivityDestroy();
        rtc.leaveChannel();
        rtc.setEventCallback(page);
        // destroy also detaches the callback set just before it, so the join on the new engine
        // reaches nothing.
        rtc.destroy();
        rtc.create("app-1");
        rtc.joinChannel(null, "room", null, 1);
        assertTrue(page.events.isEmpty());
    }

    @Test
    public void channelCallsJoinSwitchAndLeave() {
        createWithEvents();
        assertEquals(0, rtc.setChannelProfile(1));
        assertEquals(0, rtc.setClientRole(1));
        // The role change from the starting role 2 to role 1 is reported as oldRole 2 and newRole
        // 1.
        assertEquals(JSONObject.parseObject("{\"oldRole\":2,\"newRole\":1}"), page.data("onClientRoleChanged"));
        assertEquals(0, rtc.setClientRole2(2, JSONObject.parseObject("{\"audienceLatencyLevel\":1}")));
        // The connection state reads 1 before joining, 3 after joining and 1 again after leaving.
        assertEquals(1, rtc.getConnectionState());
        assertEquals(0, rtc.joinChannel2("token", "room", "info", 7, JSONObject.parseObject("{\"autoSubscribeAudio\":true,\"autoSubscribeVideo\":false}")));
        assertEquals(3, rtc.getConnectionState());
        // switchChannel keeps uid 7 from joinChannel2 in its success event.
        assertEquals(0, rtc.switchChannel("token-2", "hall"));
        assertEquals(JSONObject.parseObject("{\"channel\":\"hall\",\"uid\":7,\"elapsed\":0}"), page.data("onJoinChannelSuccess"));
        assertEquals(0, rtc.renewToken("token-3"));
        assertEquals(0, rtc.leaveChannel());
        assertEquals(1, rtc.getConnectionState());
        assertTrue(page.types().contains("onLeaveChannel"));
        // Option objects are logged with their field values, which shows each JSON field reached
        // the engine's options type.
        assertEquals(Arrays.asList("setChannelProfile 1", "setClientRole 1", "setClientRole 2 ClientRoleOptions{audienceLatencyLevel=1}",
                "joinChannel token room info 7 ChannelMediaOptions{autoSubscribeAudio=true autoSubscribeVideo=false}",
                "switchChannel token-2 hall", "renewToken token-3", "leaveChannel"), engineLog());
    }

    @Test
    public void audioCallsReachTheEngine() {
        createWithEvents();
        // With an engine, every audio call returns 0, and the log keeps each call's arguments in
        // order.
        int[] results = {rtc.enableAudio(), rtc.disableAudio(), rtc.enableAudioVolumeIndication(200, 3, true),
                rtc.setAudioProfile(4, 3), rtc.adjustRecordingSignalVolume(150), rtc.adjustUserPlaybackSignalVolume(9, 60),
                rtc.adjustPlaybackSignalVolume(80), rtc.enableLocalAudio(false), rtc.muteLocalAudioStream(true),
                rtc.muteRemoteAudioStream(9, true), rtc.muteAllRemoteAudioStreams(false), rtc.setDefaultMuteAllRemoteAudioStreams(true)};
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(results));
        assertEquals(Arrays.asList("enableAudio", "disableAudio", "enableAudioVolumeIndication 200 3 true", "setAudioProfile 4 3",
                "adjustRecordingSignalVolume 150", "adjustUserPlaybackSignalVolume 9 60", "adjustPlaybackSignalVolume 80",
                "enableLocalAudio false", "muteLocalAudioStream true", "muteRemoteAudioStream 9 true",
                "muteAllRemoteAudioStreams false", "setDefaultMuteAllRemoteAudioStreams true"), engineLog());
    }

    @Test
    public void audioMixingPlaysPausesAndKeepsItsVolumesAndPosition() throws Exception {
        createWithEvents();
        String music = Files.createTempFile("music", ".mp3").toString();
        // The last argument, 500, is the start position, which getAudioMixingCurrentPosition reads
        // back.
        assertEquals(0, rtc.startAudioMixing(music, false, true, 1, 500));
        assertEquals(JSONObject.parseObject("{\"state\":710,\"reason\":720}"), page.data("onAudioMixingStateChanged"));
        assertEquals(500, rtc.getAudioMixingCurrentPosition());
        assertEquals(0, rtc.setAudioMixingPosition(900));
        assertEquals(900, rtc.getAudioMixingCurrentPosition());
        assertEquals(0, rtc.pauseAudioMixing());
        assertEquals(711, ((JSONObject) page.data("onAudioMixingStateChanged")).getIntValue("state"));
        assertEquals(0, rtc.resumeAudioMixing());
        // adjustAudioMixingVolume(40) sets both volumes. The later playout change to 30 leaves the
        // publish volume at 40 until it is changed on its own.
        assertEquals(0, rtc.adjustAudioMixingVolume(40));
        assertEquals(0, rtc.adjustAudioMixingPlayoutVolume(30));
        assertEquals(30, rtc.getAudioMixingPlayoutVolume());
        assertEquals(40, rtc.getAudioMixingPublishVolume());
        assertEquals(0, rtc.adjustAudioMixingPublishVolume(20));
        assertEquals(20, rtc.getAudioMixingPublishVolume());
        // File info arrives as an event holding the path and error 0 when the file exists.
        assertEquals(0, rtc.getAudioFileInfo(music));
        JSONObject info = (JSONObject) page.data("onRequestAudioFileInfo");
        assertEquals(music, info.getJSONObject("info").getString("filePath"));
        assertEquals(0, info.getIntValue("error"));
        assertEquals(0, rtc.stopAudioMixing());
        assertEquals(713, ((JSONObject) page.data("onAudioMixingStateChanged")).getIntValue("state"));
        // A path that does not exist gives a nonzero error in the same event.
        rtc.getAudioFileInfo(new File(music + ".gone").getPath());
        assertTrue(((JSONObject) page.data("onRequestAudioFileInfo")).getIntValue("error") != 0);
    }

    @Test
    public void videoCallsReachTheEngineWithTheirOptions() {
        createWithEvents();
        // Each JSON options object is turned into the engine's options type, and the log prints it
        // field by field.
        int[] results = {rtc.enableVideo(), rtc.setVideoEncoderConfiguration(JSONObject.parseObject(
                "{\"frameRate\":15,\"minFrameRate\":10,\"bitrate\":400,\"minBitrate\":200,\"mirrorMode\":1}")),
                rtc.setLocalRenderMode(1, 2), rtc.setRemoteRenderMode(9, 2, 0), rtc.startPreview(), rtc.stopPreview(),
                rtc.enableLocalVideo(true), rtc.muteLocalVideoStream(true), rtc.muteRemoteVideoStream(9, false),
                rtc.muteAllRemoteVideoStreams(true), rtc.setDefaultMuteAllRemoteVideoStreams(false),
                rtc.setBeautyEffectOptions(true, JSONObject.parseObject(
                        "{\"lighteningContrastLevel\":2,\"lighteningLevel\":0.7,\"smoothnessLevel\":0.5,\"rednessLevel\":0.1}")),
                rtc.disableVideo()};
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(results));
        assertEquals(Arrays.asList("enableVideo",
                "setVideoEncoderConfiguration VideoEncoderConfiguration{frameRate=15 minFrameRate=10 bitrate=400 minBitrate=200 mirrorMode=1}",
                "setLocalRenderMode 1 2", "setRemoteRenderMode 9 2 0", "startPreview", "stopPreview", "enableLocalVideo true",
                "muteLocalVideoStream true", "muteRemoteVideoStream 9 false", "muteAllRemoteVideoStreams true",
                "setDefaultMuteAllRemoteVideoStreams false",
                "setBeautyEffectOptions true BeautyOptions{lighteningContrastLevel=2 lighteningLevel=0.7 smoothnessLevel=0.5 rednessLevel=0.1}",
                "disableVideo"), engineLog());
    }

    @Test
    public void cdnStreamingPublishesAndStops() {
        createWithEvents();
        // Every transcoding field, including lowLatency and backgroundColor, is copied into the
        // logged LiveTranscoding.
        assertEquals(0, rtc.setLiveTranscoding(JSONObject.parseObject(
                "{\"width\":640,\"height\":360,\"videoBitrate\":800,\"videoFramerate\":15,\"lowLatency\":true,\"videoGop\":30,"
                        + "\"audioBitrate\":48,\"audioChannels\":2,\"backgroundColor\":255}")));
        assertEquals("setLiveTranscoding LiveTranscoding{width=640 height=360 videoBitrate=800 videoFramerate=15 lowLatency=true "
                + "videoGop=30 audioBitrate=48 audioChannels=2 backgroundColor=255}", engineLog().get(0));
        // Adding the URL reports state 2, and removing it reports state 0, both in the same event
        // type.
        assertEquals(0, rtc.addPublishStreamUrl("rtmp://cdn/live", true));
        assertEquals(JSONObject.parseObject("{\"url\":\"rtmp://cdn/live\",\"state\":2,\"error\":0}"), page.data("onRtmpStreamingStateChanged"));
        assertEquals(0, rtc.removePublishStreamUrl("rtmp://cdn/live"));
        assertEquals(0, ((JSONObject) page.data("onRtmpStreamingStateChanged")).getIntValue("state"));
    }

    @Test
    public void cameraCallsReachTheEngineAndNoFeatureIsSupported() {
        createWithEvents();
        int[] results = {rtc.switchCamera(), rtc.setCameraZoomFactor(2.5f), rtc.setCameraFocusPositionInPreview(0.5f, 0.25f),
                rtc.setCameraExposurePosition(0.1f, 0.2f), rtc.setCameraTorchOn(true), rtc.setCameraAutoFocusFaceModeEnabled(true)};
        assertEquals("[0, 0, 0, 0, 0, 0]", Arrays.toString(results));
        // The camera setters succeed, yet every support query answers false.
        assertFalse(rtc.isCameraZoomSupported() || rtc.isCameraTorchSupported() || rtc.isCameraFocusSupported()
                || rtc.isCameraExposurePositionSupported() || rtc.isCameraAutoFocusFaceModeSupported());
        assertEquals(Arrays.asList("switchCamera", "setCameraZoomFactor 2.5", "setCameraFocusPositionInPreview 0.5 0.25",
                "setCameraExposurePosition 0.1 0.2", "setCameraTorchOn true", "setCameraAutoFocusFaceModeEnabled true"), engineLog());
    }

    @Test
    public void audioRouteAndInEarMonitoring() {
        createWithEvents();
        assertEquals(0, rtc.setDefaultAudioRoutetoSpeakerphone(true));
        assertEquals(0, rtc.setEnableSpeakerphone(true));
        // isSpeakerphoneEnabled reflects the last value passed to setEnableSpeakerphone.
        assertTrue(rtc.isSpeakerphoneEnabled());
        assertEquals(0, rtc.setEnableSpeakerphone(false));
        assertFalse(rtc.isSpeakerphoneEnabled());
        assertEquals(0, rtc.enableInEarMonitoring(true));
        assertEquals(0, rtc.setInEarMonitoringVolume(80));
        assertEquals(Arrays.asList("setDefaultAudioRoutetoSpeakerphone true", "setEnableSpeakerphone true",
                "setEnableSpeakerphone false", "enableInEarMonitoring true", "setInEarMonitoringVolume 80"), engineLog());
    }

    @Test
    public void videoViewSetsUpAndStopsLocalAndRemoteVideo() throws Exception {
        AgoraRtcVideoComponent component = (AgoraRtcVideoComponent) UniSDKEngine.createComponent("agora_video_view", instance);
        // Creating the component sends onViewCreated to the page before any engine exists.
        assertEquals(Arrays.asList("onViewCreated"), page.events);
        createWithEvents();
        component.setLocalVideoRenderMode(2);
        component.setupLocalVideo();
        // Each setup puts a new SurfaceView in the view. It is captured so the canvas in the log
        // line can be matched.
        SurfaceView local = (SurfaceView) component.getHostView().getChildAt(0);
        // Stopping local video binds a null canvas and takes the surface out of the view.
        component.stopLocalVideo();
        component.setRemoteVideoRenderMode(3);
        component.setupRemoteVideo(9);
        SurfaceView remote = (SurfaceView) component.getHostView().getChildAt(0);
        // Stopping remote video sends a canvas with a null view, but the canvas keeps uid 9 and
        // render mode 3.
        component.stopRemoteVideo(9);
        assertEquals(0, component.getHostView().getChildCount());
        assertEquals(Arrays.asList("setupLocalVideo VideoCanvas{view=" + local + " renderMode=2 uid=0}", "setupLocalVideo null",
                "setupRemoteVideo VideoCanvas{view=" + remote + " renderMode=3 uid=9}",
                "setupRemoteVideo VideoCanvas{view=null renderMode=3 uid=9}"), engineLog());
    }

    @Test
    public void videoViewHoldsOneSurfaceAndStopRemovesItWithoutEngine() throws Exception {
        AgoraRtcVideoView view = videoView();
        // Without an engine, setupLocalVideo adds no surface.
        view.setupLocalVideo();
        assertEquals(0, view.getChildCount());
        createWithEvents();
        view.setupLocalVideo();
        view.setupLocalVideo();
        view.setupRemoteVideo(9);
        // Three setups leave a single child surface, and only one of them is logged by the engine.
        assertEquals(1, view.getChildCount());
        assertEquals(1, engineLog().size());
        rtc.destroy();
        ShadowLog.clear();
        // With the engine destroyed, stopping still removes the surface but logs no engine call.
        view.stopLocalVideo();
        assertEquals(0, view.getChildCount());
        assertTrue(engineLog().isEmpty());
    }

    @Test
    public void withNoEngineSettersGiveMinusOneGettersZeroAndQueriesFalse() {
        // The second round shows that destroy leaves no state behind: the speakerphone flag set in
        // round one reads false again.
        for (int round = 0; round < 2; round++) {
            assertEquals(-1, rtc.setChannelProfile(1));
            assertEquals(-1, rtc.joinChannel(null, "room", null, 1));
            assertEquals(-1, rtc.setEnableSpeakerphone(true));
            assertEquals(0, rtc.getAudioMixingPlayoutVolume());
            assertFalse(rtc.isSpeakerphoneEnabled());
            // The second round runs after an engine was made, changed and destroyed.
            rtc.create("app-1");
            rtc.setEnableSpeakerphone(true);
            rtc.destroy();
        }
    }
}
