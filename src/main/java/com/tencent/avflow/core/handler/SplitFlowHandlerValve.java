/*
 * Routes buffers from one upstream handler to several downstream handlers keyed by buffer type,
 * and passes finished buffers back upstream for recycling. setInHandler makes the valve both the
 * interceptor and the next handler of the upstream one, so upstream output arrives at out(). out()
 * calls onSplit, which looks up mOutHandlerMap by the buffer's mType and feeds the match. Each
 * downstream handler registered through addOutHandler gets a recycle listener that hands its
 * finished buffers to mInHandler, tagged with that handler's tag. Lifecycle calls, the event
 * callback, indices and the root flag are forwarded to every non-null downstream handler in the
 * map.
 */
package com.tencent.avflow.core.handler;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.data.ObjectRef;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.MapUtils;

import java.util.concurrent.ConcurrentHashMap;

public class SplitFlowHandlerValve<T extends AVBuffer> extends IHandler implements Interceptor {
    /**
     * Upstream handler; it must be set through setInHandler before any downstream handler finishes
     * a buffer, because the recycle listeners read it at that moment.
     */
    protected IHandler mInHandler = null;
    /**
     * Downstream handlers keyed by the buffer type value they accept; a ConcurrentHashMap, so
     * lookups in onSplit may overlap with addOutHandler calls from another thread.
     */
    protected ConcurrentHashMap<Integer,IHandler> mOutHandlerMap = new ConcurrentHashMap<>();


    public SplitFlowHandlerValve() {
        super.init(null);
    }

    /**
     * Registers the valve as both interceptor and next handler of the upstream handler so its
     * output reaches out(); call this before downstream handlers start recycling buffers.
     */
    public void setInHandler(IHandler aInHandler) {
        mInHandler = aInHandler;
        mInHandler.setInterceptor(this);
        mInHandler.setNextHandler(this);
    }


    /**
     * Registering a second handler for the same value replaces the first. The listener captures
     * aOutHandler, so when that handler finishes a buffer, mInHandler.onRecycleBuffer receives it
     * with a StringParams whose message is that handler's tag.
     */
    public void addOutHandler(int value,IHandler aOutHandler) {
        if (mOutHandlerMap.containsKey(value) == true) {
            mOutHandlerMap.remove(value);
        }
         if (aOutHandler != null) {
             aOutHandler.setRecycleBufferListener(new IHandler.IRecycleBufferListener<T>() {

                 @Override
                 public int onFinish(T buffer, int size, IParams params) {
                     mInHandler.onRecycleBuffer(buffer,size,RecycleMap.getEmptyBuffer(StringParams.class).setMsg(aOutHandler.getTag()));
                     return 0;
                 }
             });
         }
        mOutHandlerMap.put(value,aOutHandler);
    }

    @Override
    public int in(IHandler aHandler, AVBuffer aBuffer) {
        return 0;
    }
    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public int out(IHandler aHandler, AVBuffer aBuffer) {
        //black box feed
        if (mBlackBox!=null && mBlackBox.enable()) {
            mBlackBox.feed(mTag,mIsRoot,isEnd(),aBuffer.mPts,0);
        }
        return onSplit(aHandler,aBuffer);

    }
    /**
     * 是否同步执行
     */
    @Override
    public boolean isSynchronous(){
        return false;
    }

    @Override
    public int run(IHandler aHandler, AVBuffer aBuffer) {
        return 0;
    }

    @Override
    public int runLoop(IHandler aHandler) {
        return 0;
    }

    /**
     * Returns 4 when a downstream handler is registered for aBuffer.mType and the buffer was fed
     * to it, and 2 when nothing matches and the buffer goes nowhere. Example: with handlers at
     * keys 1 and 2, a buffer of mType 3 yields 2.
     */
    protected int onSplit(IHandler aHandler, AVBuffer aBuffer) {
        IHandler outHandler = mOutHandlerMap.get(aBuffer.mType);
        int ret = 2;
        if (outHandler != null) {
            //black box feed
            if (mBlackBox!=null && mBlackBox.enable()) {
                mBlackBox.out(mTag,mIsRoot,isEnd(),aBuffer.mPts,4);
            }
            outHandler.feed(aBuffer);
            ret = 4;
        }else {
            if (mBlackBox!=null && mBlackBox.enable()) {
                mBlackBox.out(mTag,mIsRoot,isEnd(),aBuffer.mPts,2);
            }
        }
        return ret;
    }

