/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM on a pool thread and streams it to a
 * listener in chunks. start() marks the recorder busy and hands the shared Run task to
 * ThreadPoolUtils. The task opens an AudioRecord and reads until stop() clears the recording flag,
 * then sends a final done callback. Any failure ends the loop with onRecordError carrying a
 * negative code. In every case the task releases the AudioRecord and clears started, so start()
 * can be called again.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;

public class VoiceRecorder {

    private OnVoiceRecordListener listener;
    /**
     * Set by start() and cleared only when the background task finishes, so a second start()
     * cannot launch another task while one still holds the microphone, even after stop() was
     * called.
     */
    private volatile boolean started;
    /**
     * Loop condition read on the pool thread; stop() clears it from the caller's thread, which is
     * why it is volatile like started.
     */
    private volatile boolean recording;
    /**
     * Used only to log how long the task took to begin and how long recording lasted.
     */
    private long startTime;

    /**
     * Callbacks run on the recording pool thread. onRecordData receives a freshly allocated buffer
     * for each read, with length giving the valid bytes, and a final (null, 0, true) call marks a
     * normal end.
     */
    public static interface OnVoiceRecordListener {
        public void onRecordError(int errCode, String errString);
        public void onRecordData(byte[] buffer, int length, boolean done);
    }

    public void setListener(OnVoiceRecordListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A start() that arrives while a previous task is still running is ignored, including a
        // task that stop() has already asked to end.
        if (started) {
            ICLog.warn("VoiceRecorder", "Start error! VoiceRecorder is started.");
            return;
        }
        started = true;
        recording = true;
        startTime = System.currentTimeMillis();
        ICLog.info("VoiceRecorder", "start VoiceRecorder");
        ThreadPoolUtils.execute(recordTask);
    }

    /**
     * The same Runnable instance is reused for every start; the started check keeps two runs from
     * overlapping.
     */
    private Runnable recordTask = new Run();

    class Run implements Runnable {

        @Override
        public void run() {
            ICLog.info("VoiceRecorder", "RecordingTask doInBackground start, take millis: " + (System.currentTimeMillis() - startTime));
            AudioRecord audioRecord = null;
            try {
                final int sampleRateInHz = 16000;
                final int sampleEncoding = AudioFormat.ENCODING_PCM_16BIT;
                final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
                int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, sampleEncoding);
                // A zero or negative size means the platform rejected this format, which is
                // reported as -10021.
                if (bufferSizeInBytes <= 0) {
                    throw new RecordException(-10021, "get buffer failed: " + bufferSizeInBytes);
                }
                audioRecord = new AudioRecord(AudioSource.MIC, sampleRateInHz, channelConfig,
                        sampleEncoding, bufferSizeInBytes);
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new RecordException(-10022, "open recorder failed: " + audioRecord.getState());
                }

                audioRecord.startRecording();
                ICLog.info("VoiceRecorder", "RecordingTask startRecording");

                while (recording) {
                    // 1024 bytes is 512 two-byte samples, so at 16000 samples per second each
                    // callback carries 32 ms of audio.
                    final int bytesPerFrame = 1024;
                    byte[] buffer = new byte[bytesPerFrame];
                    int bytesRead = audioRecord.read(buffer, 0, bytesPerFrame);
                    // A read of 0 bytes is neither delivered nor fatal; the loop simply reads
                    // again.
                    if (bytesRead > 0) {
                        if (listener != null) {
                            listener.onRecordData(buffer, bytesRead, false);
                        }
                    } else if (bytesRead < 0) {
                        throw new RecordException(-10023, "recorder read failed: " + bytesRead);
                    }
                }
                ICLog.info("VoiceRecorder", "RecordingTask stopRecording");
                if (listener != null) {
                    listener.onRecordData(null, 0, true);
                }

            } catch (RecordException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onRecordError(e.getErrCode(), "" + e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onRecordError(-10024, "" + e.getMessage());
                }
            } finally {
                // Stop and release run after success and after failure, so the microphone is freed
                // either way; errors here are only logged.
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                        audioRecord.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ICLog.error("VoiceRecorder", "stop AudioRecord error");
                    }
                }
                // Cleared last, so a new start() cannot launch a task before this one has released
                // the recorder.
                started = false;
            }
            ICLog.info("VoiceRecorder", "RecordingTask doInBackground end");
        }
    }

    /**
     * Only asks the loop to end. The done callback and the release happen later on the pool
     * thread, and started stays true until then.
     */
    public void stop() {
        ICLog.info("VoiceRecorder", "stop VoiceRecorder, duration: " + (System.currentTimeMillis() - startTime));
        recording = false;
    }

    private static class RecordException extends Exception {
        private int mErrCode = 0;

        RecordException(int errCode, String msg) {
            super(msg);
            mErrCode = errCode;
        }

        public int getErrCode() {
            return mErrCode;
        }
    }

}
