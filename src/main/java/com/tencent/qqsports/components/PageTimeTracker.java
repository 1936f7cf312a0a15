/*
 * Counts the seconds a page is active with a one-second Handler tick. When a ReportTimer is given,
 * it reports the total and the increment once per interval of at least one minute. start resets
 * the count, pause and resume stop and restart ticking, and stop releases the tracker for good.
 * Every public call and every tick first checks isAlive, and once the ReportTimer disables
 * tracking, the next tick releases the tracker.
 */
package com.tencent.qqsports.components;

import android.os.Handler;

import com.tencent.qqsports.logger.Loger;

/**
 * 页面停留时长（至少间隔一分钟上报一次）
 */
public class PageTimeTracker {
    private static final String TAG = "PageTimeTracker";
    private static final int MSG_TIME_TICK = 1;
    private static final long MIN_TIMER_INTERVAL = 60 * 1000; // 最短上报时间1分钟

    private boolean mReleased =false;
    private long mCurrentTime =0;
    private long mLastReportTime =0;


    private final ReportTimer mReportTimer;
    PageTimeTracker(ReportTimer reportTimer) {
        mReportTimer=reportTimer;
    }

    /**
     * new Handler(Callback) binds to the Looper of the constructing thread, so the tracker must be
     * created on a Looper thread and ticks run there. Each tick schedules the next one, and
     * returning false after release ends the chain.
     */
    private final Handler mHandler=new Handler(msg -> {
        if (!isAlive()){
            internalRelease();
            return false;
        }
        if(msg.what==MSG_TIME_TICK){
            onTimeTick();
            startTimer();
        }
        return true;
    });
    public boolean isStarted(){
        // True only after the first tick, since start sets the count to 0 and each tick adds 1000
        // ms.
        return mCurrentTime >0;
    }
    public void start(){
        if (!isAlive()){
            return;
        }
        mCurrentTime =0;
        startTimer();
        Loger.d(TAG,"start(), mCurrentTime = "+ mCurrentTime);
    }

    public void resume(){
        if (!isAlive()){
            return;
        }
        startTimer();
        Loger.d(TAG,"resume(), mCurrentTime = "+ mCurrentTime);
    }

    public void pause(){
        if (!isAlive()){
            return;
        }
        stopTimer();
        Loger.d(TAG,"pause(), mCurrentTime = "+ mCurrentTime);
    }

    public void stop(){
        if (!isAlive()){
            return;
        }
        stopTimer();
        Loger.d(TAG,"stop(), mCurrentTime = "+ mCurrentTime);
        internalRelease();
    }

    private void executeReport(){
        if(mReportTimer!=null){
            mReportTimer.onReport(mCurrentTime, mCurrentTime - mLastReportTime);
            Loger.d(TAG,"executeReport, currentTime = "+ mCurrentTime +", incTime = "+(mCurrentTime - mLastReportTime)) ;
        }
        mLastReportTime = mCurrentTime;
    }

    private void onTimeTick(){
        // Counts in fixed 1000 ms steps rather than wall-clock time. For example, with
        // reportDuration 30000 the interval is raised to 60000, so the first report comes on the
        // 60th tick with deltaTime 60000.
        mCurrentTime =mCurrentTime+ 1000;
        Loger.d(TAG,"onTimeTick, time = "+ mCurrentTime);
        if(needReport()){
            long deltaTime= mCurrentTime - mLastReportTime;
            long reportDuration=getReportInterval();
            if(deltaTime>= reportDuration){
                executeReport();
            }
        }
    }

    private boolean needReport(){
        return mReportTimer !=null;
    }

    private boolean isEnableTrackTime(){
        // Without a ReportTimer, tracking stays enabled; ticks still count, but needReport keeps
        // anything from being reported.
        return mReportTimer ==null||mReportTimer.isEnableTrackTimer();
    }

    private long getReportInterval(){
        long reportDuration= mReportTimer !=null? mReportTimer.reportDuration(): 0;
        return Math.max(MIN_TIMER_INTERVAL,reportDuration);
    }

    private void startTimer(){
        // Clearing first leaves at most one pending tick, so repeated resume calls do not speed up
        // counting.
        stopTimer();
        mHandler.sendEmptyMessageDelayed(MSG_TIME_TICK, 1000);
    }

    private void stopTimer(){
        mHandler.removeMessages(MSG_TIME_TICK);
    }

    private boolean isAlive(){
        if(mReleased){
            Loger.d(TAG,"isAlive(), released....");
            return false;
        }
        if(!isEnableTrackTime()){
            Loger.d(TAG,"isAlive(), isEnableTrackTime....false");
            return false;
        }
        return true;
    }

    private void internalRelease(){
        Loger.d(TAG,"internalRelease");
        // Guarded so release runs once. Afterwards isAlive stays false, so the tracker cannot be
        // started again.
        if(!mReleased){
            mReleased =true;
            mHandler.removeCallbacksAndMessages(null);
            mCurrentTime =0;
        }
    }

    public interface ReportTimer {
        boolean isEnableTrackTimer();
        long reportDuration();// 多久上报一次, 单位:毫秒
        void onReport(long currentTime,long deltaTime); //上报回调
    }
}
