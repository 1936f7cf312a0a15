/*
 * Serves as one facade for receiving, sending and device access, handing out the audio, video,
 * render, recorder, dub and beauty components it creates. Receive and send calls go to the
 * AVRoomManager singleton for entering and leaving the room and starting or stopping audio.
 * Outgoing video frames go to the video control of the current AV context. Quality methods read
 * stats from the current room through AVContextModel and copy them into SystemDictionary and into
 * a SenderQualityParam. Each path checks the context, and where needed the room or video control,
 * for null first, so calls made before they exist return defaults or do nothing.
 */
package com.tencent.impl;

import android.graphics.Bitmap;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.common.recorder.MovieRecorder;
import com.tencent.config.AVConfig;
import com.tencent.data.OpenSdkParams;
import com.tencent.data.SystemDictionary;
import com.tencent.ilivesdk.opengl.interfaces.IGLRender;
import com.tencent.ilivesdk.opengl.render.VideoRender360;
import com.tencent.impl.musicDub.MusicDubOpenSDK;
import com.tencent.impl.videoBeauty.BeautyWrapper;
import com.tencent.impl.videoSource.VideoSourceInterface;
import com.tencent.impl.videoSource.VideoSourceManager;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAVReconnectEvent;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IAudioSender;
import com.tencent.interfaces.IDeviceManager;
import com.tencent.interfaces.IMicrophone;
import com.tencent.interfaces.IMusicDubBase;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IReceiverManager;
import com.tencent.interfaces.IRecorder;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.ISenderManager;
import com.tencent.interfaces.ISpeaker;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.IVideoReceiver;
import com.tencent.interfaces.IVideoSender;
import com.tencent.interfaces.Room;

public class Wrapper implements IReceiverManager, ISenderManager, IDeviceManager  {
    private final static String TAG = "OpenSdk|Wrapper";

    /**
     * Each component below is created once per Wrapper, and the getters return these same
     * instances on every call, so all callers share their state.
     */
    private AudioCapture audioCapture = new AudioCapture();
    private AudioRender audioRender = new AudioRender();

    private VideoSourceManager videoSourceManager = new VideoSourceManager();
    private VideoRender videoRender = new VideoRender();
    private VideoRender360 videoRender360 = new VideoRender360();

    private IRecorder thisRecorder = new MovieRecorder();
    private IMusicDubBase thisDub = new MusicDubOpenSDK();

    private AudioReceiveWrapper audioReceiver = new AudioReceiveWrapper();
    private VideoReceiveWrapper videoReceiver = new VideoReceiveWrapper();
    private AudioSenderWrapper audioSender = new AudioSenderWrapper();
    private VideoSenderWrapper videoSender = new VideoSenderWrapper();

    private BeautyWrapper beautyRender = BeautyWrapper.instance();

 // 收音接口
    @Override
    public IAudioReceiver getAudioReceiver() {
        return audioReceiver;
    }

    // 传图接口
    @Override
    public IVideoReceiver getVideoReceiver() {
        return videoReceiver;
    }


    /**
     * Video receive side: room setup and exit go to AVRoomManager, while the live type and cover
     * image go to the shared videoRender.
     */
    public class VideoReceiveWrapper implements IVideoReceiver {

        @Override
        public boolean IsInAVRoom() {
            // Counts as in the room only when both the AV context and its room are non-null; if
            // either is missing the answer is false.
            if(AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null)
                return true;
            return false;
        }

        @Override
        public void setOnReceiveListener(IStreamPacket l) {

        }
        @Override
        public  void reselectStreamServer(String streamUrl){

        }
        @Override
        public void start(IParam param, IAVCoreEventCallback l) {
            // The param must be an OpenSdkParams, or the cast throws ClassCastException. Room info
            // and the callback are stored before the render receives the live type and cover
            // bitmap from the same params.
            OpenSdkParams LiveParam = (OpenSdkParams) param;
            AVRoomManager.getInstance().setRoomInfo(LiveParam,l);

            videoRender.setLiveType(LiveParam.getLiveType(), LiveParam.getCoverBmp());
        }
        @Override
        public void setRoomCoverBmp(Bitmap bitmap) {
            videoRender.setRoomCoverBmp(bitmap);
        }

        @Override
        public void setRoomCoverBmpAndType(int type, Bitmap bitmap) {
            videoRender.setLiveType(type, bitmap);
        }
        @Override
        public void stop() {
            // Makes the same exitRoom call as VideoSenderWrapper.stop.
            AVRoomManager.getInstance().exitRoom();
        }
        @Override
        public void pause() {
            LogUtils.getLogger().i(TAG, "VideoReceiveWrapper pause");

        }
        @Override
        public void resume(IParam param, IAVCoreEventCallback l) {
            LogUtils.getLogger().i(TAG, "VideoReceiveWrapper resume");
        }
    }
    /**
     * Audio receive side: start and stop only switch room audio through AVRoomManager, and start
     * does not read its param or callback.
     */
    public class AudioReceiveWrapper implements IAudioReceiver {

