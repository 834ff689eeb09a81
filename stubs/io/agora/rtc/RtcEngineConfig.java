// Stand-in for the Agora RTC engine (its SDK is native code that no registry here serves for this API): only the members the plugin calls.
package io.agora.rtc;

import android.content.Context;

/** What an engine is created with. */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public int mAreaCode;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;

    public static class LogConfig {
        public String filePath;
        public int fileSize;
        public int level;
    }
}
