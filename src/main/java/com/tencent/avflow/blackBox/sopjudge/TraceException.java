/*
 * Carries one judging outcome (a level, a code, an optional tag, a message and tips) and can chain
 * further outcomes behind it as a singly linked list. appendTraceException adds to the tail, and
 * setTraceException replaces everything after this node. getTotalCode and toString walk the whole
 * chain.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.text.TextUtils;
import android.util.Log;

/**
 * 错误提示传递类，给业务自己判定
 */
public class TraceException {
    protected int level;
    protected int codec;
    /**
     * Occurrence count; every constructor sets it to 1, and addTimes increments it.
     */
    protected int count=0;
    private String opTag;
    private String exceptionMsg;// 详细异常信息
    private String tips;//提示信息
    private TraceException mNextTraceException=null;
    public TraceException(int aLevel, int aCodec,String aExceptionMsg) {
        level = aLevel;
        codec = aCodec;
        exceptionMsg = aExceptionMsg;
        count = 1;
    }

    public TraceException(int aLevel, int aCodec, String aOpTag, String aExceptionMsg) {
        level = aLevel;
        codec = aCodec;
        opTag = aOpTag;
        exceptionMsg = aExceptionMsg;
        count = 1;
    }

    public TraceException( int aLevel, int aCodec, String aOpTag, Throwable aThrowable) {
        level = aLevel;
        codec = aCodec;
        opTag = aOpTag;
        exceptionMsg = Log.getStackTraceString(aThrowable);
        count = 1;
    }

    public TraceException(int aLevel, int aCodec, Throwable aThrowable) {
        level = aLevel;
        codec = aCodec;
        exceptionMsg = Log.getStackTraceString(aThrowable);
        count = 1;
    }

    public TraceException(Throwable aThrowable) {
        level = Log.ERROR;
        codec = -1;
        exceptionMsg = Log.getStackTraceString(aThrowable);
        count = 1;
    }

    public TraceException appendTraceException(TraceException aTraceException){
        // Recurses to the tail so existing links are kept. It returns the appended node rather
        // than this, so chained calls continue from the new tail.
        if(mNextTraceException!=null){
            mNextTraceException.appendTraceException(aTraceException);
        }else{
            mNextTraceException=aTraceException;
        }
        return aTraceException;
    }

    public TraceException setTraceException(TraceException aTraceException){
        // Replaces the link directly, dropping any nodes that followed.
        mNextTraceException=aTraceException;
        return aTraceException;
    }

    public void reset(){
        // Detaches the rest of the chain; this node's own fields are left unchanged.
        mNextTraceException=null;
    }

    public int getLevel() {
        return level;
    }

    public TraceException setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getCodec() {
        return codec;
    }

    public TraceException setCodec(int codec) {
        this.codec = codec;
        return this;
    }


    public int getCount() {
        return count;
    }

    public TraceException setCount(int count) {
        this.count = count;
        return this;
    }

    public String getOpTag() {
        return opTag;
    }

    public TraceException setOpTag(String opTag) {
        this.opTag = opTag;
        return this;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public TraceException setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
        return this;
    }

    public String getTips() {
        return tips;
    }

    public TraceException setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public int getTotalCode(){
        // Each later link is weighted by a further factor of 10. For example, codecs 1, 2, 3 in
        // chain order give 3, then 2+30=32, then 1+320=321.
        int nTotalCodec=codec;
        if(mNextTraceException!=null) {
            nTotalCodec=nTotalCodec+mNextTraceException.getTotalCode()*10;
        }
        return nTotalCodec;
    }

    public TraceException addTimes() {
        count++;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder psbStr = new StringBuilder();
        psbStr.append("{");
        psbStr.append("codec=" + codec);
        // Empty fields are left out, and each chained node is printed on its own line after
        // "--->".
        if (!TextUtils.isEmpty(opTag)) {
            psbStr.append(" opTag=" + opTag);
        }
        if (!TextUtils.isEmpty(tips)) {
            psbStr.append(" tips=" + tips);
        }
        if (!TextUtils.isEmpty(exceptionMsg)) {
            psbStr.append(" exceptionMsg=" + exceptionMsg);
        }
        psbStr.append("}");
        if(mNextTraceException!=null){
            psbStr.append("\n   --->");
            psbStr.append(mNextTraceException.toString());
        }
        return psbStr.toString();
    }
}
