/*
 * Follows single frames, keyed by pts, through successive processing stages and reports how each
 * one went. Each onTrace call goes to op, which takes a pooled TraceItem for a new frame and
 * appends the stage to that frame's trace text. On the end flag, op writes the frame's summary
 * into mCurrTraceInfo and returns the item to RecycleMap, while any code other than 0 and 4 is
 * reported at once at level 5. After each call, checkOutException drops frames that have not
 * entered a stage within mBuffetNotFlowTimeOutMs, and onTraceOut reports the latest finished frame
 * and recycles all frames still pending.
 */
package com.tencent.avflow.blackBox.trace;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Function ：帧处理统计
 *      用于跟踪一帧数据经过不同处理步骤的过程
 *      每个步骤处理时调用 traceFeed，帧结束时输出其处理信息并从缓存中删除
 *      超过一定时间没进入下一步骤的帧视为阻塞，报告后从缓存中删除
 *
 *      setBuffetNotFlowTimeOutMs 的时间单位为ms
 */
public class TraceFrame extends TraceBase {
    protected static final String PROPERTY_ITEM_CURR_TAG = "curr_tag";
    protected static final String PROPERTY_TRACE_IN_TIME = "InTime";
    protected static final String PROPERTY_TRACE_TAG = "trace_tag";// 从进入trace到输出 的总标记，默认为空，结束时拼装log
    protected static final String PROPERTY_TRACE_PRODUCT_TIME = "productTime";
    protected static final String PROPERTY_TRACE_PTS = "pts";

    //帧停留超过该时间未进入下一步视为阻塞
    public int mBuffetNotFlowTimeOutMs  = 10*1000;
    protected String mCurrTraceInfo = "";
    /**
     * Holds one TraceItem per pts that is still in flight; entries are taken from the RecycleMap
     * pool and returned to it on removal.
     */
    protected ConcurrentHashMap<Object,TraceItem> mTraceMap = new ConcurrentHashMap<>();
    public TraceFrame(String tag,int mBuffetNotFlowTimeOutSec,int mTraceItem,int time){
        super(tag,mTraceItem,time);
        // Converts seconds to milliseconds, so 3 gives 3000, while setBuffetNotFlowTimeOutMs takes
        // milliseconds directly; the other constructors keep the 10 s default.
        mBuffetNotFlowTimeOutMs = mBuffetNotFlowTimeOutSec*1000;//设置最大阻塞时间
    }
    public TraceFrame(String tag,int mTraceItem,int time){
        super(tag,mTraceItem,time);
    }
    public TraceFrame(String tag,int time){
        super(tag,time);
    }

    public TraceFrame setBuffetNotFlowTimeOutMs(int mBuffetNotFlowTimeOutMs) {
        this.mBuffetNotFlowTimeOutMs = mBuffetNotFlowTimeOutMs;
        return this;
    }
    @Override
    protected Object onTraceOut(Object... object) {
        // mCurrTraceInfo holds the summary of the most recently finished frame, so the same text
        // repeats if no frame ended since the last output; all pending frames are then recycled
        // and dropped.
        onTips(4,0,mCurrTraceInfo);
        reset();
        return mCurrTraceInfo;
    }

    @Override
    protected void reset(final Object... object) {
        synchronized (mTraceMap) {
            // Each item goes back to the pool before the map is cleared, so no pooled item is
            // lost.
            MapUtils.mapToDo(mTraceMap, null, new MapUtils.IMapToDo<Object, TraceItem, Object>() {
                @Override
                public int toDo(Object o, TraceItem traceItem, Object o2) {
                    //把所有未完成trace回收到对象池中下次使用，不再统计
                    RecycleMap.resetBuffer(traceItem);
                    return 0;
                }
            });
            mTraceMap.clear();//全部清空
        }
    }

