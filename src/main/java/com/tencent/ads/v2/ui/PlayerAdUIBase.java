/*
 * Holds the state that player ad UI classes share: request, response, current item, display flags,
 * durations and volume. Subclasses implement the abstract view operations and read these protected
 * fields. The setters here only store values and touch no view. A few helpers derive values from
 * this state: the remaining countdown, and whether the ad opens a mini program, uses an SPA
 * download or runs in immersive mode.
 */
package com.tencent.ads.v2.ui;

import android.content.Context;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.v2.PlayerAdUI;
import com.tencent.ads.view.AdRequest;
import com.tencent.ams.adcore.miniprogram.AdMiniProgramManager;

public abstract class PlayerAdUIBase implements PlayerAdUI{

    private static final String TAG=PlayerAdUIBase.class.getSimpleName();
    
    protected Context mContext;

    protected AdRequest adRequest; // 请求

    protected AdResponse adResponse; // 响应

    /**
     * Set separately from adItem, and nothing in this class keeps the index and the item in step.
     */
    protected int currentAdItemIndex;// 当前广告索引
    protected AdItem adItem;// 当前广告

    protected boolean showCountDown;
    protected boolean showSkip;
    /**
     * Volume controls default to shown, while countdown and skip stay off until their setters are
     * called.
     */
    protected boolean showVolume=true;
    protected boolean isEnableClick;

    protected VideoAdUIListener listener;

    protected boolean isOfflineCPD; // 是否off_line广告
    protected boolean isAdSelectorReady;// 多广告回调接口
    
    /**
     * Both durations feed checkCountDownValue and must be in the same unit as the played time
     * passed to it.
     */
    protected int adTotalDuration; // 多条广告总时长
    protected int adWKDuration; //挖坑的广告时长
    
    protected boolean isShouldBeExpanded;// 进退场扩展dialog
    
    protected boolean isSpecialVideo;
    protected boolean isWarnerVideo;
    protected boolean isHBOVideo;
    protected boolean isVip;
    protected boolean isTrueView;
    // 不把全部倒计时显示
    protected boolean hideTrueViewCountDown;
    protected boolean isTrueViewSkipPosReached; //已经可以跳过的位置
    
    //-1 未知状态
    protected int picInPicState=-1;
    protected float currentVolumeRate=-1f; // 音量比例
    
    public abstract void notifyOrientationChanged(int orientation);

