/*
 * Watermark component that, when created with a ViewStub, fills that stub with the watermark
 * layout.
 */
package com.tencent.qqsports.lvlib.uicomponent.component;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.qqsports.lvlib.R;

/**
 * Description: 自定义直播间水印
 */

public final class CustomWatermarkComponentImpl extends UIBaseComponent implements IWatermarkComponent {

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Any other view type is left as it is; a ViewStub inflates only once, since inflating
        // replaces it in its parent.
        ViewStub stub = view instanceof ViewStub ? (ViewStub) view : null;
        if (stub != null) {
            stub.setLayoutResource(R.layout.custom_watermark_layout);
            stub.inflate();
        }
    }

}
