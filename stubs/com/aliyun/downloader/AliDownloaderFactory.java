// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.downloader;

import android.content.Context;
import android.util.Log;

import java.io.File;

/** Makes downloaders, and deletes downloaded files without one. */
public class AliDownloaderFactory {

    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }

    /** Deletes the file that a downloader wrote for this vid into dir; 0 when it was deleted. */
    public static int deleteFile(String dir, String vid, String definition, int type) {
        Log.i("AliDownloaderFactory", "deleteFile " + dir + " " + vid + " " + definition + " " + type);
        return new File(dir, vid).delete() ? 0 : -1;
    }
}
