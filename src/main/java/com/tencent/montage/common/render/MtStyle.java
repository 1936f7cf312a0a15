/*
 * Holds one named entry of the layout's style table as a flat list of properties, one for each
 * JSON entry. MtRenderer builds these once per document and states refer to them by name.
 */
package com.tencent.montage.common.render;

import android.text.TextUtils;

import com.tencent.montage.component.MtViewProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MtStyle {

    public static String POSITION = "position";

    public static String DISPLAY = "display";

    public static String FLEX_DIRECTION = "flexDirection";

    public static String FLEX_GROW = "flexGrow";

    public static String JUSTIFY_CONTENT = "justifyContent";

    public static String ALIGN_ITEMS = "alignItems";

    public static String WRAP = "wrap";

    public static String CLIP = "clip";

    public static String LEFT = "left";

    public static String TOP = "top";

    public static String RIGHT = "right";

    public static String BOTTOM = "bottom";

    public static String WIDTH = "width";

    public static String HEIGHT = "height";

    public static String MARGIN = "margin";

    public static String PADDING = "padding";

    public static String RADIUS = "radius";

    public static String BG_COLOR = "bgColor";

    public static String ALPHA = "alpha";

    public static String CONTENT_MODE = "contentMode";

    public static String OVERFLOW = "overflow";

    public static String DIRECTION = "direction";

    public static String ASPECT_RATIO = "aspectRatio";

    public String id;

    //view对应的YogaNode属性信息
    public List<MtViewProperty> mtViewProperties;

    /**
     * An empty id or a null object returns early and leaves id and the property list null. Entries
     * with an empty key or a null value are skipped, and each value is passed on as opt returns
     * it.
     */
    public MtStyle(String id, JSONObject obj) {
        if (TextUtils.isEmpty(id) || obj == null) {
            return;
        }

        this.id = id;
        this.mtViewProperties = new ArrayList<>();

        String key;
        Object value;
        final Iterator<String> ite = obj.keys();
        while (ite.hasNext()) {
            key = ite.next();
            value = obj.opt(key);
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }

            mtViewProperties.add(new MtViewProperty(key, value));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof MtStyle)) {
            return false;
        }

        // Equality by id alone is what lets MtState.addStyle reject a second style with the same
        // id; a style without an id equals only itself.
        return !TextUtils.isEmpty(id) && id.equals(((MtStyle) obj).id);
    }
}
