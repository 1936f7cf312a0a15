/*
 * Passes only when the current JudgeItem has run exactly once; a count of 0 or 2 fails with code
 * -1 and the count in the message.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

/**
 * 单例条件
 */

public class OnlyOneCondition extends ConditionBase {

    public OnlyOneCondition() {
    }

    public OnlyOneCondition(String des) {
        super(des);
    }


    @Override
    protected boolean checkSelf(Object... aParam) {
        // Empty or missing parameters, or no JudgeItem at index 0, fail with code -5 before any
        // count is read.
        if(null == aParam || aParam.length <= 0){
            setResultException(6, -5, TAG + " Invalid number of parameters  JudgeItem: " + StringUtils.buildstr(aParam));
            return false;
        }
        JudgeItem item = StringUtils.findObjectToTByIndex(JudgeItem.class, 0, aParam);
        if(null == item){
            setResultException(6, -5, TAG + " aParams[0] not instanceof JudgeItem  Exception: " + StringUtils.buildstr(aParam));
            return false;
        }

        int runTime = item.getRunNum();
        if(runTime == 1){
            setResultOK();
            return true;
        }

        setResultException(6, -1, "  执行了 " + runTime + " 次!!!");
        return false;
    }


}
