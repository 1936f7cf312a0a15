/*
 * Two right-side contribution navigation options, each carrying a fixed string code, "1" or "2",
 * read back through getType.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution;

public enum RightContributionNavType {

    CONTRIBUTION("1"),

    ONLINE_USER("2");

    private final String type;

    private RightContributionNavType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
