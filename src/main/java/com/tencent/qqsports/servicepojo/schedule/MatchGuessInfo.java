package com.tencent.qqsports.servicepojo.schedule;

import java.io.Serializable;

/**
 * Name/value pair of display strings for one guess line, with no logic.
 */
public class MatchGuessInfo implements Serializable {
        private static final long serialVersionUID = 5337864380868933420L;
        /**
         * 比如 墨尔本熔岩的猜大小
         */
        public String name;
        /**
         * 半球/3/4
         */
        public String value;
    }
