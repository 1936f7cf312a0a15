/*
 * Maps an operator code to one of a fixed set of operators, each with a display name from getName.
 */
package com.tencent.base.os.info;

/**
 * The mobile operator, from the SIM's operator code.
 */
public enum ServiceProvider {
    NONE("N/A"),
    CHINA_MOBILE("China Mobile"),
    CHINA_UNICOM("China Unicom"),
    CHINA_TELECOM("China Telecom"),
    NEVER_HEARD("Unknown");

    private final String name;

    ServiceProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The operator of an MCC+MNC code such as "46000"; NONE for an empty code.
     */
    public static ServiceProvider fromOperatorCode(String code) {
        // Null and codes shorter than five characters give NONE; longer codes are matched on their
        // first five, so 460001 gives CHINA_MOBILE, and any unlisted prefix gives NEVER_HEARD.
        if (code == null || code.length() < 5) {
            return NONE;
        }
        switch (code.substring(0, 5)) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return CHINA_TELECOM;
            default:
                return NEVER_HEARD;
        }
    }
}
