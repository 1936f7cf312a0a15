/*
 * Holds two untyped values; the first is fixed at creation and the second can be replaced.
 * GroupBeanRecyclerAdapter reads a List in the second slot as a group's children.
 */
package com.tencent.qqsports.recycler.beandata;

public class TwoArgBeanData {
    private Object fstObj;
    private Object secObj;

    public static TwoArgBeanData newInstance(Object fstObj, Object secObj) {
        return new TwoArgBeanData(fstObj, secObj);
    }

    private TwoArgBeanData(Object fObj, Object sObj) {
        fstObj = fObj;
        secObj = sObj;
    }

    public Object getFstObj() {
        return fstObj;
    }

    public Object getSecObj() {
        return secObj;
    }

    public void setSecObj(Object secObj) {
        this.secObj = secObj;
    }
}
