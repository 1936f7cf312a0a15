/*
 * A stage in a chain of handlers: each holds the next one, and start, stop and release first
 * change this handler's state and then cascade down the chain. The state moves
 * IDIE→INIT→RUNNING→STOP→IDIE, and each lifecycle call returns 1 without acting when called from
 * the wrong state. Buffers leave through out(), which passes them to the next handler's feed()
 * when the interceptor allows, and otherwise recycles them. setNextHandler and setEventCallBack
 * wrap callbacks so that rejected buffers and events flow back upstream. Each BlackBox trace and
 * dump runs only while the box exists and enable() is true.
 */
package com.tencent.avflow.core.handler;

import android.util.Log;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.KeyValuePair;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.GenericUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * iHandler 基类，Pipe 由多个 IHander组装而成
 * IHander 可以工作在同一线程，也可以使用多线程
 */
public abstract class IHandler<T extends AVBuffer> {

    /**
     * Default from the runtime class; the constructor replaces it with a name built from the
     * generic template class.
     */
    protected String TAG = "AVPE|"+this.getClass().getSimpleName();

    protected String mTag = this.getClass().getSimpleName();         /*模块名*/

    protected IHandler mNextHandler;           /*下一个handler*/
    protected Interceptor mInterceptor;

    protected IEventCallBack mEventCallBack;


    /**
     * getStatus() reads STATUS at mStatus + 1, so IDIE (-1) maps to index 0 and STOP (2) maps to
     * index 3.
     */
    protected int IDIE =  -1;/*空闲状态*/
    protected int INIT = 0;
    protected int RUNNING = 1;
    protected int STOP = 2;
    protected String[] STATUS = {"IDIE", "INIT", "RUNNING", "STOP"};
    protected int mStatus = IDIE;
    /**
     * start() gives the next handler this index times 10, so a chain that starts at 1 numbers its
     * stages 1, 10, 100 and so on.
     */
    protected int mIndex = 1;/*模块在模块链中的顺序*/
    /**
     * Stays true only on the head: start() clears it on the next handler before starting that
     * handler.
     */
    protected boolean mIsRoot = true;/*是否为第一个模块*/
    protected boolean mIsSynchronous = true;/*模块是否阻塞模式*/

    protected BlackBox mBlackBox = BlackBox.getRecentInstance();

    /**
     * RET_GONEXT is 0, which is also what feed() and out() return when no interceptor is set.
     */
    public static final int RET_STOP = -1;
    public static final int RET_GONEXT = 0;/* 继续向下传输 */
    public static final int RET_GOAYSNC = 1; /* 异步模式下，继续向下传输 */
    public static final int RET_GOSKIP = 2; /* 跳过这帧数据的传输*/
    public static final int RET_ERROR_BUT_CONTINUE = 3;
    public static final int RET_GO_OTHER_HANDLER = 4;


    protected Class mTClazz;
    /**
     * Created in init(). getOutFrame hands it out again for every frame while the next handler is
     * synchronous.
     */
    protected T currFrameBuffer = null;
    protected List<HandlerThread> mWorkThreadList = new ArrayList();  /*线程集合*/



    /**
     * setNextHandler installs this listener on the downstream handler so that buffers it rejects
     * come back to this handler's onRecycleBuffer.
     */
    protected interface IRecycleBufferListener<T extends AVBuffer> {
        int onFinish(T buffer, int ret, IParams params);
    }

    protected IRecycleBufferListener mRecycleBufferListener;


    protected abstract int initHandler(IParams params);
    protected abstract int startHandler();
    protected abstract int stopHandler();
    protected abstract int releaseHandler();

