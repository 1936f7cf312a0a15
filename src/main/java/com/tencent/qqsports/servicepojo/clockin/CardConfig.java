package com.tencent.qqsports.servicepojo.clockin;

import java.io.Serializable;

/**
 * The configuration of one clock-in card slot (un, left or right of CardConfigGroup).
 */
public class CardConfig implements Serializable {
    private static final long serialVersionUID = 2163318906518742405L;
}
