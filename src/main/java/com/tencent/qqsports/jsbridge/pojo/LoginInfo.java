/*
 * Plain public-field holder for a login's type, open id and qq value.
 */
package com.tencent.qqsports.jsbridge.pojo;

public class LoginInfo {
    public String loginType;        //登录类型
    public String openId;
    public String qq;
}
