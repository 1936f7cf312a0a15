/*
 * Serializable holder that pairs a type string with its text; both fields are public and unset by
 * default.
 */
package com.tencent.qqsports.servicepojo.account;

import java.io.Serializable;

public class PvInfoPO implements Serializable {
    private static final long serialVersionUID = 1463755035671397608L;

    public String type; //类型
    public String text; //内容
}
