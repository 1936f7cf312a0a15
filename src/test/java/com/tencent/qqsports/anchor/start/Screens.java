package com.tencent.qqsports.anchor.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What a person sees of an activity: its windows (the activity's and its dialogs' and popups'), where each view lies
 * on the screen, the controls that can't be seen or touched there, and a picture of it all.
 */
public final class Screens {
    private Screens() {
    }

    /** The activity's window first, its dialogs and popups over it (the windows of activities below it are hidden). */
    public static List<View> windows(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        android.os.IBinder token = activity.getWindow().getAttributes().token;
        List<View> roots = new ArrayList<>();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            WindowManager.LayoutParams params = root == null || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                    ? null : (WindowManager.LayoutParams) root.getLayoutParams();
            boolean ours = root == decor || params != null && params.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && (params.token == token || params.token == decor.getWindowToken());
            if (ours && root.isShown()) {
                roots.add(root == decor ? 0 : roots.size(), root);
            }
        }
        return roots;
    }

    /** Where a window lies on the screen: Robolectric places every window at the top left; a centred dialog goes in the middle. */
    public static int[] origin(View root, View decor) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams
                && (((WindowManager.LayoutParams) root.getLayoutParams()).gravity & Gravity.CENTER) == Gravity.CENTER) {
            at[0] = (decor.getWidth() - root.getWidth()) / 2;
            at[1] = (decor.getHeight() - root.getHeight()) / 2;
        }
        return at;
    }

    /** Draws the activity's windows into one PNG. */
    public static void picture(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows(activity)) {
            int[] at = origin(root, decor);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints each shown view of a window with its place and size on the window, in dp, and its text. */
    public static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect box = box(view);
        float dp = view.getResources().getDisplayMetrics().density;
        StringBuilder line = new StringBuilder(indent).append(name(view));
        line.append(String.format(" %.0f,%.0f %.0fx%.0f", box.left / dp, box.top / dp, box.width() / dp, box.height() / dp));
        if (view.hasOnClickListeners()) {
            line.append(" [click]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** The view's bounds in its window. */
    public static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * The shown controls (views with a click listener, and texts) of a window that are 0 px, lie off the window
     * (not scrolled there), or that a touch at their middle does not reach, each with what is wrong.
     */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        collectFaults(root, root, faults);
        return faults;
    }

    private static void collectFaults(View root, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = view.hasOnClickListeners() && view.isEnabled();
        if (control || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = describe(view);
            Rect box = box(view);
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                faults.add(name + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
            } else if (!scrolled(view) && !Rect.intersects(box, new Rect(0, 0, root.getWidth(), root.getHeight()))) {
                faults.add(name + " is off the screen at " + box.toShortString());
            } else if (control && !scrolled(view)) {
                View reached = touched(root, box.centerX(), box.centerY());
                if (reached != null && !within(view, reached) && !within(reached, view)) {
                    faults.add(name + " is covered: a touch at its middle reaches " + describe(reached));
                }
            }
            if (control) {
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectFaults(root, group.getChildAt(i), faults);
            }
        }
    }

    /** The view that a touch at (x, y) of the window goes to, as Android hands it down: top child first, clickable ones take it. */
    public static View touched(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !box(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = touched(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view lies in a list, pager or scroll view, which shows it when scrolled there. */
    private static boolean scrolled(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    public static String describe(View view) {
        StringBuilder name = new StringBuilder(name(view));
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            name.append(" \"").append(((TextView) view).getText()).append('"');
        }
        return name.toString();
    }

    /** The view's class and its id's name. */
    private static String name(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getClass().getSimpleName() + " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            return view.getClass().getSimpleName() + " #" + view.getId();
        }
    }
}
