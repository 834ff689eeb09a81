// Stand-in for the Agora RTC engine (its SDK is native code that no registry here serves for this API): only the members the plugin calls.
package io.agora.rtc;

/** The engine's constants that the plugin names. */
public class Constants {
    public static final int RENDER_MODE_HIDDEN = 1;
}
