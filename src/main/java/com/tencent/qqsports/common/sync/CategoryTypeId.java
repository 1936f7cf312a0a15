/*
 * Mutable key for the sync pool and the listener map, built from a category, a type, an item id
 * and an optional uin. Equality and hashing use all four fields, so a key with a uin never matches
 * the same key without one. The manager reuses instances, resets them between uses and clones them
 * before storing.
 */
package com.tencent.qqsports.common.sync;

import android.text.TextUtils;

/**
 * Sync模块分类标识类
 *
 */
public class CategoryTypeId {
    public String category;
    public String type;
    public String id;
    public String uin;
    /**
     * Built from the fields on first request and kept until resetForReuse; notify uses it to find
     * listeners registered without a uin.
     */
    private CategoryTypeId instanceIgnoreUin;

    public CategoryTypeId() {}

    public CategoryTypeId(final String category, final String type) {
        this.category = category;
        this.type = type;
    }

    public CategoryTypeId(final String category, final String type, final String id, final String uin) {
        this.category = category;
        this.type = type;
        this.id = id;
        this.uin = uin;
    }

    CategoryTypeId getInstanceIgnoreUin() {
        if (null == instanceIgnoreUin) {
            instanceIgnoreUin = new CategoryTypeId(category, type);
            instanceIgnoreUin.id = id;
        }
        return instanceIgnoreUin;
    }

    /**
     * Clears every field, including the cached uin-free copy, so a recycled key carries nothing
     * from its last lookup.
     */
    void resetForReuse() {
        instanceIgnoreUin = null;
        category = type = id = uin = null;
    }

    @Override
    protected CategoryTypeId clone() {
        // The clone leaves the uin-free copy unset; the manager stores clones so it can recycle
        // the lookup key.
        return new CategoryTypeId(category, type, id, uin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CategoryTypeId other = (CategoryTypeId) o;
        return TextUtils.equals(category, other.category) && TextUtils.equals(type, other.type)
                && TextUtils.equals(uin, other.uin) && TextUtils.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Field hashes are summed, so e.g. swapping the type and id values gives the same hash;
        // equals still tells such keys apart.
        int result = 0;
        result += null != category ? category.hashCode() : 0;
        result += null != type ? type.hashCode() : 0;
        result += null != id ? id.hashCode() : 0;
        result += null != uin ? uin.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "CategoryTypeId{" + "category='" + category + '\'' + ", type='" + type + '\'' + ", id='" + id + '\'' + ", uin='" + uin + '\'' + '}';
    }
}
