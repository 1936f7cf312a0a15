/*
 * Shows a two-option selector in a bottom sheet over a visible activity and waits for both rows to
 * be laid out. It checks the title, the labels and the icon visibility, then taps the second row
 * and waits for the sheet's fragment to be removed.
 */
package com.tencent.qqsports.components.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drop-down selector in a bottom sheet: it shows the selector's title and options, and a tap on
 * an option hands its value to the listener and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetSelectFragmentTest {

    @Test
    public void showsOptionsAndTapHandsValueAndClosesSheet() throws Exception {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        FragmentActivity activity = controller.get();
        try {
            Selector selector = new Selector("Gender", Arrays.asList(
                    new Option(android.R.drawable.star_on, "Male"), new Option(null, "Female")));
            SetSelectFragment select = SetSelectFragment.newInstance("Male", selector);
            List<String> picked = new ArrayList<>();
            // The listener only collects each value handed to it, so the list shows how many
            // values a tap delivered.
            select.setListener(picked::add);
            BottomSheetContainerFragment.show(activity.getSupportFragmentManager(), android.R.id.content, select, "select");
            // The rows exist only after layout passes, so each poll idles 50 ms of fake time and
            // then counts the RecyclerView's children; a count of 2 means both options are bound.
            BaseTestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View v = select.getView();
                return v != null && ((RecyclerView) v.findViewById(R.id.recyclerView)).getChildCount() == 2;
            });
            View root = select.requireView();
            assertEquals("Gender", ((TextView) root.findViewById(R.id.titleTv)).getText().toString());
            RecyclerView list = root.findViewById(R.id.recyclerView);
            View female = list.getChildAt(1);
            assertEquals("Female", ((TextView) female.findViewById(R.id.textView)).getText().toString());
            // an option with a resource icon shows it; one with none hides the image
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imageView).getVisibility());
            assertEquals(View.GONE, female.findViewById(R.id.imageView).getVisibility());

            female.performClick();
            // The value arrives during performClick itself, before any looper idling.
            assertEquals(Arrays.asList("Female"), picked);
            // Polls until no fragment is found under the select tag, then checks that the
            // fragment's view has been torn down.
            BaseTestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return activity.getSupportFragmentManager().findFragmentByTag("select") == null;
            });
            assertNull(select.getView());
        } finally {
            // The finally block destroys the activity even when an assertion or a timeout fails,
            // so it does not carry into later tests.
            controller.pause().stop().destroy();
        }
    }
}
