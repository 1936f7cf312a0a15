package com.tencent.ams.splash.event;

import com.tencent.ams.splash.data.TadEmptyItem;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.data.TadPojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Callback contract for splash ad events. Every method is abstract, so an implementer must define
 * all of them, with empty bodies for events it does not handle. The int and String fields are
 * implicitly public static final constants, so callers can use them as
 * SplashEventHandler.NATIVEAPP and the like.
 */
public interface SplashEventHandler {

    /**
     * CLASS retention keeps this marker in the class file but not at run time, so reflection
     * cannot see it. It has no elements. The values it labels are the int constants declared right
     * after it on the interface.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface AppType {
    }

    /**
     * These three values are consecutive from 0, and 0 is the default. A new app type should take
     * the next free number so existing values keep their meaning.
     */
    int NATIVEAPP = 0;   // 原生应用（默认）
    int MINIPROGRAM = 1; // 小程序
    int MINIGAME = 2;  //小游戏

    /**
     * Labels the MATERIAL_* ints that follow. It is retained in the class file only and carries no
     * values itself.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface MaterialType {
    }

    /**
     * The material types run 0 to 4 without gaps. The materialType arguments of the callbacks
     * below are plain ints, so the compiler does not check that a value falls in this range.
     */
    int MATERIAL_IMAGE = 0;        // 图片素材
    int MATERIAL_VIDEO = 1;        // 视频素材
    int MATERIAL_RICHMEDIA = 2;    // 华丽开屏
    int MATERIAL_CNY_H5 = 3;       // CNY H5
    int MATERIAL_HIPPY = 4;        // Hippy

    /**
     * Unlike the other code sets, these error types are Strings. Compare them with equals(), not
     * ==.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface MaterialDownloadErrorType {
    }

    String MATERIAL_DOWNLAOD_MD5_ERROR = "1";           // 素材MD5校验失败
    String MATERIAL_DOWNLAOD_NETWORK_ERROR = "2";       // 网络下载失败

    @Retention(RetentionPolicy.CLASS)
    @interface FollowUIconRemoveFrom {
    }

    /**
     * With SOURCE retention the annotation disappears after compilation. Its int fields are still
     * compile-time constants and are referenced as FinishType.Type_Default and the like. Here the
     * values start at 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FinishType {
        int Type_Default = 0;
        int Type_Auto_Open_Land_Page = 1;
    }

    /**
     * The causes start at 1, so 0 is not a defined cause.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayNotFinishCause {
        int Cause_Play_Failed = 1;
        int Cause_User_Skip = 2;
        int Cause_Action_Click = 3;
    }

    /**
     * The click types also start at 1, so 0 does not name a click type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionClickType {
        int Type_Playing = 1;
        int Type_End = 2;
    }

    /**
     * The four FOLLOWU_ICON_REMOVE_FROM_* values are consecutive from 0x00 to 0x03.
     */
    int FOLLOWU_ICON_REMOVE_FROM_USER = 0x00;

    int FOLLOWU_ICON_REMOVE_FROM_TIMELIFE = 0x01;

    int FOLLOWU_ICON_REMOVE_FROM_APP = 0x02;

    int FOLLOWU_ICON_REMOVE_FROM_USERCLICK = 0x03;

    /**
     * BUSINESSVIEW continues that numbering at 0x04. Keep the values distinct from the remove
     * codes above.
     */
    int BUSINESSVIEW = 0x04;

    /**
     * 开始选取开屏广告单
     *
     * @param from 来源：0：首次加载  1:开屏过程中已经加载好了的动态素材，或重试时自动播放  2:开屏过程中，广告填充成功，有缓存，自动播放
     */
    void onStartSelectOrder(String from);

    /**
     * 开屏广告选单结束
     *
     * @param splashPojo 开屏广告数据结构
     * @param from       来源：0：首次加载  1:开屏过程中已经加载好了的动态素材，或重试时自动播放  2:开屏过程中，广告填充成功，有缓存，自动播放
     */
    void onSelectOrderComplete(TadPojo splashPojo, String from);

