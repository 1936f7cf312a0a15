/*
 * Tracks the lifecycle of queue buffers by integer index. It records create, use, recycle and
 * release events, with timestamps and counters, in one TraceItem per index, and reports irregular
 * patterns through onTips. onTrace is the entry point: it decodes an operation type, index and
 * tag, dispatches to addTraceItem, use, recycle or release, then runs checkException over every
 * item, all while holding the mTraceMap lock. recycle arms a per-item pre-warn flag that the next
 * use or release consumes to write a summary into mCurrTraceInfo, which onTraceOut reports and
 * returns. reset clears the items and this shared text.
 */
package com.tencent.avflow.blackBox.trace;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.avflow.utils.StringUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class TraceQueueBuffer extends TraceBase{

    /**
     * Operation codes expected as the first onTrace argument; any other value is reported as
     * unknown.
     */
    public static final int OP_CREATE_BUFFER  = 0;
    public static final int OP_USE_BUFFER  = 1;
    public static final  int OP_RECYCLE_BUFFER  = 2;
    public static final  int OP_RELEASE_BUFFER  = 3;

    /**
     * Keys of the per-item properties; counters grow through addProperty, and the time keys hold
     * SystemClock.elapsedRealtime() values in milliseconds.
     */
    protected static final String PROPERTY_ITEM_CREATE_TAG  = "create_tag";
    protected static final String PROPERTY_QUEUE_INDEX  = "queue_index";
    protected static final String PROPERTY_TRACE_TAG  = "trace_tag";
    protected static final String PROPERTY_TRACE_STARTUSE_TIME  = "startUseTime";

    protected static final String PROPERTY_TRACE_PRODUCT_TIME  = "productTime";
    protected static final String PROPERTY_TRACE_PRODUCT_COUNT  = "productCount";
    protected static final String PROPERTY_TRACE_USE_COUNT  = "useCount";
    protected static final String PROPERTY_TRACE_RECYCLE_TIME  = "recycleTime";
    protected static final String PROPERTY_TRACE_RECYCLE_COUNT  = "recycleCount";
    protected static final String PROPERTY_TRACE_RELEASE_TIME  = "releaseTime";
    protected static final String PROPERTY_TRACE_RELEASE_COUNT  = "releaseCount";
    protected static final String PROPERTY_TRACE_PRE_WARN  = "PreWarn";
    protected static final String PROPERTY_TRACE_HAS_WARNED  = "HasWarned";;


    /**
     * One TraceItem per buffer index, keyed by the boxed int index; when reached through onTrace,
     * every containsKey/get pair runs inside synchronized(mTraceMap), so the pairs see a
     * consistent map.
     */
    protected ConcurrentHashMap<Object, TraceItem> mTraceMap = new ConcurrentHashMap<>();
    /**
     * Last summary built by use or release when an item's pre-warn flag was set; empty until then
     * and after reset.
     */
    protected String mCurrTraceInfo = "";
    /**
     * Idle limit in milliseconds for the not-used check; setBuffetNotUseTimeOut takes seconds, and
     * the constructor overwrites this default through it.
     */
    public int mBuffetNotUseTimeOutMs = 10*1000;




    public TraceQueueBuffer(int nBuffetNotUseTimeOuts,String aName,int aWorkPoint,int aOutTimeMs) {
        super(aName, aWorkPoint, aOutTimeMs);
        setBuffetNotUseTimeOut(nBuffetNotUseTimeOuts);
    }


    public TraceQueueBuffer setBuffetNotUseTimeOut(int aTimeOut)
    {
        // Converts seconds to milliseconds, e.g. 10 gives 10000; the multiplication is int
        // arithmetic, so inputs must stay at or below 2147483 seconds.
        mBuffetNotUseTimeOutMs = aTimeOut * 1000;
        return this;
    }



    /**
     * Records a create event. It reuses the item for aIndex or creates one holding the index and,
     * for a non-empty tag, a create tag prefixed with the trace name. Always returns 0.
     */
    protected int addTraceItem(int aIndex,String aTag)
    {

        TraceItem item ;
        if(mTraceMap.containsKey(aIndex)) {
            item = mTraceMap.get(aIndex);
        }else{
            item = new TraceItem();
            item.setProperty(PROPERTY_QUEUE_INDEX,aIndex);
            if(!TextUtils.isEmpty(aTag)) {
                item.setProperty(PROPERTY_ITEM_CREATE_TAG, mTraceName + ":" + aTag);
            }

            mTraceMap.put(aIndex,item);
        }

        // The trace tag restarts on every create, so earlier history for this index is dropped.
        if(!TextUtils.isEmpty(aTag)) {
            item.setProperty(PROPERTY_TRACE_TAG, StringUtils.buildstrNoSplit(mTraceName,"===>>",aTag,"->create:No.",aIndex) );
        }else{
            item.setProperty(PROPERTY_TRACE_TAG, StringUtils.buildstrNoSplit(mTraceName,"===>>") );
        }
            // Each create bumps the product count, so a second create for the same index pushes it
            // above 1 and checkException reports a repeated create; clearing HAS_WARNED lets this
            // item warn again.
            item.setProperty(PROPERTY_TRACE_PRODUCT_TIME,SystemClock.elapsedRealtime());
            item.addProperty(PROPERTY_TRACE_PRODUCT_COUNT,1);
            item.setProperty(PROPERTY_TRACE_HAS_WARNED,false);
            item.setProperty(PROPERTY_TRACE_PRE_WARN,false);
        return 0;
    }

    @Override
    protected int onStartTrace(Object... anArgs)
    {
        return 0;
    }


    /*
                aParams[0] 操作类型 0创建 1使用 2回收 3释放
                aParams[1] TraceQueueBuffer index 0-...
                aParams[2] 自定义Tag
             */
    @Override
    protected int onTrace(Object... aParams)
    {
        // Calls with fewer than three arguments are ignored without any report.
        if(null != aParams && aParams.length > 2 )
        {
            synchronized (mTraceMap)
            {
                int nOpType  = StringUtils.toInt(aParams[0],-1);//操作类型0产品，1使用，2回收，3释放
                int aIndex  = StringUtils.toInt(aParams[1],0);//buffer序号
                String tags = StringUtils.toString(aParams[2]);//标记

                if(OP_CREATE_BUFFER == nOpType){//产品
                    addTraceItem(aIndex,tags);
                }else if(OP_USE_BUFFER == nOpType){//使用
                    use(aIndex,tags);
                }else if(OP_RECYCLE_BUFFER == nOpType){//回收
                    recycle(aIndex,tags);
                }else  if(OP_RELEASE_BUFFER == nOpType){//释放
                    release(aIndex,tags);
                }else{
                    // The negated op type is passed as the code, e.g. op 7 reports -7.
                    onTips(6,-nOpType, StringUtils.buildstrNoSplit("onTrace nOpType="+nOpType,"is unkown"));
                }
                // Runs after every operation, unknown ones included, and scans all items, so its
                // cost grows with the number of tracked indices.
                checkException(nOpType,aIndex);
            }
        }
        return 0;
    }

    @Override
    protected Object onTraceOut(Object... anArgs)
    {
        // The summary is not cleared here, so repeated calls return the same text until use,
        // release or reset replaces it.
        onTips(4, 0,mCurrTraceInfo);
        return mCurrTraceInfo;
    }

    @Override
    protected void reset(Object... anArgs)
    {
        // Clearing under the map lock keeps reset from interleaving with onTrace; mLastValue goes
        // back to -1, so the next unknown index seen by use is again auto-created and traced.
        synchronized (mTraceMap)
        {
            mTraceMap.clear();
            mCurrTraceInfo = "";
            mLastValue = -1;
        }
    }

    /**
     * Records a use: it appends a use step to the item's trace tag, stamps the start-use time and
     * increments the use count.
     */
    protected  void use(int aIndex,String anExitTag)
    {
        if(mTraceMap.containsKey(aIndex)) {
            TraceItem item = mTraceMap.get(aIndex);

            // A prior recycle armed this flag. The summary gives the time since that recycle, e.g.
            // recycled at 20000 ms and used at 20350 ms gives stay:350 ms. The trace tag then
            // restarts from the create tag, so the new cycle's history begins fresh.
            if(item.getPropertyBoolean(PROPERTY_TRACE_PRE_WARN,false)) {
                item.setProperty(PROPERTY_TRACE_PRE_WARN, false);
                String tips = StringUtils.buildstrNoSplit(" useCount:" + item.getPropertyInt(PROPERTY_TRACE_USE_COUNT, 0),
                        " recycleCount:" + item.getPropertyInt(PROPERTY_TRACE_RECYCLE_COUNT, 0));
                mCurrTraceInfo = StringUtils.buildstrNoSplit(TAG + " :",item.getPropertyString(PROPERTY_TRACE_TAG),  " stay:" , SystemClock.elapsedRealtime() - item.getPropertyLong(PROPERTY_TRACE_RECYCLE_TIME, 0) + " ms" , tips);

                item.setProperty(PROPERTY_TRACE_TAG,
                        StringUtils.buildstrNoSplit(item.getPropertyString(PROPERTY_ITEM_CREATE_TAG),"===>>"));
            }
                item.setProperty(PROPERTY_TRACE_TAG,
                        StringUtils.buildstrNoSplit(item.getPropertyString(PROPERTY_TRACE_TAG),"===>>",anExitTag,"->use:No." + aIndex));
            item.setProperty(PROPERTY_TRACE_STARTUSE_TIME,SystemClock.elapsedRealtime());
            item.addProperty(PROPERTY_TRACE_USE_COUNT,1);
        }else{
            // Unknown index: an item is created with an empty tag. If aIndex differs from
            // mLastValue, it is remembered and the method recurses, now finding the item and
            // recording the use. If it equals mLastValue, the use is not recorded and a not-exist
            // tip is emitted instead.
            addTraceItem(aIndex,"");
            if(aIndex!=mLastValue) {
                mLastValue = aIndex;
                use(aIndex,anExitTag);
            }else {
                onTips(6, -1, StringUtils.buildstrNoSplit(anExitTag,"use:No." + aIndex, " Buffer not exist!"));
            }
        }
    }

    /**
     * Records a recycle, ignoring unknown indices. It arms the pre-warn flag so the next use or
     * release of this index writes a summary to mCurrTraceInfo.
     */
    protected  void recycle(int aIndex,String aTag)
    {
        if(mTraceMap.containsKey(aIndex)) {
            TraceItem item = mTraceMap.get(aIndex);
            item.setProperty(PROPERTY_TRACE_TAG,
                    StringUtils.buildstrNoSplit(item.getPropertyString(PROPERTY_TRACE_TAG),"===>>",aTag,"->recycle:No.",aIndex));
            item.setProperty(PROPERTY_TRACE_RECYCLE_TIME,SystemClock.elapsedRealtime());
            item.addProperty(PROPERTY_TRACE_RECYCLE_COUNT,1);

            item.setProperty(PROPERTY_TRACE_PRE_WARN,true);
        }
    }

    /**
     * Records a release, ignoring unknown indices; the item stays in the map, so its counters keep
     * growing across cycles.
     */
    protected  void release(int aIndex,String aTag)
    {
        if(mTraceMap.containsKey(aIndex)) {
            TraceItem item = mTraceMap.get(aIndex);

            item.setProperty(PROPERTY_TRACE_TAG,
                    StringUtils.buildstrNoSplit(item.getPropertyString(PROPERTY_TRACE_TAG),"===>>",aTag,"->release:No.",aIndex));
            item.setProperty(PROPERTY_TRACE_RELEASE_TIME,SystemClock.elapsedRealtime());
            item.addProperty(PROPERTY_TRACE_RELEASE_COUNT,1);

            // Only after a recycle: the summary measures time since the last create and lists all
            // four counters, then the trace tag restarts as a create entry.
            if(item.getPropertyBoolean(PROPERTY_TRACE_PRE_WARN,false)) {
                item.setProperty(PROPERTY_TRACE_PRE_WARN, false);

                String tips = StringUtils.buildstrNoSplit("newCount:" + item.getPropertyInt(PROPERTY_TRACE_PRODUCT_COUNT, 0),
                        " useCount:" + item.getPropertyInt(PROPERTY_TRACE_USE_COUNT, 0),
                        " recycleCount:" + item.getPropertyInt(PROPERTY_TRACE_RECYCLE_COUNT, 0),
                        " ReleaseCount:" + item.getPropertyInt(PROPERTY_TRACE_RELEASE_COUNT, 0));
                mCurrTraceInfo = StringUtils.buildstrNoSplit("QueueBufferTrace:",item.getPropertyString(PROPERTY_TRACE_TAG),  "stay:" , SystemClock.elapsedRealtime() - item.getPropertyLong(PROPERTY_TRACE_PRODUCT_TIME, 0) + " ms" , tips) ;
                item.setProperty(PROPERTY_TRACE_TAG,
                        StringUtils.buildstrNoSplit(item.getPropertyString(PROPERTY_ITEM_CREATE_TAG),"===>>",aTag,"->create:No.",aIndex));
            }
        }
    }

        /*
          @Usage:统计一个buffer的生命周期时间 ：申请-使用-释放
          @WarnCheck
                1申请时间超过了超时时间，但是没有使用
                2多次申请
                3多次释放
                4使用次数与回收次数不匹配
          */

    protected void checkException(int aOpType,final int aIndex){
        // Emits at most one warning per item until a later create clears HAS_WARNED. The codes
        // are: idle both since create and since last use (-100), created more than once (-101),
        // released more than once (-102), and use minus recycle outside 0..1 (-103). Any exception
        // is reported as -104 with the triggering op and index.
        try{
            synchronized (mTraceMap)
            {
                Iterator entries = mTraceMap.keySet().iterator();
                while (entries.hasNext()) {

                    TraceItem item = mTraceMap.get(entries.next());
                    // A never-used item has start-use time 0, so the second test measures time
                    // since boot and the first test decides. E.g. timeout 10000 ms, created at
                    // 5000 and now 16000 gives 11000 >= 10000, so it warns.
                    long nListTime = SystemClock.elapsedRealtime();
                    //申请时间超过了超时时间，但是没有使用
                    if (nListTime -item.getPropertyLong(PROPERTY_TRACE_PRODUCT_TIME, 0) >= mBuffetNotUseTimeOutMs
                            && nListTime - item.getPropertyLong(PROPERTY_TRACE_STARTUSE_TIME,0) >= mBuffetNotUseTimeOutMs && !item.getPropertyBoolean(PROPERTY_TRACE_HAS_WARNED,false)) {
                        item.setProperty(PROPERTY_TRACE_HAS_WARNED,true);
                        onTips(6,-100, StringUtils.buildstr("Create Buffer but not use Trace:",item));
                    }

                    //多次申请
                    if(item.getPropertyInt(PROPERTY_TRACE_PRODUCT_COUNT,0) > 1 && !item.getPropertyBoolean(PROPERTY_TRACE_HAS_WARNED,false)){
                        item.setProperty(PROPERTY_TRACE_HAS_WARNED,true);
                        onTips(6,-101, StringUtils.buildstrNoSplit(" Buffer Create many count Trace:",item));
                    }

                    //多次释放
                    if(item.getPropertyInt(PROPERTY_TRACE_RELEASE_COUNT,0) > 1 && !item.getPropertyBoolean(PROPERTY_TRACE_HAS_WARNED,false)){
                        item.setProperty(PROPERTY_TRACE_HAS_WARNED,true);
                        onTips(6,-102, StringUtils.buildstr("  Buffer Release many count Trace:",item));
                    }

                    //使用次数与回收次数之差不在0到1之间
                    int useCount = item.getPropertyInt(PROPERTY_TRACE_USE_COUNT,0) -  item.getPropertyInt(PROPERTY_TRACE_RECYCLE_COUNT,0);
                    if((useCount  <= 1 && useCount >= 0)
                            || item.getPropertyBoolean(PROPERTY_TRACE_HAS_WARNED,false)){
                        continue;
                    }
                    item.setProperty(PROPERTY_TRACE_HAS_WARNED,true);
                    onTips(6,-103, StringUtils.buildstr("  Buffer Recycle and use    count not match Trace:",item));
                }
            }
        }catch (Exception e){
            onTips(6,-104, StringUtils.buildstrNoSplit("checkException No." +aIndex," aOpType=" +aOpType,e));
        }

    }

    @Override
    public String toString() {
        return "QueueBufferTrace{" +
                "TraceBase=" + super.toString() +
                ", mBuffetNotUseTimeOutMs=" + mBuffetNotUseTimeOutMs +
                ", mCurrTraceInfo=" + mCurrTraceInfo +
                '}';
    }

    /**
     * Index last auto-created by use for an unknown buffer; -1 means none.
     */
    private  int mLastValue = -1;




}
