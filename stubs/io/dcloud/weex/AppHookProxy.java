// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package io.dcloud.weex;

import android.app.Application;

/** Called by the host when the app starts. */
public interface AppHookProxy {
    void onCreate(Application application);
}
