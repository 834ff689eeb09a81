// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.private_service;

import android.content.Context;
import android.util.Log;

/** Starts the private service; this stand-in only records the call. */
public class PrivateService {
    public static void initService(Context context, String value) {
        Log.i("PrivateService", "initService " + value);
    }
}
