// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Downloads one vid into the save folder. The cloud video service can't be had, so the selected
 * item is written as a file named after the vid, holding the item's description. Each call is
 * recorded under the tag "AliMediaDownloader".
 */
public class AliMediaDownloader {
    private static final String TAG = "AliMediaDownloader";

    private String mSaveDir;
    private MediaInfo mMediaInfo;
    private int mSelectedIndex = -1;
    private File mFile;
    private boolean mReleased;

    private OnPreparedListener mOnPreparedListener;
    private OnProgressListener mOnProgressListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;

    AliMediaDownloader() {
    }

    private void error(String msg) {
        Log.i(TAG, "error " + msg);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(new ErrorInfo(-1, msg));
        }
    }

    public void setSaveDir(String saveDir) {
        Log.i(TAG, "setSaveDir " + saveDir);
        mSaveDir = saveDir;
    }

    /**
     * Reports onPrepared before returning, with a MediaInfo built from the vid alone, unlike the
     * SDK, which fetches the media info from the service asynchronously.
     */
    public void prepare(VidSts vidSts) {
        Log.i(TAG, "prepare " + vidSts);
        if (mReleased) {
            return;
        }
        if (TextUtils.isEmpty(vidSts.getVid())) {
            error("no vid to prepare");
            return;
        }
        mMediaInfo = new MediaInfo(vidSts.getVid());
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mMediaInfo);
        }
    }

    public void selectItem(int index) {
        Log.i(TAG, "selectItem " + index);
        mSelectedIndex = index;
    }

    public void updateSource(VidSts vidSts) {
        // The new credentials would sign the next requests; no request is made here.
        Log.i(TAG, "updateSource " + vidSts);
    }

    public void start() {
        Log.i(TAG, "start");
        if (mReleased) {
            return;
        }
        if (mSaveDir == null) {
            error("no save folder");
        } else if (mMediaInfo == null) {
            error("nothing prepared");
        } else if (mSelectedIndex < 0 || mSelectedIndex >= mMediaInfo.getTrackInfos().size()) {
            error("no item " + mSelectedIndex);
        } else {
            // Writes the selected item's description as the file and reports 100% and completion
            // before returning; the SDK downloads the media over the network and reports progress
            // as it goes.
            TrackInfo item = mMediaInfo.getTrackInfos().get(mSelectedIndex);
            File file = new File(mSaveDir, mMediaInfo.getVideoId());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(item.getDescription().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                error(e.getMessage());
                return;
            }
            mFile = file;
            if (mOnProgressListener != null) {
                mOnProgressListener.onDownloadingProgress(100);
                mOnProgressListener.onProcessingProgress(100);
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        }
    }

    /**
     * Only logs here; the SDK's stop halts a running download.
     */
    public void stop() {
        Log.i(TAG, "stop");
    }

    public void release() {
        Log.i(TAG, "release");
        // A released downloader does no more work.
        mReleased = true;
        mMediaInfo = null;
    }

    public void deleteFile() {
        Log.i(TAG, "deleteFile " + mFile);
        if (mFile != null && mFile.delete()) {
            mFile = null;
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    public interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }
}
