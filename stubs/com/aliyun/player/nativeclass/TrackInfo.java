// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player.nativeclass;

/** One track of a media source. */
public class TrackInfo {
    private final int index;
    private final String description;

    public TrackInfo(int index, String description) {
        this.index = index;
        this.description = description;
    }

    public int getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }
}
