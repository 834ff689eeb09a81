// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of sources by uid, one of them current. It decodes nothing: each call is recorded under
 * the tag "AliListPlayer" and answered with the events a player would send, at once.
 */
public class AliListPlayer {
    private static final String TAG = "AliListPlayer";
    private static final int STATE_IDLE = 0, STATE_PREPARED = 2, STATE_STARTED = 3, STATE_PAUSED = 4, STATE_STOPPED = 5;

    private final Map<String, String> mSources = new LinkedHashMap<>();
    private String mCurrentUid;
    private String mCurrentSource;
    private MediaInfo mMediaInfo;
    private boolean mAutoPlay;
    private PlayerConfig mConfig = new PlayerConfig();
    private CacheConfig mCacheConfig;

    private IPlayer.OnCompletionListener mOnCompletionListener;
    private IPlayer.OnErrorListener mOnErrorListener;
    private IPlayer.OnPreparedListener mOnPreparedListener;
    private IPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IPlayer.OnRenderingStartListener mOnRenderingStartListener;
    private IPlayer.OnInfoListener mOnInfoListener;
    private IPlayer.OnLoadingStatusListener mOnLoadingStatusListener;
    private IPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IPlayer.OnSubtitleDisplayListener mOnSubtitleDisplayListener;
    private IPlayer.OnTrackChangedListener mOnTrackChangedListener;
    private IPlayer.OnStateChangedListener mOnStateChangedListener;
    private IPlayer.OnSnapShotListener mOnSnapShotListener;

    AliListPlayer() {
    }

    private static void record(String call) {
        Log.i(TAG, call);
    }