    public IHandler() {
        mTag = GenericUtil.getTemplateClass(this).getSimpleName();
        TAG = "AVPE|"+mTag;
        printKeyFlowItem("new instance");
    }
    /**
     * Works only from IDIE. params and currFrameBuffer are set before initHandler so a subclass
     * can use them there; the result of initHandler is ignored.
     */
    public int init(IParams params) {
        KeyValuePair.reset();
        KeyValuePair.addKeyValue("mStatus=="+"IDIE",getStatus());
        printKeyFlowItem("init", KeyValuePair.submit());

        if(mStatus != IDIE) {
            return 1;
        }
        printKeyFlowItem("init->status=="+"INIT");
        mStatus = INIT;

        this.params = params;
        currFrameBuffer = getNewBuffer();
        initHandler(params);
        return 0;
    }
    IParams params;
    /**
     * Works only from INIT. The next handler gets its index and root flag before its own start(),
     * so its BlackBox start sees them. This handler's worker threads start only after the whole
     * downstream chain has started.
     */
    public int start() {
        KeyValuePair.reset();
        KeyValuePair.addKeyValue("mStatus=="+"INIT",getStatus());
        printKeyFlowItem("start", KeyValuePair.submit());

        if(mStatus != INIT) {
            return 1;
        }
        printKeyFlowItem("start->status="+"RUNNING");
        mStatus = RUNNING;
        if(mNextHandler != null) {
            mNextHandler.setIndex(getIndex()*10);
            mNextHandler.setIsRoot(false);
        }
        startHandler();
        if(mBlackBox != null && mBlackBox.enable())
            mBlackBox.start(0, mTag, mIsRoot, isEnd(), mIndex);

        if(mNextHandler != null) {
            mNextHandler.start();
        }
        if(mWorkThreadList != null) {
            for (HandlerThread thread : mWorkThreadList) {
                thread.start();
            }
        }
        return 0;
    }

    /**
     * With no interceptor, ret stays 0 and the buffer is neither passed on nor recycled here. Any
     * result other than RET_GONEXT or RET_GO_OTHER_HANDLER goes to the listener that the upstream
     * handler installed. For the head, that listener is unset unless set elsewhere, so the buffer
     * is not recycled.
     */
    public int feed(T buffer) {
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.feed(mTag, mIsRoot, isEnd(), buffer.mPts, 0);
        }
        int ret = 0;
        if(null != mInterceptor){
            ret = mInterceptor.in(this,buffer);
        }

