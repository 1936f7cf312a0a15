/*
 * Plain serializable holder with three public fields and no logic; the int type codes are not
 * defined here.
 */
package com.tencent.qqsports.servicepojo.match;

import java.io.Serializable;

/**
 * 比赛页面用户身份信息
 */
public class UserIdentity implements Serializable {
    private static final long serialVersionUID = 2627279434497461211L;
    /**
     * 用户身份类型
     */
    public int type;
    /**
     * 用户身份文本
     */
    public String info;
    /**
     * 用户身份图标
     */
    public String icon;
}
