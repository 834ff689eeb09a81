/*
 * Defines a uni-app native component whose host view is an AgoraRtcVideoView filling its parent,
 * and exposes that view's local and remote video controls to JS. Once the view is built, the
 * component fires onViewCreated so the page can wait for it before calling the setup methods, and
 * each JS method forwards straight to the host view.
 */
package com.velrotor.agorartc;

import android.content.Context;
import android.widget.FrameLayout;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class AgoraRtcVideoComponent extends UniComponent<AgoraRtcVideoView> {
    public AgoraRtcVideoComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public AgoraRtcVideoView initComponentHostView(Context context) {
        AgoraRtcVideoView  hostView = new AgoraRtcVideoView(context);
        // MATCH_PARENT on both axes makes the video view fill the component's frame.
        hostView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return hostView;
    }



    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // Fired after the base createViewImpl has run, so the host view already exists when JS
        // hears the event.
        fireEvent("onViewCreated");
    }
    @UniJSMethod
    public void setLocalVideoRenderMode(int renderMode) {
        getHostView().setLocalVideoRenderMode(renderMode);
    }
    @UniJSMethod
    public void setupLocalVideo() {
        getHostView().setupLocalVideo();
    }
    @UniJSMethod
    public void stopLocalVideo() {
        getHostView().stopLocalVideo();
    }
    @UniJSMethod
    public void setRemoteVideoRenderMode(int renderMode) {
        getHostView().setRemoteVideoRenderMode(renderMode);
    }
    @UniJSMethod
    public void setupRemoteVideo(int uid) {
        getHostView().setupRemoteVideo(uid);
    }
    @UniJSMethod
    public void stopRemoteVideo(int uid) {
        getHostView().stopRemoteVideo(uid);
    }
}
