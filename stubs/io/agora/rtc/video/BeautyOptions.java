// Stand-in for the Agora RTC engine (its SDK is native code that no registry here serves for this API): only the members the plugin calls.
package io.agora.rtc.video;

/** Beauty filter levels. */
public class BeautyOptions {
    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;
}