    private void error(String msg) {
        record("error " + msg);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(new ErrorInfo(-1, msg));
        }
    }

    private void state(int newState) {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(newState);
        }
    }

    /**
     * Only logs; the SDK draws video into this holder's surface.
     */
    public void setDisplay(SurfaceHolder holder) {
        record("setDisplay " + holder);
    }

    public void redraw() {
        record("redraw");
    }

    public void addUrl(String url, String uid) {
        record("addUrl " + url + " " + uid);
        mSources.put(uid, url);
    }

    public void addVid(String vid, String uid) {
        record("addVid " + vid + " " + uid);
        mSources.put(uid, vid);
    }

    public void removeSource(String uid) {
        record("removeSource " + uid);
        mSources.remove(uid);
    }

    public void clear() {
        record("clear");
        mSources.clear();
        mCurrentUid = null;
    }

    /**
     * Only logs in this stub; the SDK keeps that many sources preloaded.
     */
    public void setPreloadCount(int count) {
        record("setPreloadCount " + count);
    }

    public void moveTo(String uid) {
        record("moveTo " + uid);
        select(uid);
    }

    public void moveTo(String uid, StsInfo stsInfo) {
        record("moveTo " + uid + " " + stsInfo);
        select(uid);
    }

    private void select(String uid) {
        if (!mSources.containsKey(uid)) {
            error("no source with uid " + uid);
            return;
        }
        mCurrentUid = uid;
        mCurrentSource = mSources.get(uid);
        prepare();
    }

    private void moveBy(int step) {
        List<String> uids = new ArrayList<>(mSources.keySet());
        int index = uids.indexOf(mCurrentUid);
        if (index < 0 || index + step < 0 || index + step >= uids.size()) {
            error("no source " + (step > 0 ? "after " : "before ") + mCurrentUid);
        } else {
            select(uids.get(index + step));
        }
    }

    public void moveToNext() {
        record("moveToNext");
        moveBy(1);
    }

    public void moveToPrev() {
        record("moveToPrev");
        moveBy(-1);
    }

    public void moveToNext(StsInfo stsInfo) {
        record("moveToNext " + stsInfo);
        moveBy(1);
    }

    public void moveToPrev(StsInfo stsInfo) {
        record("moveToPrev " + stsInfo);
        moveBy(-1);
    }

    public void setDataSource(VidSts vidSts) {
        record("setDataSource " + vidSts);
        mCurrentUid = null;
        mCurrentSource = vidSts.getVid();
    }

    public void prepare() {
        record("prepare");
        if (mCurrentSource == null) {
            error("no source to prepare");
            return;
        }
        // Decodes nothing: the state change and onPrepared arrive before this returns, where the
        // SDK prepares in the background and reports later.
        mMediaInfo = new MediaInfo(mCurrentSource);
        state(STATE_PREPARED);
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
        if (mAutoPlay) {
            start();
        }
    }

    public void start() {
        record("start");
        // onRenderingStart fires at once, even when nothing was prepared; the SDK sends it when
        // the first frame is drawn, and this stub never calls onCompletion.
        state(STATE_STARTED);
        if (mOnRenderingStartListener != null) {
            mOnRenderingStartListener.onRenderingStart();
        }
    }

    public void pause() {
        record("pause");
        state(STATE_PAUSED);
    }

    public void stop() {
        record("stop");
        state(STATE_STOPPED);
    }

    public void reset() {
        record("reset");
        mCurrentSource = null;
        mMediaInfo = null;
        state(STATE_IDLE);
    }

    public void seekTo(long position) {
        // The position is ignored and onSeekComplete fires at once, while the SDK reports it after
        // the seek finishes.
        record("seekTo " + position);
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete();
        }
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public void selectTrack(int index) {
        record("selectTrack " + index);
        if (mOnTrackChangedListener == null) {
            return;
        }
        if (mMediaInfo != null && index >= 0 && index < mMediaInfo.getTrackInfos().size()) {
            mOnTrackChangedListener.onChangedSuccess(mMediaInfo.getTrackInfos().get(index));
        } else {
            mOnTrackChangedListener.onChangedFail(new TrackInfo(index, null), new ErrorInfo(-1, "no track " + index));
        }
    }

    public void snapshot() {
        record("snapshot");
        if (mMediaInfo != null && mOnSnapShotListener != null) {
            // A fixed 16x9 gray bitmap stands for the frame; the SDK captures the current video
            // frame.
            Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            mOnSnapShotListener.onSnapShot(bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        record("setAutoPlay " + autoPlay);
        mAutoPlay = autoPlay;
    }

    /**
     * Only logs, like the mirror, rotate, scale, mute, volume, speed and decoder setters below;
     * the SDK applies each to playback.
     */
    public void setLoop(boolean loop) {
        record("setLoop " + loop);
    }

    public void setMirrorMode(IPlayer.MirrorMode mode) {
        record("setMirrorMode " + mode);
    }

    public void setRotateMode(IPlayer.RotateMode mode) {
        record("setRotateMode " + mode);
    }

    public void setScaleMode(IPlayer.ScaleMode mode) {
        record("setScaleMode " + mode);
    }

    public void setMute(boolean mute) {
        record("setMute " + mute);
    }

    public void setVolume(float volume) {
        record("setVolume " + volume);
    }

    public void setSpeed(float speed) {
        record("setSpeed " + speed);
    }

    public void enableHardwareDecoder(boolean enable) {
        record("enableHardwareDecoder " + enable);
    }

    public PlayerConfig getConfig() {
        return mConfig;
    }

    public void setConfig(PlayerConfig config) {
        record("setConfig " + config);
        mConfig = config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        record("setCacheConfig " + cacheConfig);
        mCacheConfig = cacheConfig;
    }

    private String cachePath(String name) {
        return mCacheConfig != null && mCacheConfig.mEnable ? new File(mCacheConfig.mDir, name).getPath() : null;
    }

    public String getCacheFilePath(String url) {
        return cachePath(Integer.toHexString(url.hashCode()) + ".cache");
    }

    public String getCacheFilePath(String vid, String quality, String format, int definitionIndexer) {
        return cachePath(vid + "_" + quality + "_" + definitionIndexer + "." + format);
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener listener) {
        mOnRenderingStartListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener listener) {
        mOnLoadingStatusListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnSubtitleDisplayListener(IPlayer.OnSubtitleDisplayListener listener) {
        mOnSubtitleDisplayListener = listener;
    }

    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener listener) {
        mOnTrackChangedListener = listener;
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public void setOnSnapShotListener(IPlayer.OnSnapShotListener listener) {
        mOnSnapShotListener = listener;
    }
}
