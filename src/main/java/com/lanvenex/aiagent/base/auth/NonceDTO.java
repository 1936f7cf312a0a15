/*
 * Nonce reply body; requestNonce treats a null data or empty nonce as error 10101.
 */
package com.lanvenex.aiagent.base.auth;

import com.lanvenex.aiagent.base.http.dto.BaseDTO;

public class NonceDTO extends BaseDTO {
    public Data data = new Data();

    public static class Data {
        public String nonce;
    }
}
