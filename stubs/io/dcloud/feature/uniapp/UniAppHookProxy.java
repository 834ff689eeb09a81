// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package io.dcloud.feature.uniapp;

import android.app.Application;

/** Called by the host when the app, or one of its sub-processes, starts. */
public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
