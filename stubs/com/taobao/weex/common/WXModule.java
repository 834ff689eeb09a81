// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Base of a Weex module; the host sets the instance and calls the lifecycle methods. */
public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityDestroy() {
    }
}
