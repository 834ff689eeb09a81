/*
 * Weex component whose host view is an AliListPlayerView sized to fill its parent. It adds no
 * properties or methods of its own, and its activity-destroy hook only defers to WXComponent.
 */
package com.zennotia.aliplayersdkwx.listplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class AliListPlayerComponent extends WXComponent<AliListPlayerView> {

    public AliListPlayerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected AliListPlayerView initComponentHostView(Context context) {
        AliListPlayerView view = new AliListPlayerView(context);
        //视频展示区域布局
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the view take whatever size the parent layout
        // gives the component.
        view.setLayoutParams(params);
        return view;
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }


}
