/*
 * Keeps one process-wide media downloader behind a lazily created singleton. getAliDownloader
 * returns null until init has run, and each later init replaces the held downloader with a fresh
 * one.
 */
package com.zennotia.aliplayersdkwx.downloader;

import android.content.Context;

import com.aliyun.downloader.AliDownloaderFactory;
import com.aliyun.downloader.AliMediaDownloader;

public class AliDownloadManager {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile AliDownloadManager instance = null;

    private AliMediaDownloader mAliDownloader = null;

    private AliDownloadManager() {
    }

    public static AliDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AliDownloadManager.class) {
                if (instance == null) {
                    instance = new AliDownloadManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mAliDownloader = AliDownloaderFactory.create(context);
    }

    public AliMediaDownloader getAliDownloader() {
        return mAliDownloader;
    }

}
