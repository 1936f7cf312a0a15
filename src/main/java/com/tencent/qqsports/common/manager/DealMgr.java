/*
 * Single ObjectChangeMgr over HashMap values; the private constructor leaves INSTANCE as the only
 * one.
 */
package com.tencent.qqsports.common.manager;

import java.util.HashMap;

public final class DealMgr extends ObjectChangeMgr<HashMap<?, ?>>{
    public static final DealMgr INSTANCE = new DealMgr();

    private DealMgr(){}
}
