package com.tencent.ilivesdk.webcomponent.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.tencent.falco.utils.UIUtil;

/**
 * The half-size web dialog in landscape: a full-height panel on the right, 375dp wide unless the
 * arguments give a width.
 */
public class LandscapeHalfWebDialog extends HalfSizeWebviewDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey("width")) {
            mWidth = UIUtil.dp2px(getContext(), 375);
        }
        if (bundle == null || !bundle.containsKey("height")) {
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.END;
    }
}
