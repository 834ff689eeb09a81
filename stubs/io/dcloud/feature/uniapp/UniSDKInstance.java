// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** The page that modules and components belong to; component events go to its page callback. */
public class UniSDKInstance {
    private final Context mContext;
    private UniJSCallback mPage;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setPage(UniJSCallback page) {
        mPage = page;
    }

    public void fireEvent(String type) {
        if (mPage != null) {
            mPage.invokeAndKeepAlive(type);
        }
    }
}
