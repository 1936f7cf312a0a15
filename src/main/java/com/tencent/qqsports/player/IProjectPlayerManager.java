/*
 * Extends the player manager contract with a change of casting device, reported back through an
 * IChangeDeviceListener.
 */
package com.tencent.qqsports.player;

/**
 * 视频播放器管理类
 *
 */
public interface IProjectPlayerManager extends IPlayerManager {

    void changeDevice(final IChangeDeviceListener listener);

    
}
