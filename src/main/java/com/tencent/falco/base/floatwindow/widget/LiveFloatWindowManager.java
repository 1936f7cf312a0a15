/*
 * One process-wide instance keeps, per tag, the view added to the window manager and its layout
 * params. A Builder collects tag, gravity with offsets, layout and callbacks. show inflates the
 * layout, adds it as a non-focusable overlay window and records it. The touch listener that show
 * installs moves the window by changing that same params object and passing it to updateParams.
 * updateParams and dismissAppFloat act only on recorded tags, using the window manager fetched by
 * the latest show.
 */
package com.tencent.falco.base.floatwindow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.falco.base.floatwindow.interfaces.OnFloatWindowCallbacks;
import com.tencent.falco.base.floatwindow.interfaces.OnInvokeView;
import com.tencent.falco.base.floatwindow.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/** Float windows over other apps, by tag: shown from a layout, dragged by touch, moved and dismissed. */
public class LiveFloatWindowManager {
    private static final String TAG = "LiveFloatWindowManager";
    private static final LiveFloatWindowManager INSTANCE = new LiveFloatWindowManager();

    /**
     * Both maps share tag keys: show adds to both and dismissAppFloat removes from both, so a tag
     * is on screen exactly when it is in views.
     */
    private final Map<String, View> views = new HashMap<>();
    private final Map<String, WindowManager.LayoutParams> params = new HashMap<>();
    /**
     * Set by each show and kept after dismiss. It is null until the first show, and while it is
     * null updateParams and dismissAppFloat change no window.
     */
    private WindowManager windowManager;

    public static LiveFloatWindowManager getInstance() {
        return INSTANCE;
    }

    public Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Returns the live params object, so changing it and passing it to updateParams moves the
     * window. An unknown tag gives null.
     */
    public WindowManager.LayoutParams getParams(String tag) {
        return params.get(tag);
    }

    public int getWidth(String tag) {
        View v = views.get(tag);
        // Gives 0 for an unknown tag, and also before the view has been laid out.
        return v == null ? 0 : v.getWidth();
    }

    public void updateParams(String tag, WindowManager.LayoutParams lp) {
        View v = views.get(tag);
        // An unknown tag is ignored entirely, and its params are not stored.
        if (v != null && windowManager != null) {
            params.put(tag, lp);
            windowManager.updateViewLayout(v, lp);
        }
    }

    public void dismissAppFloat(String tag) {
        // Map entries are removed even when no window can be removed, so the tag can be shown
        // again.
        View v = views.remove(tag);
        params.remove(tag);
        if (v != null && windowManager != null) {
            windowManager.removeView(v);
        }
    }

    /** One float window to show. */
    public class Builder {
        private final Context context;
        /**
         * Windows shown without setTag all share "default", so a second one is refused while the
         * first is on screen.
         */
        private String tag = "default";
        private int gravity;
        private int xOffset;
        private int yOffset;
        private int layoutId;
        private OnInvokeView invokeView;
        private OnFloatWindowCallbacks callbacks;

        Builder(Context context) {
            // Kept as the application context, which show then uses for the window manager and for
            // inflating.
            this.context = context.getApplicationContext();
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setVerticalMargin(int margin) {
            return this;
        }

        public Builder setHorizontalMargin(int margin) {
            return this;
        }

        public Builder setShowPattern(int pattern) {
            return this;
        }

        public Builder setSidePattern(int pattern) {
            return this;
        }

        public Builder setGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder registerCallbacks(OnFloatWindowCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void show() {
            // A tag already on screen is left unchanged and nothing new is added; dismiss it first
            // to show it again.
            if (views.containsKey(tag)) {
                Logger.w(TAG, "already shown: " + tag);
                return;
            }
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Inflated with a null root, so the layout root's own layout params are dropped and
            // the window size comes from the WRAP_CONTENT params below.
            final View view = LayoutInflater.from(context).inflate(layoutId, null);
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            // API 26 and later need TYPE_APPLICATION_OVERLAY for app overlay windows, and older
            // versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE lets key events pass to what lies behind
            // the window.
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = gravity;
            lp.x = xOffset;
            lp.y = yOffset;
            // Copied now, so later setter calls on this builder do not change this window's touch
            // handling.
            final String key = tag;
            final OnFloatWindowCallbacks cb = callbacks;
            view.setOnTouchListener(new View.OnTouchListener() {
                private float lastX;
                private float lastY;

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    switch (e.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates are used because the window moves under the
                            // finger, which would shift coordinates relative to the view.
                            lastX = e.getRawX();
                            lastY = e.getRawY();
                            if (cb != null) {
                                cb.onDragBegin();
                            }
                            // Returns false so the view's own touch handling still sees the down
                            // event.
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            // Example: lp.x is 20 and the finger moves from rawX 100 to 130, so
                            // lp.x becomes 50, and lastX becomes 130 so the next move adds only
                            // new distance. This moves right with left-edge gravity; with
                            // right-edge gravity a larger x moves the window left.
                            lp.x += (int) (e.getRawX() - lastX);
                            lp.y += (int) (e.getRawY() - lastY);
                            lastX = e.getRawX();
                            lastY = e.getRawY();
                            // updateParams stores lp again under the tag, and does nothing if the
                            // window was dismissed meanwhile.
                            updateParams(key, lp);
                            if (cb != null) {
                                cb.onDraging();
                            }
                            // Consumes each move, so the view's own handler does not get it.
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (cb != null) {
                                cb.onDragEnd();
                            }
                            return false;
                        default:
                            return false;
                    }
                }
            });
            // The window is added before the tag is recorded, so if addView throws, the tag stays
            // free.
            windowManager.addView(view, lp);
            views.put(tag, view);
            params.put(tag, lp);
        }
    }
}
