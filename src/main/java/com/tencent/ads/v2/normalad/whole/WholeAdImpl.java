/*
 * Wraps a SuperCornerAd and a CMidrollAd behind one WholeAd, building each once in the constructor
 * and passing most calls on to whichever of the two exists. Loading sends the caller's request to
 * the corner ad and a separately built copy to the midroll ad. Player status codes drive one
 * shared TimerRunnable whose ticks run both ads' doRepeatedWork on the main thread. pause, resume
 * and stop only flip or drop that timer. After close, the isClose flag makes start return before
 * it can create a new timer.
 */
package com.tencent.ads.v2.normalad.whole;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.v2.PlayerAd;
import com.tencent.ads.v2.PlayerAdFactory;
import com.tencent.ads.v2.normalad.CMidrollAd;
import com.tencent.ads.v2.normalad.SuperCornerAd;
import com.tencent.ads.v2.normalad.WholeAd;
import com.tencent.ads.v2.utils.BaseTimerRunnable;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.util.HashMap;
import java.util.Map;

public class WholeAdImpl implements WholeAd{
    
    private static final String TAG=WholeAdImpl.class.getSimpleName();
    
    /**
     * Either field stays null when the factory returns an object of another type; every method
     * below checks for null first, so a missing ad is simply skipped.
     */
    private SuperCornerAd superCornerAd;
    private CMidrollAd cmidrollAd;
    
    /**
     * Non-null only between start and stop; while it exists, start resumes it instead of
     * submitting a second runnable to the pool.
     */
    private TimerRunnable timerRunnable;
    /**
     * Set by close and never cleared, so after close start returns at once and no timer can be
     * created again.
     */
    private boolean isClose;
    
    public WholeAdImpl(Context context){
        createSuperCornerAd(context);
        createCMidrollAd(context);
    }
    
    private void createSuperCornerAd(Context context){
        //超级角标
        PlayerAd ad = PlayerAdFactory.createAd(context,9);
        // The factory result for type 9 is kept only if it is a SuperCornerAd; any other result
        // leaves superCornerAd null.
        if(ad instanceof SuperCornerAd){
            superCornerAd = (SuperCornerAd)ad;
        }
    }
    
    private void createCMidrollAd(Context context){
      //定制化中插
        PlayerAd ad = PlayerAdFactory.createAd(context,17);
        // Same rule for type 17: only a CMidrollAd is kept.
        if(ad instanceof CMidrollAd){
            cmidrollAd = (CMidrollAd)ad;
        }
    }
    
    @Override
    public void loadAd(AdRequest request) {
        //检查超级角标是否存在
        if(superCornerAd!=null){
            superCornerAd.loadAd(request);
        }
        
        //定制化中插的请求
        if(cmidrollAd!=null){
            // The midroll ad gets its own request from newRequest, while the corner ad receives
            // the caller's original object.
            cmidrollAd.loadAd(newRequest(request));
        }
    }
    
