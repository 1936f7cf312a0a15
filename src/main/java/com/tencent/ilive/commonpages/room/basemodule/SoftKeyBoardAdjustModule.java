/*
 * Moves a subclass-supplied layout up by the soft keyboard's height and locks the audience room
 * pager's scrolling while the keyboard is up. onCreate registers the module as a global-layout
 * listener on the activity's decor view, onDestroy removes it, and onGlobalLayout recomputes the
 * height on each layout pass.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;

/**
 * 监听软键盘状态
 */
public class SoftKeyBoardAdjustModule extends RoomBizModule implements  ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Kept so onDestroy unregisters from the same view tree; stays null when the root view is
     * missing or its context is not an Activity.
     */
    View decorView;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        if (rootView != null) {
            if (rootView.getContext() instanceof Activity) {
                Activity activity =  (Activity)rootView.getContext();
                Window window =activity.getWindow();
                decorView = window.getDecorView();
                // 监听软键盘状态变化
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {

        if (rootView != null) {
            if (rootView.getContext() instanceof Activity) {
                Activity activity = (Activity) rootView.getContext();
                // While the keyboard is hidden the height stays 0, which moves the layout back to
                // 0 and lets the pager scroll again.
                boolean isShowKeyboard = KeyboardUtil.isKeyboardShown(activity);

                // 键盘高度
                int keyBoardHeight = 0;
                if (isShowKeyboard) {
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    // 获取可显示区域
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);

                    int naviBarHeight = UIUtil.getNavigationBarHeight(activity);
                    int bottom = naviBarHeight;
                    // Example: decor height 2340, visible frame bottom 1500 and a visible 120
                    // navigation bar give 2340 - 1500 - 120 = 720, then 710 after the 10 below;
                    // the layout moves to -710 and scrolling is forbidden since 710 > 10.
                    if (UIUtil.isNavigationBarVisible(activity.getWindow())) {
                        keyBoardHeight = decorView.getHeight() - r.bottom - bottom;
                    } else {
                        keyBoardHeight = decorView.getHeight() -r.bottom;
                    }

                    keyBoardHeight -= 10;
                }

                View normalLayout = getNormalLayout();
                if (normalLayout == null) {
                    return;
                }
                // The pager lock only changes when the translation changes, so repeated layout
                // passes at the same height do nothing.
                if (normalLayout.getTranslationY() != -keyBoardHeight) {
                    normalLayout.setTranslationY(-keyBoardHeight);
                    if (getAudienceRoomPager() != null) {
                        getAudienceRoomPager().setScrollForbidden(keyBoardHeight > 10);
                    }
                }
            }
        }
    }

    /**
     * 由子类重写，返回需要随软键盘平移的布局
     */
    protected View getNormalLayout() {
        // With this base version onGlobalLayout returns before touching any layout or the pager.
        return null;
    }

}