    @Override
    protected int onTrace(Object... object) {
        // Expects pts, stage tag, end flag and code, plus an optional new-frame flag that defaults
        // to false; with fewer than four values the call is ignored. The timeout scan runs under
        // the same lock after every call.
        if(object != null && object.length>3){//pts, opTag, isOver, code, isNewFrame
            synchronized (mTraceMap) {
                op(StringUtils.toLong(object[0], -1L),
                        StringUtils.toString(object[1]),
                        StringUtils.toBoolean(object[2], false),
                        StringUtils.toInt(object[3], 0),
                        object.length > 4 && StringUtils.toBoolean(object[4], false)
                );
                checkOutException();
            }
        }
        return -1;
    }
    /**
     *
     * @param pts  帧的主键
     * @param opTag 当前处理阶段的标记
     * @param isOver 结束标记，结束时输出该帧的trace信息并删除
     * @param code 处理返回code，0和4之外的code会作为错误输出
     * @param isNewFrame 是否为新帧，只有新帧才会开始跟踪
     * @return 传入的code
     */
    public int op(long pts,String opTag,boolean isOver,int code,boolean isNewFrame) {
        try {
            TraceItem item = null;
            // A known pts only has its trace text extended; an unknown pts starts tracking only
            // when the call is not an end and carries the new-frame flag, so stages of untracked
            // frames are skipped.
            if(mTraceMap.containsKey(pts)){
                item = mTraceMap.get(pts);
                updateTraceAndTime(item, opTag,isNewFrame);//更新tag信息以及timeIn
            }else {
                if(!isOver) {//不是结束，继续加
                    if(isNewFrame){
                        item = RecycleMap.getEmptyBuffer(TraceItem.class);
                        item.setProperty(PROPERTY_TRACE_PRODUCT_TIME,SystemClock.elapsedRealtime());
                        item.setProperty(PROPERTY_TRACE_PTS, pts);
                        item.setProperty(PROPERTY_ITEM_CURR_TAG,opTag);
                        mTraceMap.put(pts, item);//以pts为key缓存TraceItem
                        updateTraceAndTime(item, opTag,isNewFrame);//更新tag信息以及timeIn
                    }
                }
            }
            //完成时输出并清除这个trace
            if(isOver && item != null) {
                mCurrTraceInfo = getprintTagInfo(item,code);
                synchronized (mTraceMap) {
                    //回收到对象池中下次使用
                    RecycleMap.resetBuffer(item);
                    mTraceMap.remove(pts);
                }
            }else if(code != 0 && code != 4) {//默认4为普通的log
                onTips(5, code, getprintTagInfo(item,code));
            }
        }catch (Exception e){
            // Any exception inside op is reported at level 5 with code -3, and the caller still
            // gets its code back.
            onTips(5, -3, StringUtils.buildstr("op","pts="+pts
                    ,"opTag="+opTag,
                    "IsOver="+isOver, " Exception:",
                    Log.getStackTraceString(e)));
        }
        return code;
    }
    /**
     * 拼装帧的trace信息
     * @param item
     * @param errorCode 0和4之外的code会拼入错误码
     */
    protected String getprintTagInfo(TraceItem item,int errorCode) {
        StringBuilder builder = new StringBuilder();
        String  tag = item.getPropertyString(PROPERTY_TRACE_TAG);
        // Uses the full trace text when one exists and otherwise falls back to the current stage
        // tag.
        if(TextUtils.isEmpty(tag)){
            String tag1 = item.getPropertyString(PROPERTY_ITEM_CURR_TAG);
            builder.append(tag1);
        }
        else builder.append(tag);
        builder.append(" Recv Frame mPts:").append(item.getPropertyLong(PROPERTY_TRACE_PTS,0L));

        if(errorCode != 0 && errorCode != 4)
            builder.append(" ErrorCode:").append(errorCode);
        // Measures total time from the item's creation in op to now, on the elapsedRealtime clock.
        builder.append(" Total UseTime:")
                .append(SystemClock.elapsedRealtime() - item.getPropertyLong(PROPERTY_TRACE_PRODUCT_TIME,0L))
                .append(" ms").append(" Trace Map size:").append(mTraceMap.size());
        return builder.toString();
    }

