package com.tencent.qqsports.servicepojo.video;

/**
 * Home ad item that adds a picture url and a float ratio field to HomeVideoBaseItem.
 */
public class HomeAdItem extends HomeVideoBaseItem {
    private static final long serialVersionUID = -6058382700941392298L;

    /**
     * Starts at 0.3f on construction, and nothing in this class changes it.
     */
    public float hwratio = .3f;


    public String pic;

}
