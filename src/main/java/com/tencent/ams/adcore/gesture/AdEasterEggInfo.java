package com.tencent.ams.adcore.gesture;

import java.io.Serializable;

/** The bonus (easter-egg) page that a successful interaction opens: its video or H5 bundle. */
public class AdEasterEggInfo implements Serializable {
    public boolean enableEasterEggPage;
    public String vid;
    public String zipUrl;
    public boolean muted;
    public int volumn = 100;
    public boolean showActionButton;
    public String actionButtonText;
    public String actionButtonColor;
    public String actionButtonBackgroundColor;
}
