/*
 * Keyboard adjustment for the anchor page; supplies anchor_portrait_layout as the normal layout
 * the base module works on.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.view.View;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commonpages.room.basemodule.SoftKeyBoardAdjustModule;

public class AnchorSoftAdjustModule extends SoftKeyBoardAdjustModule {
    @Override
    protected View getNormalLayout() {
        return rootView.findViewById(R.id.anchor_portrait_layout);
    }
}
