/*
 * Plays a backing track with an optional second dub track into the audio engine of an AV room. It
 * does this by answering three audio-data callbacks through one handler. open() prepares two
 * decoders on the same files, one feeding the outgoing mixed stream and one feeding local
 * playback, so each stream reads at its own position. play() registers the handler on the main
 * looper and listens for room entry so the callbacks can be re-registered later; stop(1) undoes
 * both. The handler fills each 20 ms frame from the decoder that belongs to its stream. It
 * throttles the send stream against capture/playback delay and reports end of track, errors and
 * lyric-sync timestamps through the IMusicDubNotify listener.
 */
package com.tencent.impl.musicDub;

import android.os.SystemClock;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.impl.AVContextModel;
import com.tencent.impl.AVRoomManager;
import com.tencent.impl.OpenSdkAudioDataCallbackManager;
import com.tencent.interfaces.IMusicDubBase;
import com.tencent.interfaces.IMusicDubNotify;
import com.tencent.thread.ThreadCenter;
import com.tencent.utils.MediaUtil;

public class MusicDubOpenSDK implements IMusicDubBase, AVRoomManager.OpenSdkEnterRoomListener{
    /**
     * 100 minutes in milliseconds (6,000,000). Used as the "nothing pushed yet" value of
     * mLastDubPlayTs and as the limit below which a wrapped 32-bit audio timestamp is treated as
     * having rolled over.
     */
    public static final long ONESONG_MAX_LONG = 100*60000L;

    private static final String TAG="OpenSdk|MusicDubOpenSDK";

    /**
     * Silence makes the audio callback return 1 before reading any decoder. Dub puts the dub
     * buffer into the frame. Any other value puts the original buffer into the frame.
     */
    private static final int PLAYMODE_SILENCE = 0;
    private static final int PLAYMODE_ORIGIN = 1;
    private static final int PLAYMODE_DUB = 2;

    /**
     * Set by play() and cleared only by stop(1). Tasks posted to the main looper check it, as do
     * onEnterRoom and replay, so they act only while playback is live.
     */
    private boolean mIsRunning = false;
    /**
     * Read only when a decoder runs out of data. When true, that decoder seeks to 0; when false,
     * playback stops and the notifier receives 0.
     */
    private boolean mIsLoop = false;
    /**
     * When true, the send stream skips the headphone check and feeds checkPushMusicDubLrcTime
     * after every frame.
     */
    private boolean mKMusicMode = false;
    private boolean mIsEnableMixToSend = true;
    private int mPlayMode = PLAYMODE_ORIGIN;
    /**
     * Remembered so play() can apply it again once the audio control is available on the main
     * looper.
     */
    private float mVolume = 1;

    /**
     * Count of frames handed to each stream since open() or the last loop restart. Their
     * difference is how far local playback runs ahead of the sent mix.
     */
    private int mCurPlayFrame = 0;
    private int mCurSendFrame = 0;
    private boolean  isPause = false;
    private boolean isLoopback = false;
    /**
     * Holds GetCapPlayDelayMs()/20, which is the device delay in 20 ms frames, not milliseconds.
     * For example, a 200 ms delay gives 10 frames of silence sent before music.
     */
    private int  mAudioDelayMs= 0;

    /**
     * Two independent decoders on the same files, so that rewinding or advancing one stream never
     * moves the other.
     */
    private MusicDecoderEx mMusicDecoderToSend=new MusicDecoderEx();
    private MusicDecoderEx mMusicDecoderToPlay=new MusicDecoderEx();

    private MusicDubStateCallback musicDubStateCallback;
    private boolean musicDubEnable=false;
    /**
     * The last state reported to musicDubStateCallback. setMusicDubState uses it so onPlay fires
     * only on a change.
     */
    private boolean currentMusicDubState=false;

    private IMusicDubNotify mMusicDubNotify = null;
    /**
     * Last dub position pushed to the notifier. The sentinel ONESONG_MAX_LONG forces the next
     * check to push.
     */
    private long mLastDubPlayTs = ONESONG_MAX_LONG;
    /**
     * Send-stream timestamp (low 32 bits) recorded at the last push, paired with mLastDubPlayTs to
     * measure drift.
     */
    private long mLastAudioA0 =0L;
    private long mLastPushTime = 0;

