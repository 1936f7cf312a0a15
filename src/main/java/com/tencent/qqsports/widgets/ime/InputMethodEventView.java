/*
 * Detects the soft keyboard from the height passed to onMeasure. The tallest positive height seen
 * is the reference, and a drop of more than a quarter of the display below it counts as open. A
 * changed positive height is first sent with its old value to the registered
 * IBeforeMeasureHeightChangeListeners, before the children are measured. After that, an open or
 * closed change goes to the single InputMethodChangeListener.
 */
package com.tencent.qqsports.widgets.ime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqsports.common.manager.ListenerManager;

/**
 * A root layout that tells when the soft keyboard opens or closes, from the change of the height
 * it is measured with (a window resized for the keyboard shrinks by the keyboard's height).
 */
public class InputMethodEventView extends RelativeLayout implements IMEWindowMonitor {
    /**
     * Never decreases, so it stands for the height with no keyboard; 0 until the first positive
     * measure.
     */
    private int mMaxHeight;
    /**
     * -1 makes the first measure report no change.
     */
    private int mLastHeight = -1;
    private boolean mInputMethodOpen;
    private InputMethodChangeListener mInputMethodChangeListener;
    private final ListenerManager<IBeforeMeasureHeightChangeListener> mMeasureListeners = new ListenerManager<>();

    public InputMethodEventView(Context context) {
        super(context);
    }

    public InputMethodEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputMethodChangeListener(InputMethodChangeListener listener) {
        mInputMethodChangeListener = listener;
    }

    @Override
    public void addMeasureHeightChangeListener(IBeforeMeasureHeightChangeListener listener) {
        mMeasureListeners.addListener(listener);
    }

    @Override
    public void removeMeasureHeightChangeListener(IBeforeMeasureHeightChangeListener listener) {
        mMeasureListeners.removeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int preHeight = mLastHeight;
        // Both heights must be positive and differ; for example 1800 then 1000 reports (1800,
        // 1000).
        if (preHeight > 0 && height > 0 && height != preHeight) {
            mMeasureListeners.startNotifyBack(o -> ((IBeforeMeasureHeightChangeListener) o).onMeasureHeightChanged(preHeight, height));
        }
        // Stored even when 0, so the measure after a zero height reports nothing.
        mLastHeight = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        checkInputMethod(height);
    }

    private void checkInputMethod(int height) {
        if (height <= 0) {
            return;
        }
        mMaxHeight = Math.max(mMaxHeight, height);
        // Example: display 2400, reference 2200. Height 1300 gives diff 900 > 600, so open; height
        // 2000 gives diff 200, so closed.
        int diff = mMaxHeight - height;
        // a keyboard takes more than a quarter of the screen; smaller changes are bars and insets
        boolean open = diff > getResources().getDisplayMetrics().heightPixels / 4;
        // The listener hears only transitions, and on close diff is the small remaining gap.
        if (open != mInputMethodOpen) {
            mInputMethodOpen = open;
            if (mInputMethodChangeListener != null) {
                if (open) {
                    mInputMethodChangeListener.onInputMethodOpen(diff);
                } else {
                    mInputMethodChangeListener.onInputMethodClose(diff);
                }
            }
        }
    }

    public boolean isInputMethodOpen() {
        return mInputMethodOpen;
    }
}
