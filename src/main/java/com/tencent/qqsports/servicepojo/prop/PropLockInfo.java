/*
 * Data for a topic lock: a title, a summary and a jump target, with no logic.
 */
package com.tencent.qqsports.servicepojo.prop;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape, and adding or removing a
 * field changes it.
 */
public class PropLockInfo implements Serializable {
        /**
         * 话题锁标题
         */
        public String title;
        /**
         * 话题锁副标题
         */
        public String summary;

        public AppJumpParam jumpData;
    }
