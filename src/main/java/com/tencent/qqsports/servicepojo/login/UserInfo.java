package com.tencent.qqsports.servicepojo.login;

import java.io.Serializable;

/**
 * 登录用户信息, as the login service hands it out (ILoginService.getUserInfo) and the web page reads it as JSON.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 4437165127283718512L;
}
