/*
 * Callback that RedPointMgr runs when red-point data changes.
 */
package com.tencent.qqsports.anchor.msg;

public interface IRedPointListener {
    public void onRedPointDataChange();
}
