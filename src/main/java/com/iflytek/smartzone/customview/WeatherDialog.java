/*
 * Plays an asset video inside a non-cancelable dialog, falling back to a static image when
 * playback fails. The constructor registers this object as the surface callback, so the
 * MediaPlayer is only created in surfaceCreated once show() displays the dialog and its surface
 * exists. dismiss() closes the dialog and frees the player and surface, and surfaceDestroyed also
 * releases the player and clears the field.
 */
package com.iflytek.smartzone.customview;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.smartzonebh.R;

/**
 * 天气动画
 *
 */
public class WeatherDialog implements SurfaceHolder.Callback {
    private String fileName = "sun.mp4";
    private Context context;
    private Dialog dialog;
    private MediaPlayer player;
    private SurfaceView surface;
    private SurfaceHolder surfaceHolder;
    private ImageView imageView;

    public WeatherDialog(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        dialog = new Dialog(context, R.style.WeatherDialog);
        // Back presses and outside taps do not close it, so callers must call dismiss().
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_weather, null);
        surface = (SurfaceView) view.findViewById(R.id.mediaplayer_view);
        imageView = (ImageView) view.findViewById(R.id.mediaplayer_img);
        dialog.setContentView(view);
        surfaceHolder = surface.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // player is null until the surface has been created, so dismissing before that only closes
        // the dialog.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            surfaceHolder.getSurface().release();
            surfaceHolder.removeCallback(this);
        }
    }

    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player = new MediaPlayer();
        player.setDisplay(surfaceHolder);
        try {
            // fileName is a path inside the app's assets; the offset and length are needed because
            // openFd returns a region of the packaged file.
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(fileName);
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            player.prepare();
            player.start();
        } catch (Exception e) {
            // 视频无法播放时改为显示静态图片
            surface.setVisibility(View.GONE);
            // Any failure from opening, preparing or starting lands here: the surface is hidden,
            // the image shown, and reset returns the player to its idle state.
            imageView.setVisibility(View.VISIBLE);
            player.reset();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
