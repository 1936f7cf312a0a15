/*
 * Holds one named style property whose raw value is normalised once, at construction, by a chain
 * of converters and then read back through typed accessors. Converters sit in one static list
 * shared by every instance; the default one, registered when the class loads, turns sizes into
 * density-scaled floats, colour strings into ARGB ints and font or border widths into pixels. The
 * accessors then map the stored value's string form onto Yoga layout enums, Android Gravity flags,
 * numbers or float arrays. Empty or unrecognised strings fall back to a fixed default. A converter
 * added later affects only properties constructed after it.
 */
package com.tencent.montage.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;
import com.tencent.montage.common.render.MtConstant;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a view property.
 */
public class MtViewProperty {

    private static final String TAG = MtViewProperty.class.getSimpleName();
    /**
     * Converters are tried in list order. Because addConverter inserts at index 0, the most
     * recently added converter runs first and the default one, added in the static block, stays
     * last.
     */
    private static List<PropertyConverter> converterList = new ArrayList<>();

    static {
        addConverter(new DefaultPropertyConverter());
    }

    private String name;
    private Object value;

    /**
     * add property converter
     *
     * @return true if successful
     */
    public static boolean addConverter(PropertyConverter converter) {
        if (converter == null) {
            return false;
        }
        converterList.add(0, converter);
        return true;
    }

    /**
     * construct one MtViewProperty
     */
    public MtViewProperty(String name, Object value) {
        // TextUtils.isEmpty is true for both null and "", so the name is never null or empty after
        // this.
        if (TextUtils.isEmpty(name)) {
            this.name = "invalid";
        } else {
            this.name = name;
        }
        // If a converter throws, only the message is logged and value stays null, so every getter
        // then sees null.
        try {
            this.value = convertValue(this.name, value);
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
        }
    }

    /**
     * get name of property
     */
    public String getName() {
        return name;
    }

    /**
     * get value of property
     */
    public Object getValue() {
        return value;
    }

    /**
     * convert value with the registered converters
     *
     * @return null if value is null
     */
    private Object convertValue(String name, Object value) {
        if (value == null) {
            return null;
        }
        // The first non-null result wins; a converter returning null passes the value on to the
        // next one. The default converter returns a non-null object for any non-null input, so
        // with it last the loop ends there.
        for (PropertyConverter converter : converterList) {
            Object newValue = converter.convert(name, value);
            if (newValue != null) {
                return newValue;
            }
        }
        return value;
    }

    /**
     * get color value of property
     */
    public int getValueColor() {
        // Colour properties are stored as boxed ints by convertColor, so the round trip through
        // toString is exact, e.g. "red" is stored as -65536 and read back as -65536. A null value
        // or a non-numeric string is logged and read as 0.
        try {
            return Integer.valueOf(value.toString());
        } catch (Throwable e) {
            MtLog.e(TAG, e);
        }
        return 0;
    }

    /**
     * get string value of property
     */
    public String getValueString() {
        try {
            // String.valueOf(null) gives "null", not "", so a null value does not hit the
            // empty-string defaults of the enum getters below; it reaches their unknown-keyword
            // default instead.
            return String.valueOf(value);
        } catch (Throwable e) {
            MtLog.e(TAG, e);
        }
        return "";
    }

    /**
     * get int value of property
     */
    public int getValueInt() {
        // A null value becomes the text "null" here, and -1 is passed as the fallback for text
        // that is not a number.
        return MtUtil.parseInt(String.valueOf(value), -1);
    }

    /**
     * get float value of property
     */
    public float getValueFloat() {
        return MtUtil.parseFloat(String.valueOf(value), -1);
    }

    /**
     * Only "true", in any letter case, gives TRUE; null and every other text give FALSE.
     */
    public Boolean getValueBoolean() {
        return Boolean.valueOf(String.valueOf(value));
    }

    /**
     * get float array of property
     *
     * @param length length of the array
     */
    public float[] getValueFloatArray(int length) {
        // Always returns exactly length entries unless length is not positive or the text is
        // empty. Elements past length are ignored and missing ones are 0. An element with a
        // percent suffix keeps its bare number and one with "px" keeps raw pixels. Any other
        // element is treated as dp and scaled by density. For example, with density 2, length 3
        // and elements "10" and "20px", the result is [20, 20, 0]. Unparsable numbers become 0.
        String strValue = getValueString();
        if (length <= 0 || TextUtils.isEmpty(strValue)) {
            return new float[0];
        } else {
            String[] elements = strValue.split(MtConstant.VALUE_SPLIT);
            float[] values = new float[length];
            for (int i = 0; i < length; ++i) {
                if (elements.length > i) {
                    if (elements[i].endsWith(MtConstant.VALUE_PERCENT)) {
                        // Removing one character matches a one-character percent suffix.
                        values[i] = MtUtil.parseFloat(elements[i].substring(0, elements[i].length() - 1), 0f);
                    } else if (elements[i].endsWith("px")) {
                        values[i] = MtUtil.parseFloat(elements[i].substring(0, elements[i].length() - 2), 0f);
                    } else {
                        values[i] = MtUtil.parseFloat(elements[i], 0f) * MtUtil.deviceDensity();
                    }
                } else {
                    values[i] = 0;
                }
            }
            return values;
        }
    }

