/*
 * A FrameLayout that fills itself with a SurfaceView and binds that surface to the list player the
 * manager returns at construction. The surface's create, change and destroy callbacks attach the
 * display, redraw it, and detach it again.
 */
package com.zennotia.aliplayersdkwx.listplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.AliListPlayer;

/**
 * 列表播放器View
 */
public class AliListPlayerView extends FrameLayout{
    /**
     * 播放器
     */
   private AliListPlayer aliListPlayer;

    public AliListPlayerView(Context context) {
        // The shorter constructors delegate down to the three-argument one, so every construction
        // path sets up the surface.
        this(context,null);
    }

    public AliListPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AliListPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fetched once and kept; the surface callbacks below always use this reference.
        aliListPlayer = AliListPlayerManager.getInstance(context).getAliListPlayer();
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player gets its output surface only once Android has created it.
                aliListPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Redraw so the current frame is rendered again at the surface's new size.
                aliListPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching here keeps the player from drawing into a surface that Android is
                // about to release.
                aliListPlayer.setDisplay(null);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching does not release the player; the manager keeps it for the next view.
        super.onDetachedFromWindow();
    }

}
