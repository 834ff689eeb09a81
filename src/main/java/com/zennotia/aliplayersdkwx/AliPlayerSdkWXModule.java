/*
 * Exposes to Weex scripts a call that initializes the Aliyun private service.
 */
package com.zennotia.aliplayersdkwx;

import com.aliyun.private_service.PrivateService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 阿里播放器的module
 */
public class AliPlayerSdkWXModule extends WXModule {
    @JSMethod
    public void initService(String id) {
        // The context comes from the Weex instance this module is attached to.
        PrivateService.initService(mWXSDKInstance.getContext(), id);
    }
}
