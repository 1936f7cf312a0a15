/*
 * Runs a timed trace lifecycle that subclasses fill in through onStartTrace, onTrace, onTraceOut
 * and reset. traceBegin stamps the start time and marks the trace running. traceFeed then passes
 * data to onTrace until the trace time is exceeded, outputs once and stops. traceOut and traceOver
 * pull a result from onTraceOut into mCurrPrintObj. In loop mode, a resetting traceOut restarts
 * the timer and keeps the trace running.
 */
package com.tencent.avflow.blackBox.trace;

/**
 * Function ：
 *     Trace统计基类，只描述通用流程
 *  traceBegin     开始trace
 *  traceOut       输出跟踪的结果信息，可选择同时重置
 *  traceFeed      喂数据，在处理周期函数中调用，超过跟踪时间后输出结果并停止跟踪
 *  traceOver      结束trace，内部调用traceOut，并返回当前结果
 *
 *  子类需实现 onStartTrace / onTrace / onTraceOut / reset
 */
public abstract class TraceController {
    //输出时间间隔，<=0 单次模式，>0 循环模式的间隔
    protected int mTraceIntervalTimeMs;
    //跟踪时间，超过这个时间 traceFeed 时输出结果并停止跟踪，<=0 不限时
    protected int mTraceTimeMs = 1000;
    //跟踪状态  没跟踪  已经完成 正在跟踪 已释放
    protected int TRACE_IDIE = -1,TRACE_OVER = 0,TRACE_RUNNING = 1,TRACE_FREE = 2;
    protected int mTraceStatus = TRACE_IDIE;
    //跟踪模式，一次执行，循环检测
    public final static int RUN_MODE_ONCE_FLOW = 0,RUN_MODE_LOOP_FLOW = 1;
    protected int mRunMode = RUN_MODE_ONCE_FLOW;

    private long mTraceStartTime = 0;
    //当前的跟踪输出信息 可以为log或者错误信息
    protected Object mCurrPrintObj;

    public int getTraceIntervalTimeMs() {
        return mTraceIntervalTimeMs;
    }

    public int getTraceTimeMs() {
        return mTraceTimeMs;
    }


    public boolean isLoop(){
        return mRunMode == RUN_MODE_LOOP_FLOW;
    }
    /**
     *
     * @param mTraceItem 输出间隔（秒），<=0 为单次模式，正数为循环模式的间隔
     * @param time 跟踪时间（秒），超过这个时间会输出结果并停止跟踪，<=0 不限时
     */
    public TraceController(int mTraceItem,int time){
        setTraceIntervalTimeSec(mTraceItem);
        setTraceTimeSec(time);
        mTraceStatus = TRACE_IDIE;
    }

    /**
     * Converts seconds to milliseconds and picks the mode: 3 gives 3000 ms and loop mode, while 0
     * or less stores -1 and once mode.
     */
    public TraceController setTraceIntervalTimeSec(int time){
        if(time <= 0){
            mTraceIntervalTimeMs = -1;
            mRunMode = RUN_MODE_ONCE_FLOW;
        }else {
            mRunMode = RUN_MODE_LOOP_FLOW;
            mTraceIntervalTimeMs = time*1000;
        }
        return this;
    }

    /**
     * Converts seconds to milliseconds, so 5 gives 5000; 0 or less stores -1, which traceFeed
     * treats as no time limit.
     */
    public TraceController setTraceTimeSec(int time){
        if(time <= 0){
            mTraceTimeMs = -1;
        }else {
            mTraceTimeMs = time*1000;
        }
        return this;
    }
    public void traceBegin(Object... object){
        mTraceStartTime = System.currentTimeMillis();
        mTraceStatus = TRACE_RUNNING;
        onStartTrace(object);
    }
    /**
     * Feeds are ignored unless the trace is running. With a 5000 ms limit, a feed that arrives
     * 5001 ms after traceBegin outputs once, moves the trace to the freed state and drops all
     * later feeds until traceBegin runs again.
     */
    public void traceFeed(Object... object){
        if(mTraceStatus  == TRACE_RUNNING) {
            long currTime = System.currentTimeMillis();
            if((currTime - mTraceStartTime) > mTraceTimeMs && mTraceTimeMs > 0){
                traceOut(false);
                mTraceStatus = TRACE_FREE;//释放，不再继续跟踪
            }else
                onTrace(object);
        }
    }
    protected abstract int onStartTrace(Object... object);
    //重置前先获取当前的结果
    public void traceOut(boolean reset,Object... object){
        if(mTraceStatus  == TRACE_RUNNING){
            mCurrPrintObj = onTraceOut(object);
        }
        if(reset){
            mTraceStatus = TRACE_OVER;
            reset(object);
            if(mRunMode == RUN_MODE_LOOP_FLOW){
                mTraceStartTime = System.currentTimeMillis();
                mTraceStatus = TRACE_RUNNING;
            }
        }
    }
    /**
     * Takes a final result without resetting and leaves the trace over, so later feeds do nothing
     * until traceBegin runs.
     */
    public Object traceOver(Object... object){
        traceOut(false);
        mTraceStatus = TRACE_OVER;
        return mCurrPrintObj;
    }
    protected abstract int onTrace(Object... object);
    protected abstract Object onTraceOut(Object... object);
    protected abstract void reset(Object... object);

    @Override
    public String toString() {
        return "TraceController{" +
                "mTraceIntervalTimeMs=" + mTraceIntervalTimeMs +
                ", mTraceTimeMs=" + mTraceTimeMs +
                ", mTraceStatus=" + mTraceStatus +
                ", mRunMode=" + mRunMode +
                ", mTraceStartTime=" + mTraceStartTime +
                ", mCurrPrintObj=" + mCurrPrintObj +
                '}';
    }
}