            @Override
            public void setOnReceiveListener(IStreamPacket l) {

            }
            @Override
            public  void reselectStreamServer(String streamUrl){

            }
            @Override
            public void start(IParam param, IAVCoreEventCallback l) {
                AVRoomManager.getInstance().startAudio();
            }
            @Override
            public void stop() {
                AVRoomManager.getInstance().stopAudio();
            }
            @Override
            public void pause() {
            }
            @Override
            public void resume(IParam param, IAVCoreEventCallback l) {
            }

        public void setRoomCoverBmp(Bitmap bitmap)
        {

        }
    }

    public class AudioSenderWrapper implements IAudioSender {

        @Override
        public void reselectStreamServer(Room room) {

        }

        @Override
        public void start(IParam param, IAVCoreEventCallback l) {

        }
        @Override
        public void stop() {

        }
        @Override
        public void pause() {

        }
        @Override
        public void resume(IParam param, IAVCoreEventCallback l)  {

        }
        @Override
        public int inputStream(IAVFrame frame) {
            return 0;
        }
    }

    public class VideoSenderWrapper implements IVideoSender {

        @Override
        public void changeRole(String role) {

        }

        @Override
        public void setBitrate(int birate) {

        }

        @Override
        public void reselectStreamServer(Room room) {

        }

        @Override
        public void start(IParam param, IAVCoreEventCallback l) {
            CommonParam.SenderParameter mSenderParameter = (CommonParam.SenderParameter) param;

        }
        @Override
        public void stop() {
            AVRoomManager.getInstance().exitRoom();
        }
        @Override
        public void pause() {
            LogUtils.getLogger().i(TAG, "VideoSenderWrapper pause");
        }
        @Override
        public void resume(IParam param, IAVCoreEventCallback l) {
            LogUtils.getLogger().i(TAG, "VideoSenderWrapper resume");
        }
        @Override
        public int inputStream(IAVFrame frame) {

            // The frame must be a VFrame, or the cast throws ClassCastException. Its fields supply
            // the buffer, dimensions, rotation and format for the capture call.
            VFrame vFrame = (VFrame) frame;
           // A frame that arrives before the AV context or its video control exists is dropped
           // without notice. The method returns 0 in both cases.
           if(AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null)
           {
               // The width is passed in two argument positions, and the whole array length is
               // given as the data size.
               AVContextModel.getInstance().getAVContext().getVideoCtrl().fillExternalCaptureFrame(vFrame.data, vFrame.data.length,
                       vFrame.width, vFrame.width, vFrame.height, vFrame.rotate, vFrame.format, 1);
           }

            return 0;
        }
    }


    // 上报音视频质量数据
    private void ProcessVideoAudioQualityStatsForDataReport(final AVQualityStats stat) {
        // 处理视频参数
        ProcessVideoParamForDataReport(stat);

        // 处理音频参数
        ProcessAudioPraramForDataReport(stat);

        // 处理系统信息
        ProcessSystemInforForDataReport(stat);
    }
    /**
     * Copies transport details and the first video encode and decode entries into SystemDictionary
     * keys. A null stat logs an error and writes nothing.
     */
    private void ProcessVideoParamForDataReport(final AVQualityStats stat) {
        if (stat == null) {
            LogUtils.getLogger().e(TAG, "ProcessVideoParamForDataReport.stat is null.");
            return;
        }
        // captureFps is divided by 10 before it is stored, so 250 is stored as 25.
        SystemDictionary.instance().set("capture_fps", (int) (stat.captureFps/10));

		SystemDictionary.instance().set("lost_rate", (int) (stat.wLossRateSend));

        SystemDictionary.instance().set("interface_ip", (String) (stat.interfaceIp));
        SystemDictionary.instance().set("ip", (String) (stat.clientIp));

        // transfer_mode is written by two separate checks. When both flags are 1, the second write
        // wins and 1 is stored. When neither flag is 1, the key keeps whatever value it held
        // before.
        if(stat.isTcp==1)
            SystemDictionary.instance().set("transfer_mode", (int) (0));
        if(stat.unsendUdt==1)
            SystemDictionary.instance().set("transfer_mode", (int) (1));

        // Only index 0 is read. An empty list skips this block, and a null first entry is skipped
        // as well.
        if (stat.videoEncodeInfo.size() > 0) {
            AVQualityStats.VideoEncodeParam info = stat.videoEncodeInfo.get(0);
            if (info != null) {
                SystemDictionary.instance().set("encode_height", (int) (info.encHeight));
                SystemDictionary.instance().set("encode_width", (int) (info.encWidth));
                SystemDictionary.instance().set("encode_bitrate", (int) (info.encBR));
                // encFPS is scaled down by 10 in the same way as captureFps, so 300 is stored as
                // 30.
                SystemDictionary.instance().set("encode_fps", (int) (info.encFPS/10));

                SystemDictionary.instance().set("encode_hw", (int) (info.hw));
            }
        }

        if (stat.videoDecodeInfo.size() > 0) {
            AVQualityStats.VideoDecodeParam info = stat.videoDecodeInfo.get(0);
            if (info != null) {
                // Set to 1 whenever a decode entry exists, which marks that video is being
                // received.
                SystemDictionary.instance().set("recv_media_type", (int) (1));
                SystemDictionary.instance().set("decode_width", (int) (info.decWidth));
                SystemDictionary.instance().set("decode_height", (int) (info.decHeight));
            }
        }
    }

