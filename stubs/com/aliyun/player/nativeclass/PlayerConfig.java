// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player.nativeclass;

import java.util.Arrays;

/** The player's network and buffer settings. */
public class PlayerConfig {
    public String mHttpProxy;
    public String mReferrer;
    public int mNetworkTimeout = 15000;
    public int mMaxDelayTime = 5000;
    public int mMaxBufferDuration = 50000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
    public int mMaxProbeSize = -1;
    public boolean mClearFrameWhenStop;
    public boolean mEnableVideoTunnelRender;
    public String mUserAgent;
    public int mNetworkRetryCount = 2;
    private String[] mCustomHeaders = new String[0];

    public void setCustomHeaders(String[] customHeaders) {
        mCustomHeaders = customHeaders;
    }

    @Override
    public String toString() {
        return "PlayerConfig{httpProxy=" + mHttpProxy + ", referrer=" + mReferrer + ", networkTimeout=" + mNetworkTimeout
                + ", maxDelayTime=" + mMaxDelayTime + ", maxBufferDuration=" + mMaxBufferDuration
                + ", highBufferDuration=" + mHighBufferDuration + ", startBufferDuration=" + mStartBufferDuration
                + ", maxProbeSize=" + mMaxProbeSize + ", clearFrameWhenStop=" + mClearFrameWhenStop
                + ", enableVideoTunnelRender=" + mEnableVideoTunnelRender + ", userAgent=" + mUserAgent
                + ", networkRetryCount=" + mNetworkRetryCount + ", customHeaders=" + Arrays.toString(mCustomHeaders) + "}";
    }
}