    /**
     * 没有通过频次控制
     *
     * @param from
     * @param errorCode
     */
    void onNotPassPlayInterval(String from, int errorCode);

    /**
     * 实时拉单命中SDK保护降级策略
     *
     * @param splashPojo
     * @param uoid
     * @param from
     * @param uuid
     */
    void onRealTimeRequestTimeoutBySdkProtection(TadPojo splashPojo, String uoid, String from, String uuid);

    /**
     * 实时拉单，并返回真是广告单的场景
     *
     * @param splashPojo
     * @param uoid
     * @param cost
     * @param from
     * @param errorCode
     * @param uuid
     */
    void onRealTimeRequestReturnRealOrder(TadOrder splashPojo, String uoid, long cost, String from, int errorCode, String uuid);

    /**
     * 实时拉单，并返回空广告单场景
     *
     * @param splashPojo
     * @param uoid
     * @param cost
     * @param from
     * @param uuid
     */
    void onRealTimeRequestReturnEmptyOrder(TadPojo splashPojo, String uoid, long cost, String from, String uuid);

    /**
     * 实时拉单错误
     *
     * @param uoid
     * @param cost
     * @param from
     * @param uuid
     */
    void onRealTimeRequestError(String uoid, long cost, String from, String uuid);

    /**
     * 实时拉单错误，实时单问题引起
     *
     * @param uoid
     * @param cost
     * @param from
     * @param uuid
     */
    void onRealTimeRequestOrderError(String uoid, long cost, String from, String uuid);

    /**
     * 实时拉单错误，服务器通知未命中广告单
     *
     * @param uoid
     * @param cost
     * @param from
     * @param uuid
     */
    void onRealTimeRequestOrderNotFound(String uoid, long cost, String from, String uuid);

    /**
     * 开屏倒计时：大于4s
     *
     * @param uoid
     * @param from
     */
    void onSplashCountDownGreaterThan4(String uoid, String from);

    /**
     * 开屏广告消耗（超过曝光时间，即播放结束）
     *
     * @param uoid
     * @param from
     */
    void onSplashPlayEnd(String uoid, String from);

    /**
     * 预加载订单错误
     *
     * @param uoid      订单Id
     * @param from      来源
     */
    void onPreloadOrderParseError(String uoid, String from);

    /**
     * 订单和当前UoId不是同一个
     */
    void onCacheOrderError();

    /**
     * 通过Uoid获取订单失败
     *
     * @param uoid              Uoid
     * @param fromUoid          是否是从服务器返回的Uoid
     * @param from              来源
     * @param isDeviceInfoMatch 是否和设备参数一致
     * @param detail            其他详情
     */
    void onOrderNotFoundByUoid(String uoid, boolean fromUoid, String from, boolean isDeviceInfoMatch, String detail);

    /**
     * 物料没准备好，不能出现
     *
     * @param splashPojo   开屏广告数据
     * @param uoid         订单号
     * @param materialType 素材类型
     */
    void onMaterialNotExist(TadOrder splashPojo, String uoid, int materialType);

    /**
     * 物料素材检查文件错误
     *
     * @param pojo         开屏广告数据
     * @param from         来源
     * @param materialType 素材类型
     */
    void onMaterialCheckError(TadOrder pojo, String from, int materialType);

    /**
     * 所有素材都不存在
     *
     * @param splashPojo 开屏广告数据
     * @param uoid       订单号
     */
    void onMaterialAllNotExist(TadOrder splashPojo, String uoid);

    /**
     * 华丽开屏View创建失败
     *
     * @param pojo 开屏广告数据
     */
    void onRichMediaViewCreateError(TadOrder pojo);

    /**
     * 视频解码错误
     *
     * @param pojo 开屏广告数据
     */
    void onVideoDecodeError(TadOrder pojo);

