package com.tencent.ilive.pendantcomponent_interface.model;

/**
 * One room pendant: type 1 is an H5 popup, 2 and 3 are pictures shown until picEndTs (server
 * time picServerTs); meta holds its layout as JSON. Visible flags are 1 (shown) or 0 (hidden).
 */
public class PendantBean {
    public long pendantType;
    public long pendantVisible;
    public long picVisible;
    public long picServerTs;
    public long picEndTs;
    public long picStartTs;
    public long picActionLimit;
    public long picShowNumber;
    public String pendantPid;
    public String picPendantCoverUrl;
    public String picPendantRedirectUrl;
    public long pendantViewId;
    public String meta;
    public String webPendantUrl;
    public String webPendantData;

    @Override
    public String toString() {
        return "PendantBean{pendantType=" + pendantType + ", pendantVisible=" + pendantVisible
                + ", picVisible=" + picVisible + ", picServerTs=" + picServerTs + ", picEndTs=" + picEndTs
                + ", pendantViewId=" + pendantViewId + ", webPendantUrl='" + webPendantUrl + "'}";
    }
}
