/*
 * Groups the styles and actions that make up one named state of a component, as
 * MtRenderer.renderState builds it.
 */
package com.tencent.montage.common.render;

import android.text.TextUtils;

import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.util.MtUtil;

import java.util.ArrayList;

public class MtState {

    public String id;

    public ArrayList<MtStyle> mtStyles;//样式更新
    public ArrayList<MtAction> mtActions;//行为

    public MtState(String id) {
        this.id = id;
    }

    /**
     * Duplicates are found through MtStyle.equals, so two styles with the same id count as one.
     */
    public void addStyle(MtStyle style) {
        if (style == null) {
            return;
        }

        if (mtStyles == null) {
            mtStyles = new ArrayList<>();
        }

        if (!mtStyles.contains(style)) {
            mtStyles.add(style);
        }
    }

    public void addAction(MtAction action) {
        if (action == null) {
            return;
        }

        if (mtActions == null) {
            mtActions = new ArrayList<>();
        }

        if (!mtActions.contains(action)) {
            mtActions.add(action);
        }
    }

    /**
     * A state with neither styles nor actions is invalid, and renderState drops it.
     */
    public boolean isValid() {
        return !MtUtil.isEmpty(mtActions) || !MtUtil.isEmpty(mtStyles);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof MtState)) {
            return false;
        }

        // Equality is by id alone; a state with an empty or null id equals only itself.
        return !TextUtils.isEmpty(id) && id.equals(((MtState) obj).id);
    }
}
