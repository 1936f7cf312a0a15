/*
 * Holds one selectable quality level of a live game stream behind IDefinitionInfo; the key,
 * display name and stream URL are read straight from fields, and update copies all four fields
 * from another instance.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.common.interfaces.IDefinitionInfo;

import java.io.Serializable;

public class GameLiveDefInfo implements IDefinitionInfo, Serializable {
    private static final long serialVersionUID = -7256036252082237245L;
    private String type;
    private String defName;
    private String defUrl;
    private String defKey;

    @Override
    public String getDefinitionKey() {
        return defKey;
    }

    @Override
    public String getDefinitionName() {
        return defName;
    }

    /**
     * Fixed at false for every instance, as is isAudioOnly below.
     */
    @Override
    public boolean isVipOnly() {
        return false;
    }

    @Override
    public boolean isAudioOnly() {
        return false;
    }

    /**
     * The alias is the same defName value that getDefinitionName returns, not a separate field.
     */
    @Override
    public String getDefnAliasName() {
        return defName;
    }

    @Override
    public String getDefnStreamUrl() {
        return defUrl;
    }

    /**
     * Package-private, so only code in this package can rename a level.
     */
    void setDefName(String defName) {
        this.defName = defName;
    }

    @Override
    public void update(Object newInfo) {
        if (newInfo instanceof GameLiveDefInfo) {
            GameLiveDefInfo defInfo = (GameLiveDefInfo) newInfo;
            type = defInfo.type;
            defName = defInfo.defName;
            defUrl = defInfo.defUrl;
            defKey = defInfo.defKey;
        }
    }

    @Override
    public String toString() {
        return "defKey: " + defKey + ", defName: " + defName + ", alias: " + getDefinitionName() + ", defUrl : "
                + defUrl;
    }
}