        if(ret != RET_GONEXT && ret != RET_GO_OTHER_HANDLER){
            if(mRecycleBufferListener != null) {
                mRecycleBufferListener.onFinish(buffer, ret, RecycleMap.getEmptyBuffer(StringParams.class).setMsg(mTag+":feed()->onFinish"));
            }
        }
        return ret;
    }

    /**
     * Forwards on RET_GONEXT, and does nothing more if this is the last handler.
     * RET_GO_OTHER_HANDLER is neither forwarded nor recycled. Any other value recycles the buffer
     * through this handler's own onRecycleBuffer.
     */
    public int out(T buffer) {
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.out(mTag, mIsRoot, isEnd(), buffer.mPts, 0);
        }
        feeddump(buffer);

        int ret = 0;
        if(null != mInterceptor){
            ret = mInterceptor.out(this,buffer);
        }
        if(ret  == RET_GONEXT) {
            if(mNextHandler != null) {
                mNextHandler.feed(buffer);
            }
        }else if(ret != RET_GO_OTHER_HANDLER){
            onRecycleBuffer(buffer,ret, RecycleMap.getEmptyBuffer(StringParams.class).setMsg(mTag+":out()->onRecycleBuffer"));
        }

        return ret;
    }



    /**
     * Works only from RUNNING. An exception from stopHandler is reported at note level and does
     * not stop the cascade. Threads stop and the list is cleared before the downstream handlers
     * stop. Only the last handler stops the BlackBox.
     */
    public int stop() {
        KeyValuePair.reset();
        KeyValuePair.addKeyValue("mStatus=="+"RUNNING",getStatus());
        printKeyFlowItem("stop", KeyValuePair.submit());

        if(mStatus != RUNNING) {
            return 1;
        }
        mStatus = STOP;

        printKeyFlowItem("stop->status="+"STOP");

        try {
            stopHandler();
        } catch (Exception e) {
            throwException(PEErrCode.ERROR_LEVEL_NOTE,PEErrCode.AV_MEDIA_THROW_EXCEPTION,mTag+"->stopHandler ", e);
        }

        if(mWorkThreadList != null) {
            for (HandlerThread thread : mWorkThreadList) {
                thread.stopThread();
            }
            mWorkThreadList.clear();
        }


        if(mNextHandler != null) {
            mNextHandler.stop();
        }

        if(isEnd() && mBlackBox!= null && mBlackBox.enable())
            mBlackBox.stop(0);
        return 0;
    }

    /**
     * A running handler is stopped first, so release works from RUNNING or STOP. Downstream
     * handlers are released and unlinked. The thread list is replaced with an empty one, and the
     * result of releaseHandler is returned.
     */
    public int release() {
        KeyValuePair.reset();
        KeyValuePair.addKeyValue("mStatus=="+"STOP",getStatus());
        printKeyFlowItem("release ", KeyValuePair.submit());

        if(mStatus == RUNNING) {
            stop();
        }

        if(mStatus != STOP) {
            return 1;
        }
        mStatus = IDIE;
        printKeyFlowItem("release->status="+"IDIE");

        int ret = releaseHandler();
        if(mNextHandler != null) {
            mNextHandler.release();
            mNextHandler = null;
        }

        mWorkThreadList = new ArrayList();

        if(isEnd() && mBlackBox!= null && mBlackBox.enable())
            mBlackBox.release(0);
        return ret;
    }

    /**
     * The dump file is renamed from the old mTag to the new tag, which is why mTag is overwritten
     * last.
     */
    public void setTag(String tag) {
        LogWrapper.i(TAG,"setTag:", tag);

        if(mBlackBox!= null && mBlackBox.enable())
            mBlackBox.updateDumpFileName(mTag, tag);

        mTag = tag;
    }

    /**
     * Passing null unlinks the next handler, but the old next handler keeps the recycle listener
     * that points back to this one.
     */
    public int setNextHandler(IHandler aHandler) {
        LogWrapper.e(TAG, mTag+"->setNextHandler aHandler=", aHandler);
        mNextHandler = aHandler;
        if(mNextHandler != null) {
            mNextHandler.setRecycleBufferListener(new IRecycleBufferListener<T>() {
                @Override
                public int onFinish(T buffer, int ret, IParams params) {
                    onRecycleBuffer(buffer,ret,params);
                    return 0;
                }
            });
        }
        return 0;
    }

    /**
     * Only the current next handler gets the wrapper, so call this after the chain is linked. The
     * wrapper gives onHandleEventCallBack first refusal: if it returns true, the event stops here;
     * otherwise it goes upward with this handler as the source. Because the next handler wraps its
     * own next in the same way, events climb the chain one stage at a time.
     */
    public int setEventCallBack(IEventCallBack aEventcallBack) {
        LogWrapper.i(TAG,"setEventCallBack aEventcallBack=", aEventcallBack);
        mEventCallBack = aEventcallBack;
        if(mNextHandler != null) {
            mNextHandler.setEventCallBack(new IEventCallBack() {
                @Override
                public int onEvent(IHandler handler, int aLevel, int aCode, String aDesc) {
                    if(onHandleEventCallBack(aLevel, aCode, aDesc)){

                    }else if(mEventCallBack != null) {
                        mEventCallBack.onEvent(IHandler.this,aLevel,aCode,aDesc);
                    }
                    return 0;
                }
            });
        }
        return 0;
    }

    /**
     * Walks the chain from this handler with a case-insensitive match and returns the first match,
     * or null at the end.
     */
    public IHandler findModuleByTag(String tag) {
        LogWrapper.i(TAG,"findModuleByTag:",tag);
        if(mTag.equalsIgnoreCase(tag)) {
            return this;
        }

        if(mNextHandler != null) {
            return mNextHandler.findModuleByTag(tag);
        } else {
            LogWrapper.i(TAG,"findModuleByTag:",tag,"=null");
            return null;
        }
    }


    protected String getStatus() {
        int i = mStatus + 1;
        if(i >= 0 && i < STATUS.length){
            return STATUS[i];
        }else {
            return "unkown";
        }
    }

    public String getTag() {
        return mTag;
    }

    public boolean isSynchronous() {
        return mIsSynchronous;
    }

    /**
     * Called by the upstream handler's setNextHandler; a later call replaces the earlier listener.
     */
    protected int setRecycleBufferListener(IRecycleBufferListener listener){
        mRecycleBufferListener = listener;
        return 0;
    }


    /**
     * No-op by default; subclasses that own buffers return them here.
     */
    protected void onRecycleBuffer(T buffer, int ret, IParams params){
    }

    public int getIndex() {
        return mIndex;
    }

    protected void setIndex(int index) {
        mIndex = index;
    }

    protected void setIsRoot(boolean isRoot) {
        this.mIsRoot = isRoot;
    }


    public void setInterceptor(Interceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    public Interceptor getInterceptor() {
        return mInterceptor;
    }

    public IParams getParams(){
        return params;
    }

    /**
     * Threads are only collected here and are started in start(), so add them before start() runs.
     */
    protected void addThread(String aThreadName, HandlerThread.RunFun aLoop) {
        LogWrapper.e(TAG, mTag+"->  addThread aThreadName=", aThreadName);
        mWorkThreadList.add(new HandlerThread(this, aThreadName, aLoop));
    }

    protected void addThread(String aThreadName, int nice, HandlerThread.RunFun aLoop) {
        LogWrapper.e(TAG, mTag+"->  addThread aThreadName=", aThreadName);
        mWorkThreadList.add(new HandlerThread(this, aThreadName, nice, aLoop));
    }

    /**
     * The result is cached only when non-null, so an unresolved class is looked up again on each
     * call.
     */
    protected Class getTClazz() {
        if(mTClazz == null){
            mTClazz = GenericUtil.getTClass(this);
            LogWrapper.e(TAG, mTag+"->getTClazz mTClazz="+mTClazz);
        }
        return mTClazz;
    }

    /**
     * The method's T shadows the class's T, so the caller's cast decides the type. If the class is
     * unresolved or newInstance fails, a plain AVBuffer is returned instead.
     */
    protected <T> T getNewBuffer(){
        if(mTClazz == null){
            getTClazz();
        }
        T typeBuffer =null;
        if(mTClazz != null) {
            try {
                typeBuffer = (T) mTClazz.newInstance();
            } catch (Exception e) {
                typeBuffer = (T)new AVBuffer();
                LogWrapper.e(TAG, mTClazz+"newInstance", Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }else {
            typeBuffer = (T)new AVBuffer();
        }
        return typeBuffer;
    }

    /**
     * Choice order: the shared currFrameBuffer when the next handler is synchronous, then an empty
     * buffer from aQueue, then a new buffer. For example, with no next handler and a queue, the
     * queue's buffer is used.
     */
    protected T getOutFrame(QueueBase<T> aQueue) {
        if(mNextHandler != null && mNextHandler.isSynchronous()) {
            return currFrameBuffer;
        }else {
            if(aQueue != null) {
                return aQueue.getEmptyBuffer();
            }
        }
        return getNewBuffer();
    }

    public IHandler getNextHandler() {
        return mNextHandler;
    }

    public boolean isRoot() {
        return mIsRoot;
    }

    public boolean isEnd() {
        return mNextHandler == null;
    }


    /**
     * Hook for subclasses; returning true stops a downstream event from going further upstream.
     */
    protected boolean onHandleEventCallBack(int aLevel, int aCode, String aDesc) {
        return false;
    }

    /**
     * A failure inside the callback is caught and logged, so reporting never throws. Only
     * ERROR_LEVEL_FATAL also writes a BlackBox run item.
     */
    protected void throwException(int aLevel, int aCode, String aDesc, Throwable e) {
        String error = Log.getStackTraceString(e);
        try {
            if(mEventCallBack != null) {
                mEventCallBack.onEvent(this,aLevel,aCode, mTag+"->"+PEErrCode.getCodeMsg(aCode)+error);
            }
        }catch (Exception inner) {
            LogWrapper.e(TAG, mTag, "mEventCallBack onEvent Exception:", error);
        }

        LogWrapper.e(TAG, mTag, aDesc, " Exception:", error);
        if(aLevel == PEErrCode.ERROR_LEVEL_FATAL) {
            if(mBlackBox != null && mBlackBox.enable()) {
                mBlackBox.feedKeyRunItem(mTag, aDesc, "Exception:", e , false);
            }
            LogWrapper.e(TAG, "===>>", aDesc, "Exception:" , error);
        }
    }


    /**
     * Each overload logs, then records to the BlackBox when enabled. Overloads without an
     * isKeyFlowItem argument pass true.
     */
    protected void printKeyFlowItem(String flowName, String flowValue) {
        LogWrapper.e(TAG, "===>>", flowName, "==>", flowValue);
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.feedKeyRunItem(mTag, flowName, flowValue,true);
        }
    }
    protected void printKeyFlowItem(String flowName, String flowValue, boolean isKeyFlowItem) {
        LogWrapper.e(TAG, "===>>", flowName, "==>", flowValue);
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.feedKeyRunItem(mTag, flowName, flowValue,isKeyFlowItem);
        }
    }

    protected void printKeyFlowItem(String flowName, String flowValue, HashMap<String, Object> map) {
        LogWrapper.e(TAG, "===>>", flowName, "==>", flowValue + ":" +map.toString());
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.feedKeyRunItem(mTag, flowName, flowValue,map,true);
        }
    }

    protected void printKeyFlowItem(String flowName, HashMap<String, Object> map) {
        LogWrapper.e(TAG, "===>>", flowName, "==>", map.toString());
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.feedKeyRunItem(mTag, flowName, "",map,true);
        }
    }

    protected void printKeyFlowItem(String flowName) {
        LogWrapper.e(TAG, "===>>", flowName);
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.feedKeyRunItem(mTag, flowName,true);
        }
    }

    protected void printKeyFlowItem(String flowName, boolean isKeyFlowItem) {
        LogWrapper.e(TAG, "===>>", flowName);
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.feedKeyRunItem(mTag, flowName, isKeyFlowItem);
        }
    }

    /**
     * For a buffer with mType 4, copyToDataFromByteBuffer is called before mData, mBufferOffset
     * and mBufferLen are handed to the dump.
     */
    public void feeddump(AVBuffer avBuffer) {
        if(mBlackBox != null && mBlackBox.enable()) {
            if (avBuffer.mType == 4 ||avBuffer.mType == 4){
                avBuffer.copyToDataFromByteBuffer();
            }
            mBlackBox.feeddump(mTag, avBuffer.mData, avBuffer.mBufferOffset, avBuffer.mBufferLen);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG+"{");
        builder.append(" mTag="+mTag);
        builder.append(" mIsSynchronous="+mIsSynchronous);
        builder.append(" mStatus="+getStatus());
        builder.append(" mTClazz="+mTClazz);
        builder.append(" mWorkThreadList="+mWorkThreadList);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Returns this so the call can be chained while building a pipeline.
     */
    public IHandler enableDump(boolean enable){
        if(mBlackBox != null && mBlackBox.enable()) {
            mBlackBox.enableDump(mTag,enable);
        }
        return this;
    }

}
