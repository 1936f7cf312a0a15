/*
 * Parses one section of a scroll action: its begin and end positions, the name of its state, a
 * report item and a list of property transits. MtScrollAction builds one section for each entry of
 * a nextState array and passes a 1-based index. Each Transit splits its range string into parts
 * and converts them into pixel floats when getFloatArray is called.
 */
package com.tencent.montage.common.render.action;

import android.text.TextUtils;

import com.tencent.montage.common.render.MtConstant;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MtActionSection {

    //属性定义
    public static String CR_STATE = "crState";
    public static String BEGIN = "begin";
    public static String END = "end";
    public static String TRANSIT = "transit";
    public static String PROPERTY = "property";
    public static String RANGE = "range";
    public static String PROGRESS = "progress";

    public int index;
    public String crStateName;
    public MtState crState;
    public String begin;
    public String end;
    /**
     * These two values are filled in by MtScrollAction.calculateMinBeginAndMaxEnd from begin and
     * end.
     */
    public int beginPx;
    public int endPx;
    /**
     * Stays null when the transit array is absent or empty; entries that fail to parse are logged
     * and skipped, so the list may be shorter than the JSON array.
     */
    public ArrayList<Transit> transits;
    public MtActionReportItem reportItem;

    MtActionSection(int sectionIndex, JSONObject actionSection) {
        if (actionSection == null) {
            return;
        }

        index = sectionIndex;
        begin = actionSection.optString(BEGIN);
        end = actionSection.optString(END);
        crStateName = actionSection.optString(CR_STATE);

        JSONArray jsTransits = actionSection.optJSONArray(TRANSIT);
        if (jsTransits != null && jsTransits.length() > 0) {
            if (transits == null) {
                transits = new ArrayList<>();
            }

            for (int i = 0; i < jsTransits.length(); i++) {
                try {
                    transits.add(new Transit(jsTransits.getJSONObject(i)));
                } catch (Throwable e) {
                    MtLog.d(e.getMessage());
                }
            }
        }

        JSONObject reportObject = actionSection.optJSONObject(MtAction.REPORT);
        if (reportObject != null) {
            reportItem = new MtActionReportItem();
            reportItem.id = reportObject.optString("id");
        }
    }

    public static class Transit {
        public String property;
        public String[] ranges;

        Transit(JSONObject trans) {
            if (trans == null) {
                return;
            }

            property = trans.optString(PROPERTY);
            String style = trans.optString(RANGE);
            if (!TextUtils.isEmpty(style)) {
                ranges = style.split(MtConstant.VALUE_SPLIT);
            }
        }

        /**
         * Always returns exactly count values, or an empty array when count is not positive or
         * there are no ranges; positions past the end of ranges are zero.
         */
        public float[] getFloatArray(int count, int heightPx, int widthPx) {
            if (count <= 0 || MtUtil.isEmpty(ranges)) {
                return new float[0];
            }

            // Percentages for left and right are taken of the width, and for every other property
            // of the height.
            if (MtStyle.LEFT.equalsIgnoreCase(property)
                    || MtStyle.RIGHT.equalsIgnoreCase(property)) {
                heightPx = widthPx;
            }
            float[] floatArray = new float[count];
            for (int i = 0; i < count; i++) {
                if (ranges.length > i) {
                    String size = ranges[i];
                    // Example: with ranges ["50%", "20px", "10"], property top and heightPx 800,
                    // the result is 400, 20 and 10 times the device density.
                    if (size.endsWith(MtConstant.VALUE_PERCENT)) {
                        floatArray[i] = MtUtil.parseFloat(size.substring(0, size.length() - 1), -1.0F) * heightPx / 100;
                    } else if (size.endsWith("px")) {
                        floatArray[i] = MtUtil.parseFloat(size.substring(0, size.length() - 2), 0);
                    } else if (MtStyle.LEFT.equalsIgnoreCase(property) || MtStyle.TOP.equalsIgnoreCase(property)
                            || MtStyle.RIGHT.equalsIgnoreCase(property) || MtStyle.BOTTOM.equalsIgnoreCase(property)) {
                        // A plain number is scaled by the device density only for the four edge
                        // properties; any other property keeps the raw number.
                        floatArray[i] = MtUtil.parseFloat(size, 0) * MtUtil.deviceDensity();
                    } else {
                        floatArray[i] = MtUtil.parseFloat(size, 0);
                    }
                } else {
                    floatArray[i] = 0;
                }
            }

            return floatArray;
        }
    }
}
