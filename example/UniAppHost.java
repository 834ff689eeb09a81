/*
 * Drives both plugins end to end as one Robolectric test. A built Activity supplies the
 * Application for the two app proxies' onCreate, and it is the context for a Weex page instance
 * and a uni-app page instance. Modules and components are then looked up by their registered
 * names, so each name here must match what a proxy registers. One Page object serves as every JS
 * callback, so all answers and events print in the order they happen. The calls run in a fixed
 * order: the player and the downloader through the Weex instance, then the RTC module, which must
 * create its engine before it can join or show video.
 */
import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.velrotor.agorartc.AgoraRtcAppProxy;
import com.velrotor.agorartc.AgoraRtcModule;
import com.velrotor.agorartc.AgoraRtcVideoComponent;
import com.zennotia.aliplayersdkwx.AliPlayerAppProxy;
import com.zennotia.aliplayersdkwx.downloader.AliDownloaderModule;
import com.zennotia.aliplayersdkwx.listplayer.AliListPlayerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Plays the uni-app runtime's part: starts both plugins, then asks for their modules and
 * components by name as a page does and calls a short run of their JS methods. What a page would
 * receive is printed with "JS <-", and what the SDK stand-ins receive is printed from their logs.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {

    /** A page's JS function: prints what it receives. */
    static class Page implements JSCallback, UniJSCallback {
        /**
         * Single answers land here, such as the code-and-description object that
         * CallbackUtil.onCallback builds.
         */
        public void invoke(Object data) {
            System.out.println("JS <- " + data);
        }

        /**
         * Repeated events land here, such as the type-and-data objects from
         * CallbackUtil.onKeepAliveCallback, and one registration may receive many of them.
         */
        public void invokeAndKeepAlive(Object data) {
            System.out.println("JS <- " + data);
        }
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output to stdout, so lines the plugins log appear among the "JS
        // <-" lines in call order.
        ShadowLog.stream = System.out;
        // setup() takes the Activity through create, start and resume before it is used as a
        // page's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        Page page = new Page();

        // Both proxies must run before any createModule or createComponent call below, because
        // those lookups go by the names registered here.
        new AliPlayerAppProxy().onCreate(app);
        new AgoraRtcAppProxy().onCreate(app);

        WXSDKInstance weexPage = new WXSDKInstance(activity);
        // The view component is created and then dropped, which checks that its name resolves.
        WXSDKEngine.createComponent("ali_player_view", weexPage);
        // The cast throws ClassCastException if the name resolves to some other module class.
        AliListPlayerModule player = (AliListPlayerModule) WXSDKEngine.createModule("Ali-Player", weexPage);
        // The callback is set before any list call so that state and error events from the calls
        // below reach the page.
        player.setEventCallback(page);
        player.addUrl("https://example.com/a.mp4", "a");
        player.addUrl("https://example.com/b.mp4", "b");
        // moveTo takes the uid passed to addUrl, not the URL, so "b" selects the second entry.
        player.moveTo("b");
        // The converter maps 1 to horizontal mirroring.
        player.setMirrorMode(1);
        // customHeaders is a JSON array of "Name: value" strings. setConfig merges these keys into
        // the player's current config.
        player.setConfig(JSONObject.parseObject("{\"referrer\":\"https://example.com\",\"customHeaders\":[\"X-App: demo\"]}"));
        System.out.println("getTrackInfos -> " + player.getTrackInfos());
        // With a current source, the snapshot is sent to the event callback as base64 data with
        // its width and height. With no source, nothing is sent.
        player.snapshot();

        AliDownloaderModule downloader = (AliDownloaderModule) WXSDKEngine.createModule("Ali-Downloader", weexPage);
        // start writes the download into this folder, and the file is named after the vid (here
        // v-100).
        downloader.setSaveDir(Files.createTempDirectory("downloads").toString());
        downloader.setOnPreparedListener(page);
        downloader.setOnProgressListener(page);
        downloader.setOnErrorListener(page);
        downloader.setOnCompletionListener(page);
        // The vid and the credential fields go in one object. An empty vid is reported to the
        // error listener instead of onPrepared.
        downloader.prepare(JSONObject.parseObject("{\"vid\":\"v-100\",\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"token\",\"region\":\"cn-shanghai\"}"));
        downloader.selectItem(0);
        downloader.start();

        UniSDKInstance uniPage = new UniSDKInstance(activity);
        uniPage.setPage(page);
        AgoraRtcModule rtc = (AgoraRtcModule) UniSDKEngine.createModule("Agora-RTC", uniPage);
        rtc.setEventCallback(page);
        // Returns 0 when an engine is made and -1 for an empty app id.
        System.out.println("create -> " + rtc.create("demo-app-id"));
        // The token and info may be null. Uid 7 is the user id that onJoinChannelSuccess reports
        // back.
        System.out.println("joinChannel -> " + rtc.joinChannel(null, "demo", null, 7));
        AgoraRtcVideoComponent video = (AgoraRtcVideoComponent) UniSDKEngine.createComponent("agora_video_view", uniPage);
        // Adds one surface to the view and binds it to the engine created above. Without an
        // engine, no surface is added.
        video.setupLocalVideo();
        System.out.println("leaveChannel -> " + rtc.leaveChannel());
        // Releases the process-wide engine, so getRtcEngine gives null until create runs again.
        rtc.destroy();
    }
}
