/*
 * Pairs an option id with one typed value. The constructor chosen fixes the type and fills exactly
 * one of the two holders, leaving the other null. Readers therefore check getParamType before
 * calling getParamBoolean or getParamLong.
 */
package com.tencent.rtcengine.api.common;

/**
 * One optional engine setting: an option id and a typed value (type 1 boolean, 2 long).
 */
public class RTCOptionalParam {
    private final int mOptionalID;
    private final int mParamType;
    private final ParamBoolean mParamBoolean;
    private final ParamLong mParamLong;

    public RTCOptionalParam(int optionalID, boolean value) {
        mOptionalID = optionalID;
        // Type 1: only the boolean holder is set.
        mParamType = 1;
        mParamBoolean = new ParamBoolean(value);
        mParamLong = null;
    }

    /**
     * An int argument widens to this overload, so new RTCOptionalParam(5, 3) has type 2.
     */
    public RTCOptionalParam(int optionalID, long value) {
        mOptionalID = optionalID;
        // Type 2: only the long holder is set.
        mParamType = 2;
        mParamBoolean = null;
        mParamLong = new ParamLong(value);
    }

    public int getOptionalID() {
        return mOptionalID;
    }

    public int getParamType() {
        return mParamType;
    }

    public ParamBoolean getParamBoolean() {
        return mParamBoolean;
    }

    public ParamLong getParamLong() {
        return mParamLong;
    }

    public static class ParamBoolean {
        public final boolean value;

        public ParamBoolean(boolean value) {
            this.value = value;
        }
    }

    public static class ParamLong {
        public final long value;

        public ParamLong(long value) {
            this.value = value;
        }
    }
}
