/*
 * Records a voice clip, plays it back and deletes it through one icon, with a SeekBar showing
 * record time or playback position. onClick walks a cycle on state: 0 starts recording, 1 stops
 * it, 2 plays the file, and 3 deletes it and returns to 0 through reset and initAudio. initAudio
 * picks a new file path and AudioRecorder, so each cycle writes a fresh file. Two Timers tick
 * every 10 ms: mTimer counts record time toward a 60000 cap, and mPlayTimer copies the player
 * position.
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
import com.braravik.zhongyibd.util.DirUtil;
import com.braravik.zhongyibd.util.FileUtil;
import com.braravik.zhongyibd.voice.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordLayout extends RelativeLayout implements View.OnClickListener {
    private ImageView icon;
    private int state = 0;
    private MediaPlayer mediaPlayer;
    private AudioRecorder audioRecorder;
    private String mVoicePath;
    private SeekBar progressView;
    Timer mTimer;
    Timer mPlayTimer;
    private int mCurrentRecordProgress = 0;

    public RecordLayout(Context context) {
        super(context);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.icon);
        icon.setOnClickListener(this);

        progressView = (SeekBar) findViewById(R.id.progress);
        // Runs after inflation so that a recorder exists before the first click.
        initAudio();
    }

    private void initAudio() {
        try {
            // If building the path throws, mVoicePath keeps its earlier value (null on the first
            // call), and the recorder is still created with it.
            mVoicePath = DirUtil.getImageCachePath() + File.separator + FileUtil.generateVoiceName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioRecorder = new AudioRecorder(mVoicePath);
    }

    @Override
    public synchronized void onClick(View v) {
        if (state == 0) {
            onRecord();
        } else if (state == 1) {
            onStopRecord();
        }
        //开始播放
        else if (state == 2) {
            onPlay();
        }
        //播放完成
        else if (state == 3) {
            onDelete();
        }
    }

    private void onDelete() {
        try {
            reset();
            // The deleted recording's file goes too. A new path and recorder are made so the next
            // recording does not reuse the old file.
            if (mVoicePath != null) {
                new File(mVoicePath).delete();
            }
            initAudio();
            if (mPlayTimer != null) {
                mPlayTimer.cancel();
            }
            progressView.setMax(0);
            progressView.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        // Drops the recorder reference and releases any player, but leaves the file on disk.
        // onDelete removes the file and calls initAudio to supply a new recorder.
        state = 0;
        icon.setImageResource(R.mipmap.icon_record_record);
        try {
            if (audioRecorder != null) {
                audioRecorder = null;
            }
            if (mediaPlayer != null) {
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
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                mediaPlayer.setDataSource(mVoicePath);
            }
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            // When playback ends, the state stays 3 with the pause image, so the
                            // next click deletes the clip rather than replaying it.
                            state = 3;
                            icon.setImageResource(R.mipmap.icon_record_pause);
                            if (mPlayTimer != null) {
                                mPlayTimer.cancel();
                            }
                            progressView.setMax(0);
                            progressView.setProgress(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // State 3 is also set while playing, so a click mid-playback goes to onDelete,
                // whose reset stops and releases the player.
                state = 3;
                icon.setImageResource(R.mipmap.icon_record_pause);

                // prepare is synchronous, so the duration in milliseconds is known here and
                // becomes the bar's max.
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
                mPlayTimer.schedule(mTimerTask, 0, 10);
            }
        } catch (Exception e) {
            //播放失败
            e.printStackTrace();
            if (mediaPlayer != null) {
                // A fresh player is built for the next try.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Back at state 2 with the play image, the next click goes to onPlay again.
            state = 2;
            icon.setImageResource(R.mipmap.icon_record_play);
        }
    }

    private void onStopRecord() {
        try {
            // Reached from a click in state 1, or posted from the record timer at the cap; both
            // paths end in state 2 with the play image.
            audioRecorder.stop();
            state = 2;
            icon.setImageResource(R.mipmap.icon_record_play);

            progressView.setMax(0);
            progressView.setProgress(0);
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRecord() {
        try {
            // If start throws IOException, the state stays 0 and no timer is made, so the next
            // click tries to record again.
            audioRecorder.start();
            state = 1;
            icon.setImageResource(R.mipmap.icon_record_stop);

            mCurrentRecordProgress = 0;
            // The cap is in counter units: each 10 ms tick adds 10, so 60000 is reached after 6000
            // ticks, about 60 seconds of timer time.
            progressView.setMax(60000);
            mTimer = new Timer();
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // A null recorder, as after reset, stops the counter from advancing.
                    if (audioRecorder != null && mCurrentRecordProgress != -1) {
                        // At the cap recording stops and -1 marks the counter so later ticks do
                        // nothing.
                        if (mCurrentRecordProgress >= 60000) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    onStopRecord();
                                }
                            });
                            mCurrentRecordProgress = -1;
                        } else {
                            mCurrentRecordProgress += 10;
                            progressView.setProgress(mCurrentRecordProgress);
                        }
                    }
                }
            };
            // Ticks run on the Timer thread; onStopRecord at the cap is posted to the main thread.
            mTimer.schedule(mTimerTask, 0, 10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getVoicePath() {
        // length is 0 for a missing file, so null is returned until the recorder has written data.
        if (TextUtils.isEmpty(mVoicePath) || new File(mVoicePath) == null || new File(mVoicePath).length() <= 0) {
            return null;
        } else {
            return mVoicePath;
        }
    }

}