    /**
     * Builds a request of ad type 17, the same number the constructor passes to the factory for
     * the midroll ad, and copies the caller's playback, user and map fields into it. request must
     * be non-null because its getters are called directly. mid comes from AdStore, not from the
     * caller's request.
     */
    private AdRequest newRequest(AdRequest request){
        AdRequest newRequest = new AdRequest(request.getVid(),request.getCid(),17);
        newRequest.setUin(request.getUin());
        newRequest.setLoginCookie(request.getLoginCookie());
        newRequest.setFmt(request.getFmt());
        newRequest.setMid(AdStore.getInstance().getMid());
        newRequest.setSdtfrom(request.getSdtfrom());
        newRequest.setPlatform(request.getPlatform());
        newRequest.setPu(request.getPu());
        newRequest.setGuid(request.getGuid());
        newRequest.setRequestInfoMap(request.getRequestInfoMap());
        newRequest.setReportInfoMap(request.getReportInfoMap());
        newRequest.setCache(request.isCached());
        newRequest.setPlayMode(request.getPlayModeStr());
        newRequest.setLive(request.getLive());
        newRequest.setVideoDura(request.getVideoDura());
        newRequest.setAdListener(request.getAdListener());
        
        // The new request's monitor gets one otherInfo map: the request info map first, then the
        // report info map. On a duplicate key the report value wins, and a null map is skipped.
        AdMonitor adMonitor = newRequest.getAdMonitor();
        adMonitor.setRequestId(newRequest.getRequestId());
        Map<String,String> otherInfo = new HashMap<String,String>();
        if(request.getRequestInfoMap()!=null){
            otherInfo.putAll(request.getRequestInfoMap());
        }
        
        if(request.getReportInfoMap()!=null){
            otherInfo.putAll(request.getReportInfoMap());
        }
        adMonitor.setOtherInfo(otherInfo);
        
        adMonitor.setAdType(newRequest.getAdType(),newRequest.isOfflineCPD());
        adMonitor.setTpid(newRequest.getSingleRequestInfo("tpid"));
        adMonitor.setRequestId(newRequest.getRequestId());
        // The start time is stamped when the request is built, just before loadAd hands it to the
        // midroll ad.
        adMonitor.setStartReqTime(System.currentTimeMillis());
        
        // Fixed step and bid values, written to the monitor of every midroll request.
        String step = "2";
        String bid = "10021008";
        adMonitor.setStep(step);
        adMonitor.setBid(bid);
        
        return newRequest;
    }
    
    @Override
    public void setAdListener(AdListener listener) {
        //检查超级角标是否存在
        if(superCornerAd!=null){
            superCornerAd.setAdListener(listener);
        }
        
        //定制化中插的请求
        if(cmidrollAd!=null){
            cmidrollAd.setAdListener(listener);
        }
    }
    
    @Override
    public AdListener getAdListener(){
        // Only the corner ad's listener is returned. With no corner ad the result is null, even
        // though setAdListener also gave the listener to the midroll ad.
        AdListener listener=null;
        if(superCornerAd!=null){
            listener=superCornerAd.getAdListener();
        }
        return listener;
    }
    
    @Override
    public void setAdServieHandler(AdServiceHandler adServiceHandler) {
        //检查超级角标是否存在
        if(superCornerAd!=null){
            superCornerAd.setAdServieHandler(adServiceHandler);
        }
        
        //定制化中插的请求
        if(cmidrollAd!=null){
            cmidrollAd.setAdServieHandler(adServiceHandler);
        }
    }
    
    @Override
    public void createUI(ViewGroup container){
        
    }
    
    @Override
    public void attachTo(ViewGroup container){
      //检查超级角标是否存在
        if(superCornerAd!=null){
            superCornerAd.attachTo(container);
        }
        
        //定制化中插的请求
        if(cmidrollAd!=null){
            cmidrollAd.attachTo(container);
        }
    }

    @Override
    public void informAppStatus(int appStatus) {
      //检查超级角标是否存在
        if(superCornerAd!=null){
            superCornerAd.informAppStatus(appStatus);
        }
        
        //定制化中插的请求
        if(cmidrollAd!=null){
            cmidrollAd.informAppStatus(appStatus);
        }
    }
    
    @Override
    public void informPlayerStatus(int playerStatus) {
        // Codes 2 to 7 map to start, pause, resume, stop, seek and sizeChange on the shared timer;
        // 1 and any other value leave the timer alone. The timer is handled before the code goes
        // to both ads, so code 3 stops posting ticks and then tells each ad.
        switch (playerStatus) {
        case 1:
            break;
        case 2:
            start();
            break;
        case 3:
            pause();
            break;
        case 4:
            resume();
            break;
        case 5:
            stop();
            break;
        case 6:
            seek();
            break;
        case 7:
            sizeChange();
            break;
        default:
            break;
        }
        
      //检查超级角标是否存在
        if(superCornerAd!=null){
            superCornerAd.informPlayerStatus(playerStatus);
        }
        
        //定制化中插的请求
        if(cmidrollAd!=null){
            cmidrollAd.informPlayerStatus(playerStatus);
        }
    }
    
