// Stand-in for the Agora RTC engine (its SDK is native code that no registry here serves for this API): only the members the plugin calls.
package io.agora.rtc.video;

/** Video encoder settings. */
public class VideoEncoderConfiguration {
    public int frameRate;
    public int minFrameRate;
    public int bitrate;
    public int minBitrate;
    public int mirrorMode;
}
