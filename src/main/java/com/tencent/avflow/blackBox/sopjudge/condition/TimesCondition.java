/*
 * Checks how many times the current JudgeItem has run against a count stored in mDependInfo, using
 * the comparison code in mDependInfo.mType. Without an explicit type the check is equality, and
 * the one-argument constructor expects exactly one run.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.JudgeItem;
import com.tencent.avflow.utils.StringUtils;

/**
 * 多例条件
 */

public class TimesCondition  extends ConditionBase {


    public static final int TYPE_EQUA = 0;         //  执行等于N次断言
    public static final int TYPE_MORE = 1;         //  执行大于N次断言
    public static final int TYPE_LESS = 2;         //  执行小于N次断言

    public TimesCondition() {

    }

    public TimesCondition(String dec, int type, int times)
    {
        super(dec);
        mDependInfo = new DependInfo("", type, times);
    }

    public TimesCondition(String dec, int times)
    {
        super(dec);
        mDependInfo = new DependInfo("", TYPE_EQUA, times);
    }

    public TimesCondition(String dec)
    {
        super(dec);
        mDependInfo = new DependInfo("", TYPE_EQUA, 1);
    }


    @Override
    protected boolean checkSelf(Object... aParam) {

        if(null == aParam || aParam.length <= 0){
            setResultException(6, -5, TAG + " Invalid number of parameters  Exception: " + StringUtils.buildstr(aParam));
            return false;
        }
        // Uses the same parameter checks as OnlyOneCondition: no parameters, or no JudgeItem at
        // index 0, fail with code -5.
        JudgeItem item = StringUtils.findObjectToTByIndex(JudgeItem.class, 0, aParam);
        if(null == item){
            setResultException(6, -5, TAG + " aParams[0] not instanceof JudgeItem  Exception: " + StringUtils.buildstr(aParam));
            return false;
        }

        int runTime = item.getRunNum();
        if(checkop(runTime)){
            setResultOK();
            return true;
        }

        setResultException(6, -1, "  执行了 " + runTime + " 次!!!");
        return false;
    }


    /**
     * mTypeValue is read as an int with 0 as the fallback; for example, TYPE_EQUA with value 3
     * passes for runTime 3 and fails for 2, and a type above TYPE_LESS matches no branch and
     * returns false.
     */
    public boolean checkop(int runTime) {

        if(mDependInfo.mType == TYPE_EQUA) {  // 等于
            return (!(runTime != StringUtils.toInt(mDependInfo.mTypeValue, 0)));
        } else if (mDependInfo.mType == TYPE_MORE) { // 大于
            return (!(runTime < StringUtils.toInt(mDependInfo.mTypeValue, 0)));
        } else if (mDependInfo.mType <= TYPE_LESS) { // 小于
            return (!(runTime > StringUtils.toInt(mDependInfo.mTypeValue, 0)));
        }

        return false;
    }


}
