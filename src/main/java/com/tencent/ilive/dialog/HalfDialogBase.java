/*
 * Base for dialog fragments shown as a half-screen panel: in portrait it spans the full width at
 * the bottom of the screen, in landscape the full height at the right edge. Subclasses choose
 * orientation and size by overriding isLandscape, getLandscapeWidthDp and getPortraitHeightDp.
 * Size, position, animation and outside-touch cancelling are applied to the window again on every
 * resume.
 */
package com.tencent.ilive.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.tencent.falco.utils.UIUtil;

public class HalfDialogBase extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title style and the
        // theme to apply.
        setStyle(STYLE_NO_TITLE, getDialogStyleRes());
    }

    @Override
    public void onStart() {
        super.onStart();
        // In landscape the window's decor view is switched to stable, immersive full-screen mode
        // so the system bars stay hidden while the panel shows.
        if (isLandscape()) {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        doOnResume();
    }

    /**
     * Runs on every resume and returns early while there is no dialog or window yet; subclasses
     * may override it to change what gets applied.
     */
    protected void doOnResume() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(getAnimationStyleRes());
        adjustDialogSize(window);
        adjustDialogLocation(window);
    }

    protected int getDialogStyleRes() {
        return R.style.LiveHalfDialogTheme;
    }

    protected int getAnimationStyleRes() {
        return isLandscape() ? R.style.LiveHalfDialogAniStyleLand : R.style.LiveHalfDialogAniStyle;
    }

    /**
     * Defaults to portrait; a subclass returns true to switch size, gravity, animation and system
     * UI handling.
     */
    protected boolean isLandscape() {
        return false;
    }

    protected int getLandscapeWidthDp() {
        return 0;
    }

    protected int getPortraitHeightDp() {
        return 0;
    }

    /**
     * WRAP_CONTENT and MATCH_PARENT pass through unchanged; any other value of zero or less,
     * including the default 0, gives half the UIUtil screen width, for example 540 px on a 1080 px
     * screen; a positive value goes through UIUtil.dp2px. getPortraitHeight applies the same rules
     * to the height.
     */
    private int getLandscapeWidth() {
        int wrapPx;
        int width = getLandscapeWidthDp();
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT || width == ViewGroup.LayoutParams.MATCH_PARENT) {
            wrapPx = width;
        } else if (width <= 0) {
            wrapPx = UIUtil.getScreenWidth(getContext()) / 2;
        } else {
            wrapPx = UIUtil.dp2px(getContext(), width);
        }
        return wrapPx;
    }

    private int getPortraitHeight() {
        int wrapPx;
        int height = getPortraitHeightDp();
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.MATCH_PARENT) {
            wrapPx = height;
        } else if (height <= 0) {
            wrapPx = UIUtil.getScreenHeight(getContext()) / 2;
        } else {
            wrapPx = UIUtil.dp2px(getContext(), height);
        }
        return wrapPx;
    }


    protected void adjustDialogSize(Window window) {
        if (isLandscape()) {
            window.setLayout(getLandscapeWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getPortraitHeight());
        }
    }

    protected void adjustDialogLocation(Window window) {
        if (isLandscape()) {
            window.setGravity(Gravity.RIGHT);
        } else {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
