/*
 * Declares what a player supplies to the codec layer: context, fragment manager and video views.
 * It also reports layer indices and state checks such as full screen, scale mode and whether tags
 * may show.
 */
package com.tencent.qqsports.codec.export;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

public interface IPlayerViewProvider {

    @Nullable
    FragmentManager getFragmentManager();

    @Nullable
    Context getPlayerContext();


    /**
     * Unlike the two methods above, these are not marked nullable.
     */
    ViewGroup getVideoView();

    ViewGroup getVideoParentView();

    int getCodecLayerIndex();

    int getMoreLayerIndx();

    boolean canShowTagNow();

    boolean isFullScreenMode();

    boolean isInScaleMode();

    String getGroupBizId();

    boolean isEnableCodecTag();


    float getVideoSourceWh();

    boolean canOpenMoreStyleWebView();

    /**
     * Fallback bodies for the two layer-index methods; both return -1 whatever provider is passed.
     */
    final class DefaultImpls {
        public static int getCodecLayerIndex(IPlayerViewProvider provider) {
            return -1;
        }

        public static int getMoreLayerIndx(IPlayerViewProvider provider) {
            return -1;
        }
    }
}
