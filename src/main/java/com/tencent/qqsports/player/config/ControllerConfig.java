/*
 * Pairs a list of controller classes with a style flag, WHITE_LIST (1) or BLACK_LIST (0), telling
 * how the list is meant; instances are filled through the nested Builder.
 */
package com.tencent.qqsports.player.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制器配置，按白名单或黑名单方式指定控制器
 * 横屏，竖屏 需要加载的控制器不同
 */
public class ControllerConfig {
    public static final int WHITE_LIST = 1;
    public static final int BLACK_LIST = 0;

    private List<Class<?>> mControllers;

    private int blockStyle;

    public List<Class<?>> controllers() {
        return mControllers;
    }

    public int getBlockStyle() {
        return blockStyle;
    }

    public static class Builder {
        private final int blockStyle;
        private List<Class<?>> mList;

        Builder(int style) {
            blockStyle = style;

        }

        public Builder append(Class<?> cls) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.add(cls);
            return this;
        }

        /**
         * Hands over the builder's own list rather than a copy, so appends made after build also
         * change this config; with no append at all, controllers() returns null.
         */
        public ControllerConfig build() {
            ControllerConfig tmp = new ControllerConfig();
            tmp.blockStyle = blockStyle;
            tmp.mControllers = mList;
            return tmp;
        }
    }
}
