/*
 * Checks the video player plugin through a Weex page instance under Robolectric: registration, the
 * shared list player's play list, converted settings, events, cache paths, config merging and the
 * downloader. The list player is shared by the process, so start empties its list, resets it and
 * attaches the page again before each test. Results are read from log lines by tag since the last
 * ShadowLog.clear and from the events the page collects. Which listener calls a test makes decides
 * which events the page sees.
 */
package com.zennotia.aliplayersdkwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.zennotia.aliplayersdkwx.downloader.AliDownloadManager;
import com.zennotia.aliplayersdkwx.downloader.AliDownloaderModule;
import com.zennotia.aliplayersdkwx.listplayer.AliListPlayerComponent;
import com.zennotia.aliplayersdkwx.listplayer.AliListPlayerManager;
import com.zennotia.aliplayersdkwx.listplayer.AliListPlayerModule;
import com.zennotia.aliplayersdkwx.listplayer.AliListPlayerView;
import com.zennotia.aliplayersdkwx.utils.ConvertUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import host.Page;

@RunWith(RobolectricTestRunner.class)
public class AliPlayerPluginTest {
    /**
     * Credential fields shared by several tests. Downloads add a vid in front by dropping the
     * opening brace, so "{\"vid\":\"vid-9\"," + STS.substring(1) gives
     * {"vid":"vid-9","accessKeyId":"key-1",...}.
     */
    private static final String STS = "{\"accessKeyId\":\"key-1\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"region\":\"cn-shanghai\"}";

    /**
     * Gives each test a new save folder, which is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WXSDKInstance instance;
    private AliListPlayerModule player;
    private final Page page = new Page();

    @Before
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AliPlayerAppProxy().onCreate(activity.getApplication());
        instance = new WXSDKInstance(activity);
        player = (AliListPlayerModule) WXSDKEngine.createModule("Ali-Player", instance);
        // The shared player outlives each test: start from an empty list and no source.
        player.setAutoPlay(false);
        player.clear();
        player.reset();
        player.setEventCallback(page);
        // Drops the log lines of the reset calls above, so playerLog holds only the test's own
        // calls.
        ShadowLog.clear();
    }

    /**
     * Returns the lines logged under AliListPlayer since the last clear.
     */
    private static List<String> playerLog() {
        return Page.logs("AliListPlayer");
    }

    private void addThree() {
        player.addUrl("u-a", "a");
        player.addUrl("u-b", "b");
        player.addUrl("u-c", "c");
    }

    /**
     * The first track's description shows the current source: the URL for an addUrl source or the
     * vid for an addVid one.
     */
    private String currentTrack() {
        return player.getTrackInfos().getJSONObject(0).getString("description");
    }

    @Test
    public void startRegistersModulesAndComponentsAndInitialisesTheDownloader() throws Exception {
        assertTrue(WXSDKEngine.createModule("Ali-Downloader", instance) instanceof AliDownloaderModule);
        assertTrue(WXSDKEngine.createModule("Ali-PlayerSdk", instance) instanceof AliPlayerSdkWXModule);
        assertTrue(WXSDKEngine.createComponent("ali_player_view", instance) instanceof AliListPlayerComponent);
        assertTrue(WXSDKEngine.createComponent("ali_list_player_view", instance).getHostView() instanceof AliListPlayerView);
        assertNotNull(AliDownloadManager.getInstance().getAliDownloader());
    }

    @Test
    public void initServiceStartsThePrivateService() throws Exception {
        ((AliPlayerSdkWXModule) WXSDKEngine.createModule("Ali-PlayerSdk", instance)).initService("service-7");
        assertEquals(Arrays.asList("initService service-7"), Page.logs("PrivateService"));
    }