    /**
     * Matches CSS flex keywords exactly and case-sensitively; empty text and unknown keywords both
     * give COLUMN. The getters below follow the same pattern, each with its own default.
     */
    public YogaFlexDirection getValueFlexDirection() {
        String value = getValueString();
        if (TextUtils.isEmpty(value)) {
            return YogaFlexDirection.COLUMN;
        }
        switch (value) {
            case "row":
                return YogaFlexDirection.ROW;
            case "row-reverse":
                return YogaFlexDirection.ROW_REVERSE;
            case "column":
                return YogaFlexDirection.COLUMN;
            case "column-reverse":
                return YogaFlexDirection.COLUMN_REVERSE;
            default:
                return YogaFlexDirection.COLUMN;
        }
    }

    /**
     * The default AUTO lets Yoga use the parent's alignment. Only this getter accepts "stretch"
     * and "baseline".
     */
    public YogaAlign getValueYogaAlign() {
        String value = getValueString();
        if (TextUtils.isEmpty(value)) {
            return YogaAlign.AUTO;
        }
        switch (value) {
            case "flex-start":
                return YogaAlign.FLEX_START;
            case "center":
                return YogaAlign.CENTER;
            case "flex-end":
                return YogaAlign.FLEX_END;
            case "stretch":
                return YogaAlign.STRETCH;
            case "baseline":
                return YogaAlign.BASELINE;
            case "space-between":
                return YogaAlign.SPACE_BETWEEN;
            case "space-around":
                return YogaAlign.SPACE_AROUND;
            case "auto":
                return YogaAlign.AUTO;
            default:
                return YogaAlign.AUTO;
        }
    }

    /**
     * Unlike the align getter, this one also accepts "space-evenly" and defaults to FLEX_START.
     */
    public YogaJustify getValueYogaJustify() {
        String value = getValueString();
        if (TextUtils.isEmpty(value)) {
            return YogaJustify.FLEX_START;
        }
        switch (value) {
            case "flex-start":
                return YogaJustify.FLEX_START;
            case "center":
                return YogaJustify.CENTER;
            case "flex-end":
                return YogaJustify.FLEX_END;
            case "space-between":
                return YogaJustify.SPACE_BETWEEN;
            case "space-around":
                return YogaJustify.SPACE_AROUND;
            case "space-evenly":
                return YogaJustify.SPACE_EVENLY;
            default:
                return YogaJustify.FLEX_START;
        }
    }

    public YogaPositionType getValuePositionType() {
        String value = getValueString();
        if (TextUtils.isEmpty(value)) {
            return YogaPositionType.RELATIVE;
        }
        if ("relative".equals(value)) {
            return YogaPositionType.RELATIVE;
        } else if ("absolute".equals(value)) {
            return YogaPositionType.ABSOLUTE;
        }
        return YogaPositionType.RELATIVE;
    }

    public YogaDirection getValueDirection() {
        String value = getValueString();
        if (TextUtils.isEmpty(value)) {
            return YogaDirection.INHERIT;
        }
        switch (value) {
            case "inherit":
                return YogaDirection.INHERIT;
            case "ltr":
                return YogaDirection.LTR;
            case "rtl":
                return YogaDirection.RTL;
            default:
                return YogaDirection.INHERIT;
        }
    }

    public YogaWrap getValueWrap() {
        String value = getValueString();
        if (TextUtils.isEmpty(value)) {
            return YogaWrap.NO_WRAP;
        }
        switch (value) {
            case "no-wrap":
                return YogaWrap.NO_WRAP;
            case "wrap":
                return YogaWrap.WRAP;
            case "wrap-reverse":
                return YogaWrap.WRAP_REVERSE;
            default:
                return YogaWrap.NO_WRAP;
        }
    }

    public YogaOverflow getValueOverflow() {
        String value = getValueString();
        if (TextUtils.isEmpty(value)) {
            return YogaOverflow.VISIBLE;
        }
        switch (value) {
            case "visible":
                return YogaOverflow.VISIBLE;
            case "hidden":
                return YogaOverflow.HIDDEN;
            case "scroll":
                return YogaOverflow.SCROLL;
            default:
                return YogaOverflow.VISIBLE;
        }
    }

    public YogaDisplay getValueDisplay() {
        String value = getValueString();
        if (TextUtils.isEmpty(value)) {
            return YogaDisplay.FLEX;
        }
        if ("flex".equals(value)) {
            return YogaDisplay.FLEX;
        } else if ("none".equals(value)) {
            return YogaDisplay.NONE;
        }
        return YogaDisplay.FLEX;
    }

