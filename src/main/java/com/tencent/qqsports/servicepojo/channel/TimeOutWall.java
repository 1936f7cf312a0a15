/*
 * Serializable data holder pairing a wall status string with an mid string; it has no behavior.
 */
package com.tencent.qqsports.servicepojo.channel;

import java.io.Serializable;

/**
 * 定义时间段墙数据
 *
 * com.tencent.qqsports.servicepojo.channel.TimeOutWall
 */

 public class TimeOutWall implements Serializable {
    private static final long serialVersionUID = -6516351815500883695L;

    public String wallStatus;
    public String mid;
}
