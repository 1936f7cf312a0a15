// Stand-in for the beauty SDK's BeautyRealConfig (com.tencent.ttpic, not in the first commit, no served package):
// only the beauty type that the start page's beauty module tells apart (colour tone, a -100..100 level).
package com.tencent.ttpic.openapi.config;

public class BeautyRealConfig {
    public enum TYPE {
        COLOR_TONE(20);

        public final int value;

        TYPE(int value) {
            this.value = value;
        }
    }
}
