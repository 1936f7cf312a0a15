// Stand-in for the device-ID SDK (Turing DID): the settings that the host starts it with.
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

public class TuringDIDConfig {

    final Context context;
    final ITuringPrivacyPolicy privacy;
    final String appid;

    private TuringDIDConfig(Builder builder) {
        context = builder.context;
        privacy = builder.privacy;
        appid = builder.appid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private ITuringPrivacyPolicy privacy;
        private String appid;

        Builder(Context context) {
            this.context = context;
        }

        public Builder turingPrivacy(ITuringPrivacyPolicy privacy) {
            this.privacy = privacy;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public TuringDIDConfig build() {
            return new TuringDIDConfig(this);
        }
    }
}
