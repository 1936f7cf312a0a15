package com.lanvenex.projection.wan.https.body.response;

import com.lanvenex.aiagent.base.utils.JSON;

/**
 * The common reply of the cast server: a result with its code and message.
 */
public class CommonRes {
    public Result result;

    public static class Result {
        public int code;
        public String msg;

        @Override
        public String toString() {
            return JSON.gson().toJson(this);
        }
    }

    @Override
    public String toString() {
        return JSON.gson().toJson(this);
    }
}
