package com.tencent.ilive.covercomponent_interface.model;

import java.io.Serializable;

/**
 * The room's cover in its three crops (1:1, 16:9, 3:4): each the uploaded picture's URL and its
 * upload time; edit is true once the anchor picked a new cover on this page.
 */
public class CoverInfo implements Serializable {
    public String roomLogo;
    public long roomLogoTime;
    public String roomLogo_16_9;
    public long roomLogo_16_9_Time;
    public String roomLogo_3_4;
    public long roomLogo_3_4_Time;
    public boolean edit;
}
