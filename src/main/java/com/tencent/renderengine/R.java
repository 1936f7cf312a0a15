package com.tencent.renderengine;

public final class R {
    public static final class raw {
        public static final int rectangle = 2131689480;
        public static final int sphere = 2131689481;

        private raw() {
        }
    }

    private R() {
    }
}
