/*
 * Takes the platform MediaRecorder through one record cycle. start sets the microphone source,
 * 3GPP container, AMR narrow-band encoder and output path, then prepares and starts. stop halts
 * and releases. Whenever no recording is live, mRecorder is null, so a failed start or a finished
 * stop leaves nothing behind to release.
 */
package com.braravik.zhongyibd.voice;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records one AMR clip from the microphone into outputPath; use a new instance per recording.
 */
public class AudioRecorder {

    private final String mOutputPath;

    /**
     * Non-null only between a successful start and the next stop.
     */
    private MediaRecorder mRecorder;

    public AudioRecorder(String outputPath) {
        mOutputPath = outputPath;
    }

    public void start() throws IOException {
        if (mOutputPath == null) {
            throw new IOException("no output path");
        }
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, then format, encoder and file, and
            // prepare before start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mOutputPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // A half-configured recorder is released and cleared before rethrowing, so a later
            // stop throws "not recording" instead of touching it.
            mRecorder.release();
            mRecorder = null;
            throw e;
        }
    }

    /**
     * Stops and releases the recorder; throws if it is not recording.
     */
    public void stop() {
        if (mRecorder == null) {
            throw new IllegalStateException("not recording");
        }
        try {
            mRecorder.stop();
        } finally {
            // Runs even when stop throws, so the recorder is never left holding the microphone.
            mRecorder.release();
            mRecorder = null;
        }
    }
}
