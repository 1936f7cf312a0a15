package com.tencent.ilive.effect.light.render.model;

/** The chosen magic sticker: its id, its folder, and the music ids it plays with. */
public class CameraMagicModel {
    private String mMagicId;
    private String mMagicPath;
    private String mMagicCombineMusicIDs;

    public String getMagicId() {
        return mMagicId;
    }

    public void setMagicId(String magicId) {
        mMagicId = magicId;
    }

    public String getMagicPath() {
        return mMagicPath;
    }

    public void setMagicPath(String magicPath) {
        mMagicPath = magicPath;
    }

    public String getMagicCombineMusicIDs() {
        return mMagicCombineMusicIDs;
    }

    public void setMagicCombineMusicIDs(String magicCombineMusicIDs) {
        mMagicCombineMusicIDs = magicCombineMusicIDs;
    }
}
