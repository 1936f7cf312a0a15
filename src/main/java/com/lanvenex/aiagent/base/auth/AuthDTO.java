/*
 * Token reply body; AuthManager.toAuthData copies its access_token and ttl into AuthData.
 */
package com.lanvenex.aiagent.base.auth;

import com.lanvenex.aiagent.base.http.dto.BaseDTO;

public class AuthDTO extends BaseDTO {
    public Data data = new Data();

    public static class Data {
        public String access_token;
        public long ttl;
    }
}