    /**
     * Unlike the Yoga getters, these keywords are compared ignoring case. Left and right combine
     * absolute and relative flags so alignment holds in both layout directions. Null, empty or
     * unknown text gives left/start.
     */
    public int getAlignGravity() {
        String valueString = getValueString();
        if ("left".equalsIgnoreCase(valueString)
                || "start".equalsIgnoreCase(valueString)) {
            return Gravity.LEFT | Gravity.START;
        } else if ("center".equalsIgnoreCase(valueString)) {
            return Gravity.CENTER;
        } else if ("right".equalsIgnoreCase(valueString)
                || "end".equalsIgnoreCase(valueString)) {
            return Gravity.RIGHT | Gravity.END;
        } else if ("centerHorizontal".equalsIgnoreCase(valueString)) {
            return Gravity.CENTER_HORIZONTAL;
        } else if ("centerVertical".equalsIgnoreCase(valueString)) {
            return Gravity.CENTER_VERTICAL;
        }
        return Gravity.LEFT | Gravity.START;
    }

    /**
     * convert size from string to value
     *
     * @param value string representation of size
     * @return float representation of size, or the string itself for percentages
     */
    private static Object convertSize(String value) {
        // A "px" suffix keeps raw pixels. A "dp" suffix and a bare number are both scaled by
        // density, so with density 3 both "10dp" and "10" give 30f. A percentage stays a String,
        // so callers must handle either a Float or a String. Unparsable numbers give 0.
        if (value.endsWith("px")) {
            return MtUtil.parseFloat(value.substring(0, value.length() - 2), 0);
        } else if (value.endsWith("dp")) {
            return MtUtil.parseFloat(value.substring(0, value.length() - 2), 0) * MtUtil.deviceDensity();
        } else if (value.endsWith(MtConstant.VALUE_PERCENT)) {
            return value;
        } else {
            return MtUtil.parseFloat(value, 0) * MtUtil.deviceDensity();
        }
    }

    /**
     * convert string size to pixel
     *
     * @param value string representation of size
     * @return pixel representation of size
     */
    private static float convertSizeToPixel(String value) {
        // A "sp" suffix and a bare number both go through spToPx, so font-size scaling applies;
        // "px" is used as is.
        if (value.endsWith("sp")) {
            return MtUtil.spToPx(MtUtil.parseFloat(value.substring(0, value.length() - 2), 0));
        } else if (value.endsWith("px")) {
            return MtUtil.parseFloat(value.substring(0, value.length() - 2), 0);
        } else {
            return MtUtil.spToPx(MtUtil.parseFloat(value, 0));
        }
    }

    /**
     * Color.parseColor accepts "#"-prefixed hex or colour names, so "0xFF00FF00" is rewritten as
     * "#FF00FF00". Text it cannot parse throws, and convert catches that.
     */
    private static int convertColor(String value) {
        if (value.startsWith("0x")) {
            return Color.parseColor("#" + value.substring(2));
        }
        return Color.parseColor(value);
    }

    /**
     * default property converter
     */
    public static class DefaultPropertyConverter implements PropertyConverter {

        /**
         * Package-private, so outside code cannot create another instance; the static block is
         * where the shared one is made.
         */
        DefaultPropertyConverter() {
        }

        @Override
        public Object convert(String name, Object value) {
            try {
                // Size names are compared ignoring case, while the colour and font-size names
                // below must match exactly.
                if ("width".equalsIgnoreCase(name)
                        || "height".equalsIgnoreCase(name)
                        || MtStyle.LEFT.equalsIgnoreCase(name)
                        || MtStyle.TOP.equalsIgnoreCase(name)
                        || MtStyle.RIGHT.equalsIgnoreCase(name)
                        || MtStyle.BOTTOM.equalsIgnoreCase(name)
                        || MtStyle.RADIUS.equalsIgnoreCase(name)) {
                    return convertSize(value.toString());
                } else if ("color".equals(name)
                        || "border-color".equals(name)
                        || "bgColor".equals(name)
                        || "textColor".equals(name)) {
                    return convertColor(value.toString());
                } else if ("fontSize".equals(name)
                        || "border-width".equals(name)) {
                    return convertSizeToPixel(value.toString());
                }
            } catch (Throwable e) {
                MtLog.e(TAG, "convert failed", e);
            }
            // Names outside these groups pass through unchanged, and the result is never null for
            // a non-null input.
            return value;
        }
    }

    /**
     * property converter interface
     */
    public interface PropertyConverter {

        /**
         * convert value to customize object
         *
         * @param name  property name
         * @param value property value
         * @return the customize object
         */
        Object convert(String name, Object value);
    }
}
