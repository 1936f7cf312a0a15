/*
 * Holds one filter dimension of a highlight list as an id and a value pair, with equality and
 * hashing based on both fields.
 */
package com.tencent.qqsports.servicepojo.match.replay;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 集锦的过滤维度数据
 *
 */
public class MatchReplayFilterItem implements Serializable {

    private static final long serialVersionUID = -3192214808059955940L;

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MatchReplayFilterItem that = (MatchReplayFilterItem) o;
        // TextUtils.equals treats two nulls as equal, which matches hashCode mapping a null field
        // to 0.
        return TextUtils.equals(id, that.id) && TextUtils.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
