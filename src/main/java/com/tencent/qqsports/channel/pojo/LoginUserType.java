/*
 * Login account kinds, each with a fixed integer code: QQ is 1 and WX is 2.
 */
package com.tencent.qqsports.channel.pojo;

public enum LoginUserType {
    QQ(1),
    WX(2);
    
    private int value;

    LoginUserType(int index) {
        this.value = index;
    }

    public int getValue() {
        return this.value;
    }
}
