/*
 * Inflates every generated view-binding class in two packages and counts those that inflate. Class
 * names come from listing the package directories on the test class path. Each binding's static
 * inflate is invoked by reflection. A failure thrown inside inflate, such as a missing view or a
 * view of another type, is collected rather than thrown, so one run reports every broken layout.
 */
package com.tencent.qqsports.video.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.common.BaseTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The layouts behind the view-binding classes of video and basebusiness: each binding inflates
 * its layout and finds every view that it binds, with the type it casts it to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingsTest {

    /**
     * getMethod finds only public methods; a binding without the one-argument inflate is inflated
     * into a parent instead.
     */
    private static boolean hasOneArgInflate(Class<?> binding) {
        try {
            binding.getMethod("inflate", LayoutInflater.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @Test
    public void everyBindingFindsItsViewsInItsLayout() throws Exception {
        BaseTestSupport.startApp();
        // Runs before any inflation, so layouts that hold Fresco views can be inflated.
        FrescoInitConfig.initConfig();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        LayoutInflater inflater = LayoutInflater.from(page.get());
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String pkg : new String[]{"com.tencent.qqsports.video.databinding", "com.tencent.qqsports.basebusiness.databinding"}) {
            // The TreeSet merges names found under several roots and keeps the order stable.
            Set<String> names = new TreeSet<>();
            // Every class-path root that holds the package is scanned; new File(url.toURI()) needs
            // each root to be a directory rather than a jar.
            for (URL url : Collections.list(getClass().getClassLoader().getResources(pkg.replace('.', '/')))) {
                names.addAll(Arrays.asList(new File(url.toURI()).list()));
            }
            for (String name : names) {
                if (!name.endsWith("Binding.class")) {
                    continue;
                }
                // Strips the 6 characters of ".class", so FooBinding.class loads FooBinding.
                Class<?> binding = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                try {
                    // A <merge> layout's binding inflates only into a parent.
                    Object bindingObject = hasOneArgInflate(binding)
                            ? binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater)
                            : binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                                    .invoke(null, inflater, new FrameLayout(page.get()));
                    assertTrue(binding.isInstance(bindingObject));
                    bound++;
                } catch (InvocationTargetException e) {
                    failures.add(binding.getSimpleName() + ": " + e.getCause());
                }
            }
        }
        page.pause().stop().destroy();
        // Comparing with an empty list prints every failure at once.
        assertEquals(List.of(), failures);
        // The expected count must change whenever a binding class is added to or removed from
        // these packages.
        assertEquals(226, bound);
    }
}
