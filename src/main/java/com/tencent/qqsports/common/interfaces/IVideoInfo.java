/*
 * Gives the player one interface over videos from different sources, exposing ids, stream URL,
 * cover, aspect, live, audio and vertical flags, pay and auth state, and ad data. Ad strategy is
 * read with getAdStrategy and written with setAdStrategy using the AD_STRATEGY constants. Many
 * optional members are default methods whose setters do nothing and whose getters return fixed
 * values, so an implementation that overrides a setter must also override the matching getter for
 * the value to be read back.
 */
package com.tencent.qqsports.common.interfaces;

import android.os.ParcelFileDescriptor;

/**
 * Description: 视频信息接口，播放视频和检测视频播放时相关状态时，都无法适合后台session和点播等不同来源的视频分别用一个pojo来表示，故统一的用接口来访问相关信息
 */

public interface IVideoInfo {
    String DIAMOND_PAY_LIVE = "diamondPay";

    /**
     * Written as a key=value pair, unlike DIAMOND_PAY_LIVE, which is a bare word.
     */
    String DIAMOND_PAY_DOCUMENTARY = "isDiamondPayCallback=1";

    /**
     * Values are not in order: NOREQ is 3 and NONE is 2, so compare against the constants rather
     * than by numeric order.
     */
    int AD_STRATEGY_INIT = 0;       // 默认状态
    int AD_STRATEGY_REQ = 1;        // 需要去请求广告信息
    int AD_STRATEGY_NOREQ = 3;      // 与REQ相反，不需要去请求广告信息
    int AD_STRATEGY_NONE = 2;       // 无可用广告

    int getViewCnt();

    int getAdStrategy();

    String getProgramId();

    /**
     * 获取pid
     * @return
     */
    default String getPickCid() {
        return null;
    }

    /**
     * 默认显示的话，可以选择ProgramId或者CoverUrl或者RelatedNewsId
     */
    String getCid();

    String getTitle();

    String getVid();

    String getRelatedMatchId();

    String getRelatedNewsId();

    default String getProgramTitle() {
        return null;
    }

    /**
     * Returns null by default, meaning there is no file descriptor unless an implementation
     * supplies one.
     */
    default ParcelFileDescriptor getFileDescriptor() {
        return null;
    }

    /**
     * get 对应的streamUrl
     *
     * @return
     */
    String getStreamUrl();

    /**
     * 设置stream url
     *
     * @return
     */
    default void setStreamUrl(String streamUrl) {

    }

    /**
     * 获取mainVid，对播放器来说，VID是变化的（如测试数据变化，多集子视频变化），mainVid是不变的
     * @return
     */
    String getMainVid();


    /**
     * 对应的CoverUrl
     * @return
     */
    String getCoverUrl();

    /**
     * 视频的比例，可用于拉伸视频的宽高
     * @return
     */
    float getAspect();

    boolean isVerticalVideo();

    boolean isOnlyAudio();

    /**
     * 是否是直播视频
     *
     * @return
     */
    boolean isLiveVideo();

    /**
     * Defaults to false, so only implementations that override it are treated as ads.
     */
    default boolean isAd() {
        return false;
    }
    /**
     * 设置广告策略
     * @return
     */
    void setAdStrategy(@PlayerAdStrategy int strategy);
    /**
     * 是否需要付费才能查看
     * @return
     */
    boolean isNeedPay();

    /**
     * 设置是否在使用mobile网络+cid匹配后，自动播放下一个
     * @return
     */
    void setAutoPlay(boolean autoPlay);

    /**
     * 获取是否在使用mobile网络+cid匹配后，自动播放下一个
     * @return
     */
    boolean isAutoPlay();

    /**
     * 外部存储上下文用于给播放器使用
     * @return
     */
    Object getExtraInfo();

    /**
     * 广告用返回callback的数据
     * @return
     */
    Object getAdExtraInfo(String key);

    /**
     * 额外增加广告信息的key-value数据
     * @param key
     * @param value
     */
    void putAdExtraInfo(String key, Object value);

    /**
     * 用于区分不同的UI，例如频道卡片前2个显示大弹框，后面正常处理
     * @return
     */
    default int getFeedUIStyleType() { return 0;}

    /**
     * 是否需要开启弹幕
     *
     * @param bEnableDanmaku
     */
    default void setHasDanmaku(boolean bEnableDanmaku) {

    }
    /**
     * 是否需要开启视频弹幕
     *
     * @return
     */
    default boolean isEnableDanmaku(){
        return false;
    }

    /**
     * 设置鉴权是否通过
     *
     */
    default void setAuthOk(boolean bShow) {

    }

    /**
     * Defaults to true, so an implementation that never overrides it counts as authorised;
     * setAuthOk does nothing by default.
     */
    default boolean isAuthOk(){
        return true;
    }

    default void setImmersiveMode(boolean bShow){}

    /**
     * 是否为沉浸式模式（此模式下，横屏时画面不裁切，竖屏时画面位置下移）
     *
     */
    default boolean isImmersiveMode(){
        return false;
    }

    /**
     * Changes the playing vid; getMainVid is meant to stay the same across such changes.
     */
    void setVid(String vid);

    default void putProductInfo(Object productInfo) {

    }

    default Object obtainProductInfo() {
        return null;
    }

    /**
     * 点赞相关操作
     */
    default void setThumbed(boolean isThumbed) {
    }

    default boolean isThumbed() {

        return false;
    }

    default void setThumbUpNum(String num) {

    }

    default String getThumbUpNum() {
        return null;
    }

    default String getVerticalVideoPic() {
        return null;
    }

    /**
     * Defaults to an empty string rather than null, unlike most other string defaults here.
     */
    default String getDiamondPaybackFrom(){
        return "";
    }
    default void setDiamondPaybackFrom(String diamondpaybackfrom){

    }

    default boolean isExtSource() {
        return false;
    }

    /*如果会赠会员的直播需要标识，直播会员赠送方式，在直播赠会员的时候需要设置此字段*/
    default String getIconType() {
        return "-1";
    }

    default String getTargetId() {
        return null;
    }
}
