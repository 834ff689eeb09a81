// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player.nativeclass;

import java.util.Collections;
import java.util.List;

/** A prepared source: its id and its one track. */
public class MediaInfo {
    private final String videoId;
    private final List<TrackInfo> trackInfos;

    public MediaInfo(String videoId) {
        this.videoId = videoId;
        this.trackInfos = Collections.singletonList(new TrackInfo(0, videoId));
    }

    public String getVideoId() {
        return videoId;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