    /**
     * 落地页核心加载完成事件
     *
     * @param pojo 开屏广告数据
     */
    void onFinishedLayoutUI(TadOrder pojo);

    /**
     * 落地页加载完成事件（但页面有可能还有CSS或者JS数据需要加载）
     *
     * @param pojo     开屏广告数据
     * @param duration 从开始加载落地页到加载完成所用时间间
     */
    void onLandingPageFinishedLoading(TadOrder pojo, long duration);

    /**
     * 落地页关闭事件
     *
     * @param pojo     开屏广告数据
     * @param duration 停留时长，-1表示首次没有加载成功，<br/>
     *                 其中停留时长 = 从落地页加载完成到用户关闭的时长 + 从落地页加载完成到用户点击特定位置时间，即ClkPos上报，ClkPos后应该紧跟停留时长上报，停留时长上报表示行为结束
     * @param loadTime 落地页加载时间
     */
    void onLandingPageClose(TadOrder pojo, long duration, long loadTime);

    /**
     * 其他错误
     *
     * @param e    异常
     * @param info 其他信息
     */
    void onReportException(Throwable e, String info);

    /**
     * video地址转url失败
     *
     * @param pojo
     */
    void onVidToUrlError(TadOrder pojo);

    /**
     * 配置解析完成
     *
     * @param keyId
     */
    void onStart(long keyId);

    /**
     * 首次异步启动
     */
    void onFirstStartAsyn();

    /**
     * 停止
     */
    void onStop();

    /**
     * 返回后调app
     *
     * @param from
     * @param callbackUrl 广告数据
     */
    void onCallbackApp(String callbackUrl, String from);

    /**
     * 点击开屏广告页面，跳落地页，包括热区
     *
     * @param pojo
     */
    void onOpenLandingPage(TadOrder pojo);

    /**
     * 对Order的随机数讲解
     *
     * @param mUOID
     * @param from
     */
    void onConsumeSelect(String mUOID, String from);

    /**
     * 点击开屏广告素材进入落地页，或者用户选择调起其他app
     *
     * @param splashPojo 开屏广告数据
     * @param clickArea  点击位置
     * @param createType 创建方式
     * @param liveId     开屏广告数据唯一id
     */
    void onSplashClicked(TadOrder splashPojo, float clickArea, float clickArea2, long liveId, String extra, int createType);

    /**
     * 开屏关闭事件，如开屏在，有可能还未展现，没有走skip/complete，但已经调用了onPause,即使小程序未吊起
     */
    void onSplashClose();

    /**
     * Splash skip Event
     */
    void onSplashSkiped(TadOrder pojo, long mOnPauseTime);

    /**
     * Splash play complete Event
     */
    void onSplashPlayComplete(TadOrder pojo, long mOnPauseTime);

    /**
     * Splash 首次播放事件
     */
    void onVideoPlayStart(TadOrder pojo);

    /**
     * 开屏广告曝光
     */
    void onExposure(TadOrder pojo);

    /**
     * Splash 是否再次播放
     */
    void onAddPlayround(boolean isAddPlay);

    /**
     * 服务器详细错误内容
     */
    void onEmptyReport(TadEmptyItem item);

    /**
     * 罗盘事件
     *
     * @param pojo 开屏广告数据
     */
    void onGestureRecognizeStart(TadOrder pojo);

    /**
     * 罗盘事件
     *
     * @param pojo 开屏广告数据
     */
    void onGestureRecognizeSuccess(TadOrder pojo);

    /**
     * 罗盘事件
     *
     * @param pojo 开屏广告数据
     */
    void onGestureRecognizeFail(TadOrder pojo, int failReason);

    /**
     * 礼物图标出现
     *
     * @param pojo 开屏广告数据
     */
    void onFollowUIconComeOut(TadOrder pojo);

    /**
     * 礼物图标曝光
     *
     * @param pojo 开屏广告数据
     */
    void onFollowUIconExposure(TadOrder pojo);

