/*
 * Loads a Lottie composition from assets ahead of use and stores it in LottieAnimationView's
 * shared strong or weak asset cache, so a later view finds it ready. A static set marks asset
 * names whose load is still pending, which stops duplicate loads of the same asset until its
 * callback arrives.
 */
package com.tencent.ilive.lottie;

import android.content.Context;

import com.tencent.falco.base.libapi.lottie.LiveLottieApi;
import com.tencent.falco.base.libapi.lottie.LottieCompositionInterface;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public final class AnimationPreloader {

    /**
     * A name is added before its load starts and removed in its callback. The set is shared by all
     * calls.
     */
    private static Set<String> sLoadingAnimSet = new HashSet<>();

    /**
     * 预加载动画
     *
     * @param assetStr 动画名称
     */
    public static void preloadAnimation(final Context context, final String assetStr, final LottieAnimationView.CacheStrategy strategy) {
        // skip loaded anim.
        if (LottieAnimationView.ASSET_WEAK_REF_CACHE.containsKey(assetStr)) {
            WeakReference<LottieComposition> compositionWeakReference = LottieAnimationView.ASSET_WEAK_REF_CACHE.get(assetStr);
            // A weak entry whose composition has been collected falls through and is loaded again.
            LottieComposition comp = compositionWeakReference.get();
            if (comp != null) {
                // weak ref composition get success
                return;
            }
        } else if (LottieAnimationView.ASSET_STRONG_REF_CACHE.containsKey(assetStr)) {
            return;
        }

        if (sLoadingAnimSet.contains(assetStr)) {
            return;
        }

        // 加载动画
        sLoadingAnimSet.add(assetStr);
        LottieComposition.Factory.fromAssetFileName(context, assetStr, new LiveLottieApi.OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieCompositionInterface composition) {
                // A strategy other than Strong or Weak caches nothing, but the pending mark is
                // still cleared.
                if (strategy == LottieAnimationView.CacheStrategy.Strong) {
                    LottieAnimationView.ASSET_STRONG_REF_CACHE.put(assetStr, (LottieComposition) composition);
                } else if (strategy == LottieAnimationView.CacheStrategy.Weak) {
                    LottieAnimationView.ASSET_WEAK_REF_CACHE.put(assetStr, new WeakReference<>((LottieComposition) composition));
                }
                sLoadingAnimSet.remove(assetStr);
            }
        });
    }
}
