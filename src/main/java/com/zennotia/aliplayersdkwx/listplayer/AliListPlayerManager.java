/*
 * Owns one shared AliListPlayer for the process and relays its playback events to a single
 * JavaScript callback. The player is created on the first getInstance call, with aspect-fill
 * scaling and looping on. setEventCallback stores the callback and attaches all twelve listeners.
 * destroy detaches those twelve listeners and clears the callback but keeps the player for reuse.
 * Each listener builds an event name and a payload: null, a number, a JSONObject of named fields,
 * or an SDK object converted with JSON.toJSON. It hands both to CallbackUtil.onKeepAliveCallback
 * together with whatever callback is stored when the event fires.
 */
package com.zennotia.aliplayersdkwx.listplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;
import com.taobao.weex.bridge.JSCallback;
import com.zennotia.aliplayersdkwx.utils.CallbackUtil;
import com.zennotia.aliplayersdkwx.utils.ConvertUtil;

public class AliListPlayerManager {

    private static volatile AliListPlayerManager instance = null;
    private AliListPlayer aliListPlayer = null;

    /**
     * Read by every listener when an event fires rather than captured at registration, so a new
     * setEventCallback redirects events without new listener objects; null after destroy.
     */
    private JSCallback mEventCallback = null;

    private AliListPlayerManager(Context context) {
        // Listener fields are initialized before this constructor body runs, so they exist before
        // setEventCallback attaches them.
        aliListPlayer = AliPlayerFactory.createAliListPlayer(context);
        aliListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        aliListPlayer.setLoop(true);
    }

