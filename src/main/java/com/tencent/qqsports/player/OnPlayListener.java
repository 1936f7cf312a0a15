package com.tencent.qqsports.player;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.player.module.tag.CodecCountDownInfo;
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;
import com.tencent.qqsports.servicepojo.player.LanguageItem;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.RelateVideoInfoList;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 播放器对UI层的响应接口，主要是和Activity之间的交互
 */
public interface OnPlayListener {
    /**
     * Values that getPlaySceneType returns. An implementation that does not override it reports
     * SCENE_TYPE_EMPTY.
     */
    String SCENE_TYPE_LIVE = "live";
    String SCENE_TYPE_HARDDISK_REPLAY = "hardDiskReplay";
    String SCENE_TYPE_MATCH_REPLAY = "matchReplay";
    /**
     * An empty string means no particular scene. It is the default returned by getPlaySceneType.
     */
    String SCENE_TYPE_EMPTY = "";

    /**
     * 进入播放界面
     *
     * @return
     */
    String getNewPagesName();

    /**
     * 获取播放器页面路径
     *
     * @return
     */
    String getPlayerReportPage();

    /**
     * 获取播放器页面的当前屏幕, 内嵌 or 全屏
     *
     * @return
     */
    String getReportScreenState();

    /**
     * 获取播放关联的视频信息，获取不到时返回null
     *
     * @return
     */
    default IVideoInfo getPlayVideoInfo() {
        // By default there is no video info, so callers must handle null.
        return null;
    }

    /**
     * 如果有下一个即将要播放的视频，替换当前播放的视频
     *
     * @return
     */
    IVideoInfo onComingVideo();

    /**
     * 请求播放向上滚动更多相关视频列表
     *
     * @return
     */
    List<RelateVideoInfoList> onPlayerGetRelatedVideos();

    /**
     * 获取当前播放器所处的播放场景类型
     * @return {SCENE_TYPE}
     */
    default String getPlaySceneType() {
        return SCENE_TYPE_EMPTY;
    }

    List<IVideoInfo> onDlnaVideoPreparing();

    /**
     * 在播放器可以接收到 onConfigurationChanged (屏幕方向) 回调的时候,
     * 是否识别 config 的 屏幕宽高来更修改窗体全屏状态,
     * 子类可以有选择性的进行修改, 不一定就是直接识别 config
     *
     * @return 默认 false
     */
    default boolean isEnableBgPlayOnConfig() {
        return false;
    }

    /**
     * 外部特意强制需要后台播放的情况
     *
     * @return true 不管任何情况主动调用了就后台播放
     * (此时后台播放手势不能关闭后台播放) ,false 没有主动调用后台播放则谁也不能播放
     */
    default boolean isEnableBgPlayOnSwitchPage() {
        return false;
    }

    /**
     * 是否需要该播放界面支持浮窗左右上下滑动切换速率
     *
     * @return false 默认不支持
     */
    default boolean isFloatSupportGestureSwitchSpeedRatio() {
        return false;
    }

    boolean onSwitchRelatedVideo(IVideoInfo videoInfo);

    void onVideoReset();

    void onVideoLoadBegin();

    void onVideoLoadEnd();

    void onPlayerProgress(IVideoInfo videoInfo, long currPos, long duration);

    void onUpdatePlayVideo(IVideoInfo currVideo);

    void onAdReturnClicked();

    default boolean isHideRenderViewWhenLoading() {
        return false;
    }

    void onVideoStart();

    void onVideoPause();

    void onVideoStop();

    void onVideoInnerScreen();

    void onVideoFullScreen();

    void onVideoFloatScreen();

    void onDetachFromWindow();

    void onShowController();

    void onHideController();

    void onCaptureScreen(Bitmap screenBmp);

    /**
     * 是否需要显示进度条
     *
     * @param videoInfo 视频信息的对象
     * @return true, 显示;  false, 不显示
     */
    default boolean isShowPlayerSeekBar(IVideoInfo videoInfo) {
        // The seek bar is shown for every video unless an implementation opts out.
        return true;
    }

    boolean onVideoComplete();

