// Stand-in for the relocated OkHttp (com.lanvenex.tencent.okhttp3) that the relocated Volley uses; the work is
// handed on to the real OkHttp (com.squareup.okhttp3:okhttp).
package com.lanvenex.tencent.okhttp3;

import java.net.Proxy;

/** An HTTP client, built with a DNS and a proxy. */
public class OkHttpClient {
    /** The real client that does the work. */
    public final okhttp3.OkHttpClient client;

    OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public Builder dns(Dns dns) {
            builder.dns(dns::lookup);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
