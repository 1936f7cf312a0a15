package com.tencent.ilivesdk.supervisionservice_interface.model;

/** The user facts the moderation lists show. */
public class SpvSimpleUserInfo {
    public long uid;
    public Gender gender = Gender.UNKNOWN;
    public String nick;
    public String signature;
    public String headUrl;
    public String headKey;

    public enum Gender {
        UNKNOWN, MAN, WOMAN;

        /** 1 is a man, 2 a woman, anything else unknown. */
        public static Gender valueOf(int value) {
            return value == 1 ? MAN : value == 2 ? WOMAN : UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return "SpvSimpleUserInfo{uid=" + uid + ", gender=" + gender + ", nick=" + nick + "}";
    }
}
