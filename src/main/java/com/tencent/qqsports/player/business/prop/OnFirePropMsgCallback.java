package com.tencent.qqsports.player.business.prop;

public interface OnFirePropMsgCallback {

    void fireMyPendingProps();

}
