/*
 * Serializable pair of a prefix and an id whose equality and hash depend on both strings, so it
 * works as a map or set key; init lets one instance be refilled with a new pair.
 */
package com.tencent.qqsports.common.manager;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

final class PrefixId implements Serializable {
    private static final long serialVersionUID = 7860892269309336758L;
    String prefix;
    String id;

    PrefixId() {}

    PrefixId(String prefix, String id) {
        this.prefix = prefix;
        this.id = id;
    }

    void init(String prefix, String id) {
        this.prefix = prefix;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PrefixId prefixId = (PrefixId) o;

        // TextUtils.equals counts two nulls as equal, so partly filled keys still compare.
        return (TextUtils.equals(prefix, prefixId.prefix) && TextUtils.equals(id, prefixId.id));
    }

    @Override
    public int hashCode() {
        // Hash built from both fields, nulls included, matching the fields equals compares.
        return Arrays.hashCode(new String[]{prefix, id});
    }

    @Override
    public String toString() {
        return "PrefixId{" +
                "prefix='" + prefix + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
