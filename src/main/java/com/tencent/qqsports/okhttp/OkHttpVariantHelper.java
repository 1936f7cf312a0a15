/*
 * Holds three hooks for OkHttpClient.Builder setup; each has an empty body, so the builder passes
 * through unchanged.
 */
package com.tencent.qqsports.okhttp;

import okhttp3.OkHttpClient;

class OkHttpVariantHelper {

    static void configureBuilderOne(OkHttpClient.Builder builder) {
    }

    static void configureBuilderTwo(OkHttpClient.Builder builder) {
    }

    static void configureBuilderThree(OkHttpClient.Builder builder) {
    }
}
