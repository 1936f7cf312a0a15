/*
 * Static configuration and facade for the channel SDK. Setters write providers, listeners, the
 * parser, the executor and the heartbeat into package-private static fields that
 * ChannelConfigAccess reads. Listener, status, login and group calls forward to the
 * LiveChannelManager singleton. The writes have no synchronization or validation, so a setter only
 * affects reads that happen after it, and a later call replaces the earlier value.
 */
package com.tencent.qqsports.channel;

import android.util.SparseArray;

import com.tencent.qqsports.channel.callbacks.IChannelBossListener;
import com.tencent.qqsports.channel.callbacks.IChannelDataRecvListener;
import com.tencent.qqsports.channel.callbacks.IChannelEnvProvider;
import com.tencent.qqsports.channel.callbacks.IChannelPbParser;
import com.tencent.qqsports.channel.callbacks.IChannelStatusListener;
import com.tencent.qqsports.channel.callbacks.IChannelUserInfoProvider;
import com.tencent.qqsports.channel.core.LiveChannelManager;
import com.tencent.qqsports.channel.utils.http.HttpReqProxy;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public class ChannelSdkMgr {
    /**
     * Maps a cmd int to the type its messages are parsed into; registerParseType fills it and
     * ChannelConfigAccess.getParseType reads it.
     */
    static final SparseArray<Type> mCmdToPoJoMap  = new SparseArray<>();

    static HttpReqProxy mHttpReqProxy;
    static IChannelBossListener mChannelBossListener;
    static IChannelPbParser mChannelPbParser;
    static IChannelEnvProvider mChannelInfoProvider;
    static IChannelUserInfoProvider mChannelUserInfoProvider;
    static Executor mMsgParserExecutor;
    /**
     * The default heartbeat value stays until setHeartBeatDuration overwrites it, and any value is
     * accepted, zero or negative included.
     */
    static long  mHeartBeatDuration  = 120000L;

    public static void setHeartBeatDuration(long heartBeatDuration){
        mHeartBeatDuration = heartBeatDuration;
    }

    public static void setUserInfoProvider(IChannelUserInfoProvider userInfoProvider){
        mChannelUserInfoProvider = userInfoProvider;
    }
    /**
     * 设置回调proxy
     * @param proxy hander
     */
    public static void setHttpReqProxy(HttpReqProxy proxy){
        mHttpReqProxy = proxy;
    }

    public static void setChannelBossListener(IChannelBossListener listener){
        mChannelBossListener = listener;
    }

    /**
     * 注册pojo类
     * @param iCmd cmd
     * @param hisType java bean type
     */
    public static void registerParseType(int iCmd, Type hisType){
        // A null type is ignored, so any earlier mapping for that cmd stays; a non-null type for a
        // cmd already present replaces it.
        if(hisType != null){
            mCmdToPoJoMap.put(iCmd, hisType);
        }
    }

    public static void setChannelEnvProvider(IChannelEnvProvider channelInfoProvider){
        mChannelInfoProvider = channelInfoProvider;
    }

    /**
     * 设置pb parser
     * @param channelPbParser
     */
    public static void setChannelPbParser(IChannelPbParser channelPbParser){
        mChannelPbParser = channelPbParser;
    }

    /**
     * 设置消息解析执行器
     * @param msgParserExecutor
     */
    public static void setParserExecutor(Executor msgParserExecutor){
        mMsgParserExecutor = msgParserExecutor;
    }

    /**
     * add channel msg listener
     * @param listener
     */
    public static void addDataListener(IChannelDataRecvListener listener){
        LiveChannelManager.getInstance().addDataListener(listener);
    }

    /**
     * remove channel msg listener
     * @param listener
     */
    public static void removeDataListener(IChannelDataRecvListener listener){
        LiveChannelManager.getInstance().removeDataListener(listener);
    }

    /**
     * 获取channel连接状态
     * @return true or false
     */
    public static boolean isChannelOpen(){
        return LiveChannelManager.getInstance().isChannelOpened();
    }

    /**
     * 添加channel状态监听
     * @param listener
     */
    public static void addStatusChangeListener(IChannelStatusListener listener){
        LiveChannelManager.getInstance().addChannelStatusListener(listener);
    }

    /**
     * remove channel status listener
     * @param listener
     */
    public static void removeStatusChangeListener(IChannelStatusListener listener){
        LiveChannelManager.getInstance().removeChannelStatusListener(listener);
    }

    /**
     * 用户登陆状态变化需要通知到通道
     */
    public static void onLoginStatusChanged() {
        LiveChannelManager.getInstance().onLoginStatusChange();
    }

    public static void registerBizGroup(String groupClass){
        LiveChannelManager.getInstance().registerGroup(groupClass);
    }

    public static void unRegisterBizGroup(String groupClass){
        LiveChannelManager.getInstance().unregisterGroup(groupClass);
    }

    /**
     * Unlike the other members this is an instance method, so it needs a ChannelSdkMgr object, yet
     * it still acts on the shared LiveChannelManager singleton.
     */
    public void onDestroy(){
        LiveChannelManager.getInstance().onDestroy();
    }

    public static void resetEnvState(){
        // The env and user setters here do not reopen the channel themselves; this call asks the
        // singleton to reopen it.
        LiveChannelManager.getInstance().reOpenChannel();
    }
}