    /**
     * Builds the trace text in pieces. A new-frame call with no text yet writes ===>>{tag New
     * Frame Pts:N}->, and a call without the flag opens {tag. A later new-frame call closes it
     * with ust:D ms}->, where D is the time since the previous entry. For example, stage B entered
     * at 100 ms and closed at 130 ms adds {B ust:30 ms}->.
     */
    protected void updateTraceAndTime(TraceItem item, String opTag,boolean isNewFrame) {
        long currTime = SystemClock.elapsedRealtime();
        long pastTime = item.getPropertyLong(PROPERTY_TRACE_IN_TIME,0L);
        String traceInfo = item.getPropertyString(PROPERTY_TRACE_TAG);
        StringBuilder builder = new StringBuilder();
        if (isNewFrame){
            if(!TextUtils.isEmpty(traceInfo)){//中途创建新的frame
                builder .append(" ust:")
                        .append(currTime - pastTime)
                        .append(" ms}->")
                ;
            }else {//new
                builder.append("===>>");
                builder.append("{"+opTag);
                builder .append(" New Frame  Pts:").append(item.getPropertyLong(PROPERTY_TRACE_PTS,0L))
                        .append("}->")
                ;
            }
        }else {

            builder
                    .append("{").append(opTag)
            ;
        }
        item.setProperty(PROPERTY_TRACE_TAG, item.getPropertyString(PROPERTY_TRACE_TAG) + builder.toString());
        // Each call refreshes the entry time that checkOutException compares against, so a frame
        // times out only when no stage touched it for the whole limit.
        item.setProperty(PROPERTY_TRACE_IN_TIME,currTime);
    }

    /**
     * 子类可以重写该函数修改log格式
     */
    protected String setTagInfo(boolean isNew,String oldTag,int curTime,boolean isNewFrame){
        return " ust:" + curTime + " ms->" + oldTag;
    }
    protected String getNewTagInfo(long pts,String curtag,String oldTag,long TNE,int curTime){
        return "===>>" + curtag + " New Frame mPts:" + TNE + " ust:" + curTime + " ms->" + oldTag;
    }

    /**
     * With the 10000 ms default, a frame last touched 12000 ms ago is reported at level 5 with
     * code -100 and removed. Its key is collected during the scan and removed afterwards, and its
     * item goes back to the pool.
     */
    protected void checkOutException() {
        try {
            Set<Object> sets = ((AbstractMap<Object, TraceItem>) mTraceMap).keySet();
            if (sets != null && sets.size()>0) {
                long currTime = SystemClock.elapsedRealtime();
                List<Object> list = new ArrayList<>();
                for (Object o :
                        sets) {
                    TraceItem traceItem = mTraceMap.get(o);
                    long pastTime = traceItem.getPropertyLong(PROPERTY_TRACE_IN_TIME, 0L);
                    int usetTime = (int) (currTime - pastTime);//单位ms
                    if (usetTime > mBuffetNotFlowTimeOutMs) {
                        String traceInfo = traceItem.getPropertyString(PROPERTY_ITEM_CURR_TAG);
                        onTips(5, -100, StringUtils.buildstrNoSplit(traceInfo, "->mMap size:" + mTraceMap.size(),
                                " Frame pts=" + o, " TraceInfo Warning: "
                                + traceItem.getPropertyString(PROPERTY_TRACE_TAG), " TimeOut >" + mBuffetNotFlowTimeOutMs));
                        list.add(o);
                    }
                }
                if (list.size() > 0) {
                    synchronized (mTraceMap) {
                        for (Object obj :
                                list) {
                            RecycleMap.resetBuffer(mTraceMap.get(obj));//回收buffer
                            mTraceMap.remove(obj);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Failures during the scan are reported with code -101 instead of being thrown to the
            // feeding thread.
            onTips(5, -101, StringUtils.buildstr("traceinfo remove map Exception:",  Log.getStackTraceString(e)));
        }
    }

    @Override
    protected int onStartTrace(Object... object) {
        return 0;
    }
}
