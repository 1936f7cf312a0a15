/*
 * Gives each thread its own lazily created Gson through a ThreadLocal, so one Gson object is never
 * shared between threads.
 */
package com.lanvenex.aiagent.base.utils;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class JSON {

    private static final ThreadLocal<Gson> gsonHolder = new ThreadLocal<Gson>() {

        @Override
        protected Gson initialValue() {
            return createGson();
        }

        protected Gson createGson() {
            return new Gson();
        }
    };

    public static Gson gson() {
        return gsonHolder.get();
    }

    public static Gson getInstance() {
        // Returns the same per-thread object as gson().
        return gson();
    }
}
