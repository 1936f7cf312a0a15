/*
 * Enum-like command table for the video projection protocol: 17 shared instances, each pairing a
 * command code from 4097 to 4113 with its name, plus matching int constants. As each instance is
 * built it registers itself in a static array at its index. The two convert methods scan that
 * array to map a code or a name back to its instance, and return null when nothing matches.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import java.io.Serializable;

public final class VideoProjectionJCECmd implements Serializable {
    /**
     * Each int constant repeats the code of the instance with the same name below; a new command
     * needs an entry in both places with the same code.
     */
    public static final int _DelPhoneBindTv = 4111;
    public static final int _DelTvBindPhone = 4110;
    public static final int _GetPhoneList = 4104;
    public static final int _GetTVBaseInfo = 4109;
    public static final int _GetTvList = 4100;
    public static final int _HeartBeat = 4103;
    public static final int _Phone2Tv = 4098;
    public static final int _Push2Phone = 4101;
    public static final int _Push2TV = 4102;
    public static final int _ReportPhoneVolume = 4107;
    public static final int _ReportTVClarityList = 4105;
    public static final int _ReportTVVolume = 4106;
    public static final int _SendBarrage2TV = 4113;
    public static final int _SetBarrageLock = 4112;
    public static final int _SetTVClarity = 4108;
    public static final int _TvBind = 4097;
    public static final int _TvStatusReport = 4099;
    /**
     * Must be declared before the instances, because static initializers run from top to bottom
     * and the array has to exist when each constructor stores itself; its length of 17 must equal
     * the highest index plus one.
     */
    private static VideoProjectionJCECmd[] __values = new VideoProjectionJCECmd[17];
    /**
     * Codes are consecutive and equal to 4097 plus the index; for example, index 11 gives 4108 for
     * SetTVClarity.
     */
    public static final VideoProjectionJCECmd TvBind = new VideoProjectionJCECmd(0, 4097, "TvBind");
    public static final VideoProjectionJCECmd Phone2Tv = new VideoProjectionJCECmd(1, 4098, "Phone2Tv");
    public static final VideoProjectionJCECmd TvStatusReport = new VideoProjectionJCECmd(2, 4099, "TvStatusReport");
    public static final VideoProjectionJCECmd GetTvList = new VideoProjectionJCECmd(3, 4100, "GetTvList");
    public static final VideoProjectionJCECmd Push2Phone = new VideoProjectionJCECmd(4, 4101, "Push2Phone");
    public static final VideoProjectionJCECmd Push2TV = new VideoProjectionJCECmd(5, 4102, "Push2TV");
    public static final VideoProjectionJCECmd HeartBeat = new VideoProjectionJCECmd(6, 4103, "HeartBeat");
    public static final VideoProjectionJCECmd GetPhoneList = new VideoProjectionJCECmd(7, 4104, "GetPhoneList");
    public static final VideoProjectionJCECmd ReportTVClarityList = new VideoProjectionJCECmd(8, 4105, "ReportTVClarityList");
    public static final VideoProjectionJCECmd ReportTVVolume = new VideoProjectionJCECmd(9, 4106, "ReportTVVolume");
    public static final VideoProjectionJCECmd ReportPhoneVolume = new VideoProjectionJCECmd(10, 4107, "ReportPhoneVolume");
    public static final VideoProjectionJCECmd SetTVClarity = new VideoProjectionJCECmd(11, 4108, "SetTVClarity");
    public static final VideoProjectionJCECmd GetTVBaseInfo = new VideoProjectionJCECmd(12, 4109, "GetTVBaseInfo");
    public static final VideoProjectionJCECmd DelTvBindPhone = new VideoProjectionJCECmd(13, 4110, "DelTvBindPhone");
    public static final VideoProjectionJCECmd DelPhoneBindTv = new VideoProjectionJCECmd(14, 4111, "DelPhoneBindTv");
    public static final VideoProjectionJCECmd SetBarrageLock = new VideoProjectionJCECmd(15, 4112, "SetBarrageLock");
    public static final VideoProjectionJCECmd SendBarrage2TV = new VideoProjectionJCECmd(16, 4113, "SendBarrage2TV");
    private String __T = new String();
    private int __value;

    /**
     * Stores itself into __values at the given index; a repeated index would overwrite an earlier
     * instance and leave it unreachable through convert.
     */
    private VideoProjectionJCECmd(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * Linear scan of all 17 entries comparing codes: convert(4108) stops at index 11 and returns
     * SetTVClarity, while an unknown code such as 4200 falls through to null.
     */
    public static VideoProjectionJCECmd convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        return null;
    }

    public int value() {
        return this.__value;
    }

    public String toString() {
        return this.__T;
    }

    /**
     * Matching is case-sensitive against the names given to the constructor: convert("HeartBeat")
     * returns the instance at index 6, "heartbeat" returns null, and a null name also returns null
     * because equals(null) is false.
     */
    public static VideoProjectionJCECmd convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        return null;
    }
}
