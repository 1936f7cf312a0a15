/*
 * Extends the slide-nav fragment for hosts with a floating player. When the activity implements
 * IFloatPlayerSlideHelper, the fragment registers itself as the helper's orientation detector. It
 * then tells the helper about every horizontal page scroll and about each return to idle.
 * Auto-orientation is reported as enabled only while the pager is idle.
 */
package com.tencent.qqsports.components.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.modules.interfaces.video.IFloatPlayerSlideHelper;
import com.tencent.qqsports.modules.interfaces.video.IOrientationDetector;

import java.io.Serializable;

/**
 * 支持浮窗播放器的MainSlideNavCommonFrag
 *
 */

public abstract class MainSlideNavCommonVideoFrag<T extends Serializable> extends MainSlideNavCommonFrag<T> implements IOrientationDetector {
    @Override
    protected void initView(View v) {
        super.initView(v);
        IFloatPlayerSlideHelper slideHelper = getSlideHelper();
        if (slideHelper != null) {
            slideHelper.setOrientationDetector(this);
        }
    }

    @Override
    protected void onPageScrollIdle() {
        horizontalLocateFloatPlayer();
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(pos, positionOffset, positionOffsetPixels);
        horizontalLocateFloatPlayer();
    }


    private void horizontalLocateFloatPlayer() {
        IFloatPlayerSlideHelper slideHelper = getSlideHelper();
        if (slideHelper != null) {
            slideHelper.onViewPagerHScroll();
        }
    }

    @Override
    public void onIntentTabSwitch() {
        // Passes the intent tab switch on to the current child page when that page implements the
        // callback.
        BaseFragment curFrag = getCurrentFragment();
        if (curFrag instanceof IIntentTabSwitchCallback) {
            ((IIntentTabSwitchCallback)curFrag).onIntentTabSwitch();
        }
    }

    @Override
    public boolean isAutoOrientationEnable() {
        // Reads the state recorded by onPageScrollStateChanged, so dragging or settling turns
        // auto-orientation off.
        return mPageScrollState == ViewPager.SCROLL_STATE_IDLE;
    }

    private IFloatPlayerSlideHelper getSlideHelper() {
        FragmentActivity activity = getActivity();
        // Null when the fragment is detached or the activity is not a helper, which makes every
        // floating-player call here a no-op.
        return activity instanceof IFloatPlayerSlideHelper ? (IFloatPlayerSlideHelper) activity : null;
    }
}
