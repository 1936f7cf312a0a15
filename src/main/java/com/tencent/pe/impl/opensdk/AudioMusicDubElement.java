/*
 * Forwards music-dub control messages to a MusicDubOpenSDK instance that is created and
 * initialized with the element. It handles no media data: the buffer methods return 0, and start()
 * and stop() only log. handleMessage casts each message value to the type its key expects and
 * calls a handler that passes it to the SDK and, for most settings, records it in a field.
 * getDescription queries the music length and current timestamp. The lyric message installs or
 * removes a notify listener on the same instance.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.base.LogUtils;
import com.tencent.impl.musicDub.MusicDubOpenSDK;
import com.tencent.interfaces.IMusicDubNotify;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaCustomStruct;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class AudioMusicDubElement extends MediaElement{

    static final  String TAG = "MediaPE|AudioMusicDubElement";
    /**
     * Assigned only here, so getMusicDubInstance never returns null and the null checks in the
     * handlers always pass.
     */
    private MusicDubOpenSDK mMusicDubInstance = new MusicDubOpenSDK();

    /**
     * These fields keep the last value sent to the SDK. Each is set only after the SDK call
     * returns, so a throwing call leaves the previous value.
     */
    private Integer mSwitchMode = 0 ;
    private Integer mEnableLoopMode  = 0;
    private float mMusicVolume  = 0;
    private Integer mStopMode  = 0;
    private Integer mMixerFlag = 0;

    /**
     * init() runs at construction, before any message can reach the instance.
     */
    AudioMusicDubElement(){
        mMusicDubInstance.init();
    }

    @Override
    public int input(MediaBuffer media_buffer) {
        // Every buffer is accepted and ignored with 0, and doProcess likewise does no work.
        return 0;
    }

    @Override
    public int doProcess(MediaBuffer input, MediaBuffer output) {
        return 0;
    }

    @Override
    public int postOutputData(MediaBuffer media_buffer) {
        return 0;
    }

    @Override
    public boolean start() {
        // The SDK is not touched here; only the play and stop messages drive it.
        LogUtils.getLogger().i(TAG,"->start()");

        return true;
    }

    @Override
    public boolean stop() {
        LogUtils.getLogger().i(TAG,"->stop()");

        return true;
    }

    @Override
    public MediaDictionary getDescription(MediaArray keys) {

        // Keys are matched exactly as spelled. Since an instance is always present, the values
        // come straight from the SDK rather than the -1 fallback.
        if(keys.contains("audiomusicdubelement_get_legth")){
            mediaBaseDictionary.put("audiomusicdubelement_get_legth",getMusicLength());
        }
        if(keys.contains("audiomusicdubelement_get_timestamp")){
            mediaBaseDictionary.put("audiomusicdubelement_get_timestamp",getMusicTimeStamp());
        }

        return mediaBaseDictionary;
    }

    @Override
    protected boolean handleMessage(String key, Object value) {

        // Each case casts value to its handler's type. A wrong type throws ClassCastException out
        // of handleMessage, and a null value throws NullPointerException where it is unboxed, as
        // in the volume and lyric cases.
        switch (key)
        {
            case "audiomusicelement_open_file":
            {
                MediaCustomStruct.MediaFileTuple map = (MediaCustomStruct.MediaFileTuple) value;
                HandleOpenMusicdubFile(map);
            }
            break;
            case "audiomusicelement_set_mode":
            {
                Integer mode = (Integer) value;
                HandleSetSwitchMode(mode);
            }
            break;
            case "audiomusicelement_enable_loop":
            {
                Integer enable = (Integer) value;
                HandleSetEnabeLoop(enable);
            }
            break;
            case "audiomusicdubelement_enable_mixter":
            {
                Integer enable = (Integer) value;
                HandleSetEnableMixer(enable);
            }
            break;
            case "audiomusicdubelement_set_volume":
            {
                // Casting Object to float requires a Float; a Double such as 0.5, or an Integer,
                // throws ClassCastException.
                float volume = (float) value;
                HandleSetMusicVolume(volume);
            }
            break;
            case "audiomusicdubelement_play":
            {
                Boolean enable = (Boolean) value;
                // HandleSetPlayEnable uses the Boolean only for logging, so true and false both
                // call play().
                HandleSetPlayEnable(enable);
            }
            break;
            case "audiomusicdubelement_stop":
            {
                Integer mode = (Integer) value;
                HandleSetStopEnable(mode);
            }
            break;
            case "audiomusicdubelement_lrc_start":
            {
                Boolean enable = (Boolean) value;
                HandleSetLRCEnable(enable);
            }
            break;
            default:
            break;
        }

        // Every key returns true, including unknown ones that fall to default and change nothing.
        return true;
    }

    private void HandleOpenMusicdubFile(MediaCustomStruct.MediaFileTuple map)
    {
        // A null tuple throws NullPointerException here, before anything is logged.
        String  srcfile = map.srcFile;
        String dubfile  = map.dubFile;

        LogUtils.getLogger().i(TAG,"->HandleOpenMusicdubFile(String srcfile=%s,dubfile=%s)",srcfile,dubfile);
        MusicDubOpenSDK music_dub_instance = getMusicDubInstance();
        if(music_dub_instance!=null)
        {
            music_dub_instance.open(srcfile,dubfile);
        }

    }

    private void HandleSetSwitchMode(Integer mode)
    {
        LogUtils.getLogger().i(TAG,"->HandleSetSwitchMode(Integer mode=%d)",mode);
        MusicDubOpenSDK music_dub_instance = getMusicDubInstance();
        if(music_dub_instance!=null)
        {
            music_dub_instance.switchMode(mode);
            mSwitchMode = mode;
        }
    }

    private void HandleSetEnabeLoop(Integer enable)
    {
        LogUtils.getLogger().i(TAG,"->HandleSetEnabeLoop(Boolean enable=%d)",enable);
        MusicDubOpenSDK music_dub_instance = getMusicDubInstance();
        if(music_dub_instance!=null)
        {
            music_dub_instance.enableLoop(enable);
            mEnableLoopMode  = enable;
        }
    }

    private void HandleSetEnableMixer(Integer flag)
    {
        LogUtils.getLogger().i(TAG,"->HandleSetEnableMixer(Integer flag=%d)",flag);
        MusicDubOpenSDK music_dub_instance = getMusicDubInstance();
        if(music_dub_instance!=null)
        {
            music_dub_instance.enableMix(flag);
            mMixerFlag = flag;
        }
    }

    private void HandleSetMusicVolume(float value)
    {
        LogUtils.getLogger().i(TAG,"->HandleSetMusicVolume(float value=%d)",value);
        MusicDubOpenSDK music_dub_instance = getMusicDubInstance();
        if(music_dub_instance!=null)
        {
            music_dub_instance.setVolume(value);
            mMusicVolume  = value;
        }
    }

    private void HandleSetPlayEnable(Boolean enable)
    {
        LogUtils.getLogger().i(TAG,"->HandleSetPlayEnable(Boolean enable=%d)",enable);
        MusicDubOpenSDK music_dub_instance = getMusicDubInstance();
        if(music_dub_instance!=null)
        {
            music_dub_instance.play();
        }
    }


    private void HandleSetStopEnable(Integer mode)
    {
        LogUtils.getLogger().i(TAG,"->HandleSetStopEnable(Integer mode=%d)",mode);
        MusicDubOpenSDK music_dub_instance = getMusicDubInstance();
        if(music_dub_instance!=null)
        {
            music_dub_instance.stop(mode);
            mStopMode  = mode;
        }
    }



    private void HandleSetLRCEnable(Boolean enable)
    {
        LogUtils.getLogger().i(TAG,"->HandleSetLRCEnable(Boolean enable=%d)",enable);
        // true installs a listener and false clears it with setNotify(null); a null value fails
        // unboxing here.
        if(enable)
        {
            processRegisterMusicDubEvent();//监听musicdub事件
        }
        else
            ProcessUnRegisterMusicDubEvent();
    }

    private int getMusicLength(){

        MusicDubOpenSDK musicdub_instance = getMusicDubInstance();
        if(musicdub_instance != null){
            return musicdub_instance.getLength();
        }

        return -1;
    }

    private int getMusicTimeStamp(){

        MusicDubOpenSDK musicdub_instance = getMusicDubInstance();
        if(musicdub_instance != null){
            return musicdub_instance.getTimestamp();
        }
        return -1;
    }

    private void processRegisterMusicDubEvent()
    {
        LogUtils.getLogger().i(TAG,"->processRegisterMusicDubEvent()");
        MusicDubOpenSDK musicDubInstance = getMusicDubInstance();
        if(musicDubInstance!=null) {
            // Each true message installs a new listener, which returns 0 for every status and
            // ignores lyric time pushes.
            musicDubInstance.setNotify(new IMusicDubNotify(){
                @Override
                public int MusicDubNotify(int status) {
                    return 0;
                }

                @Override
                public void onPushMusicDubLrcTime(long ts, long duration) {


                }
            });
        }
    }

    private void ProcessUnRegisterMusicDubEvent()
    {
        LogUtils.getLogger().i(TAG,"->ProcessUnRegisterMusicDubEvent()");
        MusicDubOpenSDK musicDubInstance = getMusicDubInstance();
        if(musicDubInstance!=null)
            musicDubInstance.setNotify(null);
    }

    /**
     * Every handler and query reaches the SDK through this accessor, which returns the single
     * field set at construction.
     */
    private MusicDubOpenSDK getMusicDubInstance()
    {
        return mMusicDubInstance;
    }

}
