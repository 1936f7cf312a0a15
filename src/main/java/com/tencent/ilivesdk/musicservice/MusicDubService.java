/*
 * Mixes a decoded song, either the original or the accompaniment track, into the live audio
 * engine's outgoing stream and the host's local playback from a single frame callback. open()
 * loads the same files into two independent decoders, one for the stream sent to viewers and one
 * for local playback, so each path keeps its own read position and frame counter. play() registers
 * the callback for three audio sources on the UI thread, onEnterRoom() repeats that registration
 * while a song is playing, and stop(1) removes it. The send path stays silent until the play path
 * leads it by the engine's capture-to-play delay. In karaoke mode each sent frame also feeds a
 * drift check that pushes lyric timing to the notify listener.
 */
package com.tencent.ilivesdk.musicservice;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.base.AppRuntime;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.MusicDubNotify;
import com.tencent.falco.base.libapi.music.MusicDubStateCallback;
import com.tencent.ilivesdk.musicservice_interface.MusicDubAdapter;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.impl.AVContextModel;
import com.tencent.impl.AVRoomManager;
import com.tencent.impl.OpenSdkAudioDataCallbackManager;
import com.tencent.thread.ThreadCenter;
import com.tencent.utils.MediaUtil;

public class MusicDubService implements MusicServiceInterface, AVRoomManager.OpenSdkEnterRoomListener {

    private static final String TAG = "MusicDubService";
    private static final int PLAY_MODE_SILENCE = 0;    // 静音
    private static final int PLAY_MODE_ORIGIN = 1;     // 原唱模式
    private static final int PLAY_MODE_DUB = 2;        // 伴唱模式
    /**
     * Also serves as the "nothing pushed yet" sentinel for lastDubPlayTs. checkPushMusicDubLrcTime
     * treats a send timestamp below this value as having wrapped past 2^32.
     */
    public static final long ONESONG_MAX_LONG = 6000000;//两首歌的时间一般超不过 6000000毫秒（6000秒）

    /**
     * Set directly from switchMode's flag. Only 0 (drop frames) and 2 (accompaniment buffer)
     * change behaviour; any other value outputs the original track.
     */
    private int playMode = PLAY_MODE_ORIGIN;

    /**
     * True from play() until stop(1). It gates the end-of-file stop task, replay() and the
     * re-registration in onEnterRoom().
     */
    private boolean isMusicDubStarting = false;
    private boolean isSingleMusicLoop = false;
    private boolean kMusicMode = false;
    private boolean isEnableMixToSend = true;
    private float volume = 1.0f;

    private long sendingAudioTs; // 数据回调调用的时间戳 单位(ms)
    /**
     * Counts frames each path has taken from its decoder. Both are reset by open() and, per path,
     * by a loop restart. Their difference drives the send-side delay.
     */
    private int curPlayFrame = 0;
    private int curSendFrame = 0;

    private boolean isPause = false;

    private boolean isLoopback = false;

    /**
     * Holds GetCapPlayDelayMs() / 20 and is compared against the frame-count difference, not
     * against milliseconds. For example, a 200 ms delay gives 10.
     */
    private int audioDelayMs = 0;

    /**
     * Both decoders open the same files, so the sent and played copies can sit at different
     * positions without sharing one read cursor.
     */
    private MusicDecoderEx musicDecoderToSend = new MusicDecoderEx(); // 音频文件，向观众发送
    private MusicDecoderEx musicDecoderToPlay = new MusicDecoderEx(); // 音频文件，播放给主持人

    private MusicDubAdapter musicDubAdapter;

    /**
     * 是否在采集
     */
    private boolean musicDubEnable = false;

    /**
     * 是否在采集
     */
    private boolean currentMusicDubState = false;

