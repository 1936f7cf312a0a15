/*
 * Describes one folder in the picture browser, either a predefined folder (gallery, all photos,
 * all videos) or a plain one with its own name, plus its id, item count, cover thumbnail path and
 * selection state. Factory methods set the type and name. getDisplayName falls back to the
 * predefined label when no name is set. Equality depends only on the predefined type and the
 * stored name.
 */
package com.tencent.qqsports.servicepojo.pic;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description: 图片浏览界面中文件夹实体
 */
public class PSFolderEntity implements Serializable {
    /**
     * The type constants below are stored in mPreDefineType; PREDEFINE_TYPE_NONE, the default, has
     * no predefined label, so such a folder relies on its own name.
     */
    private static final long serialVersionUID = 5505460994191964501L;
    public static final int PREDEFINE_TYPE_NONE = 0;
    public static final int PREDEFINE_TYPE_GALLERY = 1;
    public static final int PREDEFINE_TYPE_ALL_PHOTO = 2;
    public static final int PREDEFINE_TYPE_ALL_VIDEO = 3;

    private int mPreDefineType = PREDEFINE_TYPE_NONE;
    private String id;
    private String displayName;
    private int size;
    private String thumbnailPath;
    /**
     * Transient, so Java serialization leaves it out and a deserialized folder reads false; it is
     * also left out of equals and hashCode.
     */
    private transient boolean isSelected = false;

    /**
     * Takes the name from getPredDefineName, so for PREDEFINE_TYPE_NONE or any unlisted value the
     * stored name is null.
     */
    public static PSFolderEntity newInstance(int preDefineType) {
        return newInstance(preDefineType, getPredDefineName(preDefineType));
    }

    public static PSFolderEntity newInstance(int preDefineType, String name) {
        PSFolderEntity entity = new PSFolderEntity();
        entity.mPreDefineType = preDefineType;
        entity.setName(name);
        return entity;
    }

    /**
     * Returns the raw stored name, which may be null or empty; use getDisplayName when a label is
     * needed for the UI.
     */
    public String getName() {
        return displayName;
    }

    public void setName(String name) {
        this.displayName = name;
    }

    /**
     * Example: a folder made with PREDEFINE_TYPE_ALL_VIDEO and an empty name returns that type's
     * label; a PREDEFINE_TYPE_NONE folder with no name returns null.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return getPredDefineName(mPreDefineType);
    }

    public boolean isVideoAlbum() {
        return mPreDefineType == PREDEFINE_TYPE_ALL_VIDEO;
    }

    public boolean isGalleryType() {
        return mPreDefineType == PREDEFINE_TYPE_GALLERY;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPath() {
        return thumbnailPath;
    }

    public void setPath(String path) {
        this.thumbnailPath = path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PSFolderEntity that = (PSFolderEntity) object;
        // id, size, thumbnailPath and isSelected are ignored, so two folders of the same type and
        // name are equal even with different ids. TextUtils.equals also treats two null names as
        // equal.
        return mPreDefineType == that.mPreDefineType
                && TextUtils.equals(displayName, that.displayName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping equal folders at the same hash.
        int result = displayName != null ? displayName.hashCode() : 0;
        result = 31 * result + mPreDefineType;
        return result;
    }

    @Override
    public String toString() {
        return "PSFolderEntity{" +
                "mPreDefineType=" + mPreDefineType +
                ", displayName='" + displayName + '\'' +
                ", size=" + size +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Maps each of the three predefined types to a fixed label; any other value, including
     * PREDEFINE_TYPE_NONE, returns null.
     */
    public static String getPredDefineName(final int preDefType) {
        String defaultPredefineName = null;
        switch (preDefType) {
            case PREDEFINE_TYPE_GALLERY:
                defaultPredefineName = "相册";
                break;
            case PREDEFINE_TYPE_ALL_PHOTO:
                defaultPredefineName = "所有图片";
                break;
            case PREDEFINE_TYPE_ALL_VIDEO:
                defaultPredefineName = "所有视频";
                break;
            default:
                break;
        }
        return defaultPredefineName;
    }

}