    @Test
    public void playerViewBindsTheSharedPlayerToItsSurface() throws Exception {
        AliListPlayerView view = (AliListPlayerView) WXSDKEngine.createComponent("ali_player_view", instance).getHostView();
        SurfaceView surface = (SurfaceView) view.getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        // Each surface callback runs once. Created sets the display to the holder, changed asks
        // for a redraw, and destroyed sets the display to null.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 320, 180);
            callback.surfaceDestroyed(holder);
        }
        assertEquals(Arrays.asList("setDisplay " + holder, "redraw", "setDisplay null"), playerLog());
    }

    @Test
    public void playListKeepsAddedSourcesAndDropsRemovedOnes() {
        player.addUrl("u-a", "a");
        player.addVid("v-b", "b");
        player.setPreloadCount(3);
        // Removing uid a leaves only b, so a later move to a reports onError.
        player.removeSource("a");
        player.moveTo("b");
        assertEquals("v-b", currentTrack());
        player.moveTo("a");
        assertEquals("no source with uid a", ((JSONObject) page.data("onError")).getString("msg"));
        // After clear, even b is gone, so the move gives exactly one onError.
        player.clear();
        page.events.clear();
        player.moveTo("b");
        assertEquals(Arrays.asList("onError"), page.types());
        assertTrue(playerLog().contains("setPreloadCount 3"));
    }

    @Test
    public void moveStepsThroughTheListWithAndWithoutStsInfo() {
        addThree();
        // The list order is a, b, c. Next and previous step from the current entry, with or
        // without credentials.
        player.moveToWithStsInfo("b", JSONObject.parseObject(STS));
        assertEquals("u-b", currentTrack());
        player.moveToNext();
        assertEquals("u-c", currentTrack());
        player.moveToPrevWithStsInfo(JSONObject.parseObject(STS));
        assertEquals("u-b", currentTrack());
        player.moveToPrev();
        assertEquals("u-a", currentTrack());
        player.moveToNextWithStsInfo(JSONObject.parseObject(STS));
        assertEquals("u-b", currentTrack());
        // The logged credentials show only the key id and the region.
        assertTrue(playerLog().contains("moveTo b StsInfo{accessKeyId=key-1, region=cn-shanghai}"));
    }

    @Test
    public void singleSourcePlaysThroughItsStates() {
        // A vid given with credentials becomes a VidSts source.
        player.setDataSource(JSONObject.parseObject("{\"vid\":\"vid-1\",\"accessKeyId\":\"key-1\",\"region\":\"cn-beijing\"}"));
        player.prepare();
        player.start();
        player.pause();
        player.seekTo(1500);
        player.stop();
        player.reset();
        assertTrue(playerLog().contains("setDataSource VidSts{vid=vid-1, accessKeyId=key-1, region=cn-beijing}"));
        assertTrue(playerLog().contains("seekTo 1500"));
        // Five state changes are expected, one each for prepare, start, pause, stop and reset.
        // seekTo adds only onSeekComplete.
        assertEquals(Arrays.asList("onStateChanged", "onPrepared", "onStateChanged", "onRenderingStart",
                "onStateChanged", "onSeekComplete", "onStateChanged", "onStateChanged"), page.types());
        JSONArray states = new JSONArray();
        // Only onStateChanged payloads are gathered, in arrival order.
        for (Object event : page.events) {
            if ("onStateChanged".equals(((JSONObject) event).getString("type"))) {
                states.add(((JSONObject) event).get("data"));
            }
        }
        assertEquals(JSONArray.parseArray("[2,3,4,5,0]"), states);
    }

    @Test
    public void pictureAndSoundSettingsReachThePlayerConverted() {
        // Integer modes pass through AliPlayerConverter before they reach the player: mirror 1
        // becomes horizontal, rotate 270 becomes ROTATE_270 and scale 0 becomes aspect fit.
        player.setAutoPlay(true);
        player.setLoop(false);
        player.setMirrorMode(1);
        player.setRotateMode(270);
        player.setScaleMode(0);
        player.setMute(true);
        player.setVolume(0.5f);
        player.setSpeed(1.5f);
        player.enableHardwareDecoder(false);
        // Goes to the player factory instead of the list player, and is logged with an H264
        // hardware-decode type in front of the model name.
        player.addBlackDevice("Pixel 9");
        assertEquals(Arrays.asList("setAutoPlay true", "setLoop false", "setMirrorMode MIRROR_MODE_HORIZONTAL",
                "setRotateMode ROTATE_270", "setScaleMode SCALE_ASPECT_FIT", "setMute true", "setVolume 0.5",
                "setSpeed 1.5", "enableHardwareDecoder false"), playerLog());
        assertEquals(Arrays.asList("addBlackDevice HW_Decode_H264 Pixel 9"), Page.logs("AliPlayerFactory"));
    }

    @Test
    public void mirrorModeMapsOneAndTwoAndFallsThroughToNone() {
        assertEquals(IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL, AliPlayerConverter.convertToMirrorMode(1));
        assertEquals(IPlayer.MirrorMode.MIRROR_MODE_VERTICAL, AliPlayerConverter.convertToMirrorMode(2));
        assertEquals(IPlayer.MirrorMode.MIRROR_MODE_NONE, AliPlayerConverter.convertToMirrorMode(0));
    }

    @Test
    public void rotateModeMapsExactDegreesAndFallsThroughToZero() {
        assertEquals(IPlayer.RotateMode.ROTATE_90, AliPlayerConverter.convertToRotateMode(90));
        assertEquals(IPlayer.RotateMode.ROTATE_180, AliPlayerConverter.convertToRotateMode(180));
        assertEquals(IPlayer.RotateMode.ROTATE_270, AliPlayerConverter.convertToRotateMode(270));
        // -90 is not an exact match, so it falls back to ROTATE_0 and does not wrap to 270.
        assertEquals(IPlayer.RotateMode.ROTATE_0, AliPlayerConverter.convertToRotateMode(-90));
    }

    @Test
    public void scaleModeMapsOneAndTwoAndFallsThroughToFit() {
        assertEquals(IPlayer.ScaleMode.SCALE_ASPECT_FILL, AliPlayerConverter.convertToScaleMode(1));
        assertEquals(IPlayer.ScaleMode.SCALE_TO_FILL, AliPlayerConverter.convertToScaleMode(2));
        // 7 is outside the mapped values, so it falls back to aspect fit.
        assertEquals(IPlayer.ScaleMode.SCALE_ASPECT_FIT, AliPlayerConverter.convertToScaleMode(7));
    }

    @Test
    public void tracksAreListedAndSelected() {
        player.addUrl("u-a", "a");
        player.moveTo("a");
        assertEquals(JSONArray.parseArray("[{\"index\":0,\"description\":\"u-a\"}]"), player.getTrackInfos());
        player.selectTrack(0);
        assertEquals(JSONObject.parseObject("{\"index\":0,\"description\":\"u-a\"}"), page.data("onChangedSuccess"));
        // Index 4 has no track, so onChangedFail carries the requested index and the error
        // message.
        player.selectTrack(4);
        JSONObject fail = (JSONObject) page.data("onChangedFail");
        assertEquals(4, fail.getJSONObject("trackInfo").getIntValue("index"));
        assertEquals("no track 4", fail.getJSONObject("errorInfo").getString("msg"));
    }

    @Test
    public void snapshotSendsTheFrameAsBase64WithItsSize() {
        // With no current source, snapshot sends nothing.
        player.snapshot();
        assertTrue(page.events.isEmpty());
        player.addUrl("u-a", "a");
        player.moveTo("a");
        player.snapshot();
        JSONObject shot = (JSONObject) page.data("onSnapShot");
        // Decoding the base64 back into a bitmap must give the reported width and height.
        Bitmap bitmap = ConvertUtil.convertToBitmap(shot.getString("base64Data"));
        assertEquals(shot.getIntValue("width"), bitmap.getWidth());
        assertEquals(shot.getIntValue("height"), bitmap.getHeight());
    }

    @Test
    public void cachePathsFollowTheCacheConfig() {
        player.setCacheConfig(JSONObject.parseObject("{\"enable\":true,\"maxDurationS\":300,\"dir\":\"/data/cache\",\"maxSizeMB\":200}"));
        // A null config is ignored and the earlier one stays in force, which is why only one
        // setCacheConfig line is logged.
        player.setCacheConfig(null);
        assertTrue(player.getCacheFilePath("https://example.com/a.mp4").startsWith("/data/cache/"));
        // The vid path joins the dir, vid, quality and index with underscores and adds the format:
        // vid-1, HD, 1 and mp4 give /data/cache/vid-1_HD_1.mp4.
        assertEquals("/data/cache/vid-1_HD_1.mp4", player.getCacheFilePath2("vid-1", "HD", "mp4", 1));
        assertEquals(Arrays.asList("setCacheConfig CacheConfig{enable=true, maxDurationS=300, dir=/data/cache, maxSizeMB=200}"), playerLog());
        // With caching disabled, both path getters return null.
        player.setCacheConfig(JSONObject.parseObject("{\"enable\":false,\"maxDurationS\":300,\"dir\":\"/data/cache\",\"maxSizeMB\":200}"));
        assertNull(player.getCacheFilePath("https://example.com/a.mp4"));
        assertNull(player.getCacheFilePath2("vid-1", "HD", "mp4", 1));
    }

    @Test
    public void setConfigMergesIntoTheCurrentConfig() {
        player.setConfig(JSONObject.parseObject("{\"referrer\":\"https://example.com\",\"networkTimeout\":9000,\"clearFrameWhenStop\":true}"));
        player.setConfig(JSONObject.parseObject("{\"userAgent\":\"agent\",\"maxBufferDuration\":40000,\"customHeaders\":[\"A: 1\",\"B: 2\"]}"));
        // The second setConfig's log line must still carry the first call's keys, which shows
        // setConfig merges rather than replaces.
        String config = playerLog().get(1);
        for (String value : new String[]{"referrer=https://example.com", "networkTimeout=9000", "clearFrameWhenStop=true",
                "userAgent=agent", "maxBufferDuration=40000", "customHeaders=[A: 1, B: 2]"}) {
            assertTrue(config, config.contains(value));
        }
    }

    /** Drives every event the player stand-in sends, in one order. */
    private void driveEvents() {
        player.addUrl("u-a", "a");
        player.moveTo("a");
        player.start();
        player.seekTo(10);
        player.selectTrack(0);
        // Index 2 has no track, so this gives onChangedFail.
        player.selectTrack(2);
        player.snapshot();
        // An unknown uid gives onError, the last event of the run.
        player.moveTo("zz");
    }

    @Test
    public void perEventListenersSendTheSameShapesAsTheEventCallback() {
        driveEvents();
        // A copy fixes the events seen through the single event callback before the second run.
        List<Object> viaEventCallback = new java.util.ArrayList<>(page.events);
        // Emptying the list lets the second run start the same way as the first.
        player.reset();
        player.clear();
        Page perEvent = new Page();
        player.setOnPreparedListener(perEvent);
        player.setOnErrorListener(perEvent);
        player.setOnRenderingStartListener(perEvent);
        player.setOnSeekCompleteListener(perEvent);
        player.setOnTrackChangedListener(perEvent);
        player.setOnStateChangedListener(perEvent);
        player.setOnSnapShotListener(perEvent);
        player.setOnCompletionListener(perEvent);
        player.setOnVideoSizeChangedListener(perEvent);
        player.setOnInfoListener(perEvent);
        player.setOnLoadingStatusListener(perEvent);
        player.setOnSubtitleDisplayListener(perEvent);
        driveEvents();
        // Both routes must give equal objects in the same order, so each per-event listener gets
        // the same type-and-data shape.
        assertEquals(viaEventCallback, perEvent.events);
        assertEquals(Arrays.asList("onStateChanged", "onPrepared", "onStateChanged", "onRenderingStart", "onSeekComplete",
                "onChangedSuccess", "onChangedFail", "onSnapShot", "onError"), perEvent.types());
    }

    @Test
    public void destroyDetachesEveryListenerAndSetEventCallbackReattaches() {
        player.destroy();
        // After destroy, no listener is attached, so nothing from the whole run reaches the page.
        driveEvents();
        assertTrue(page.events.isEmpty());
        player.setEventCallback(page);
        // Attaching again brings events back. Source a from driveEvents is still listed, so the
        // move prepares it.
        player.moveTo("a");
        assertEquals(Arrays.asList("onStateChanged", "onPrepared"), page.types());
    }

    @Test
    public void activityDestroyStopsThePlayerAndEmptiesTheList() {
        player.addUrl("u-a", "a");
        player.moveTo("a");
        ShadowLog.clear();
        page.events.clear();
        player.onActivityDestroy();
        assertEquals(Arrays.asList("pause", "stop", "reset", "clear"), playerLog());
        // Pause, stop and reset each send one state change, and clear sends none.
        assertEquals(Arrays.asList("onStateChanged", "onStateChanged", "onStateChanged"), page.types());
        assertNull(AliListPlayerManager.getInstance(null).getAliListPlayer().getMediaInfo());
        player.setEventCallback(page);
        // The list was cleared as well, and the page is attached again so the error can reach it.
        player.moveTo("a");
        assertEquals("no source with uid a", ((JSONObject) page.data("onError")).getString("msg"));
    }

    /**
     * Each call makes a new downloader module with one listener for all four event kinds.
     */
    private AliDownloaderModule downloader(Page listener) throws Exception {
        AliDownloaderModule downloader = (AliDownloaderModule) WXSDKEngine.createModule("Ali-Downloader", instance);
        downloader.setOnPreparedListener(listener);
        downloader.setOnProgressListener(listener);
        downloader.setOnErrorListener(listener);
        downloader.setOnCompletionListener(listener);
        return downloader;
    }

    @Test
    public void downloadWritesTheSelectedItemIntoTheSaveDir() throws Exception {
        AliDownloaderModule downloader = downloader(page);
        downloader.setSaveDir(folder.getRoot().getPath());
        downloader.prepare(JSONObject.parseObject("{\"vid\":\"vid-9\"," + STS.substring(1)));
        assertEquals("vid-9", ((JSONObject) page.data("onPrepared")).getString("videoId"));
        downloader.selectItem(0);
        // updateSource replaces the credentials before start. Its log shows region null because
        // the new object sets none.
        downloader.updateSource(JSONObject.parseObject("{\"vid\":\"vid-9\",\"accessKeyId\":\"key-2\"}"));
        downloader.start();
        downloader.stop();
        downloader.release();
        // After release a page sets its listeners and folder again and downloads once more.
        downloader = downloader(page);
        downloader.setSaveDir(folder.getRoot().getPath());
        // An empty vid is refused with onError and writes no file. The next prepare, with vid-7,
        // works without credentials.
        downloader.prepare(JSONObject.parseObject("{\"vid\":\"\"}"));
        downloader.prepare(JSONObject.parseObject("{\"vid\":\"vid-7\"}"));
        downloader.selectItem(0);
        downloader.start();
        // Each download sends prepare, progress, processing and completion, and the refused
        // prepare's onError falls between the two downloads.
        assertEquals(Arrays.asList("onPrepared", "onDownloadingProgress", "onProcessingProgress", "onCompletion", "onError",
                "onPrepared", "onDownloadingProgress", "onProcessingProgress", "onCompletion"), page.types());
        assertEquals("no vid to prepare", ((JSONObject) page.data("onError")).getString("msg"));
        // Progress is sent as a plain number, which reaches 100 at the end.
        assertEquals(100, page.data("onDownloadingProgress"));
        assertTrue(new File(folder.getRoot(), "vid-9").isFile());
        assertTrue(new File(folder.getRoot(), "vid-7").isFile());
        assertTrue(Page.logs("AliMediaDownloader").contains("updateSource VidSts{vid=vid-9, accessKeyId=key-2, region=null}"));
    }

    @Test
    public void deleteFileRemovesTheDownloadAndDeleteFile2NeedsNoDownloader() throws Exception {
        AliDownloaderModule downloader = downloader(page);
        downloader.setSaveDir(folder.getRoot().getPath());
        downloader.prepare(JSONObject.parseObject("{\"vid\":\"vid-9\"}"));
        downloader.selectItem(0);
        downloader.start();
        // Removes the file of the current download from the save folder.
        downloader.deleteFile();
        assertFalse(new File(folder.getRoot(), "vid-9").exists());

        File other = folder.newFile("vid-8");
        // With the manager's static instance cleared, this module has no downloader, so prepare,
        // start and deleteFile do nothing to the file.
        ReflectionHelpers.setStaticField(AliDownloadManager.class, "instance", null);
        try {
            downloader.setSaveDir(folder.getRoot().getPath());
            downloader.prepare(JSONObject.parseObject("{\"vid\":\"vid-8\"}"));
            downloader.start();
            downloader.deleteFile();
            assertTrue(other.exists());
            // Builds the path from the save folder and the vid, and removes the file without a
            // downloader.
            downloader.deleteFile2(folder.getRoot().getPath(), "vid-8", "HD", 0);
            assertFalse(other.exists());
        } finally {
            // Rebuilds the manager so later tests find a ready downloader.
            AliDownloadManager.getInstance().init(instance.getContext());
        }
    }

    @Test
    public void convertUtilHandlesBundlesBitmapsAndEmptyText() {
        // A null bundle gives an empty object, not null.
        assertEquals(new JSONObject(), ConvertUtil.convertBundle(null));
        Bundle bundle = new Bundle();
        bundle.putInt("code", 3);
        bundle.putString("msg", "ok");
        assertEquals(JSONObject.parseObject("{\"code\":3,\"msg\":\"ok\"}"), ConvertUtil.convertBundle(bundle));
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A round trip through base64 keeps the 20 by 10 size.
        Bitmap back = ConvertUtil.convertToBitmap(ConvertUtil.convertBitmap(bitmap));
        assertEquals(20, back.getWidth());
        assertEquals(10, back.getHeight());
        // Empty text and a null bitmap both give null.
        assertNull(ConvertUtil.convertToBitmap(""));
        assertNull(ConvertUtil.convertBitmap(null));
    }
}