    // 返回值：0 表示已处理该帧，1 表示丢弃该帧
    OpenSdkAudioDataCallbackManager.CallbackWrapper audioCallback = new OpenSdkAudioDataCallbackManager.CallbackWrapper() {
        // Runs once per engine audio frame and replaces the frame's buffer in place with decoded
        // song data. The MIXTOSEND or MIXTOPLAY source selects the decoder, the counter and the
        // extra checks; every drop path also reports the capture state as stopped.
        @Override
        public int onComplete(final AVAudioCtrl.AudioFrame audioFrame, int audioDataSource) {

            if (audioFrame == null) {
                LogUtils.getLogger().e(TAG, "audioCallback audioFrame == null");
                setMusicDubState(false);
                return 1;
            }

            // This check comes before the source filter, so in silence mode frames from every
            // registered source, voice included, are dropped.
            if (playMode == PLAY_MODE_SILENCE) {
                LogUtils.getLogger().e(TAG, "audioCallback play mode is silence.");
                setMusicDubState(false);
                return 1;
            }

            // VOICEDISPOSE frames reach this point and pass through unchanged. Registering that
            // source lets silence mode drop the voice frames as well.
            if (audioDataSource != AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND
                    && audioDataSource != AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY) {
                LogUtils.getLogger().d(TAG, "audioCallback src type is not audio AUDIO_DATA_SOURCE_MIXTOSEND and AUDIO_DATA_SOURCE_MIXTOPLAY");
                return 0;
            }

            // Returns 0 without touching the frame, so neither decoder advances and the song
            // resumes from the same spot after replay().
            if (isPause) {
                LogUtils.getLogger().e(TAG, "audioCallback isPause");
                setMusicDubState(false);
                return 0;
            }

            // 播放数-发送数<delay 时，发送端先上报静音数据
            if (audioDataSource == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND) {
                // Silent frames do not advance curSendFrame, so sending starts once the play path
                // is a full delay ahead. With a delay of 10, the send path emits silence until
                // curPlayFrame reaches 10 while curSendFrame is still 0.
                int intervals = curPlayFrame - curSendFrame;
                int minDelay = audioDelayMs;
                if (intervals < minDelay) {
                    // Builds a zeroed 16-bit buffer of 20 ms. At 48000 Hz stereo that is 48000 * 2
                    // * 2 / 50 = 3840 bytes.
                    audioFrame.dataLen = audioFrame.sampleRate * audioFrame.channelNum * 2 / 50; //20ms
                    audioFrame.bits = 16;
                    audioFrame.data = new byte[audioFrame.dataLen];

                    LogUtils.getLogger().e(TAG, "audioCallback intervals=" + intervals + " minDelay=" + minDelay + " curPlayFrame=" + curPlayFrame + " curSendFrame=" + curSendFrame);
                    return 0;
                }
            }

            // 获取音频数据
            MusicDecoderEx musicDecoder = audioDataSource == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND ? musicDecoderToSend : musicDecoderToPlay;
            int orgSampleRate = (int) musicDecoder.getSampleRate();
            int orgChannles = musicDecoder.getChannels();
            int orgFrameLen = musicDecoder.getOrgFrameLen();
            int dubSampleRate = orgSampleRate;
            int dubChannels = orgChannles;
            int dubFrameLen = orgFrameLen;
            // When no accompaniment file is loaded, the dub values fall back to the original
            // track's, so PLAY_MODE_DUB still gets a correctly sized buffer.
            if (musicDecoder.getDubInfo() != null) {
                dubFrameLen = musicDecoder.getDubFrameLen();
                dubSampleRate = (int) musicDecoder.getDubInfo().getSampleRate();
                dubChannels = musicDecoder.getDubInfo().getChannels();
            }
            byte[] orgBuf = new byte[orgFrameLen];
            byte[] dubBuf = new byte[dubFrameLen];
            int readLen = musicDecoder.get(orgBuf, dubBuf, orgFrameLen, dubFrameLen);
            // A read that fills neither frame length is treated as end of file.
            if (readLen != orgFrameLen && readLen != dubFrameLen) {

                if (isSingleMusicLoop) {
                    // Only this path's decoder and counter restart, and a retry read fills the
                    // buffers for this same frame. The other path loops when it reaches its own
                    // end.
                    musicDecoder.seekTo(0);
                    if (audioDataSource == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND) {
                        curSendFrame = 0;
                    } else {
                        curPlayFrame = 0;
                    }
                    readLen = musicDecoder.get(orgBuf, dubBuf, orgFrameLen, dubFrameLen);
                    if (readLen != orgFrameLen && readLen != dubFrameLen) {
                        LogUtils.getLogger().e(TAG, "AudioDataComplete | try to loop but failed");
                    }
                } else {
                    LogUtils.getLogger().e(TAG, "AudioDataComplete | reach file end");
                    // The stop is posted to the UI thread rather than run inside the audio
                    // callback. Frames arriving before it runs may post more tasks; the
                    // isMusicDubStarting check turns those into no-ops once stop(1) has cleared
                    // the flag. The short buffer is still output this time.
                    ThreadCenter.postDefaultUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (isMusicDubStarting) {
                                stop(1);
                                if (musicDubNotify != null) {
                                    musicDubNotify.musicDubNotify(0);
                                }
                            }
                        }
                    });
                }
            }

            if (audioDataSource == AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND) {
                curSendFrame++;
                if (kMusicMode) {
                    // Treats the engine's timestamp as an unsigned 32-bit value, so a timeStamp of
                    // -1 becomes 4294967295.
                    sendingAudioTs = 0x00000000FFFFFFFFL & audioFrame.timeStamp;            // a0 ts = audioFrame.timeStamp
                    checkPushMusicDubLrcTime(musicDecoder.getTimestamp());
                } else if (!isEnableAccompanyablity()) {  //如果是伴奏接口，且不支持辅助伴奏,需要判断没戴耳机的情况
                    Context context = AppRuntime.getInstance().getContext();
                    if (!MediaUtil.isWiredHeadsetOn(context)) {
                        LogUtils.getLogger().e(TAG, "AudioDataComplete | don't wear with headphones, so accompay failed.");
                        setMusicDubState(false);
                        return 1;
                    }
                }
            } else {
                curPlayFrame++;
            }

            // The decoders fill both buffers on every read, so switchMode takes effect on the next
            // frame without a seek.
            if (playMode == PLAY_MODE_DUB) {
                audioFrame.sampleRate = dubSampleRate;
                audioFrame.channelNum = dubChannels;
                audioFrame.bits = 16;
                audioFrame.data = dubBuf;
                audioFrame.dataLen = dubFrameLen;
            } else {
                audioFrame.sampleRate = orgSampleRate;
                audioFrame.channelNum = orgChannles;
                audioFrame.bits = 16;
                audioFrame.data = orgBuf;
                audioFrame.dataLen = orgFrameLen;
            }

            return 0;
        }
    };

    @Override
    public boolean init() {
        return true;
    }

    @Override
    public void onCreate(Context context) {
        // The log adapter reads musicDubAdapter on each getLog() call, so setMusicDubAdapter must
        // be called before anything logs through LogUtils.
        LogUtils.getLogger().init(new LogInterface.LogAdapter() {
            @Override
            public LogInterface getLog() {
                return musicDubAdapter.getLogger();
            }
        });
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean open(String musicPath, String dubPath) {
        LogUtils.getLogger().i(TAG, "open musicFile=" + musicPath + " dubFile=" + dubPath);
        // Both decoders are opened even if the first fails. The method returns true only when both
        // return 0.
        int retToSend = musicDecoderToSend.open(musicPath, dubPath);
        int retToPlay = musicDecoderToPlay.open(musicPath, dubPath);

        curPlayFrame = 0;
        curSendFrame = 0;
        isPause = false;
        playMode = PLAY_MODE_ORIGIN;

        // Restoring the sentinel makes the first karaoke frame of the new song push lyric timing
        // unconditionally.
        lastDubPlayTs = ONESONG_MAX_LONG;
        sendingAudioTs = 0;
        lastAudioA0 = 0;
        lastPushTime = 0;

        return retToSend == 0 && retToPlay == 0;
    }

    @Override
    public void onEnterRoom() {
        LogUtils.getLogger().i(TAG, "onEnterRoom music dub is starting:" + isMusicDubStarting);
        if (!isMusicDubStarting) {
            LogUtils.getLogger().i(TAG, "onEnterRoom music dub is not starting nothing to setting");
            return;
        }

        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            LogUtils.getLogger().e(TAG, "onEnterRoom  av context or audio ctrl is null");
        } else {
            // Re-reads the delay, because it may change with the room's audio setup, and registers
            // the same callback for all three sources as play() does.
            audioDelayMs = AVContextModel.getInstance().getAVContext().getAudioCtrl().GetCapPlayDelayMs() / 20;
            int nRet;
            nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(
                    AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, audioCallback);
            LogUtils.getLogger().i(TAG, "onEnterRoom registerAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND result=" + nRet);
            nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(
                    AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, audioCallback);
            LogUtils.getLogger().i(TAG, "onEnterRoom registerAudioDataCallback AUDIO_DATA_SOURCE_MIXTOPLAY result=" + nRet);
            nRet = OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback(
                    AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, audioCallback);
            LogUtils.getLogger().i(TAG, "onEnterRoom registerAudioDataCallback AUDIO_DATA_SOURCE_VOICEDISPOSE result=" + nRet);
            // Tells the listener with code 101 that the callbacks were re-registered on room
            // entry.
            if (musicDubNotify != null) {
                musicDubNotify.musicDubNotify(101);
            }
        }
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public boolean play() {
        isMusicDubStarting = true;
        LogUtils.getLogger().i(TAG, "play ");
        // The room listener is registered first, so entering a room later will call onEnterRoom()
        // and register the callbacks again.
        AVRoomManager.getInstance().registerRoomListener(this);
        // Registration, volume and the state report run later on the UI thread, so play() returns
        // true even when the audio context is missing; in that case only the state callback
        // reports the failure.
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
                    LogUtils.getLogger().e(TAG, "play  av context or  audio ctrl is null");
                    setMusicDubState(false);
                } else {
                    audioDelayMs = AVContextModel.getInstance().getAVContext().getAudioCtrl().GetCapPlayDelayMs() / 20;

                    LogUtils.getLogger().i(TAG, "play AUDIO_DATA_SOURCE_MIXTOSEND  mAudioCallback");
                    OpenSdkAudioDataCallbackManager.getInstance().
                            registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, audioCallback);

                    OpenSdkAudioDataCallbackManager.getInstance().
                            registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, audioCallback);

                    OpenSdkAudioDataCallbackManager.getInstance().
                            registerAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, audioCallback);
                    setVolume(volume);
                    setMusicDubState(true);
                }
            }
        });
        return true;
    }

    @Override
    public void stop(int flag) {
        LogUtils.getLogger().i(TAG, "stop flag=" + flag);
        // Only flag 1 performs a full stop. Any other flag just turns off single-song looping and
        // leaves playback running.
        if (flag == 1) {
            isMusicDubStarting = false;
            AVRoomManager.getInstance().unRegisterRoomListener(this);
            setMusicDubState(false);
            if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
                LogUtils.getLogger().e(TAG, "Stop | AudioCtrl is null");
            } else {
                int nRet;
                nRet = OpenSdkAudioDataCallbackManager.getInstance().
                        unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, audioCallback);
                LogUtils.getLogger().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);

                nRet = OpenSdkAudioDataCallbackManager.getInstance().
                        unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, audioCallback);
                LogUtils.getLogger().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);

                nRet = OpenSdkAudioDataCallbackManager.getInstance().
                        unregisterAudioDataCallback(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, audioCallback);
                LogUtils.getLogger().i(TAG, "Stop | unregisterAudioDataCallback AUDIO_DATA_SOURCE_MIXTOSEND nRet=" + nRet);

                // The calling thread sleeps for 300 ms after unregistering. The end-of-file path
                // calls stop(1) from a UI task, so that delay lands on the UI thread.
                try {
                    LogUtils.getLogger().e(TAG, "Stop |  Thread.sleep(300) ");
                    Thread.sleep(300);
                } catch (Exception e) {
                    LogUtils.getLogger().e(TAG, "Stop |  Thread.sleep(300) Exception=" + e);
                    e.printStackTrace();
                }
            }
        } else {
            isSingleMusicLoop = false;
        }
    }

    @Override
    public void pause() {
        LogUtils.getLogger().i(TAG, "pause");
        // The callback checks isPause per frame, so pausing needs no unregistering.
        isPause = true;
        setMusicDubState(false);
    }

    @Override
    public void replay() {
        LogUtils.getLogger().i(TAG, "replay");
        isPause = false;
        // Reports capture as running only while a play() session is active. A replay before play()
        // just clears the pause flag.
        if (isMusicDubStarting) {
            setMusicDubState(true);
        }
    }

    @Override
    public void switchMode(int flag) {
        LogUtils.getLogger().i(TAG, "switchMode flag=" + flag);
        // Stored without validation; see playMode for how values are interpreted.
        playMode = flag;
    }

    @Override
    public void setVolume(float value) {
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            LogUtils.getLogger().e(TAG, "setVolume | AudioCtrl is null");
        } else {
            LogUtils.getLogger().i(TAG, "setVolume value=" + value);
            // Only the local-playback mix volume changes here. The value is stored only when the
            // audio control exists, and play() reapplies it.
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, value);
            volume = value;
            LogUtils.getLogger().i(TAG, "setVolume | AudioCtrl value" + value);
        }
    }

    @Override
    public void setMusicDubVolume(float value) {
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            LogUtils.getLogger().e(TAG, "setMusicDubVolume | AudioCtrl is null");
        } else {
            LogUtils.getLogger().i(TAG, "setMusicDubVolume value=" + value);
            // Applies the same gain to both the sent and the played mix and stores it as the
            // current volume.
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOSEND, value);
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, value);
            volume = value;
            LogUtils.getLogger().i(TAG, "setMusicDubVolume | AudioCtrl value" + value);
        }
    }

    @Override
    public void setMicrophoneVolume(float value) {
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            LogUtils.getLogger().e(TAG, "setVolume | AudioCtrl is null");
        } else {
            AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioDataVolume(AVAudioCtrl.AUDIO_DATA_SOURCE_VOICEDISPOSE, value);
            LogUtils.getLogger().i(TAG, "setMicrophoneVolume | AudioCtrl value" + value);
        }
    }

    @Override
    public int getLength() {
        // Length and position come from the playback decoder, which the send path trails by the
        // delay.
        return musicDecoderToPlay.getLength();
    }

    @Override
    public void enableLoop(int flag) {
        LogUtils.getLogger().i(TAG, "enableLoop flag=" + flag);
        // Only flag 1 enables looping. The callback reads the flag at end of file, and stop with
        // any other flag clears it.
        isSingleMusicLoop = flag == 1;
    }

    @Override
    public void setKmusicMode(boolean bMusicMode) {
        this.kMusicMode = bMusicMode;
        LogUtils.getLogger().i(TAG, "bMusicMode:" + kMusicMode);
    }

    @Override
    public int getTimestamp() {
        return musicDecoderToPlay.getTimestamp();
    }

    @Override
    public void enableMix(int flag) {
        LogUtils.getLogger().i(TAG, "enableMix flag=" + flag);
        isEnableMixToSend = flag == 1;
        // Logs only when the mix setting and the headset state disagree. The per-frame headset
        // check in the callback is what enforces the rule.
        if (isEnableMixToSend ^ MediaUtil.isWiredHeadsetOn(AppRuntime.getInstance().getContext())) {
            LogUtils.getLogger().e(TAG, " enableMix getIsWiredHeadsetOn=" + MediaUtil.isWiredHeadsetOn(AppRuntime.getInstance().getContext()) + " mIsEnableMixToSend=" + isEnableMixToSend);
        }
    }

    private boolean isEnableAccompanyablity() {
        return isEnableMixToSend;
    }

    @Override
    public void enableLoopback(int flag) {
        LogUtils.getLogger().e(TAG, "enableLoopback flag:" + flag);
        isLoopback = flag == 1;
        // The task reads isLoopback when it runs on the main looper, so rapid calls apply the
        // latest flag.
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
                    LogUtils.getLogger().e(TAG, "enableLoopback | AudioCtrl is null");
                    return;
                }
                boolean ret = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableLoopback(isLoopback);
                LogUtils.getLogger().e(TAG, "enableLoopback set result:" + ret);
            }
        });
    }

    private MusicDubNotify musicDubNotify = null;

    @Override
    public void setNotify(MusicDubNotify notify) {
        musicDubNotify = notify;
    }

    /**
     * These fields hold the song position and send timestamp of the last push, plus the wall-clock
     * time it ran. The drift check compares the current values against them.
     */
    private long lastDubPlayTs = ONESONG_MAX_LONG;
    private long lastAudioA0 = 0;
    private long lastPushTime = 0;


    /**
     * Called once per sent karaoke frame with the decoder position. It pushes when nothing has
     * been pushed yet, or when the song position and send clock have drifted apart by at least
     * 1000 and the last push ran more than 3 s ago.
     */
    public void checkPushMusicDubLrcTime(int nowShift) {
        boolean bShouldPush = false;
        if (lastDubPlayTs != ONESONG_MAX_LONG) {
            long currDubPlayTsDiff = nowShift - lastDubPlayTs;
            long sendingAudioTsDiff;

            // 发送时间戳为 32 位，回绕时补上 2^32
            if (lastAudioA0 > 4288967296L && sendingAudioTs < 6000000) {
                sendingAudioTsDiff = 4294967296L + sendingAudioTs - lastAudioA0;
            } else {
                sendingAudioTsDiff = sendingAudioTs - lastAudioA0;
            }

            // For example, the send clock moving from 1000 to 6000 (diff 5000) while the song
            // moves from 2000 to 5500 (diff 3500) gives a drift of 1500, which pushes if more than
            // 3000 ms have passed since the last push.
            bShouldPush = (Math.abs(sendingAudioTsDiff - currDubPlayTsDiff) >= 1000) && (System.currentTimeMillis() - lastPushTime > 3 * 1000);
        } else {
            bShouldPush = true;
        }

        if (bShouldPush) {
            if (musicDubNotify != null) {
                final long nStartTime = SystemClock.elapsedRealtime();
                ThreadCenter.postLogicTask(new Runnable() {
                    @Override
                    public void run() {
                        long nEndTime = SystemClock.elapsedRealtime();
                        try {
                            if (musicDubNotify != null) {
                                // lastPushTime is set when the posted task runs, not when the push
                                // is decided. The posted task reads sendingAudioTs when it runs,
                                // so it may see a later frame's value.
                                lastPushTime = System.currentTimeMillis();

                                LogUtils.getLogger().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime ");
                                musicDubNotify.onPushMusicDubLrcTime(sendingAudioTs, nowShift);
                                LogUtils.getLogger().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime mSendingAudioTs=" + sendingAudioTs + " nowShift=" + nowShift);
                            }
                        } catch (Exception e) {
                            LogUtils.getLogger().e(TAG, "mMusicDubNotify onPushMusicDubLrcTime Exception=" + e);
                            e.printStackTrace();
                        }
                    }
                }, true, TAG);
            }

            // The baseline moves on every push decision, even without a listener, so drift is
            // measured from the last decided push.
            lastAudioA0 = sendingAudioTs;
            lastDubPlayTs = nowShift;
        }
    }

    //music dub 声卡采集状态
    private void setMusicDubState(boolean isWorking) {
        // musicDubEnable always follows the latest call. currentMusicDubState changes only while a
        // state callback is set.
        musicDubEnable = isWorking;

        if (musicDubStateCallback != null) {
            // The callback fires only on a change: onPlay(0) when capture starts and onPlay(1)
            // when it stops. Repeated drops on every frame therefore produce one notification.
            if (currentMusicDubState != musicDubEnable) {
                currentMusicDubState = musicDubEnable;

                if (currentMusicDubState) {
                    musicDubStateCallback.onPlay(0);
                } else {
                    musicDubStateCallback.onPlay(1);
                }
            }
        }
    }

    private MusicDubStateCallback musicDubStateCallback;

    @Override
    public void setMusicDubStateCallback(MusicDubStateCallback callback) {
        musicDubStateCallback = callback;
    }


    /**
     * 获取当前音量
     */
    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setMusicDubAdapter(MusicDubAdapter adapter){
        musicDubAdapter = adapter;
    }
}
