/*
 * Read-only static accessors over the settings ChannelSdkMgr keeps in package-private static
 * fields: the HTTP proxy, heartbeat duration, listeners, parser, executor, cmd-to-type mappings,
 * and user and environment data. Getters backed by a provider fall back to defaults when no
 * provider was set: "" for strings, -1 for login type, 0 for port and false for isReleaseEnv. The
 * other getters return the stored field, which is null if it was never set.
 */
package com.tencent.qqsports.channel;

import com.tencent.qqsports.channel.callbacks.IChannelBossListener;
import com.tencent.qqsports.channel.callbacks.IChannelPbParser;
import com.tencent.qqsports.channel.pojo.LoginUserType;
import com.tencent.qqsports.channel.utils.http.HttpReqProxy;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public class ChannelConfigAccess {
    public static HttpReqProxy getHttpProxy(){
        return ChannelSdkMgr.mHttpReqProxy;
    }

    public static long getHeartBeatDuration(){
        return ChannelSdkMgr.mHeartBeatDuration;
    }

    public static IChannelBossListener getChannelBossListener(){
        return ChannelSdkMgr.mChannelBossListener;
    }

    /**
     * Looks up the type stored by ChannelSdkMgr.registerParseType; SparseArray.get returns null
     * for a cmd that was never registered.
     */
    public static Type getParseType(int iCmd){
        return ChannelSdkMgr.mCmdToPoJoMap.get(iCmd);
    }

    public static String getCookieStr(){
        // "" is returned only when no provider is set; whatever the provider returns, null
        // included, is passed through unchanged.
        return ChannelSdkMgr.mChannelUserInfoProvider != null ? ChannelSdkMgr.mChannelUserInfoProvider.getCookieStr() : "";
    }

    public static int getUserInfoLoginType(){
        // -1 covers both a missing provider and a provider whose getUserType returns null.
        LoginUserType userType = ChannelSdkMgr.mChannelUserInfoProvider != null ? ChannelSdkMgr.mChannelUserInfoProvider.getUserType() : null;
        return userType != null ? userType.getValue() : -1;
    }

    public static String getUserInfoAppId(){
        return ChannelSdkMgr.mChannelUserInfoProvider != null ? ChannelSdkMgr.mChannelUserInfoProvider.getAppId() : "";
    }

    public static String getUserInfoOpenId(){
        return ChannelSdkMgr.mChannelUserInfoProvider != null ? ChannelSdkMgr.mChannelUserInfoProvider.getOpenId() : "";
    }

    public static String getUserInfoAccessToken(){
        return ChannelSdkMgr.mChannelUserInfoProvider != null ? ChannelSdkMgr.mChannelUserInfoProvider.getAccessToken() : "";
    }

    public static String getUserId(){
        return ChannelSdkMgr.mChannelUserInfoProvider != null ? ChannelSdkMgr.mChannelUserInfoProvider.getUserId() : "";
    }

    public static String getChannelHost(){
        return ChannelSdkMgr.mChannelInfoProvider != null ? ChannelSdkMgr.mChannelInfoProvider.getChannelHost() : "";
    }

    public static int getChannelPort(){
        return ChannelSdkMgr.mChannelInfoProvider != null ? ChannelSdkMgr.mChannelInfoProvider.getChannelPort() : 0;
    }

    public static boolean isReleaseEnv(){
        // The short-circuit keeps isRelease from being called without a provider, so an unset
        // provider counts as non-release.
        return ChannelSdkMgr.mChannelInfoProvider != null && ChannelSdkMgr.mChannelInfoProvider.isRelease();
    }

    public static IChannelPbParser getChannelPbParser(){
        return ChannelSdkMgr.mChannelPbParser;
    }

    public static Executor getParserExecutor(){
        return ChannelSdkMgr.mMsgParserExecutor ;
    }
}
