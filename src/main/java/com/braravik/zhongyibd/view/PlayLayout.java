/*
 * Plays an audio file from mVoicePath when its icon is clicked and shows the playback position on
 * a SeekBar. onPlay builds and starts a MediaPlayer, plus a Timer that copies the current position
 * into the bar every 10 ms. reset cancels that timer, stops and releases the player, and returns
 * the state to idle. Both the completion listener and the failure path go through reset, and reset
 * is public for callers that need to stop playback.
 */
package com.braravik.zhongyibd.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.util.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PlayLayout extends RelativeLayout implements View.OnClickListener {
    private ImageView icon;
    /**
     * 0 idle, 1 leads to reset, 3 playing; a finished or failed play resets to 0. Only 0 and 1
     * react to clicks here.
     */
    private int state = 0;
    private MediaPlayer mediaPlayer;
    private String mVoicePath;
    private SeekBar progressView;

    Timer mPlayTimer;

    public PlayLayout(Context context) {
        super(context);
    }

    public PlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain an ImageView with id icon and a SeekBar with id
        // progress; onClick and onPlay both use them.
        icon = (ImageView) findViewById(R.id.icon);
        icon.setOnClickListener(this);

        progressView = (SeekBar) findViewById(R.id.progress);
    }

    @Override
    public synchronized void onClick(View v) {
        //开始播放
        if (state == 0) {
            onPlay();
        }
        //播放完成
        else if (state == 1) {
            reset();
        }
    }


    public void reset() {
        state = 0;
        icon.setImageResource(R.mipmap.icon_record_pause);
        try {
            // The position timer stops before the player it polls is released.
            if (mPlayTimer != null) {
                mPlayTimer.cancel();
            }
            if (mediaPlayer != null) {
                // A playing player is stopped first; the player is released either way.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlay() {
        try {
            // An empty path only shows a toast. The state stays 0, so a later click tries again
            // after setVoicePath.
            if (TextUtils.isEmpty(mVoicePath)) {
                ToastUtil.showShortToast("资源不存在");
            } else {
                // The player is built for each play; reset releases it and sets it to null.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                    mediaPlayer.setDataSource(mVoicePath);
                }
                if (!mediaPlayer.isPlaying()) {
                    // prepare runs synchronously, so getDuration below already returns the length
                    // in milliseconds that becomes the bar's max.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                reset(); // also stops the position timer
                                progressView.setMax(0);
                                progressView.setProgress(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    state = 3;
                    icon.setImageResource(R.mipmap.icon_record_pause);

                    progressView.setMax(mediaPlayer.getDuration());
                    mPlayTimer = new Timer();
                    TimerTask mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null) {
                                progressView.setProgress(mediaPlayer.getCurrentPosition());
                            }
                        }
                    };
                    // The task runs on the Timer's own thread every 10 ms and skips its update
                    // once the player field is null.
                    mPlayTimer.schedule(mTimerTask, 0, 10);
                }
            }
        } catch (Exception e) {
            //播放失败
            e.printStackTrace();
            // reset sets the pause image, so the play image is applied after it to show the failed
            // state.
            reset();
            icon.setImageResource(R.mipmap.icon_record_play);
        }
    }


    public String getVoicePath() {
        // File.length returns 0 for a missing file, so a path to an absent or empty file yields
        // null.
        if (TextUtils.isEmpty(mVoicePath) || new File(mVoicePath) == null || new File(mVoicePath).length() <= 0) {
            return null;
        } else {
            return mVoicePath;
        }
    }

    public void setVoicePath(String voicePath) {
        this.mVoicePath = voicePath;
    }
}
