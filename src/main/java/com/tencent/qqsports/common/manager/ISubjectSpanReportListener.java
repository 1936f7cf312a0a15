package com.tencent.qqsports.common.manager;

import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

/**
 * 话题span埋点上报接口
 */
public interface ISubjectSpanReportListener {
    /**
     * 获取tid
     * @return tid
     */
    String obtainTid();

    /**
     * 获取uid
     * @return uid
     */
    default String obtainUid() {
        // Defaults to the current login uid. Implementers override it only to report a different
        // user.
        return LoginModuleMgr.getUid();
    }

    /**
     * 获取btnName
     * @return btnName
     */
    default String obtainBtnName() {
        // Fixed report names used unless an implementer overrides them.
        return "cell_topic_expose";
    }

    /**
     * 获取moduleName
     * @return moduleName
     */
    default String obtainModuleName() {
        return "post";
    }

    /**
     * 获取pv_name
     * @return pv_name
     */
    String obtainPvName();
}