    public PlayerAdUIBase(Context context) {
        this.mContext = context;
    }

    
    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public void setAdResponse(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    public void setCurrentAdItemIndex(int currentAdItemIndex) {
        this.currentAdItemIndex = currentAdItemIndex;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    /**
     * 显示倒计时
     * @param show
     */
    public void setShowCountDown(boolean show){
        // Like the other setters in this class, this only stores the flag.
        this.showCountDown=show;
    }

    /**
     * 隐藏或者显示跳过按钮
     * 
     * @param showSkip
     */
    public void setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
    }

    /**
     * 隐藏或者显示音量控件
     * 
     * @param showVolume
     */
    public void setShowVolume(boolean showVolume) {
        this.showVolume=showVolume;
    }
    
    
    /**
     * 是否需要展开dialog
     * 
     * @param shouldBeExpanded
     */
    public void setShouleBeExpanded(boolean shouldBeExpanded) {
        this.isShouldBeExpanded=shouldBeExpanded;
    }

    /**
     * 设置UI相关事件的监听器
     * 
     * @param listener
     */
    public void setListener(VideoAdUIListener listener) {
        this.listener=listener;
    }

    /**
     * 设置是否允许点击
     * 
     * @param isEnableClick
     */
    public void setEnableClick(boolean isEnableClick) {
        this.isEnableClick=isEnableClick;
    }
    
    public boolean isEnableClick(){
        return this.isEnableClick;
    }

    /**
     * 设置是否是离线包广告
     * 
     * @param isOfflineCPD
     */
    public void setIsOfflineCPD(boolean isOfflineCPD) {
        this.isOfflineCPD=isOfflineCPD;
    }

    /**
     * 设置是否是无码高清
     * 
     * @param isSpecialVideo
     */
    public void setSpecialVideo(boolean isSpecialVideo) {
        this.isSpecialVideo=isSpecialVideo;
    }

    /**
     * 设置是否是华纳
     * 
     * @param isWarnerVideo
     */
    public void setWarnerVideo(boolean isWarnerVideo) {
        this.isWarnerVideo=isWarnerVideo;
    }

    /**
     * 设置是否是HBO & CINEMAX
     * 
     * @param isHBOVideo
     */
    public void setHBOVideo(boolean isHBOVideo) {
        this.isHBOVideo=isHBOVideo;
    }

    
    /**
     * 设置是否是vip
     * 
     * @param isVip
     */
    public void setVip(boolean isVip) {
        this.isVip=isVip;
    }
    
    /**
     * 设置是否是trueview
     */
    public void setTrueView(boolean isTrueView){
        this.isTrueView=isTrueView;
    }
    
    /**
     * 设置是处于画中画或者画外画
     * 
     * @param picInPicState
     */
    public void setPicInPicState(int picInPicState) {
        this.picInPicState=picInPicState;
    }

    /**
     * 设置音量比例
     * 
     * @param currentVolumeRate
     */
    public void setCurrentVolumeRate(float currentVolumeRate) {
        this.currentVolumeRate=currentVolumeRate;
    }

    /**
     * 多广告选择器准备就绪
     * 
     * @param isAdSelectorReady
     */
    public void setAdSelectorReady(boolean isAdSelectorReady) {
        this.isAdSelectorReady=isAdSelectorReady;
    }
    
    /**
     * 更新广告总时长
     * 
     * @param adTotalDuration
     */
    public void setAdTotalDuration(int adTotalDuration) {
        this.adTotalDuration=adTotalDuration;
    }
    
    /**
     * 设置挖坑广告的时长
     * 
     * @param adWKDuration
     */
    public void setAdWKDuration(int adWKDuration){
        this.adWKDuration=adWKDuration;
    }
    
    public abstract void triggerMiniMode(int miniMode);
    
    /**
     * 显示返回按钮
     */
    public abstract void showReturn(boolean isShow);
    
    /**
     * 显示详情信息
     */
    public abstract void showDetail();
    
    /**
     * 隐藏详情信息
     */
    public abstract void hideDetail();
    
    /**
     * @return 详情信息是否展示
     */
    public abstract boolean isDetailShown();
    
    /**
     * 轮播切换时，更新详情信息
     */
    public abstract void updateDetail(String detail);

    /**
     * 只涉及到倒计时UI的切换，不会更改数值
     * @param visibility
     */
    public abstract void setCountDownVisable(int visibility);
    
    /**
     * 更新跳过按钮可用状态
     */
    public void updateClickStatus() {
        
    }

    /**
     * 轮询或播放器回调更新倒计时
     * @param countDown
     */
    public abstract void updateCountDownValue(int countDown);
    
    /**
     * 统计倒计时
     * 
     * @param playedMillis
     * @return 剩余倒计时（秒）
     */
    protected int checkCountDownValue(int playedMillis) {
        // Remaining seconds are counted against the total minus the WK duration. Example: total
        // 30000, WK 5000 and played 12300 give (25000-12300)/1000 = 12.7, rounded to 13. Once play
        // passes that point the result turns negative: played 25600 gives -0.6, which rounds to
        // -1.
        double skipMillis=adTotalDuration-adWKDuration;
        // Working in double keeps the fraction, so Math.round rounds to the nearest second instead
        // of truncating as integer division would.
        double playedMillisD=playedMillis;
        // 预估剩余倒计时
        int leftTime=(int) Math.round((skipMillis-playedMillisD)/1000);

        return leftTime;
    }
    
    /**
     * 更新View: 异常情况处理，文字更改显示 
     * @param state
     */
    public abstract void updateCountDownUI(int state);
    
    /**
     * 多广告 更新当前广告播放位置
     */
    public abstract void updateAdSelectorCountDownValue(int countDown);
    
    /**
     * 多广告 隐藏挖坑广告指示器
     */
    public abstract void hideAdSelector();
    
    /**
     * 重置dsp的view
     */
    public abstract void resetDspView();
    
    /**
     * 更新音量
     * @param volume
     */
    public abstract void notifyVolumeChanged(float volume);
    
    public abstract void onDestroy();
    
    public abstract void enableMiniMode();
    
    public abstract void hideTrueViewCountDown();
    
    public abstract void hideCountDownForWK(boolean hide);
  
    /**
     * 是否已到达可跳过的位置
     * @return
     */
    public boolean isTrueViewSkipPosReached(){
        // This class never sets the flag; subclasses update the protected field, and this method
        // only reports it.
        return isTrueViewSkipPosReached;
    }
    
    protected boolean isWechatMiniProgram(AdItem adItem){
        // The decision belongs entirely to AdMiniProgramManager for the given item.
        return AdMiniProgramManager.getInstance().isOpenWeChatMiniProgramEnable(adItem);
    }

    protected boolean isSpaDownload(AdItem adItem) {
        // False for a null item, when PlayerAdManager has no SPA landing page provider, when the
        // item has no SPA params, or when spaType is anything but 2.
        return (adItem != null &&
                PlayerAdManager.getSpaLandingPageProvider() != null &&
                adItem.getSpaParams() != null &&
                adItem.getSpaParams().spaType == 2);
    }
    
    /**
     * 是否是沉浸式广告
     * @return
     */
    protected boolean isImmersiveMode(){
        // False when there is no request or no SCENE_MODE strategy. A strategy object counts as
        // immersive only if its toString is exactly IMMERSIVE_MODE.
        boolean isImmersiveAd = false;
        if(adRequest != null){
            Object immersiveMode = adRequest.getAppStrategy("SCENE_MODE");
            if (immersiveMode != null && "IMMERSIVE_MODE".equals(immersiveMode.toString())) {
                isImmersiveAd = true;
            }
        }
        return isImmersiveAd;
    }

    /**
     * UI事件回调
     *
     */
    public interface VideoAdUIListener{
        /**
         * 退出全屏
         */
        public void onFullScreenClick();
        
        /**
         * 跳过（或者倒计时期间的点击）
         */
        public void onSkipTipClick();
        
        /**
         * 详情点击
         */
        public void onDetailClick();
        
        /**
         * 调整音量
         * 
         * @param volume
         */
        public void onVolumeChanged(float volume);

        /**
         * 音量图标点击
         */
        public void onVolumeClick();
        
        /**
         * 返回点击回调
         */
        public void onReturnClick();
        
        /**
         * 华纳点击
         */
        public void onWarnerClick();
        
        /**
         * 切换多广告
         * 
         * @param index
         */
        public void onAdOptionClicked(int index);
        
        /**
         * 多广告 tip点击
         */
        public void onSelectorCountDownSkipTipClick();
    }
}
