/*
 * Serializable buy result: an int return code, matched against the PAY_ constants below, and a
 * message text.
 */
package com.tencent.qqsports.servicepojo.guess;

import java.io.Serializable;

public class GuessCatBuyRetPO implements Serializable {

    public static final int PAY_SUCCESS = 0;            // 投注成功
    public static final int PAY_NOT_LOGIN = 2;          // 未登陆
    public static final int PAY_BALANCE_ENOUGH = 7;     // 余额不够

    private static final long serialVersionUID = 176973973727546406L;
    public int retCode;
    public String msg;
}
