package com.tencent.qqsports.channel.pojo;

/**
 * The body of the user registration (command 1539): who the user is, the login cookie and the
 * newest command message version the client has.
 */
public class UserRegPO {
    private String userId;
    private String token;
    private long ver;

    public void refillData(String userId, String token, long ver) {
        this.userId = userId;
        this.token = token;
        this.ver = ver;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getVer() {
        return ver;
    }
}
