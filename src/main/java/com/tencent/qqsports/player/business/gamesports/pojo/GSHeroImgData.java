/*
 * Holds what is needed to show one hero image tile: a remote URL or a local icon resource, an
 * optional flag as text or drawable, a cover drawable, a placeholder resource and a bottom
 * caption. Every shorter constructor delegates to the five-argument one, which is the only one
 * that assigns fields from its arguments. The int constructor then sets the icon resource after
 * that chain has run. The bottom text is set only through its setter.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class GSHeroImgData implements Serializable {
    private String imgUrl;
    /**
     * Boxed Integer, so null means no local icon; only the int constructor or the setter fills it.
     */
    private Integer imgIconRes;
    private String flagText;
    private Drawable flagDrawable;
    private Drawable coverImgDrawable;
    /**
     * Boxed so null means no placeholder; of the constructors, only the URL-plus-placeholder one
     * and the five-argument one set it.
     */
    private Integer mPlaceHolderRes;

    public final String getImgUrl() {
        return imgUrl;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final Integer getImgIconRes() {
        return imgIconRes;
    }

    public final void setImgIconRes(Integer imgIconRes) {
        this.imgIconRes = imgIconRes;
    }

    public final String getFlagText() {
        return flagText;
    }

    public final void setFlagText(String flagText) {
        this.flagText = flagText;
    }

    public final Drawable getFlagDrawable() {
        return flagDrawable;
    }

    public final void setFlagDrawable(Drawable flagDrawable) {
        this.flagDrawable = flagDrawable;
    }

    public final Drawable getCoverImgDrawable() {
        return coverImgDrawable;
    }

    public final void setCoverImgDrawable(Drawable coverImgDrawable) {
        this.coverImgDrawable = coverImgDrawable;
    }

    public final Integer getMPlaceHolderRes() {
        return mPlaceHolderRes;
    }

    public final void setMPlaceHolderRes(Integer placeHolderRes) {
        mPlaceHolderRes = placeHolderRes;
    }

    private String bottomText;

    public final String getBottomText() {
        return bottomText;
    }

    public final void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public GSHeroImgData(String imgUrl, Integer placeHolderRes) {
        // Leaves flag text, flag drawable and cover drawable null, so the tile shows only the URL
        // image with this placeholder.
        this(imgUrl, (String)null, (Drawable)null, (Drawable)null, placeHolderRes);
    }

    public GSHeroImgData(int imgIconRes) {
        // Runs the full chain first, which leaves every field null, and then sets the icon
        // resource; imgUrl stays null.
        this((String)null, (String)null, (Drawable)null);
        this.imgIconRes = imgIconRes;
    }

    // the second argument is not used; flagText stays null
    public GSHeroImgData(String imgUrl, String text, Drawable flagDrawable) {
        this(imgUrl, (String)null, flagDrawable, (Drawable)null, (Integer)null);
    }

    public GSHeroImgData(String imgUrl, String flagText, Drawable flagDrawable, Drawable coverImgDrawable, Integer placeHolderRes) {
        this.imgUrl = imgUrl;
        this.flagText = flagText;
        this.flagDrawable = flagDrawable;
        this.coverImgDrawable = coverImgDrawable;
        this.mPlaceHolderRes = placeHolderRes;
    }
}