    /**
     * Low 32 bits of the most recent send-frame timestamp, kept as an unsigned value in a long.
     */
    private long mSendingAudioTs;

    @Override
    public boolean init() {

        return true;
    }

    /**
     * Returns true only when both decoders open with 0. Counters, pause, mode and sync state are
     * reset whether or not opening succeeded, and the "accompany" dictionary flag is set to 1
     * (stop(1) sets it back to 0).
     */
    @Override
    public boolean open(String musicFile, String dubFile) {
        LogUtils.getLogger().i(TAG, "open musicFile=" + musicFile + " dubFile=" + dubFile);
        int ret = mMusicDecoderToSend.open(musicFile, dubFile);
        int ret1 = mMusicDecoderToPlay.open(musicFile, dubFile);

        SystemDictionary.instance().set("accompany", 1);
        mCurPlayFrame = 0;
        mCurSendFrame = 0;
        isPause=false;
        mPlayMode = PLAYMODE_ORIGIN;
        mLastDubPlayTs = ONESONG_MAX_LONG;
        mSendingAudioTs = 0;
        mLastAudioA0 =0L;
        mLastPushTime = 0;
        if (ret == 0 && ret1 ==0) {
            return true;
        }
        return false;
    }

    /**
     * Marks playback running and registers for room entry at once. Callback registration, delay
     * measurement and volume are deferred to the main looper, so play() returns true even when the
     * audio control turns out to be missing and the state callback then reports off.
     */
    @Override
    public boolean play() {
        LogUtils.getLogger().i(TAG, "play ");
        mIsRunning = true;
        //注册进入房间监听
        AVRoomManager.getInstance().registerRoomListener(this);

        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                if(AVContextModel.getInstance().getAVContext() !=null &&AVContextModel.getInstance().getAVContext().getAudioCtrl()!=null) {

                    mAudioDelayMs = AVContextModel.getInstance().getAVContext().getAudioCtrl().GetCapPlayDelayMs() / 20;

                    LogUtils.getLogger().i(TAG, "play AUDIO_DATA_SOURCE_MIXTOSEND  mAudioCallback");
                    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, mAudioCallback);

                    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, mAudioCallback);

                    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, mAudioCallback);

                    setVolume(mVolume);
                    setMusicDubState(true);
                }else {
                    LogUtils.getLogger().e(TAG, "Start | AudioCtrl is null");
                    setMusicDubState(false);
                }
            }
        });
        return true;
    }

    /**
     * Only reason 1 tears playback down: it unregisters the room listener and all three callbacks,
     * clears the flag and reports off. Any other reason just disables looping so the track ends at
     * its end. When the audio control is null, the callbacks are left registered and no sleep
     * happens.
     */
    @Override
    public void stop(final int reason) {
        LogUtils.getLogger().i(TAG, "stop flag=" + reason);
        if(reason == 1){
            mIsRunning=false;
            //反注册进入房间监听
            AVRoomManager.getInstance().unRegisterRoomListener(this);
            SystemDictionary.instance().set("accompany", 0);
            setMusicDubState(false);
            if(AVContextModel.getInstance().getAVContext() ==null ||AVContextModel.getInstance().getAVContext().getAudioCtrl()==null){
                LogUtils.getLogger().e(TAG, "Stop | AudioCtrl is null");
                return;
            }
           int nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, mAudioCallback);
            LogUtils.getLogger().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);
            nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, mAudioCallback);
            LogUtils.getLogger().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);
            nRet = OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, mAudioCallback);
            LogUtils.getLogger().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);

            // Blocks the calling thread for 300 ms after unregistering, including when stop runs
            // from the tasks posted by the audio callback onto the main looper.
            try {
                LogUtils.getLogger().e(TAG, "Stop |  Thread.sleep(300) ");
                Thread.sleep(300);
            } catch (Exception e) {
                LogUtils.getLogger().e(TAG, "Stop |  Thread.sleep(300) Exception=" + e);
                e.printStackTrace();
            }

        }else{
            mIsLoop = false;
        }
    }

    /**
     * Only sets the flag. The audio callback sees it and hands back the frame untouched, so
     * neither decoder advances while paused.
     */
    @Override
    public void pause() {
        LogUtils.getLogger().i(TAG, "pause");
        isPause=true;
        setMusicDubState(false);
    }

    /**
     * Reports the state as on again only if playback is running, so a replay after stop(1) changes
     * nothing but the pause flag.
     */
    @Override
    public void replay() {
        LogUtils.getLogger().i(TAG, "replay");
        isPause = false;
        if (mIsRunning) {
            setMusicDubState(true);
        }
    }

    @Override
    public void switchMode(int playMode) {
        LogUtils.getLogger().i(TAG, "switchMode flag=" + playMode);

        mPlayMode = playMode;
    }

    /**
     * Applies to the local playback stream only; setMusciDubVolume applies the same value to both
     * send and playback streams. Both store it in mVolume.
     */
    @Override
    public void setVolume(float volume) {
        if(AVContextModel.getInstance().getAVContext() ==null ||AVContextModel.getInstance().getAVContext().getAudioCtrl()==null){
            LogUtils.getLogger().e(TAG, "setVolume | AudioCtrl is null");
            return;
        }
        LogUtils.getLogger().i(TAG, "setVolume value=" + volume);

        AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, volume);
        mVolume = volume;
        LogUtils.getLogger().i(TAG, "setVolume | AudioCtrl value" + volume);
    }

    @Override
    public void setMusciDubVolume(float volume){
        if(AVContextModel.getInstance().getAVContext() ==null ||AVContextModel.getInstance().getAVContext().getAudioCtrl()==null){
            LogUtils.getLogger().e(TAG, "setMusicDubVolume | AudioCtrl is null");
            return;
        }
        LogUtils.getLogger().i(TAG, "setMusicDubVolume value=" + volume);
        AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, volume);
        AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, volume);
        mVolume = volume;
        LogUtils.getLogger().i(TAG, "setMusicDubVolume | AudioCtrl value" + volume);
    }

    @Override
    public void setMicrophoneVolume(float volume) {
        if(AVContextModel.getInstance().getAVContext() ==null ||AVContextModel.getInstance().getAVContext().getAudioCtrl()==null){
            LogUtils.getLogger().e(TAG, "setVolume | AudioCtrl is null");
            return;
        }

        AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, volume);
        LogUtils.getLogger().i(TAG, "setMicrophoneVolume | AudioCtrl value" + volume);
    }

    @Override
    public void enableLoop(int flag) {
        LogUtils.getLogger().i(TAG, "enableLoop flag=" + flag);
        mIsLoop = (flag == 1);
    }

    @Override
    public int getLength() {
        return mMusicDecoderToPlay.getLength();
    }

    @Override
    public void setKmusicMode(boolean mode) {
        mKMusicMode = mode;
        LogUtils.getLogger().i(TAG, "bMusicMode:" + mKMusicMode);
    }

    @Override
    public int getTimestamp() {
        return mMusicDecoderToPlay.getTimestamp();
    }

    /**
     * The flag is read by isEnableAccompanyablity in the audio callback. The XOR only logs when
     * the flag and the wired-headset state disagree; it does not change anything.
     */
    @Override
    public void enableMix(int flag) {
        LogUtils.getLogger().i(TAG, "enableMix flag=" + flag);

        mIsEnableMixToSend = (flag == 1);
        if(mIsEnableMixToSend ^ MediaUtil.isWiredHeadsetOn(AppRuntime.getInstance().getContext())) {
            LogUtils.getLogger().e(TAG, " enableMix getIsWiredHeadsetOn=" + MediaUtil.isWiredHeadsetOn(AppRuntime.getInstance().getContext()) + " mIsEnableMixToSend=" + mIsEnableMixToSend);
        }
    }

    private boolean isEnableAccompanyablity(){
        return mIsEnableMixToSend;
    }

    @Override
    public void setNotify(IMusicDubNotify notify) {
        mMusicDubNotify=notify;
    }

    @Override
    public void enableLoopback(int flag) {
        LogUtils.getLogger().e(TAG, "enableLoopback flag:" + flag);
    }

    /**
     * Shared handler for MIXTOSEND, MIXTOPLAY and VOICEDISPOSE. For VOICEDISPOSE it does only the
     * null and silence checks and then returns 0 without touching the frame. Returns 1 on null
     * frame, silence mode, missing headphones or exception, and 0 otherwise.
     */
    OpenSdkAudioDataCallbackManager.CallbackWrapper mAudioCallback =new OpenSdkAudioDataCallbackManager.CallbackWrapper(){
        @Override
        public int onComplete(AVAudioCtrl.AudioFrame audioframe, int dataSource) {

            try{
                if(audioframe==null){
                    LogUtils.getLogger().e(TAG,"AudioDataComplete.mAudioCallback.audioframe");
                    setMusicDubState(false);
                    return 1;
                }
                if(mPlayMode==PLAYMODE_SILENCE) {
                    LogUtils.getLogger().e(TAG, "AudioDataComplete | SilenceMode");
                    setMusicDubState(false);
                    return 1;
                }
                if(((dataSource == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND )||(dataSource == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY))) {
                    if(isPause){
                        LogUtils.getLogger().e(TAG, "AudioDataComplete | isPause");
                        setMusicDubState(false);
                        return 0;
                    }
                    // Until local playback leads the send stream by mAudioDelayMs frames, the send
                    // stream gets a zeroed 20 ms frame and its counter is not advanced. This holds
                    // the sent music back by roughly the device delay.
                    if(dataSource == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND){
                        int  intervals = mCurPlayFrame - mCurSendFrame;
                        int  rdelay = mAudioDelayMs;
                        if(intervals < rdelay) {
                            // 20 ms of 16-bit PCM: rate × channels × 2 bytes / 50. For example,
                            // 48000 × 2 × 2 / 50 = 3840 bytes.
                            audioframe.dataLen = audioframe.sampleRate * audioframe.channelNum * 2 / 50;
                            audioframe.bits = 16;
                            audioframe.data = new byte[audioframe.dataLen];
                            LogUtils.getLogger().e(TAG, "AudioDataComplete | intervals=" + intervals + " rdelay=" + rdelay+" mCurPlayFrame="+mCurPlayFrame+" mCurSendFrame="+mCurSendFrame);

                            return 0;
                        }
                    }

                    // The send stream always reads mMusicDecoderToSend and playback always reads
                    // mMusicDecoderToPlay, keeping their positions separate.
                    MusicDecoderEx decoder =(dataSource == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND )?mMusicDecoderToSend:mMusicDecoderToPlay;
                    int sampleRate=(int)decoder.getSampleRate();
                    int channelNum=decoder.getChannels();
                    int originFrameLen = decoder.getOrgFrameLen();
                    int dstSampleRate=sampleRate;
                    int dstChannelNum=channelNum;
                    int dstFrameLen = originFrameLen;
                    // With dub info present, the dub buffer uses the dub track's length, rate and
                    // channels. If reading any of them throws, all three fall back to the original
                    // track's values.
                    if(decoder.getDubInfo() != null)
                    {
                        try {
                            dstFrameLen = decoder.getDubFrameLen();
                            dstSampleRate = (int) decoder.getDubInfo().getSampleRate();
                            dstChannelNum = decoder.getDubInfo().getChannels();
                        } catch (Exception e) {
                            dstSampleRate = sampleRate;
                            dstChannelNum = channelNum;
                            dstFrameLen = originFrameLen;
                        }
                    }

                    byte[] orgByte=new byte[originFrameLen];
                    byte[] dstByte=new byte[dstFrameLen];

                    // One call fills both buffers. A length equal to neither expected size is
                    // taken as end of data.
                    int readLen=decoder.get(orgByte,dstByte,originFrameLen,dstFrameLen);
                    if(readLen!=originFrameLen&&readLen!=dstFrameLen) {
                        if (mIsLoop) {
                            // Only the decoder and counter of the current stream are rewound; the
                            // other stream restarts when it reaches its own end. A second failed
                            // read is logged, and the frame is still filled from the buffers.
                            decoder.seekTo(0);
                            if(dataSource ==AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND) {
                                mCurSendFrame = 0;
                            }
                            else {
                                mCurPlayFrame = 0;
                            }

                            readLen=decoder.get(orgByte,dstByte,originFrameLen,dstFrameLen);
                            if(readLen==originFrameLen||readLen==dstFrameLen) {
                            }
                            else {
                                LogUtils.getLogger().e(TAG,"AudioDataComplete | try to loop but failed");
                            }
                        } else {
                            LogUtils.getLogger().e(TAG,"AudioDataComplete | reach file end");
                            // Stopping is posted to the main looper rather than done here.
                            // mIsRunning keeps the stop and the notify(0) from repeating when
                            // several callbacks post before it runs. This frame is still filled
                            // below.
                            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                                @Override
                                public void run() {
                                    if (mIsRunning) {
                                        stop(1);
                                        if (mMusicDubNotify != null) {
                                            mMusicDubNotify.MusicDubNotify(0);
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // Counters advance only after a successful or attempted read, never on the
                    // silent-delay or pause paths.
                    if(dataSource ==AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND) {
                        mCurSendFrame++;
                        if(mKMusicMode){
                            // The timestamp is masked to 32 bits so checkPushMusicDubLrcTime can
                            // detect wraparound.
                            mSendingAudioTs = audioframe.timeStamp & 0xFFFFFFFFL;
                            checkPushMusicDubLrcTime(decoder.getTimestamp());
                            }
                    }
                    else
                        mCurPlayFrame++;

                    //如果是send流的混音处理并且支耳机不是导唱情况，我们需要判断喇叭上反听的混音，用户没混音，无需返回其它线程到主线程开销
                    if((dataSource==AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND)&&(!mKMusicMode)) {
                        // Only in non-K mode: when mixing is disabled and no wired headset is
                        // present, the send frame is left as it arrived, the state is reported
                        // off, and 1 is returned. The decoder has already advanced by one frame.
                        if(!isEnableAccompanyablity() && !MediaUtil.isWiredHeadsetOn(AppRuntime.getInstance().getContext())) {
                            LogUtils.getLogger().e(TAG, "AudioDataComplete | don't wear with headphones, so accompay failed.");
                            setMusicDubState(false);
                            return 1;
                        }
                    }

                    // The frame's data is replaced with a fresh buffer each call, and bits are
                    // always 16 regardless of what the engine supplied.
                    if(mPlayMode==PLAYMODE_DUB) {
                        audioframe.sampleRate = dstSampleRate;
                        audioframe.channelNum = dstChannelNum;
                        audioframe.bits = 16;
                        audioframe.data = dstByte;
                        audioframe.dataLen = dstFrameLen;
                    }
                    else {
                        audioframe.sampleRate = sampleRate;
                        audioframe.channelNum = channelNum;
                        audioframe.bits = 16;
                        audioframe.data = orgByte;
                        audioframe.dataLen = originFrameLen;
                    }
                }
            }catch(Exception e){
                // Any exception stops playback through the main looper with notify(-1), guarded by
                // mIsRunning like the end-of-file path, and reports the state off right away.
                LogUtils.getLogger().e(TAG,"AudioDataComplete.Exception.e="+e);
                AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsRunning) {
                            stop(1);
                            if (mMusicDubNotify != null) {
                                mMusicDubNotify.MusicDubNotify(-1);
                            }
                        }
                    }
                });
                e.printStackTrace();
                setMusicDubState(false);
                return 1;
            }
            return 0;
        }
    };

    private void uls_log(String tag, String sz) {}

    /**
     * 有用户进房间后调用
     */
    @Override
    public void onEnterRoom() {

        // Re-registers the same three callbacks on every room entry while running, and re-reads
        // the device delay. The notifier gets 101 only when the audio control is available.
        LogUtils.getLogger().i(TAG, "roomEnter mIsRunning="+mIsRunning);
        if(mIsRunning) {
            if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
                LogUtils.getLogger().e(TAG, "Start | AudioCtrl is null");

            } else {
                mAudioDelayMs = AVContextModel.getInstance().getAVContext().getAudioCtrl().GetCapPlayDelayMs() / 20;
                LogUtils.getLogger().i(TAG, "roomEnter AUDIO_DATA_SOURCE_MIXTOSEND  mAudioCallback");
                int nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, mAudioCallback);
                LogUtils.getLogger().i(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);
                nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, mAudioCallback);
                LogUtils.getLogger().i(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_MIXTOPLAY nRet=" + nRet);
                nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, mAudioCallback);
                LogUtils.getLogger().i(TAG, "roomEnter | registAudioDataCallback AUDIO_DATA_SOURCE_VOICEDISPOSE nRet=" + nRet);
                if (mMusicDubNotify != null) {
                    mMusicDubNotify.MusicDubNotify(101);
                }
            }
        }

    }

    /**
     * 检查是否推送ktv播放进度给业务层
     */
    public void checkPushMusicDubLrcTime(final int nowShift) {

        // Pushes (send timestamp, dub position) to the notifier when it is the first check, or
        // when the two clocks have drifted at least 1000 apart since the last push and more than
        // 3000 ms have passed. For example, A0 from 10000 to 15000 (delta 5000) with dub from 2000
        // to 5500 (delta 3500) gives a drift of 1500, which pushes.
        final long mCurrDubPlayTs = nowShift;
        boolean bIfPush = (mLastDubPlayTs==ONESONG_MAX_LONG);
        if(bIfPush==false) {
            long audioA0Delta=0L;
            long dubPlayDelta=mCurrDubPlayTs-mLastDubPlayTs;

            // Wraparound: a last value above 2^32 − 6,000,000 with a current value below 6,000,000
            // means the 32-bit counter rolled over, so 2^32 is added back. For example, last
            // 4294000000 and now 500000 gives a delta of 1467296.
            if(mLastAudioA0>4288967296L&&(mSendingAudioTs<ONESONG_MAX_LONG))
                audioA0Delta = (mSendingAudioTs+4294967296L-mLastAudioA0);//For A0 roll back case
            else
                audioA0Delta = mSendingAudioTs-mLastAudioA0;

            if(Math.abs(audioA0Delta-dubPlayDelta)<1000||(System.currentTimeMillis()-mLastPushTime<=3000))
                bIfPush=false; //相差不大或距离上次打点过近
            else
                bIfPush=true;
        }

        if (bIfPush) {
            if (mMusicDubNotify  != null) {
                final long nStartTime = SystemClock.elapsedRealtime();

                // The notifier is called on a logic thread, so mLastPushTime is updated only when
                // that task runs, not at the moment the push is decided.
                ThreadCenter.postLogicTask(new Runnable() {
                    @Override
                    public void run() {
                        long nEndTime = SystemClock.elapsedRealtime();

                        try {
                            if (mMusicDubNotify  != null) {
                                mLastPushTime = System.currentTimeMillis();
                                LogUtils.getLogger().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime ");
                                mMusicDubNotify.onPushMusicDubLrcTime(mSendingAudioTs,mCurrDubPlayTs);
                                LogUtils.getLogger().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime mSendingAudioTs=" + mSendingAudioTs + " nowShift=" + mCurrDubPlayTs);
                            }
                        } catch (Exception e) {
                            LogUtils.getLogger().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime Exception=" + e);
                            e.printStackTrace();
                        }

                    }
                }, true, MusicDubOpenSDK.class.getSimpleName());
            }
           // The baseline moves on every decided push even when no notifier is set, so the next
           // drift is measured from this point.
           mLastAudioA0 = mSendingAudioTs;
           mLastDubPlayTs =mCurrDubPlayTs;
        }
    }

    /**
     * musicDubEnable always follows the argument, but currentMusicDubState changes only while a
     * callback is set. onPlay(0) means on and onPlay(1) means off, each sent only on a transition.
     */
    private void setMusicDubState(boolean musicDubState){
        musicDubEnable = musicDubState;
        if(musicDubStateCallback!=null){
            if(currentMusicDubState!=musicDubEnable){
                currentMusicDubState=musicDubEnable;
                if(currentMusicDubState){
                    musicDubStateCallback.onPlay(0);
                }else{
                    musicDubStateCallback.onPlay(1);
                }
            }
        }
    }

    @Override
    public void setMusicDubStateCallback(MusicDubStateCallback musicDubStateCallback){
        this.musicDubStateCallback =musicDubStateCallback;
    }

}
