/*
 * Attaches a full-size focus overlay view to the container given to onCreate and passes the
 * overlay's tap-to-focus rectangles on to whatever listener was set through
 * setOnRequestFocusListener. onCreate sets up the overlay's parent and listener, setEnableFocus
 * toggles them, and onDestroy tears them down, so onCreate must run before the other calls.
 */
package com.tencent.ilive.focuscomponent;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilive.focuscomponent.widget.FocusAnimateView;
import com.tencent.ilive.focuscomponent_interface.FocusComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class FocusComponentImpl extends UIBaseComponent implements FocusAnimateView.OnRequestFocusListener, FocusComponent {

    private FocusComponent.OnRequestFocusListener onRequestFocusListener;

    private FocusAnimateView focusAnimateView;
    private ViewGroup rootViewGroup;

    @Override
    public void onCreate(View container) {
        super.onCreate(container);
        // The container must be a ViewGroup; any other view fails this cast.
        this.rootViewGroup  = (ViewGroup) container;
        focusAnimateView = new FocusAnimateView(container.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootViewGroup.addView(focusAnimateView, lp);
        // The component registers itself, so taps pass through onRequestFocus below before
        // reaching the outside listener.
        focusAnimateView.setOnRequestFocusListener(this);
    }

    @Override
    public UIView getView() {
        throw new UnsupportedOperationException("不支持.");
    }

    @Override
    public UIViewModel getViewModel() {
        throw new UnsupportedOperationException("不支持.");
    }


    @Override
    public void onRequestFocus(Rect rect) {
        // Reading the field once keeps the null check and the call on the same reference.
        FocusComponent.OnRequestFocusListener onRequestFocusListener =
                this.onRequestFocusListener;
        if (onRequestFocusListener != null) {
            onRequestFocusListener.onRequestFocus(rect);
        }
    }

    @Override
    public void setEnableFocus(boolean enable) {
        focusAnimateView.setEnableFocus(enable);
        // Adding only when unparented avoids adding a view that already has a parent. addView
        // without params reuses the MATCH_PARENT params the view still holds from onCreate.
        if (enable && focusAnimateView.getParent() == null) {
            this.rootViewGroup.addView(focusAnimateView);
        }
        // Removal only happens when this component's root is the parent, so an overlay attached
        // elsewhere is left alone.
        if (!enable && focusAnimateView.getParent() == rootViewGroup) {
            this.rootViewGroup.removeView(focusAnimateView);
        }
    }

    @Override
    public void setOnRequestFocusListener(FocusComponent.OnRequestFocusListener listener) {
        this.onRequestFocusListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        focusAnimateView.setOnRequestFocusListener(null);
        rootViewGroup.removeView(focusAnimateView);
    }
}
