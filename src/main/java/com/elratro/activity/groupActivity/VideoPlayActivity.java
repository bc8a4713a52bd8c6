/*
 * Plays the video named by the "VideoPath" intent extra in a VideoView centred on screen, full
 * width and a little over half the screen height. initView reads the path, attaches the
 * MediaController and registers this activity as the completion, error, prepared and touch
 * listener. onStart then starts playback. The screen finishes when the video completes or when the
 * back image is tapped. onPrepared dismisses the progress dialog held for this activity.
 */
package com.elratro.activity.groupActivity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.MediaController;

public class VideoPlayActivity extends BaseActivity implements
        View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, View.OnTouchListener {

    VideoView videoView;
    ImageView left;
    int videoWidth;
    int videoHeight;
    String videoPath = "";
    private MediaController mediaController;
    int mPositionWhenPaused = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay_activity);
        initView();

    }

    private void initView() {
        videoPath = getIntent().getStringExtra("VideoPath");
        left = (ImageView) findViewById(R.id.tv_title_left);
        left.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.mVideoView);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(this);
        showVideoView();
    }

    //显示视频
    private void showVideoView() {
        // An empty or missing path sets no URI and keeps the default layout size, so start() in
        // onStart has nothing to play.
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoURI(Uri.parse(videoPath));
            setVideoViewLayoutParams(1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground; VideoView holds the play request until the media
        // is prepared.
        videoView.start();
        videoView.setFocusable(true);

    }

    public void setVideoViewLayoutParams(int paramsType) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕分辨率
        // The height is half the screen plus 50 pixels, so a 1920-pixel-high screen gives 1010;
        // the width is the full screen width, such as 1080.
        videoHeight = dm.heightPixels / 2 + 50;
        videoWidth = dm.widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                videoWidth, videoHeight);
        //显示在中心
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(layoutParams);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                break;
            default:
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                break;
        }

        // Returning false leaves the error to VideoView's own handling; the switches above take no
        // action for any code.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false passes the touch on to the view's normal handling, including the media
        // controller.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                // Playback is stopped before finishing so the player is not left running after the
                // screen closes.
                videoView.stopPlayback();
                mediaController.hide();
                videoView.pause();
                finish();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once the media is ready to play.
        ProgressDialogUtil.dismiss(this);
    }

}