    @Override
    protected int initHandler(IParams params) {
        LogWrapper.i(TAG, mTag, " super initHandler ");
        return 0;
    }
    @Override
    protected int startHandler() {
        LogWrapper.i(TAG, mTag, " super startHandler ");
        // Starts each non-null downstream handler so every branch runs alongside the valve.
        MapUtils.mapToDo(mOutHandlerMap, new MapUtils.IMapToDo<Integer, IHandler,Object>() {
            @Override
            public int toDo(Integer key, IHandler value, Object item) {
                if (value != null) {
                    value.start();
                    return 1;
                }
                return 0;

            }
         });
        return 0;
    }


    @Override
    protected int stopHandler() {
        LogWrapper.i(TAG, mTag, " super stopHandler ");
        // Stops the downstream handlers the same way startHandler reached them.
        MapUtils.mapToDo(mOutHandlerMap, new MapUtils.IMapToDo<Integer, IHandler,Object>() {
            @Override
            public int toDo(Integer key, IHandler value, Object item) {
                if (value != null) {
                    value.stop();
                    return 1;
                }else {
                    return 0;
                }

            }
         });
        return 0;
    }

    @Override
    protected int releaseHandler() {
        LogWrapper.i(TAG, " suer.releaseHandler ");
        // Releases every non-null downstream handler; the map itself keeps its entries.
        MapUtils.mapToDo(mOutHandlerMap, new MapUtils.IMapToDo<Integer, IHandler,Object>() {
            @Override
            public int toDo(Integer key, IHandler value, Object item) {
                if (value != null) {
                    value.release();
                    return 1;
                }else {
                    return 0;
                }

            }
         });
        return 0;
    }


    @Override
    public IHandler findModuleByTag(final String aTag) {
        LogWrapper.i(TAG, "findModuleByTag:" ,aTag);
        // The search is depth first: the valve's own tag is compared case-insensitively, then each
        // downstream handler searches its own subtree, and a match found there is stored in the
        // ObjectRef.
        if(this.mTag.equalsIgnoreCase(aTag)) {
            return this;
        }
        final ObjectRef<IHandler> data = new ObjectRef<>();
        MapUtils.mapToDo(mOutHandlerMap, data, new MapUtils.IMapToDo<Integer, IHandler,ObjectRef<IHandler>>() {
            @Override
            public int toDo(Integer key, IHandler value, ObjectRef<IHandler> item) {
                if (value != null) {
                    IHandler ret = value.findModuleByTag(aTag);
                    if (ret != null) {
                        item.setObject(ret);
                        return 1;
                    }
                }
                return 0;
            }
        });
        // Null means neither the valve nor any downstream subtree carries the tag.
        if(data.getObject() != null) {
            return data.getObject();
        }else {
            LogWrapper.i(TAG, "findModuleByTag:",aTag,"=null");
        }
        return null;
    }

    @Override
    public int setEventCallBack(IEventCallBack aEventcallBack) {
        LogWrapper.i(TAG, "setEventCallBack aEventcallBack=", aEventcallBack);
        // Stored on the valve and pushed to each downstream handler so events from every branch
        // reach the same callback.
        this.mEventCallBack = aEventcallBack;
        MapUtils.mapToDo(mOutHandlerMap, mEventCallBack, new MapUtils.IMapToDo<Integer, IHandler,IEventCallBack>() {
            @Override
            public int toDo(Integer key, IHandler value, IEventCallBack item) {
                if (value != null) {
                    value.setEventCallBack(mEventCallBack);
                    return 1;
                }
                return 0;
            }
        });
        return 0;
    }

    @Override
    protected void setIndex(int index) {
        // mIndex serves as a counter starting at 1, so downstream handlers get index*10+1,
        // index*10+2 and so on in map iteration order; for example, index 3 with two handlers
        // gives 31 and 32.
        mIndex = 1;
        MapUtils.mapToDo(mOutHandlerMap, index, new MapUtils.IMapToDo<Integer, IHandler,Integer>() {
            @Override
            public int toDo(Integer key, IHandler value, Integer item) {
                if (value != null) {
                    value.setIndex(item*10+mIndex);
                    mIndex++;
                    return 1;
                }
                return 0;
            }
        });
        // Restores the valve's own index after its use as a counter.
        mIndex = index;
    }

    @Override
    protected void setIsRoot(boolean isRoot) {
        // The root flag is copied to every non-null downstream handler.
        mIsRoot = isRoot;
        MapUtils.mapToDo(mOutHandlerMap, mIsRoot, new MapUtils.IMapToDo<Integer, IHandler,Boolean>() {
            @Override
            public int toDo(Integer key, IHandler value, Boolean item) {
                if (value != null) {
                    value.setIsRoot(mIsRoot);
                    mIndex++;
                    return 1;
                }
                return 0;
            }
        });
    }

}
