/*
 * Adds a per-level registry of tip listeners on top of the trace lifecycle in TraceController.
 * Callers register ITip listeners with addTipCallBack, and subclasses call onTips when they have a
 * result or an error. onTips gathers the listeners of every level from 2 up to the reported level
 * and passes the message to each one. A listener that throws is logged, and the remaining
 * listeners still run.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.blackBox.ITip;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TraceBase extends TraceController {
    /**
     * Built from the runtime class name, so each subclass logs and reports under its own tag, such
     * as BlackBox|Trace|TraceFlow.
     */
    protected final String TAG = "BlackBox|Trace|" + TraceBase.this.getClass().getSimpleName();
    protected HashMap<Integer,List<ITip>> mTipsCallBack = new HashMap<>();
    protected String mTraceName = "";

    public TraceBase(String traceTag,int traceItem,int time){
        super(traceItem,time);
        mTraceName = traceTag;
    }

    public TraceBase(String traceTag,int time){
        this(traceTag,-1,time);
    }
    /**
     * Appends to the list for that level and creates the list on first use, so adding the same
     * listener twice makes it fire twice; returns this so calls can be chained.
     */
    public synchronized TraceBase addTipCallBack(int level,ITip call){
        try {
            List<ITip> tmp = mTipsCallBack.get(level);
            if (tmp == null) {
                tmp = new ArrayList<ITip>();
                tmp.add(call);
                mTipsCallBack.put(level,tmp);
            }else
                tmp.add(call);
        }catch (Exception e){
            LogWrapper.e(TAG,"traceFeed addTipCallBack Error: " + StringUtils.buildstr(level,call));
        }
        return this;
    }
    /**
     * A listener registered at level L fires for every report whose level is L or higher, but only
     * keys 2 to 7 are read: a level-5 report reaches listeners at 2, 3, 4 and 5, and listeners at
     * 1 or above 7 are never called.
     */
    protected void onTips(int level,int errorCode,String tips){
        List<ITip> tips1 = new ArrayList<ITip>();
        if(level >= 2) {
            List<ITip> tmp = mTipsCallBack.get(2);
            if (tmp != null && tmp.size()>0)
                tips1.addAll(tmp);
        }
        if(level >= 3) {
            List<ITip> tmp = mTipsCallBack.get(3);
            if (tmp != null && tmp.size()>0)
                tips1.addAll(tmp);
        }
        if(level >= 4) {
            List<ITip> tmp = mTipsCallBack.get(4);
            if (tmp != null && tmp.size()>0)
            tips1.addAll(tmp);
        }
        if(level >= 5) {
            List<ITip> tmp = mTipsCallBack.get(5);
            if (tmp != null && tmp.size()>0)
            tips1.addAll(tmp);
        }
        if(level >= 6) {
            List<ITip> tmp = mTipsCallBack.get(6);
            if (tmp != null && tmp.size()>0)
            tips1.addAll(tmp);
        }
        if(level >= 7) {
            List<ITip> tmp = mTipsCallBack.get(7);
            if (tmp != null && tmp.size()>0)
            tips1.addAll(tmp);
        }
        for (ITip itip :
                tips1) {
            try {
                itip.onTip(level,errorCode,TAG,tips);
            }catch (Exception e){
                LogWrapper.e(TAG,"traceFeed addTipCallBack Error: " + StringUtils.buildstr(itip,level,errorCode,tips));
            }
        }
    }
    @Override
    public String toString() {
        return "TraceBase{" +
                "mTraceName=" + mTraceName +
                "mTipsCallBack=" + mTipsCallBack.toString() +
                "super=" + super.toString() +
                "}";
    }
}
