/*
 * Code that runs inside the Robolectric sandbox when AppStart calls it through JUnitCore. It finds
 * the app's launcher activity and opens it, following up to five activity starts in a row. If
 * arguments were given, it then opens the named activity with string extras, as another app's
 * intent would. Arguments arrive newline-joined in the appstart.args system property. Finally it
 * prints the visible texts and faults of every window through Screens and writes target/start.png.
 */
package com.tencent.qqsports.anchor.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** What AppStart runs inside Robolectric (no test of its own: named so that surefire does not pick it up). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class AppStartRun {
    /**
     * The class qualifiers set a 360x740 dp screen at xxhdpi, and native graphics gives the PNG
     * real pixels.
     */
    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The same kind of intent a home screen sends: MAIN with LAUNCHER, limited to this app's
        // package. resolveActivity picks the activity and the class is set from it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name);
        Activity activity = open(launch);
        String joined = System.getProperty("appstart.args", "");
        // An empty property means no arguments. The check is needed because splitting "" would
        // give one empty element. For example, "a.B\nk=v" gives ["a.B", "k=v"].
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
        if (args.length > 0) {
            Intent next = new Intent().setClassName(app, args[0]);
            for (int i = 1; i < args.length; i++) {
                int eq = args[i].indexOf('=');
                // Each extra is split at its first '=', so "u=a=b" gives key "u" and value "a=b".
                // Every value goes in as a String.
                next.putExtra(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
            // The named activity becomes the one shown; the launcher activity stays alive.
            activity = open(next);
        }
        show(activity);
    }

    /** Opens an activity, lets its posted work run, and follows the activities it starts in turn. */
    private static Activity open(Intent intent) throws Exception {
        Activity activity = start(intent);
        // Follows at most five starts, and stops early when an activity starts nothing or starts
        // an intent without a component. For example, a launcher that starts welcome, which then
        // starts main, uses two hops.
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
        // setup runs create, start and resume, then the view is made visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // Advances the main looper by two seconds, so that work posted with delays up to that time
        // runs before starts are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Prints the visible texts of every window on screen (the activity and its dialogs), each view's place and size
     * when the setting appstart.views is true, and the controls that can't be seen or touched; draws them into one PNG.
     */
    private static void show(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        for (View root : Screens.windows(activity)) {
            printTexts(root);
            if (Boolean.getBoolean("appstart.views")) {
                Screens.printViews(root, "    ");
            }
            for (String fault : Screens.faults(root)) {
                System.out.println("  fault: " + fault);
            }
        }
        Screens.picture(activity, "target/start.png");
        View decor = activity.getWindow().getDecorView();
        System.out.println("picture: target/start.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // A view that is GONE or INVISIBLE is skipped together with all of its children.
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
