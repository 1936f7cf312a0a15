/*
 * Maps the integer codes of a protobuf enum field to constants and back. forNumber turns a wire
 * number into a constant and getNumber does the reverse, while the value map and the verifier both
 * go through forNumber, so lookups and range checks always agree. No constant uses 3, so 3 is
 * handled like any other unknown number.
 */
package com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr;

import com.google.protobuf.Internal;

/**
 * <pre>
 * 指标枚举
 * </pre>
 */
public enum MetricsType
        implements Internal.EnumLite {
    /**
     * <code>DEFAULT = 0;</code>
     */
    DEFAULT(0),
    /**
     * <code>TOTAL_LIVE_TIME = 1;</code>
     */
    TOTAL_LIVE_TIME(1),
    /**
     * <code>CUMULATIVE_UV = 2;</code>
     */
    CUMULATIVE_UV(2),
    /**
     * <code>NUM_OF_LIKE = 4;</code>
     */
    NUM_OF_LIKE(4),
    /**
     * Marks a number this enum does not know; its -1 is never handed out, because getNumber throws
     * for this constant.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>DEFAULT = 0;</code>
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * <code>TOTAL_LIVE_TIME = 1;</code>
     */
    public static final int TOTAL_LIVE_TIME_VALUE = 1;
    /**
     * <code>CUMULATIVE_UV = 2;</code>
     */
    public static final int CUMULATIVE_UV_VALUE = 2;
    /**
     * <code>NUM_OF_LIKE = 4;</code>
     */
    public static final int NUM_OF_LIKE_VALUE = 4;


    @Override
    public final int getNumber() {
        // UNRECOGNIZED has no real wire number, so asking for one fails here instead of returning
        // -1.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static MetricsType valueOf(int value) {
        return forNumber(value);
    }

    public static MetricsType forNumber(int value) {
        switch (value) {
            case 0: return DEFAULT;
            case 1: return TOTAL_LIVE_TIME;
            case 2: return CUMULATIVE_UV;
            case 4: return NUM_OF_LIKE;
            // Unknown numbers such as 3 or -1 give null, not UNRECOGNIZED, so callers must check
            // for null.
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<MetricsType>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            MetricsType> internalValueMap =
            new Internal.EnumLiteMap<MetricsType>() {
                @Override
                public MetricsType findValueByNumber(int number) {
                    // Gives lookups through the shared value map the same answer as a direct
                    // forNumber call.
                    return MetricsType.forNumber(number);
                }
            };

    public static Internal.EnumVerifier
    internalGetVerifier() {
        return MetricsTypeVerifier.INSTANCE;
    }

    private static final class MetricsTypeVerifier implements
            Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new MetricsTypeVerifier();
        @Override
        public boolean isInRange(int number) {
            // A number is in range exactly when forNumber finds a constant: 4 gives true, 3 gives
            // false.
            return MetricsType.forNumber(number) != null;
        }
    };

    private final int value;

    private MetricsType(int value) {
        this.value = value;
    }
}