    public static AliListPlayerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AliListPlayerManager.class) {
                if (instance == null) {
                    // Only the first caller's context reaches the constructor; contexts passed on
                    // later calls are never used.
                    instance = new AliListPlayerManager(context);
                }
            }
        }
        return instance;
    }


    public AliListPlayer getAliListPlayer() {
        return aliListPlayer;
    }


    public void destroy(){
        // After destroy, no events reach JS until setEventCallback is called again.
        aliListPlayer.setOnCompletionListener(null);
        aliListPlayer.setOnErrorListener(null);
        aliListPlayer.setOnPreparedListener(null);
        aliListPlayer.setOnVideoSizeChangedListener(null);
        aliListPlayer.setOnRenderingStartListener(null);
        aliListPlayer.setOnInfoListener(null);
        aliListPlayer.setOnLoadingStatusListener(null);
        aliListPlayer.setOnSeekCompleteListener(null);
        aliListPlayer.setOnSubtitleDisplayListener(null);
        aliListPlayer.setOnTrackChangedListener(null);
        aliListPlayer.setOnStateChangedListener(null);
        aliListPlayer.setOnSnapShotListener(null);
        mEventCallback = null;
    }

    public void setEventCallback(JSCallback eventCallback) {
        // Storing the callback before attaching listeners means any event fired during attachment
        // already goes to the new callback.
        mEventCallback = eventCallback;

        // The same listener objects are attached on every call, so calling setEventCallback twice
        // only swaps the callback.
        aliListPlayer.setOnCompletionListener(mOnCompletionListener);

        aliListPlayer.setOnErrorListener(mOnErrorListener);

        aliListPlayer.setOnPreparedListener(mOnPreparedListener);

        aliListPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);

        aliListPlayer.setOnRenderingStartListener(mOnRenderingStartListener);

        aliListPlayer.setOnInfoListener(mOnInfoListener);

        aliListPlayer.setOnLoadingStatusListener(mOnLoadingStatusListener);

        aliListPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);

        aliListPlayer.setOnSubtitleDisplayListener(mOnSubtitleDisplayListener);

        aliListPlayer.setOnTrackChangedListener(mOnTrackChangedListener);

        aliListPlayer.setOnStateChangedListener(mOnStateChangedListener);

        aliListPlayer.setOnSnapShotListener(mOnSnapShotListener);
    }

    /////////////////////////////////////////////////////// 播放事件 回调js /////////////////////////////////////////////////////////////////////

    /**
     * 监听播放完成
     */
    private IPlayer.OnCompletionListener mOnCompletionListener = new IPlayer.OnCompletionListener() {
        @Override
        public void onCompletion() {
            CallbackUtil.onKeepAliveCallback("onCompletion", null, mEventCallback);
        }
    };


    //监听错误事件
    private IPlayer.OnErrorListener mOnErrorListener = new IPlayer.OnErrorListener() {
        @Override
        public void onError(ErrorInfo errorInfo) {
            CallbackUtil.onKeepAliveCallback("onError", JSON.toJSON(errorInfo), mEventCallback);
        }
    };

    //监听准备成功事件
    private IPlayer.OnPreparedListener mOnPreparedListener = new IPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            // IPlayer's prepared event has no argument, so unlike the downloader's prepared event,
            // JS receives null here.
            CallbackUtil.onKeepAliveCallback("onPrepared", null, mEventCallback);
        }
    };

    //监听视频大小变化事件
    private IPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // A 1280x720 stream reports {"width":1280,"height":720}.
            JSONObject param = new JSONObject();
            param.put("width", width);
            param.put("height", height);
            CallbackUtil.onKeepAliveCallback("onVideoSizeChanged", param, mEventCallback);
        }
    };

    //监听视频渲染开始事件
    private IPlayer.OnRenderingStartListener mOnRenderingStartListener = new IPlayer.OnRenderingStartListener() {
        @Override
        public void onRenderingStart() {
            CallbackUtil.onKeepAliveCallback("onRenderingStart", null, mEventCallback);
        }
    };
    //监听视频信息事件
    private IPlayer.OnInfoListener mOnInfoListener = new IPlayer.OnInfoListener() {
        @Override
        public void onInfo(InfoBean infoBean) {
            // InfoBean is converted bean-to-JSON like ErrorInfo.
            CallbackUtil.onKeepAliveCallback("onInfo", JSON.toJSON(infoBean), mEventCallback);
        }
    };
    //监听视频缓冲事件
    private IPlayer.OnLoadingStatusListener mOnLoadingStatusListener = new IPlayer.OnLoadingStatusListener() {
        @Override
        public void onLoadingBegin() {
            CallbackUtil.onKeepAliveCallback("onLoadingBegin", null, mEventCallback);
        }

        @Override
        public void onLoadingProgress(int percent, float kbps) {
            // percent is an int and kbps a float, e.g. {"percent":45,"kbps":812.5}.
            JSONObject param = new JSONObject();
            param.put("percent", percent);
            param.put("kbps", kbps);
            CallbackUtil.onKeepAliveCallback("onLoadingProgress", param, mEventCallback);
        }

        @Override
        public void onLoadingEnd() {
            CallbackUtil.onKeepAliveCallback("onLoadingEnd", null, mEventCallback);
        }
    };
    //Seek完成事件
    private IPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new IPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            CallbackUtil.onKeepAliveCallback("onSeekComplete", null, mEventCallback);
        }
    };

    //字幕显示和消失通知。外挂字幕单独通知外挂字幕信息，渲染的时候通知字幕内容和PTS，字幕pts通知区别内嵌字幕和外挂字幕的处理
    private IPlayer.OnSubtitleDisplayListener mOnSubtitleDisplayListener = new IPlayer.OnSubtitleDisplayListener() {
        @Override
        public void onSubtitleExtAdded(int trackIndex, String url) {
            JSONObject param = new JSONObject();
            param.put("trackIndex", trackIndex);
            param.put("url", url);
            // External subtitle tracks are announced with their index and url before any show or
            // hide event for them.
            CallbackUtil.onKeepAliveCallback("onSubtitleExtAdded", param, mEventCallback);
        }

        @Override
        public void onSubtitleShow(int trackIndex, long id, String data) {
            JSONObject param = new JSONObject();
            param.put("trackIndex", trackIndex);
            param.put("id", id);
            // id links this show event to the later hide event with the same trackIndex and id.
            param.put("data", data);
            CallbackUtil.onKeepAliveCallback("onSubtitleShow", param, mEventCallback);
        }

        @Override
        public void onSubtitleHide(int trackIndex, long id) {
            JSONObject param = new JSONObject();
            param.put("trackIndex", trackIndex);
            param.put("id", id);
            CallbackUtil.onKeepAliveCallback("onSubtitleHide", param, mEventCallback);
        }
    };

    //轨道切换事件
    private IPlayer.OnTrackChangedListener mOnTrackChangedListener = new IPlayer.OnTrackChangedListener() {
        @Override
        public void onChangedSuccess(TrackInfo trackInfo) {
            // Success sends the TrackInfo alone, while failure below wraps it with the error under
            // separate keys.
            CallbackUtil.onKeepAliveCallback("onChangedSuccess", JSON.toJSON(trackInfo), mEventCallback);
        }

        @Override
        public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            JSONObject param = new JSONObject();
            param.put("trackInfo", JSON.toJSON(trackInfo));
            param.put("errorInfo", JSON.toJSON(errorInfo));
            CallbackUtil.onKeepAliveCallback("onChangedFail", param, mEventCallback);
        }
    };

    //播放器状态变化事件
    private IPlayer.OnStateChangedListener mOnStateChangedListener = new IPlayer.OnStateChangedListener() {
        @Override
        public void onStateChanged(int newState) {
            // The state is sent as the raw int from the SDK, with no mapping to names.
            CallbackUtil.onKeepAliveCallback("onStateChanged", newState, mEventCallback);
        }
    };

    //截图回调
    private IPlayer.OnSnapShotListener mOnSnapShotListener = new IPlayer.OnSnapShotListener() {
        @Override
        public void onSnapShot(Bitmap bitmap, int width, int height) {
            JSONObject param = new JSONObject();
            // The bitmap is turned into a string by ConvertUtil.convertBitmap and sent under
            // base64Data, with the SDK-supplied width and height alongside.
            param.put("base64Data", ConvertUtil.convertBitmap(bitmap));
            param.put("width", width);
            param.put("height", height);
            CallbackUtil.onKeepAliveCallback("onSnapShot", param, mEventCallback);
        }
    };


}
