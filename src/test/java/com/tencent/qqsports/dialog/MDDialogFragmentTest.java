/*
 * Robolectric tests that show the app's alert and list dialog fragments in a freshly set-up
 * FragmentActivity, click them as a user would, and check what the listeners receive and that the
 * fragment is gone afterwards. Each test wires its listeners before show, then idles the main
 * looper so the fragment transaction and dialog creation finish before the dialog is touched. Each
 * test destroys its activity at the end.
 */
package com.tencent.qqsports.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.common.BaseTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MDDialogFragmentTest {

    @Test
    public void alertDialogReportsTheButtonAndRequestCodeThenCloses() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Integer> clicks = new ArrayList<>();
        List<String> dismissed = new ArrayList<>();
        MDAlertDialogFragment dialog = MDAlertDialogFragment.newInstance("Cancel account", "Sure?", "Submit", "Cancel");
        // Set before show; the click listener gets it back as its third argument, which is checked
        // as 7 below.
        dialog.setRequestCode(7);
        // Records the button first and the request code second, so clicks.get(0) is the button and
        // clicks.get(1) the code.
        dialog.setOnDialogClickListener((fragment, which, requestCode) -> {
            clicks.add(which);
            clicks.add(requestCode);
        });
        dialog.setOnDismissLister(d -> dismissed.add("dismissed"));
        dialog.show(controller.get().getSupportFragmentManager());
        // show commits its fragment transaction asynchronously, so the looper is idled before
        // getDialog and isDialogVisible are used.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isDialogVisible());

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the click, such as the fragment's removal, run before the
        // dismiss count and isAdded are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertEquals(7, (int) clicks.get(1));
        assertTrue(MDAlertDialogFragment.isPositiveBtn(clicks.get(0)));
        // Exactly one dismiss callback: the positive click closes the dialog once.
        assertEquals(1, dismissed.size());
        assertFalse(dialog.isAdded());
        controller.pause().stop().destroy();
    }

    @Test
    public void listDialogHandsTheChosenItemToTheListener() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Object> chosen = new ArrayList<>();
        // No title and two items, so position 1 is "share".
        MDListDialogFragment dialog = MDListDialogFragment.newInstance(null, new CharSequence[]{"upload", "share"});
        dialog.setOnDialogItemSelectedListener((fragment, item, position, requestCode) -> {
            chosen.add(item);
            chosen.add(position);
        });
        dialog.show(controller.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // Clicks child view 1 at position 1 with id 1; the listener should receive item "share"
        // and position 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("share", chosen.get(0));
        // chosen holds Objects, so the 1 is boxed to an Integer and compared with the boxed
        // position.
        assertEquals(1, chosen.get(1));
        assertFalse(dialog.isAdded());
        controller.pause().stop().destroy();
    }
}
