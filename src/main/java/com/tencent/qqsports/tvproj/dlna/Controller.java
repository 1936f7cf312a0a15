/*
 * Contract each casting back end implements so that ControlModel can hold one and forward calls to
 * it without knowing its type. The int results of the command and query methods are handed back to
 * callers unchanged by the model. The model calls setListener with itself when a controller is
 * attached and with null when it is replaced, so events should go to whatever listener was last
 * set.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.app.Activity;

import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.servicepojo.IJumpParam;

import java.util.List;

/**
 * 投屏的通用接口封装
 */

public interface Controller {

    void setListener(ControlListener listener);

    int cast(final Activity activity, IJumpParam jumpParam, final IDefinitionInfo definitionInfo, final IVideoInfo videoInfo,
                final int position, boolean forceStopCurrent, final TVKUserInfo userInfo);

    boolean retryCast();

    public void setPreferedDevice(DeviceWrapper d);

    IJumpParam getAppJumpParam();

    int play();

    int pause();

    IVideoInfo getCastingVideoInfo();

    /**
     * ControlModel passes its currentCid argument into extraCid.
     */
    boolean updateCastData(String vid, String extraCid, String lid, String extraVidParam, String dataKey);

    /**
     * 停止播放
     */
    int stop();

    int getStatusError();

    int getFetchUrlError();

    int getStatus();

    int getPosition();

    int getDuration();

    int getVolume();

    /**
     * 设置投屏当前的播放位置
     *
     * @param position : 播放位置，＞= 0
     */
    int setPosition(int position);

    /**
     * 设置投屏当前的音量
     *
     * @param volume : 音量值,
     *                 正常：[0,100]异常：-1：屏幕不做调整
     */
    int setVolume(int volume);

    IDefinitionInfo getCurDefn();

    List<IDefinitionInfo> getDefnList();

    String getStreamId();

    /**
     * ControlModel.getVid does not call this and reads the vid from getCastingVideoInfo instead.
     */
    String getVid();

    int queryPosition();

    int queryStatus();

    int queryVolume();

    boolean isCurrentActiveDevice(DeviceWrapper dw);

    DeviceWrapper getActiveDevice();

    void storePendingVideoList(List<IVideoInfo> pendingList);
}