    void onPlayerError(String errorMsg);

    void onPlayerFloatClose();

    void onTrySeeEnd();

    /**
     * 用户点击暂停按钮回调接口
     */
    void onUserClickPause();

    void onInnerBotTitleClick(IVideoInfo newVideoInfo);

    /**
     * 视频静音播放
     *
     * @param isMute 是否静音
     */
    void onVideoMutePlay(boolean isMute);

    /**
     * 隐藏场景分享配置
     * @return
     */
    default ShareContentPO getShareContentPO(IVideoInfo newVideoInfo) {
        return null;
    }

    /**
     * 重新获取播放信息完成时回调, 成功和失败都会回调
     * @param success             重新获取视频播放链接结果
     * @param videoInfo           传入给后台重新获取视频播放信息的 VideoInfo 对象
     * @param outputInfo          后台返回的视频信息
     */
    default void onPreAuthDone(boolean success, IVideoInfo videoInfo,
                               NetVideoInfo outputInfo) {

    }

    /**
     * dispatchTouchEvent 消费事件时是否在允许其消费前需要判断控制层是否是可见的
     *
     * @return false 事件直接给当前被点击的 view 消费, true 需要先判断控制层可见.(内嵌每次点击先作用控制层)
     */
    default boolean onHideCtrlLayerWhenApplyInnerScreen() {
        // Defaults to true, so in inline mode a tap goes to the control layer before any clicked
        // view can consume it.
        return true;
    }

    /**
     * 是否允许自动隐藏控制栏
     *
     * @return 默认 true
     */
    default boolean onEnableAutoHideControlBar() {
        return true;
    }

    /**
     * 外部附加上报数据, 比如 BOSS 等
     * @return
     */
    default Properties extraReportParams() {
        // Null by default, meaning there are no extra report fields. Callers must not assume the
        // Properties object is non-null.
        return null;
    }

    /**
     * 切换到外语流
     *
     */
    default void onSwitchToForeign(boolean isForeignStream){

    }

    /**
     * 是否禁止插播广告时列表纵向滚动
     * @return 默认 false
     */
    default boolean disableAdScrollVertical(){
        return false;
    }

    /**
     * 检测码流命中
     * @param codeTagPO
     * @param reportParams 检测码流上传的参数
     * @param cpCode cp号
     */
    default boolean onCodecTagExecute(CodecTagInfo codeTagPO, Map<String, String> reportParams, long cpCode) {
        // Returns false by default, so the implementation does not take over a codec tag hit.
        return false;
    }

    /**
     * 码流检测入口显示
     */
    default void onCodecEntranceShow(CodecCountDownInfo countDownInfo) {

    }

    /**
     * 码流检测入口隐藏
     */
    default void onCodecEntranceHide() {

    }

    /**
     * 拦截commentTag（码流检测入口）的点击事件
     * @param codeTagPO
     * @return
     */
    default boolean onInterceptCodecTagClick(CodecTagInfo codeTagPO) {
        // Returning false lets the player handle the codec tag click itself.
        return false;
    }

    /**
     * 切换直播语言
     * @param lang :传递进去的语言名称.
     * @return
     */
    default boolean onSwitchToLang(String lang) {
        // Returns false by default, so the language switch is reported as not done.
        return false;
    }

    /**
     * 获取直播画面语言列表
     * @return
     */
    default List<LanguageItem> getLanguageList(){
        // Returns null, not an empty list, when the implementation has no language list.
        return null;
    }

    /**
     * @return 当前语言的lang名称
     */
    default String getCurrentLangName(){
        // Returns null by default when the implementation does not track a current language.
        return null;
    }

    /**
     * 选择比赛回调
     * @param matchId
     */
    default void onSwitchMatch(String matchId) {

    }

    /**
     * 获取相关的播放场景类型
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlaySceneType {}

    /**
     * 点击不喜欢触发
     * @param view
     * @param info
     * @return true 则不走播放器默认逻辑
     */
    default boolean onDislikeClick(View view, IVideoInfo info) {return false;}

    void onVipMaskVisibilityChanged(boolean isVisible);
}
