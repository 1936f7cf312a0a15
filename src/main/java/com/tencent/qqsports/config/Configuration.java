package com.tencent.qqsports.config;

/**
 * 配置类
 */
public class Configuration {
    public static boolean enableCommentPopupStyle = true;
    public static boolean enablePatch = true;           // 是否启动补丁机制
    /**
     * Compile-time constant, so changing it needs a rebuild of every class that reads it.
     */
    public static final boolean DEBUG = false;  //true if build the debug version, else build the release version
    public static final String PROJECT_ENCODING = "UTF-8"; //project编码

    public static final boolean ENABLE_DLNA = true;     // 是否开启DLNA功能，有bug时可通过开关关闭。
    public static final boolean ENABLE_TV_PROJECT = false;  // 是否开启TV投屏功能，有bug时可通过开关关闭。

    public static final int UPDATE_GUIDE_MAX_VERSION_CODE = 0;

    public static boolean enableBossBehaviorRecorder;
}
