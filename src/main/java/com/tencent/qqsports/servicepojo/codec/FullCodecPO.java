/*
 * Wraps FullCodecData with a response code and forwards its getters, returning -1 or null when
 * data is absent.
 */
package com.tencent.qqsports.servicepojo.codec;

import java.io.Serializable;
import java.util.ArrayList;

public class FullCodecPO implements Serializable {
    private static final long serialVersionUID = 1787024988035083773L;
    public String code;
    public FullCodecData data;

    public long getDurationMs() {
        // An absent data object gives -1 here, while a data object with no duration gives -1000.
        return data != null ? data.getDurationMs() : -1;
    }

    public String getVersion() {
        // The md5 of the data serves as the version.
        return data != null ? data.getMd5() : null;
    }

    public ArrayList<CodecTagInfo> getLiveDots() {
        return data != null ? data.getLiveDots() : null;
    }
}
