/*
 * Robolectric test of ThreeBtnDialog shown on a visible FragmentActivity, idling the main looper
 * after each show so the dialog fragment commits and getDialog returns a showing Dialog. Three
 * dialogs append to one shared list of "which" values. The first dialog checks its texts and that
 * the right button reports WHICH_POSITIVE and closes. The second checks that the title and the
 * right button are hidden and that the dismiss button closes without reporting. The third checks
 * that the left button reports WHICH_NEGATIVE and leaves no fragment tagged "ThreeBtnDialog".
 */
package com.tencent.ilive.giftpanelcomponent.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.live.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel's confirm dialog, as the gift selector builds it: title, message and up to three
 * buttons; a button hands its own "which" to its listener and closes the dialog, cancel only closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreeBtnDialogTest {

    /**
     * Reads text by id from the dialog's own view tree; a ClassCastException here means the id no
     * longer names a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsCallTheirListenersAndClose() {
        // visible() attaches the activity's window, which a dialog needs before it can show; the
        // finally block tears the controller down even when an assertion fails.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        FragmentActivity activity = controller.get();
        try {
            // Shared by all three dialogs, so the last assertion sees the whole click history in
            // order.
            List<Integer> which = new ArrayList<>();
            ThreeBtnDialog dialog = new ThreeBtnDialog();
            dialog.setTitle("Confirm the amount");
            dialog.setMessage("520");
            dialog.setNegativeButton("Yes, don't ask again", (d, w) -> which.add(w));
            dialog.setPositiveButton("Yes, ask every time", (d, w) -> which.add(w));
            // show reports whether it showed; the assertion catches a refusal on this live
            // activity.
            assertTrue(dialog.show(activity));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = dialog.getDialog();
            assertTrue(shown.isShowing());
            assertEquals("Confirm the amount", text(shown, R.id.dialogTitle));
            assertEquals("520", text(shown, R.id.dialogText));
            assertEquals("Yes, ask every time", text(shown, R.id.dialogRightBtn));
            // No cancel text is set, so the dismiss button is expected to carry its built-in
            // label.
            assertEquals("取消", text(shown, R.id.dialogDismissBtn));

            // The positive text lands on dialogRightBtn, and clicking it must both report
            // WHICH_POSITIVE and close the dialog.
            shown.findViewById(R.id.dialogRightBtn).performClick();
            assertEquals(List.of(ThreeBtnDialog.WHICH_POSITIVE), which);
            assertFalse(shown.isShowing());

            ThreeBtnDialog second = new ThreeBtnDialog();
            second.setNegativeButton("Yes, don't ask again", (d, w) -> which.add(w));
            assertTrue(second.show(activity));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog other = second.getDialog();
            // no title, and no positive listener: both are hidden
            assertEquals(View.GONE, other.findViewById(R.id.dialogTitle).getVisibility());
            assertEquals(View.GONE, other.findViewById(R.id.dialogRightBtn).getVisibility());
            other.findViewById(R.id.dialogDismissBtn).performClick();
            assertFalse(other.isShowing());
            // The list is unchanged since the first click, so the dismiss button calls neither
            // listener.
            assertEquals(List.of(ThreeBtnDialog.WHICH_POSITIVE), which);

            ThreeBtnDialog third = new ThreeBtnDialog();
            third.setNegativeButton("Yes, don't ask again", (d, w) -> which.add(w));
            assertTrue(third.show(activity));
            shadowOf(Looper.getMainLooper()).idle();
            // The negative button sits on dialogLeftBtn. Idling again lets the dismissal remove
            // its fragment before the tag lookup expects null.
            third.getDialog().findViewById(R.id.dialogLeftBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(ThreeBtnDialog.WHICH_POSITIVE, ThreeBtnDialog.WHICH_NEGATIVE), which);
            assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ThreeBtnDialog"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
