/*
 * Dialog that wraps any content in a shared layout: a container holds the caller's view, and a
 * placeholder view cancels the dialog when tapped, if cancelling is allowed. The window is
 * stretched to fill the screen. When no theme is given, the theme falls back to the bottom-sheet
 * dialog theme.
 */
package com.tencent.qqsports.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.widgets.R;

public class BottomViewDialog extends AppCompatDialog {
    /**
     * Gates the placeholder tap; the public constructors leave it false until
     * setCanceledOnTouchOutside(true) sets it.
     */
    private boolean mCancelable;

    public BottomViewDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BottomViewDialog(@NonNull Context context, int theme) {
        super(context, getThemeResId(context, theme));
        // The title feature must be requested before any content is set, so it is done in the
        // constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected BottomViewDialog(@NonNull Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen, so the wrapper layout, placeholder included, can span
            // it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        BAWHelper.checkBAW(this);
        super.onStart();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(wrapInBottomSheet(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInBottomSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInBottomSheet(0, view, params));
    }

    /**
     * Callers pass either a layout id or a ready view. The id is inflated only when no view is
     * passed, with the container as parent so its layout params apply without attaching.
     */
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        LinearLayout rootLayout = (LinearLayout) View.inflate(getContext(), R.layout.dialog_bottom_view_layout, null);
        FrameLayout container = rootLayout.findViewById(R.id.common_bot_view_content_container);
        if (layoutResId != 0x00 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, container, false);
        }
        View placeHolder = rootLayout.findViewById(R.id.common_bot_view_place_holder);
        placeHolder.setOnClickListener(vv -> {
            // The isShowing check avoids cancelling a dialog that has already gone.
            if (mCancelable && isShowing()) {
                cancel();
            }
        });
        if (params == null) {
            container.addView(view);
        } else {
            container.addView(view, params);
        }
        return rootLayout;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Only true changes the flag, so passing false leaves placeholder cancelling as it was.
        if (cancel && !mCancelable) {
            mCancelable = true;
        }
    }

    /**
     * An explicit non-zero theme id passes through unchanged.
     */
    private static int getThemeResId(@NonNull Context context, int themeId) {
        if (themeId == 0) {
            // If the provided theme is 0, then retrieve the bottomSheetDialogTheme from our theme
            TypedValue outValue = new TypedValue();
            if (context.getTheme().
                    resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                // bottomSheetDialogTheme is not provided; we default to our light theme
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return themeId;
    }
}
