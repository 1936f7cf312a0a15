/*
 * Describes where a tag leads when acted on: a jump type code, a URL, and extra fields such as
 * source id, path, protocol and RN parameters. All of these are kept as plain strings filled in
 * through the setters.
 */
package com.tencent.qqsports.servicepojo.codec;

import android.text.TextUtils;

import java.io.Serializable;

public class CodecTagJumpInfo implements Serializable {
    private static final long serialVersionUID = 6841940471994979128L;
    /**
     * Codes compared against jumpType.
     */
    public static final String JUMP_TYPE_H5 = "1";
    public static final String JUMP_TYPE_MINI_PROPGRAM = "2";
    public static final String JUMP_TYPE_CUSTOM = "3";

    private String jumpType;
    private String jumpUrl;
    private String rnParams;
    private String sourceId;
    private String jumpPath;
    private String jumpProtocol;

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public String getJumpProtocol() {
        return jumpProtocol;
    }

    public boolean isOpenRNType() {
        // Only jump type "1" with non-empty rnParams counts; type "1" without them is not treated
        // as RN.
        return TextUtils.equals(jumpType, JUMP_TYPE_H5) && !TextUtils.isEmpty(rnParams);
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setRnParams(String rnParams) {
        this.rnParams = rnParams;
    }

    public String getRnParams() {
        return rnParams;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public void setJumpProtocol(String jumpProtocol) {
        this.jumpProtocol = jumpProtocol;
    }

    public String toString() {
        return "CodecTagJumpInfo[jumpType: " + jumpType + ", sourceId: " + sourceId + ", jumpUrl:" + jumpUrl + "]";
    }
}
