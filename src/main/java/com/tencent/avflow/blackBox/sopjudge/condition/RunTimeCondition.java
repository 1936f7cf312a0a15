/*
 * Asserts that a runtime value reported for this condition equals the expected value kept in
 * mDependInfo.mTypeValue.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.blackBox.sopjudge.RunTimeStatus;
import com.tencent.avflow.utils.ObjectUtil;
import com.tencent.avflow.utils.StringUtils;

/**
 * 断言条件
 */

public class RunTimeCondition extends ConditionBase {


    public RunTimeCondition() {
    }

    public RunTimeCondition(String des, Object assetValue)
    {
        super(des);
        mDependInfo = new DependInfo("", DependInfo.TYPE_RUN_TIME_VALUE, assetValue);
    }

    public void setAssetValue(Object assetValue){
        mDependInfo.setTypeValue(assetValue);
    }
    public Object getAssetValue(){
        return mDependInfo.getTypeValue();
    }

    @Override
    protected boolean checkSelf(Object... aParam) {
        // The RunTimeStatus is requested at index 3 of aParam and queried with this condition's
        // own mDescName, so the name serves as the lookup key.
        RunTimeStatus status = StringUtils.findObjectToTByIndex(RunTimeStatus.class, 3, aParam);
        if(null == status){
            setResultException(6, -5, TAG + " Invalid number of parameters  Exception: " + StringUtils.buildstr(aParam));
            return false;
        }

        Object resValue = status.getNeedAssetRunValue(mDescName);
        // A missing value is reported like a parameter error with code -5, while a value that
        // differs fails with code -1 and an empty message.
        if(null == resValue){
            setResultException(6, -5, TAG + " Invalid number of parameters  Exception: " + StringUtils.buildstr(aParam));
            return false;
        }

       if(ObjectUtil.isEquals(resValue, mDependInfo.getTypeValue())){
           setResultOK();
           return true;
       }
        setResultException(6, -1, "");
        return false;
    }
}