    @Override
    public boolean onTouchEvent(View v,MotionEvent event) {
        // Touch, landing view and click control go only to the corner ad. The midroll ad never
        // sees them, and with no corner ad a touch is reported as unhandled.
        if(superCornerAd!=null){
            return superCornerAd.onTouchEvent(v,event);
        }
        else{
            return false;
        }
    }
    
    @Override
    public boolean hasLandingView(){
        if(superCornerAd!=null){
            return superCornerAd.hasLandingView();
        }
        else{
            return false;
        }
    }
    
    @Override
    public void closeLandingView(){
        if(superCornerAd!=null){
            superCornerAd.closeLandingView();
        }
    }

    @Override
    public void setEnableClick(boolean isEnableClick) {
        if(superCornerAd!=null){
            superCornerAd.setEnableClick(isEnableClick);
        }
    }
    
    @Override
    public void close() {
        // isClose is set before stop, so any later start is refused; stop then ends and drops the
        // runnable.
        isClose=true;
        if(superCornerAd!=null){
            superCornerAd.close();
        }
        if(cmidrollAd!=null){
            cmidrollAd.close();
        }
        stop();
    }

    public void start() {
        SLog.d(TAG,"start");
        if(isClose){
            return;
        }
        
        // An existing timer is only unpaused, so calling start again does not submit a second
        // runnable.
        if(timerRunnable!=null){
            resume();
        }
        else{
            // The runnable runs on WorkThreadManager's immediate thread pool; doRepeatedWork moves
            // each tick's work back to the main thread.
            timerRunnable = new TimerRunnable();
            WorkThreadManager.getInstance().getImmediateThreadPool().execute(timerRunnable);
        }
    }
    
    @Override
    public void setMiniView(boolean isMiniView){
        
    }
    
    public void pause() {
        SLog.d(TAG,"pause");
        if(timerRunnable!=null)
            timerRunnable.pauseWork();
    }
    
    public void resume() {
        SLog.d(TAG,"resume");
        // start and resume call each other only in opposite cases. resume calls start when there
        // is no timer, and start calls resume when there is one, so the pair cannot loop.
        if(timerRunnable == null)
            start();
        else
            timerRunnable.resumeWork();
    }
    
    public void seek() {
        SLog.d(TAG,"seek");
    }
    
    public void stop() {
        SLog.d(TAG,"stop");
        // The field is cleared after stopping, so the next start builds a fresh timer unless close
        // has run.
        if(timerRunnable!=null){
            timerRunnable.stop();
            timerRunnable=null;
        }
    }
    
    
    public void sizeChange(){
    }
    
    
    /**
     * Ticks are driven by BaseTimerRunnable; each unpaused tick posts one job to the main looper
     * that calls doRepeatedWork on whichever ads exist.
     */
    class TimerRunnable extends BaseTimerRunnable{

        /**
         * Written by pauseWork and resumeWork from the caller's thread and read on the worker
         * thread at every tick, hence volatile.
         */
        private volatile boolean paused;
        
        @Override
        protected void doPreparation() {
        }

        @Override
        protected void doRepeatedWork() {
            // A paused tick posts nothing, so the ads get no repeated work until resumeWork clears
            // the flag. The runnable itself keeps ticking.
            if(paused)
                return;
            
            // A Handler bound to the main looper makes the ads' work run on the UI thread rather
            // than the pool thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //检查超级角标是否存在
                    if(superCornerAd!=null){
                        superCornerAd.doRepeatedWork();
                    }
                    
                    //定制化中插
                    if(cmidrollAd!=null){
                        cmidrollAd.doRepeatedWork();
                    }
                }
            });
           
        }
        
        public synchronized void pauseWork(){
            paused=true;
        }
        
        public synchronized void resumeWork(){
            paused=false;
        }
    }
    
}