    /**
     * 礼物图标点击
     *
     * @param pojo 开屏广告数据
     */
    void onFollowUIconClicked(TadOrder pojo, String from);

    /**
     * 礼物图标移除
     *
     * @param pojo 开屏广告数据
     */
    void onFollowUIconRemoved(TadOrder pojo, int from, long duration);

    /**
     * 弱交互组件移除
     * flag 移除原因，1：开屏结束、2：手动移除
     *
     * @param pojo 开屏广告数据
     */
    void onLongPressInteractiveViewRemoved(TadOrder pojo, int flag);

    /**
     * 摇一摇移除
     * flag 移除原因，1：开屏结束、2：手动移除
     *
     * @param pojo 开屏广告数据
     */
    void onOlympicShakeInteractiveViewRemoved(TadOrder pojo, int flag);

    /**
     * 手势组件增加
     *
     * @param pojo 开屏广告数据
     */
    void onDrawGestureViewAdded(TadOrder pojo);

    /**
     * 手势组件移除
     *
     * @param pojo 开屏广告数据
     */
    void onDrawGestureViewRemoved(TadOrder pojo);

    /**
     * 当前开屏没有订单去播放
     */
    void onNotPassPlayStrategy(String uoid);

    /**
     * 选中订单后未通过频次控制
     *
     * @param pojo
     */
    void onNotPassPlayIntervalAfterOrderSelected(TadPojo pojo, String from);

    /**
     * 因为频次策略限制无法播放
     */
    void onOrderAllCannotBePlayedByFrequencyLimit(String uoid, String detail);

    /**
     * 广告单校验uoid失败
     */
    void onOrderIndexError(String uoid, boolean fromNetwork, String from);

    /**
     * 广告单校验uoid失败
     */
    void onOrderIndexNotFound(String uoid, String from);

    /**
     * 开屏广告点击事件
     *
     * @param orderIndex    开屏广告数据
     */
    void onRewardedAdClicked(TadOrder orderIndex, float xDown, float yDown, String hotAickType);

    /**
     * 开屏广告曝光事件
     *
     * @param pojo            开屏广告数据
     * @param autoPlayOpenUrl 曝光成功后是否要自动拉起
     */
    void onRewardedAdExposure(TadOrder pojo, boolean autoPlayOpenUrl);

    /**
     * 汇报检测
     */
    void onReportLoss(int count);

    /**
     * Splash 埋点事件
     */
    void onRealtimeSplashEvent(TadOrder pojo, int event_code, String[] custom_keys, String[] custom_values);

    /**
     * The url is passed as given, and the interface places no constraint on its form.
     */
    void onReportMind(TadOrder pojo, String url);

    /**
     * Both arguments are mutable ArrayLists. An implementer that keeps them beyond the call shares
     * them with the caller.
     */
    void onReportMMA(ArrayList<String> sendUrls, ArrayList<String> params);

    void onCustomEvent(int id, String name, TadOrder pojo, String data);

    /**
     * The action value and the two info strings are free-form. The interface gives them no fixed
     * meaning.
     */
    void onDebugEvent(int action, String info1, String info2);

    /**
     * 订阅引导组件相关
     */

    /**
     * 开始跳转至微信
     *
     * @param from
     * @param type
     */
    void onOpenWechatStart(TadOrder pojo, int from, int type);

    /**
     * 跳转至微信后的结果
     *
     * @param from
     * @param result
     * @param stayTime 停留时间
     */
    void onOpenWechatCallback(TadOrder pojo, int from, int result, int stayTime);

    /**
     * 订阅类型先校验是否安装微信
     *
     * @param pojo
     * @param from
     * @param wxError
     * @param wxOpenSDKError
     */
    void onOpenMiniProgramFailNotInstallWx(TadOrder pojo, int from, String wxError, int wxOpenSDKError);

