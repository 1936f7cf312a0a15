/*
 * Represents a single picked photo or video as a MediaEntity and adds selection state that is
 * never serialized. Instances are built from raw fields or from another MediaEntity. Two entities
 * are equal when their media types match and they share either a non-empty path or a non-null URI.
 */
package com.tencent.qqsports.servicepojo.pic;

import android.text.TextUtils;

import com.tencent.qqsports.common.pojo.MediaEntity;

public class PSPhotoEntity extends MediaEntity {

    private static final long serialVersionUID = -4829550905112261616L;

    /**
     * Transient, so Java serialization leaves it out; the overrides below read and write this
     * field.
     */
    private transient boolean isSelected = false;

    public PSPhotoEntity() {
    }

    public PSPhotoEntity(String path) {
        setPath(path);
    }

    public static PSPhotoEntity newInstance(String itemId, String path, String thumbnailsPath,
                                            String mimeType, int mediaType, int size) {
        PSPhotoEntity entity = new PSPhotoEntity();
        entity.setItemId(itemId);
        entity.setPath(path);
        entity.setThumbnailsPath(thumbnailsPath);
        entity.setMimeType(mimeType);
        entity.setMediaType(mediaType);
        entity.setSize(size);
        return entity;
    }

    /**
     * A null source gives an empty entity rather than null, so callers always get an object.
     */
    public static PSPhotoEntity newInstance(MediaEntity entity) {
        if (entity != null) {
            return newInstance(entity.getItemId(), entity.getPath(), entity.getThumbnailsPath(),
                    entity.getMimeType(), entity.getMediaType(), entity.getSize());
        }
        return new PSPhotoEntity();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public PSPhotoEntity copy() {
        PSPhotoEntity photoEntity = new PSPhotoEntity();
        photoEntity.setPath(getPath());
        photoEntity.setMediaType(getMediaType());
        photoEntity.setThumbnailsPath(getThumbnailsPath());
        photoEntity.setDurationL(getDurationL());
        return photoEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MediaEntity that = (MediaEntity) o;
        // Media types must match first. After that, a match on both non-empty paths or on both
        // non-null URIs is enough. Example: two photos with the same URI but null paths are equal,
        // while two entities with empty paths and null URIs are not.
        return getMediaType() == that.getMediaType() &&
                ((!TextUtils.isEmpty(getPath()) && !TextUtils.isEmpty(that.getPath())
                        && TextUtils.equals(getPath(), that.getPath()))
                        || (getUri() != null && that.getUri() != null && getUri().equals(that.getUri())));
    }
}
