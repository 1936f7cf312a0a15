/*
 * Checks the order in time between the current item and another item found by tag. It passes when
 * the current item's latest entry time is later (TYPE_AFTER) or earlier (any other type) than a
 * chosen run of the other item. The tag, the order and which run to use all come from mDependInfo.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import android.os.SystemClock;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 时间时序条件
 */

public class InTimeCondition extends ConditionBase {

    public static final int TYPE_AFTER = 0;  //  当前item在某项之后
    public static final int TYPE_BEFORE = 1; //  当前item在某项之前

    public InTimeCondition() {

    }

    public InTimeCondition(String des, int type, String tag) {
        super(des);
        mDependInfo = new DependInfo(tag, type, 0);
    }

    public InTimeCondition(String des, int type, String tag, int runNum) {
        super(des);
        mDependInfo = new DependInfo(tag, type, runNum);
    }


    @Override
    protected boolean checkSelf(Object... aParam) {
        // aParam is expected to carry the tag-to-JudgeItem map at index 1 and the current
        // JudgeItem at index 0; anything other than a HashMap at index 1 fails with code -5.
        Object judgeMapObj = StringUtils.findObjectToTByIndex(1, aParam);

        JudgeItem nThis = null;
        JudgeItem nOther = null;
        if (judgeMapObj instanceof HashMap) {
            HashMap<String, JudgeItem> mJudgeMap = (HashMap<String, JudgeItem>) judgeMapObj;
            nThis = StringUtils.findObjectToTByIndex(JudgeItem.class, 0, aParam);
            nOther = mJudgeMap.get(mDependInfo.mTag);
        } else {
            setResultException(6, -5, TAG + " Invalid number of parameters  Exception: " + StringUtils.buildstr(aParam));
            return false;
        }
        if (null == nThis || null == nOther) {
            setResultException(6, -5, TAG + " nThis(" + nThis + ") or nOther(" + nOther + ")  is null  Exception: " + StringUtils.buildstr(aParam));
            return false;
        }

        boolean nResult = false;
        String nStatus = "Error";

        // mTypeValue selects the run of the other item: -1 takes its latest run, and 0 to size-1
        // takes that run counting from 0. Any other index, or an other item with no runs, fails as
        // not yet run; for example, value 2 with two recorded runs is out of range and fails.
        int nTargetIndex = StringUtils.toInt(mDependInfo.mTypeValue, -1);  // -1 表示最后一次运行
        long  nThisT = 0;
        long  nOtherT = 0;

        List<JudgeItem.RunTimeItem> nThisList =  nThis.getRunTimeItemList();
        List<JudgeItem.RunTimeItem> nOtherList =  nOther.getRunTimeItemList();
        // With no runs recorded yet, the current item counts as happening now.
        nThisT = SystemClock.elapsedRealtime();
        if(null != nThisList && nThisList.size() > 0){
            nThisT = nThisList.get(nThisList.size()-1).getInTime();
        }

        // 获取依赖项的运行时间
        if(nTargetIndex == -1 && null != nOtherList && nOtherList.size() > 0){ // 最后运行的
            nOtherT = nOtherList.get(nOtherList.size()-1).getInTime();
        } else if(nTargetIndex >= 0 && nTargetIndex < nOtherList.size()){ // 具体运行第几次
            nOtherT = nOtherList.get(nTargetIndex).getInTime();
        } else {
            String nErrorInfo = StringUtils.buildstrNoSplit(nThis.getTag(), ":", nThisT, "  ", nOther.getTag(), ":index= ", nTargetIndex, "->", " 还没有执行");
            setResultException(6, -1, nErrorInfo);
            return false;
        }

        // The comparison is strict, so equal entry times fail in both directions; any type other
        // than TYPE_AFTER is treated as before.
        if(mDependInfo.mType == TYPE_AFTER) {  // 晚于
            nResult = nThisT > nOtherT;
            nStatus = nResult? "OK":"Error";
            String nErrorInfo = StringUtils.buildstrNoSplit(nThis.getTag(), ":", nThisT, ">",nOther.getTag(),":",nOtherT, "->",nStatus);
            if(nResult) {
                setResultOK();
            } else {
                setResultException(6, -1, nErrorInfo);
            }
            return nResult;
        } else {  // 早于
            nResult = nThisT < nOtherT;
            nStatus = nResult? "OK":"Error";
            String nErrorInfo = StringUtils.buildstrNoSplit(nThis.getTag(), ":", nThisT, "<",nOther.getTag(),":",nOtherT, "->",nStatus);
            if(nResult) {
                setResultOK();
            }else {
                setResultException(6, -1, nErrorInfo);
            }
        }
        return nResult;
    }


}