    /**
     * 业务组件校验数据合法性
     *
     * @param pojo
     * @param bizVerityValid
     * @param bizError
     */
    void onOpenWxBusinessViewVerityData(TadOrder pojo, boolean bizVerityValid, int bizError);

    /**
     * 业务组件校验微信版本
     *
     * @param pojo
     * @param wxVerityValid
     * @param wxJumpValid
     * @param wxError
     */
    void onOpenWxBusinessViewVerityWechatVersion(TadOrder pojo, boolean wxVerityValid, boolean wxJumpValid, int wxError);

    /**
     * 业务组件校验openSDK版本
     *
     * @param pojo
     * @param sdkVerityValid
     * @param sdkError
     */
    void onOpenWxBusinessViewVerityOpenSDKVersion(TadOrder pojo, boolean sdkVerityValid, int sdkError);

    /**
     * 业务组件完成下发指令
     *
     * @param pojo
     * @param jumpValid
     * @param wxError
     */
    void onOpenWxBusinessViewFinish(TadOrder pojo, boolean jumpValid, int wxError);

    /**
     * The open-app callbacks share the same three leading arguments (pojo, from, gdt_deep_link).
     * Start carries nothing more. Cancel, Confirm, NoDialog, Fail and DialogTimeout add an int
     * errorCode, and Finish instead reports callbackSuccess as a boolean.
     */
    void onOpenAppStart(TadOrder pojo, int from, String gdt_deep_link);

    void onOpenAppCancel(TadOrder pojo, int from, String gdt_deep_link, int errorCode);

    void onOpenAppConfirm(TadOrder pojo, int from, String gdt_deep_link, int errorCode);

    void onOpenAppNoDialog(TadOrder pojo, int from, String gdt_deep_link, int errorCode);

    void onOpenAppFail(TadOrder pojo, int from, String gdt_deep_link, int errorCode);

    void onOpenAppFinish(TadOrder pojo, int from, String gdt_deep_link, boolean callbackSuccess);

    void onOpenAppDialogTimeout(TadOrder pojo, int from, String gdt_deep_link, int errorCode);

    /**
     * 预加载物料
     *
     * @param errorCode
     */
    void onPreloadMaterialError(TadOrder pojo, int errorCode, String url);

    /**
     * 预加载物料
     *
     * @param costTime
     */
    void onPreloadMaterialSuccess(TadOrder pojo, int materialType, long costTime, String url);

    /**
     * 预加载订单
     *
     * @param detail
     */
    void onPreloadOrderSuccess(String order, long costTime, String from, String detail);

    /**
     * 预加载订单
     *
     * @param costTime
     */
    void onPreloadOrderNetworkError(String order, long costTime, String from);

    /**
     * 当素材因为设备剩余存储空间过小无法播放时回调
     */
    void onMaterialPlayFailedDueToDeviceCapacityLow(TadOrder order, String md5, int productType);

    /**
     * The bonus-page callbacks all take the order first. Only Closed, the video and the click
     * callbacks carry extra state.
     */
    void onBonusPageReady(TadOrder pojo);

    void onBonusPageStart(TadOrder pojo);

    void onBonusPageTransitStart(TadOrder pojo);

    void onBonusPageClosed(TadOrder pojo, int errCode, long startTimeMills);

    void onBonusPageVideoPlayStart(TadOrder pojo, boolean isAutoPlay);

    void onBonusPageFullScreenClick(TadOrder pojo);

    /**
     * The finishType is a plain int, so its range is not enforced here.
     */
    void onBonusPageVideoPlayFinished(TadOrder pojo, int finishType);

    /**
     * The cause is a plain int, and nothing here rejects a value outside the defined causes.
     */
    void onBonusPageVideoPlayUnfinished(TadOrder pojo, int cause);

    void onBonusPageMuteClick(TadOrder pojo, boolean isMute);

    /**
     * The clickType is a plain int, and nothing here checks its range.
     */
    void onBonusPageActionClick(TadOrder pojo, int clickType);
}
