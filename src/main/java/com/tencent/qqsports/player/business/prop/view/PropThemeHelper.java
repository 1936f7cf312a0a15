/*
 * Resolves how prop sheets look. getThemeId asks FragmentHelper for a PropThemeResIdProvider tied
 * to the fragment and falls back to the default transparent sheet theme. getThemeValue reads the
 * propStyle attribute from the context's theme and returns one of the STYLE constants.
 */
package com.tencent.qqsports.player.business.prop.view;

import android.content.Context;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.video.R;

public class PropThemeHelper {

    public static final int THEME_ID_DEFAULT = R.style.TransparentSheetDialog;
    public static final int THEME_ID_H5 = R.style.TransparentSheetDialogForH5;
    public static final int THEME_ID_LIVE = R.style.TransparentSheetDialogForLive;

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_LIVE = 1;
    public static final int STYLE_OLYMPIC = 2;

    public static int getThemeId(Fragment fragment) {
        final PropThemeResIdProvider provider = FragmentHelper.findInterfaceByClass(fragment, PropThemeResIdProvider.class);
        return provider != null ? provider.getThemeId() : THEME_ID_DEFAULT;
    }

    public static int getThemeValue(Context ctx) {
        TypedValue typedValue = new TypedValue();
        // If the theme doesn't define propStyle, data keeps its initial 0, which equals
        // STYLE_NORMAL.
        ctx.getTheme().resolveAttribute(R.attr.propStyle, typedValue, true);
        return typedValue.data;
    }

}
