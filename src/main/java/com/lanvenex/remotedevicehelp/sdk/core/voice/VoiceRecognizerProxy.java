/*
 * Runs the voice operations on one background HandlerThread: message codes 0 to 8 map to init,
 * connectLastDevice, connect, disconnect, start, stopVoice, cancel, sendCommand and audio chunks.
 * VoiceRecognizer also posts its transport callbacks and timeout helpers onto this handler, so
 * they run in order with these messages on the same thread. Recorded audio arrives through
 * recordListener and is queued as message 8, while recorder errors go straight to the recognizer
 * as status 6. init must be called first.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;

public class VoiceRecognizerProxy extends Handler {
    private static volatile VoiceRecognizerProxy instance;
    private Context context;
    private VoiceRecognizer.OnVoiceStatusChangeListener statusListener;
    /**
     * Skips the chunk flagged last. A partly filled buffer is copied to its length, so a 640-byte
     * buffer holding 320 bytes becomes a 320-byte array.
     */
    private VoiceRecorder.OnVoiceRecordListener recordListener = new VoiceRecorder.OnVoiceRecordListener() {
        @Override
        public void onRecordData(byte[] audioData, int len, boolean last) {
            if (last) {
                return;
            }
            if (len == audioData.length) {
                VoiceRecognizerProxy.this.obtainMessage(8, audioData).sendToTarget();
            } else if (len < audioData.length) {
                byte[] msgArr = new byte[len];
                System.arraycopy(audioData, 0, msgArr, 0, len);
                VoiceRecognizerProxy.this.obtainMessage(8, msgArr).sendToTarget();
            } else {
                throw new IllegalStateException("onRecordReceived len > audioData.length");
            }
        }

        @Override
        public void onRecordError(int errorCode, String msg) {
            TransmissionException exception = new TransmissionException(errorCode, msg);
            VoiceRecognizer.getInstance().notifyStatus(6, errorCode, exception);
        }
    };

    /**
     * The first call starts the "voice_proxy_thread" inside the lock and binds this handler to its
     * looper.
     */
    public static VoiceRecognizerProxy getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognizerProxy.class) {
                if (instance == null) {
                    HandlerThread thread = new HandlerThread("voice_proxy_thread");
                    thread.start();
                    instance = new VoiceRecognizerProxy(thread.getLooper());
                }
            }
        }
        return instance;
    }

    private VoiceRecognizerProxy(Looper looper) {
        super(looper);
    }

    /**
     * Enqueuing message 0 makes the recognizer's init run on the handler thread ahead of any
     * operation queued later.
     */
    public void init(Context context, VoiceRecognizer.OnVoiceStatusChangeListener statusListener) {
        this.context = context;
        this.statusListener = statusListener;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                VoiceRecognizer.getInstance().init(this.context, this.statusListener, this.recordListener);
                return;
            case 1:
                VoiceRecognizer.getInstance().connectLastDevice();
                return;
            case 2:
                VoiceRecognizer.getInstance().connect((DeviceInfo) msg.obj);
                return;
            case 3:
                VoiceRecognizer.getInstance().disconnect();
                return;
            case 4:
                VoiceRecognizer.getInstance().start();
                return;
            case 5:
                VoiceRecognizer.getInstance().stopVoice();
                return;
            case 6:
                VoiceRecognizer.getInstance().cancel();
                return;
            case 7:
                VoiceRecognizer.getInstance().sendCommand((String) msg.obj);
                return;
            case 8:
                byte[] audioData = (byte[]) msg.obj;
                // The length comes from the array itself, because recordListener has already
                // trimmed partial chunks.
                VoiceRecognizer.getInstance().sendAudioData(audioData, audioData.length);
                return;
            default:
                return;
        }
    }
}
