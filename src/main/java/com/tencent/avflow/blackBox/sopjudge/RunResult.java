/*
 * Stores the outcome of one evaluation: pass flag, error code, condition name, tip text, caller
 * stack text, parameter description and a count. It is filled through setters and returned to
 * defaults by onReset for reuse.
 */
package com.tencent.avflow.blackBox.sopjudge;

import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.utils.StringUtils;

/**
 * 运行结果的记录
 */
public class RunResult implements IRecycle{

    private boolean mIsOK;
    private int mErrorCode;
    private int mReCount=0;
    private String mCondDesName="";
    private String mTips;
    private String mCurrStackTrace;
    private String mParamDes="";//参数的描述 例如当前组件的名称

    public String getParamDes() {
        return mParamDes;
    }

    public void setParamDes(String paramDes) {
        this.mParamDes = paramDes;
    }

    public String getCondDesName() {
        return mCondDesName;
    }

    public void setCondDesName(String mCondDesName) {
        this.mCondDesName = mCondDesName;
    }

    public RunResult setCurrStackTrace(String mCurrStackTrace) {
        this.mCurrStackTrace = mCurrStackTrace;
        return this;
    }

    public int getCount(){
        return this.mReCount;
    }

    /**
     * 计数增加
     */
    public void addCount(){
        this.mReCount++;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setTips(String mTips) {
        this.mTips = mTips;
    }

    public void setIsOK(boolean mIsOK) {
        this.mIsOK = mIsOK;
    }

    public boolean isOK() {
        return mIsOK;
    }



    @Override
    public void onReset() {
        mErrorCode=0;
        mReCount=0;
        mCondDesName="";
        mTips="";
        mIsOK=false;
        this.mCurrStackTrace="";
    }

    @Override
    public String toString() {
        // The stack trace is added only for failed results. The output is the condition name, then
        // a line with the result flag, then a details line.
        String info="\n    详情：" + mTips;
        if (!mIsOK){
            info+=" StackTrace:"+this.mCurrStackTrace;
        }
        return StringUtils.buildstrNoSplit(mCondDesName,"\n执行结果:"+ mIsOK,info);

    }
}
