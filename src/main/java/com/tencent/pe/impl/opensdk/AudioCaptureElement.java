/*
 * Switches microphone capture on and off through an AudioCapture object, driven by string messages
 * and the element lifecycle. handleMessage maps each message string to a numeric case: sender
 * preview start and stop, direct mic on/off, power-calculation toggling, and setting the
 * start-with-mic flag. start() opens or closes the mic according to that flag, and stop() closes
 * it and resets the flag to true. pause() and resume() reuse stop() and start() while keeping the
 * mic state from before the pause. getDescription reports the current volume and mic-enabled state
 * for the keys requested.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.base.LogUtils;
import com.tencent.impl.AudioCapture;
import com.tencent.interfaces.IMicrophone;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

/**
 * 使用 OpenSDK 流程
 *
 * 采集 麦克风
 */
public class AudioCaptureElement extends MediaElement {
    static final  String TAG = "MediaPE|AudioCaptureElement";
    /**
     * 麦克风开启状态
     */
    private boolean mMicrophoneOpenStatus = false;
    /**
     * Set by the power-calculation message; in this class it is read only for logging.
     */
    private boolean mMicrophoneAudioPowerCalcEnable = false;
    private AudioCapture mAudioCapture = new AudioCapture();

    /**
     * Read by start(). It is cleared when sender preview starts, reset to true by stop() and by
     * preview stop, set directly by start_enable_mic, and restored by pause().
     */
    private boolean mStartAndEnableMic = true;

    public AudioCaptureElement() {
    }

    @Override
    public MediaDictionary getDescription(MediaArray keys) {
        if(keys.contains("microphone_volume")){
            mediaBaseDictionary.put("microphone_volume",mAudioCapture.getDynamicVolume(0L));
        }
        if(keys.contains("mic_enable")){
            if(mAudioCapture != null) {
                mediaBaseDictionary.put("mic_enable", mAudioCapture.IsMicEnable());
            }else{
                mediaBaseDictionary.put("mic_enable", false);
            }
        }

        return  mediaBaseDictionary;
    }

    @Override
    protected boolean handleMessage(String type, Object param)
    {
        boolean ret = false;
        // Unknown strings leave itype at -1, match no case in the second switch, and return false.
        int itype = -1;
        switch (type)
        {
            case "video sender start preview":
                itype = 0;
                break;
            case "video sender stop preview":
                itype = 1;
                break;
            case "audiocapture_start_mic":
                itype = 2;
                break;
            case "audiocapture_audio_power_calc":
                itype = 3;
                break;
            case "start_enable_mic":
                itype = 4;
                break;
        }
        switch (itype)
        {
            case 0:
                {
                    // Only the flag changes here; the mic itself is closed at the next start().
                    mStartAndEnableMic = false;
                    LogUtils.getLogger().i(TAG,"AudioCaptureElement ID_VIDEOSENDERELEMENT_ACTION_START_PREVIEW mStartAndEnableMic=" + mStartAndEnableMic);
                }
                break;
            case 1:
            {
                //主播退出前，置为true, 默认开启了mic
                mStartAndEnableMic = true;
                // Unlike case 0, this opens the mic immediately instead of waiting for start().
                HandleMicrophone(mStartAndEnableMic);
                LogUtils.getLogger().i(TAG,"AudioCaptureElement ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW mStartAndEnableMic =" + mStartAndEnableMic);
            }
            break;
            case 2: //麦克风开启\关闭
                {
                    // param must be a Boolean. A null fails unboxing with NullPointerException and
                    // other types throw ClassCastException, and neither is caught here.
                    boolean enable = (boolean) param;
                    // HandleMicrophone returns false on both paths, so this message reports false
                    // even when the mic call succeeds.
                    ret = HandleMicrophone(enable);
                }
                break;

            case 3:
                {
                    boolean enable = (boolean)param;
                    ret = HandleAudioPowerCalc(enable);
                }
                break;
            case 4:
                {
                    // Takes effect only at the next start() or resume().
                    mStartAndEnableMic = (boolean)param;
                    LogUtils.getLogger().i(TAG,"AudioCaptureElement MEDIA_DESC_KEY_START_ENABLE_MIC mStartAndEnableMic =" + mStartAndEnableMic);
                }
                break;
        }

        return ret;
    }

    private boolean HandleAudioPowerCalc(boolean enable)
    {
        mMicrophoneAudioPowerCalcEnable = enable;
        LogUtils.getLogger().i(TAG,"->HandleAudioPowerCalc(boolean enable).mMicrophoneAudioPowerCalcEnable:"+mMicrophoneAudioPowerCalcEnable);
        return true;
    }


    private boolean HandleMicrophone(boolean enable)
    {
        LogUtils.getLogger().e(TAG,"->HandleMicrophone   enable:"+enable);
        try
        {
            // The requested state is stored before enableMic, so pause() sees it even when
            // enableMic throws; the callbacks only log.
            mMicrophoneOpenStatus = enable;
            mAudioCapture.enableMic(enable, new IMicrophone.CaptureCallback(){
                @Override
                public void onComplete(int i) {
                    LogUtils.getLogger().i(TAG,"->HandleMicrophone(boolean enable)->mAudioCapture.enableMic()->onComplete().mMicrophoneOpenStatus:"+mMicrophoneOpenStatus);
                }

                @Override
                public void swicthCapType(int i) {
                    LogUtils.getLogger().i(TAG,"->HandleMicrophone(boolean enable)->mAudioCapture.enableMic()->swicthCapType().mMicrophoneOpenStatus:"+mMicrophoneOpenStatus);
                }
            });
            return false;
        }catch (Exception exception_object)
        {
            LogUtils.getLogger().e(TAG,"->HandleMicrophone(boolean enable).error_message:"+exception_object.getLocalizedMessage());
            return false;
        }
    }


    private boolean HandleSpeak(boolean enable)
    {
        LogUtils.getLogger().e(TAG,"->HandleSpeak   enable:"+enable);
        try
        {
            mMicrophoneOpenStatus = enable;
            mAudioCapture.enableSpeaker(enable);
            return false;
        }catch (Exception exception_object)
        {
            LogUtils.getLogger().e(TAG,"->HandleSpeak(boolean enable).error_message:"+exception_object.getLocalizedMessage());
            return false;
        }
    }

    @Override
    public String getElementType() {
       return  this.getClass().getName();
    }

    @Override
    public boolean start()
    {
        //启动时按 mStartAndEnableMic 开启麦克风
        HandleMicrophone(mStartAndEnableMic);

        return super.start();
    }


    @Override
    public boolean stop() {
        //主播退出前，置为true, 默认开启了mic
        mStartAndEnableMic = true;
        // Example: after stop() the mic is off and the flag is true, so a later start() opens it
        // unless a message clears the flag first.
        HandleMicrophone(false);
        return super.stop();
    }

    /**
     * stop() turns the mic off and resets mStartAndEnableMic to true. pause() then sets the flag to
     * the mic state from before the pause, so the start() in resume() restores that state.
     */
    @Override
    public boolean pause() {
        //停止麦克风采集
        boolean micOpenBeforePause = mMicrophoneOpenStatus;
        // stop() here also runs super.stop(), so the base class sees stop then pause; likewise
        // resume() runs super.start() before super.resume().
        stop();
        mStartAndEnableMic = micOpenBeforePause;
        return super.pause();
    }

    @Override
    public boolean resume() {
        //打开麦克风采集
        start();
        return super.resume();
    }

    @Override
    public boolean destroy()
    {
        LogUtils.getLogger().i(TAG,"->destroy()");

        return super.destroy();
    }
}
