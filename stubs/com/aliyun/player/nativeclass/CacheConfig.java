// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player.nativeclass;

/** Where and how much the player caches. */
public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;

    @Override
    public String toString() {
        return "CacheConfig{enable=" + mEnable + ", maxDurationS=" + mMaxDurationS + ", dir=" + mDir + ", maxSizeMB=" + mMaxSizeMB + "}";
    }
}
