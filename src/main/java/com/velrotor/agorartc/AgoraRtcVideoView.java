/*
 * Frame layout holding at most one SurfaceView renderer, bound to either the local stream or one
 * remote uid of the manager's engine. The render mode setters must be called before
 * setupLocalVideo or setupRemoteVideo, because the modes are read only when a VideoCanvas is
 * built. Local and remote video share the single mSurfaceView slot, so a view showing one must be
 * stopped before it can show the other.
 */
package com.velrotor.agorartc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class AgoraRtcVideoView extends FrameLayout {

    /**
     * Non-null while a stream is bound. Setup calls are ignored while it is set, so repeating a
     * setup never adds a second renderer.
     */
    private SurfaceView mSurfaceView = null;
    private int mLocalVideoRenderMode = Constants.RENDER_MODE_HIDDEN;
    private int mRemoteVideoRenderMode = Constants.RENDER_MODE_HIDDEN;

    public AgoraRtcVideoView(Context context) {
        this(context, null);
    }

    public AgoraRtcVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgoraRtcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLocalVideoRenderMode(int mLocalVideoRenderMode) {
        this.mLocalVideoRenderMode = mLocalVideoRenderMode;
    }

    public void setupLocalVideo() {
        RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
        // Does nothing when no engine exists or a renderer is already attached.
        if (mSurfaceView == null && rtcEngine != null) {
            this.mSurfaceView = RtcEngine.CreateRendererView(this.getContext());
            // Media-overlay Z-order puts this surface above other SurfaceViews in the window, so
            // the video is drawn on top of them.
            this.mSurfaceView.setZOrderMediaOverlay(true);
            this.addView(mSurfaceView);

            // uid 0 in this canvas targets the local user's video.
            VideoCanvas vc = new VideoCanvas(this.mSurfaceView, mLocalVideoRenderMode, 0);
            rtcEngine.setupLocalVideo(vc);
        }
    }

    public void stopLocalVideo() {
        if (this.mSurfaceView != null) {
            RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
            if (rtcEngine != null) {
                // The engine's local canvas is cleared before the surface leaves the layout.
                // Without an engine, only the view is removed.
                rtcEngine.setupLocalVideo(null);
            }
            this.removeView(mSurfaceView);
            this.mSurfaceView = null;
        }
    }

    public void setRemoteVideoRenderMode(int mRemoteVideoRenderMode) {
        this.mRemoteVideoRenderMode = mRemoteVideoRenderMode;
    }

    public void setupRemoteVideo(int uid) {
        RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
        if (this.mSurfaceView == null && rtcEngine != null) {
            this.mSurfaceView = RtcEngine.CreateRendererView(this.getContext());
            this.mSurfaceView.setZOrderMediaOverlay(true);
            this.addView(mSurfaceView);

            VideoCanvas vc = new VideoCanvas(mSurfaceView, mRemoteVideoRenderMode, uid);
            rtcEngine.setupRemoteVideo(vc);
        }
    }

    public void stopRemoteVideo(int uid) {
        if (this.mSurfaceView != null) {
            RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
            if (rtcEngine != null) {
                // Remote video is unbound with a canvas that has a null view but the same uid, so
                // the engine knows which user's renderer to detach.
                rtcEngine.setupRemoteVideo(new VideoCanvas(null, mRemoteVideoRenderMode, uid));
            }

            this.removeView(mSurfaceView);
            this.mSurfaceView = null;
        }
    }
}
