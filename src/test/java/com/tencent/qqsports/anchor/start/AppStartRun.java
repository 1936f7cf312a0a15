package com.tencent.qqsports.anchor.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What AppStart runs inside Robolectric (no test of its own: named so that surefire does not pick it up). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {
    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name);
        Activity activity = open(launch);
        String joined = System.getProperty("appstart.args", "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
        if (args.length > 0) {
            Intent next = new Intent().setClassName(app, args[0]);
            for (int i = 1; i < args.length; i++) {
                int eq = args[i].indexOf('=');
                next.putExtra(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
            activity = open(next);
        }
        show(activity);
    }

    /** Opens an activity, lets its posted work run, and follows the activities it starts in turn. */
    private static Activity open(Intent intent) throws Exception {
        Activity activity = start(intent);
        for (int hop = 0; hop < 5; hop++) {
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started == null || started.getComponent() == null) {
                break;
            }
            System.out.println("started: " + started.getComponent().getClassName());
            activity = start(started);
        }
        return activity;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Prints the visible texts of every window on screen (the activity and its dialogs) and draws them into one PNG. */
    private static void show(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // the activity's window first, its dialogs and popups over it (the windows of activities below it are hidden)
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
        for (View root : roots) {
            printTexts(root);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            // Robolectric places every window at the top left; a centred dialog goes in the middle
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).gravity & Gravity.CENTER) == Gravity.CENTER) {
                at[0] = (bitmap.getWidth() - root.getWidth()) / 2;
                at[1] = (bitmap.getHeight() - root.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
