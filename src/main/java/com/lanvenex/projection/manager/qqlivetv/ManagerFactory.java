/*
 * Picks and lazily creates one shared player manager per route: a LAN or WAN manager for wrappers
 * holding a DeviceInfo, and a DLNA manager for everything else, including a null wrapper. Each
 * manager is created once, registered with the shared listener dispatcher and reused, and the
 * method is synchronized so concurrent callers cannot create two.
 */
package com.lanvenex.projection.manager.qqlivetv;

import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.inter.IPlayerManager;
import com.lanvenex.projection.manager.PlayerListenerDispatcher;
import com.lanvenex.projection.manager.dlna.DlnaPlayerManager;
import com.lanvenex.projection.manager.qqlivetv.lan.QQLiveLANPlayerManager;
import com.lanvenex.projection.manager.qqlivetv.wan.QQLiveWANPlayerManager;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

public class ManagerFactory {
    private static IPlayerManager lanPlayer;
    private static IPlayerManager wanPlayer;
    private static IPlayerManager dlnaPlayer;
    public synchronized static IPlayerManager getPlayerManager(DeviceWrapper wrapper){
        if (isTvDevice(wrapper)) {
            // 连接类型 1、3 走局域网，其余走外网
            if (wrapper.getLinkType() == 1 || wrapper.getLinkType() == 3) {
                if (lanPlayer == null) {
                    lanPlayer = new QQLiveLANPlayerManager();
                    lanPlayer.addPlayerListener(PlayerListenerDispatcher.getInstance());
                }
                return lanPlayer;
            } else {
                if (wanPlayer == null) {
                    wanPlayer = new QQLiveWANPlayerManager();
                    wanPlayer.addPlayerListener(PlayerListenerDispatcher.getInstance());
                }
                return wanPlayer;
            }
        }else {
            if (dlnaPlayer == null) {
                dlnaPlayer = new DlnaPlayerManager();
                dlnaPlayer.addPlayerListener(PlayerListenerDispatcher.getInstance());
            }
            return dlnaPlayer;
        }
    }

    private static boolean isTvDevice(DeviceWrapper wrapper){
        // A null wrapper fails this check and falls through to the DLNA manager.
        return (wrapper != null && wrapper.getDevice() instanceof DeviceInfo);
    }
}
