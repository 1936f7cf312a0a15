package com.tencent.qqsports.boss.export;

import android.content.Context;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Tracker for pages and custom events. Callers can hand in their own event, timeout and timer
 * executors through setReportExecutor.
 */
public interface IEventTracker {

    void initConfig(Context context, boolean isEnableStatService);

    void setAppKey(String key);

    /**
     * 设置是否开启debug调试模式
     * @param isDebug debug开关
     */
    void setDebugEnable(boolean isDebug);

    /**
     * 设置是否开启上报
     */
    void setEnableStat(boolean enableStat);

    /**
     * 设置是否开启service提前上报
     */
    void setEnableStatService(boolean enable);

    /**
     * 设置渠道号
     */
    void setInstallChannel(String installChannel);

    /**
     * 自定义userId
     */
    void setCustomUserId(Context context, String uid);

    /**
     * 设置queue 相关config信息
     */
    void setReportExecutor(ExecutorService eventQueue, ExecutorService timeoutQueue, ScheduledExecutorService timer);

    void trackEndPage(Context context, String pageUBA);

    /**
     * activity生命周期
     */
    void onResume(Context context);

    /**
     * activity生命周期
     */
    void onPause(Context context);

    /**
     * trackBeginPage and trackEndPage take the same arguments: a Context and a pageUBA string that
     * names the page.
     */
    void trackBeginPage(Context context, String pageUBA);

    /**
     * 自定义事件上报
     */
    void trackCustomEvent(Context activity, String eventUba, Properties property);

    /**
     * 获取OMGID
     * @param appID     appid
     * @param guid      生成的guid
     * @param qimei     qimei
     * @param dua       dua
     * @param callBack  结果回调
     */
    void initOmgId(String appID, String dua, String qimei, String guid, IGetOmgIdCallBack callBack);
}
