package com.tencent.rtcengine.api;

import android.os.Looper;

import com.tencent.rtcengine.api.audio.IRTCAudioEffectCtrl;
import com.tencent.rtcengine.api.audio.IRTCAudioSourceCtrl;
import com.tencent.rtcengine.api.common.RTCOptionalParam;
import com.tencent.rtcengine.api.render.IRTCLocalRenderCtrl;
import com.tencent.rtcengine.api.room.IRTCRoomCtrl;
import com.tencent.rtcengine.api.room.data.RTCVideoQualityParams;
import com.tencent.rtcengine.api.video.IRTCVideoSourceCtrl;
import com.tencent.rtcengine.api.videoprocess.IRTCVideoPreProcessorCtrl;

/**
 * SDK实例对象功能接口封装类
 */
public interface IRTCEngine {
    /**
     * 设置事件回调Looper
     * @param looper 事件回调looper，传null回调线程各自触发，主线程用Looper.getMainLooper()
     * @return true 表示设置成功，false 表示设置失败
     */
    boolean setListenerLooper(Looper looper);

    /**
     * 获取Engine状态
     * @return Engine状态
     */
    int getEngineState();

    /**
     * 会议引擎初始化
     *
     * @param engineParams 引擎初始化参数
     * @throws IllegalStateException    Engine已处于可用状态，未reset不允许重复initEngine
     * @throws IllegalArgumentException engineParams参数非法导致配置初始化失败,比如缺少必要参数
     * @return int 状态码
     */
    int initEngine(RTCEngineParams engineParams) throws IllegalArgumentException, IllegalStateException;

    /**
     * 引擎是否可用
     * @return true 表示引擎可用，false表示引擎未初始化，需先调用initEngine
     */
    boolean isEngineInitSuccess();

    /**
     * 设置SDK个性化配置参数，以及其他可选参数
     * @param optionalParam SDK所有可选参数类
     * @throws IllegalStateException engine未初始化，打开失败
     */
    void setOptionalParam(RTCOptionalParam optionalParam) throws IllegalStateException;

    /**
     * 自定义分辨率
     * @param videoQualityParams 分辨率、帧率等
     * @throws IllegalStateException engine未初始化，打开失败
     */
    void setVideoQuality(RTCVideoQualityParams videoQualityParams) throws IllegalStateException;

    /**
     * 获取房间控制接口
     *
     * @throws IllegalStateException engine未初始化，打开失败
     * @return IRTCRoomCtrl 返回房间控制接口对象
     */
    IRTCRoomCtrl getRoomCtrl() throws IllegalStateException;

    /**
     * 获取视频素材控制器
     *
     * @throws IllegalStateException 未正常打开引擎，打开失败
     * @return IRTCVideoSourceCtrl 返回视频素材控制器
     */
    IRTCVideoSourceCtrl getVideoSourceCtrl() throws IllegalStateException;

    /**
     * 获取音频素材控制器
     *
     * @throws IllegalStateException 未正常打开引擎，打开失败
     * @return IRTCAudioSourceCtrl 返回音频素材控制器
     */
    IRTCAudioSourceCtrl getAudioSourceCtrl() throws IllegalStateException;

    /**
     * 获取音频特效控制器
     *
     * @throws IllegalStateException 未正常打开引擎，打开失败
     * @return IRTCAudioEffectCtrl 返回音频特效控制器
     */
    IRTCAudioEffectCtrl getAudioEffectCtrl() throws IllegalStateException;

    /**
     * 获取本地渲染和本地视频预处理控制器
     *
     * @throws IllegalStateException 未正常打开引擎，打开失败
     * @return IRTCLocalRenderCtrl 返回本地渲染控制器
     */
    IRTCLocalRenderCtrl getLocalRenderCtrl() throws IllegalStateException;

    /**
     * 获取视频美颜类，视频滤镜，美颜和滤镜
     *
     * @throws IllegalStateException 未正常打开引擎，打开失败
     * @return IRTCVideoPreProcessorCtrl 返回本地视频美颜和滤镜的控制实例
     */
    IRTCVideoPreProcessorCtrl getVideoPreProcessorCtrl() throws IllegalStateException;

    /**
     * 获取代理工厂
     *
     * @throws IllegalStateException 未正常打开引擎，打开失败
     * @return IRTCProxyFactory 代理工厂
     */
    IRTCProxyFactory getRTCProxyFactory() throws IllegalStateException;
    /**
     * 重置会议引擎
     */
    void resetEngine();
}
