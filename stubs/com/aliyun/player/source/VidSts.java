// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player.source;

/** A video of the cloud video service, by its vid, with temporary credentials. */
public class VidSts extends StsInfo {
    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return "VidSts{vid=" + vid + ", accessKeyId=" + getAccessKeyId() + ", region=" + getRegion() + "}";
    }
}
