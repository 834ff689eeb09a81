// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package com.taobao.weex;

import android.content.Context;

/** The page that modules and components belong to. */
public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
