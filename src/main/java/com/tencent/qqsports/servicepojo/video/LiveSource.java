package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * A titled jump target for a live source, with no logic.
 */
public class LiveSource implements Serializable {
    private static final long serialVersionUID = 3488645129418703894L;
    public String title;
    public AppJumpParam jumpData;
}