    /**
     * Stores the capture sample rate and encode bitrate without conversion. A null stat logs an
     * error and returns.
     */
    private void ProcessAudioPraramForDataReport(final AVQualityStats stat) {

        if (stat == null) {
            LogUtils.getLogger().e(TAG, "ProcessAudioPraramForDataReport.stat is null.");
            return;
        }
        SystemDictionary.instance().set("audio_sample", stat.audioCaptureSampleRate);
        SystemDictionary.instance().set("audio_bitrate", stat.audioEncodeBR);
    }

    /**
     * Expects a non-null stat. Its only caller, ProcessVideoAudioQualityStatsForDataReport, is
     * reached from getQualityParam only after that method's own null check.
     */
    private void ProcessSystemInforForDataReport(final AVQualityStats stat) {
        SystemDictionary.instance().set("app_cpu", stat.wExeCpuRate);
        SystemDictionary.instance().set("sys_cpu", stat.wSysCpuRate);

    }
    /**
     * Builds a text summary in a fixed order: beauty and whitening values, then the retouch flag,
     * then the room's own tips. With no context or room it returns an empty string.
     */
    @Override
    public String getQualityTips() {
        String tips = "";

        if(AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null){
            AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats();

            tips += "美颜:" + AVMediaFoundation.mBeautyValue + " 美白:" + AVMediaFoundation.mClearValue + " \n";
            tips += "P图美颜:" + AVConfig.isUsePtuRetouch() + " \n";

            String roomQualityTips = AVContextModel.getInstance().getAVContext().getRoom().getQualityTips();
            tips = tips + "" + roomQualityTips;
        }
        return tips;
    }
    /**
     * Returns a new SenderQualityParam on each call. When the context, room or stats are absent,
     * its fields keep their defaults. Non-null stats are also pushed into SystemDictionary as a
     * side effect.
     */
    @Override
    public SenderQualityParam getQualityParam() {
        SenderQualityParam ret = new SenderQualityParam();

        if(AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null){
            AVQualityStats qualityStats = AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats();

            if(qualityStats != null){
                ProcessVideoAudioQualityStatsForDataReport(qualityStats);
            }

            if(qualityStats != null){
                // Values are converted as they are copied. audioSendBR is multiplied by 1000, so
                // 64 becomes 64000, and captureFps and encFPS are divided by 10. wLossRateSend is
                // divided by 100, so 500 becomes 5, whereas the lost_rate dictionary key stores it
                // undivided.
                ret.audio_cap_fps = qualityStats.audioCaptureSampleRate;
                ret.audio_send_fps = qualityStats.audioSendBR*1000;
                ret.video_cap_fps = qualityStats.captureFps/10;

                ret.wExeCpuRate = qualityStats.wExeCpuRate;
                ret.wSysCpuRate = qualityStats.wSysCpuRate;

                // video_send_fps is set only when at least one encode entry exists; otherwise it
                // keeps its default.
                if(qualityStats.videoEncodeInfo.size() > 0){
                    ret.video_send_fps = qualityStats.videoEncodeInfo.get(0).encFPS/10;
                }

                ret.interface_ip = qualityStats.interfaceIp;

                ret.lost_rate = qualityStats.wLossRateSend/100;
            }
        }

        return ret;
    }

    /**
     * Like the other getters, these return the instances created with the Wrapper and never build
     * new ones.
     */
    @Override
    public IAudioSender getAudioSender(){
        return audioSender;
    }
    @Override
    public IVideoSender getVideoSender() {
        return videoSender;
    }
    @Override
    public IMicrophone getMicrophone() {
        return audioCapture;
    }
    @Override
    public  ISpeaker getSpeaker()
    {
        return audioRender;
    }
    @Override
    public VideoSourceInterface getCapture() {
        return videoSourceManager;
    }
    @Override
    public IRender getRender() {
        return videoRender;
    }
    @Override
    public IGLRender getRender360()
    {
        return videoRender360;
    }
    @Override
    public BeautyWrapper getBeautyRender() {
        return beautyRender;
    }
    @Override
    public IMusicDubBase getMusicDub() {
        return thisDub;
    }

    @Override
    public void loadAVConfig() {

    }
    @Override
    public void setOnAVReconnectEvent(IAVReconnectEvent onAVReconnectEvent) {
    }
    /**
     * Falls back to the fixed unknown-version string when no AV context exists; otherwise it
     * returns the context's version string as given.
     */
    public String getAVSdkVer() {
        String ver = "opensdk_ver_Unknown";
        if(AVContextModel.getInstance().getAVContext() != null){
            ver = AVContextModel.getInstance().getAVContext().getVersion();
        }
        return ver;
    }
    @Override
    public IRecorder getRecorder() {
        return thisRecorder;
    }

    @Override
    public void stop() {
    }
}
