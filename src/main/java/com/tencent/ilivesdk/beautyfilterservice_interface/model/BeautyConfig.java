package com.tencent.ilivesdk.beautyfilterservice_interface.model;

/** The beauty adjustments; each type's value is its item id and the key of its stored progress. */
public class BeautyConfig {
    public enum TYPE {
        NONE(0), BEAUTY(1), BASIC3(2), COLOR_TONE(3), CONTRAST_RATIO(4), REMOVE_POUNCH(5),
        REMOVE_WRINKLES2(6), FACE_V(7), FACE_THIN(8), FOREHEAD(9), CHIN(10), EYE(11), EYE_LIGHTEN(12),
        EYE_DISTANCE(13), EYE_ANGLE(14), NOSE(15), NOSE_WING(16), NOSE_POSITION(17), MOUTH_SHAPE(18),
        LIPS_THICKNESS(19), TOOTH_WHITEN(20);

        public final int value;

        TYPE(int value) {
            this.value = value;
        }
    }
}
