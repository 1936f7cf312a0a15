/*
 * Shows dialogs from DialogUtil as fragments in a bare FragmentActivity. It checks which title and
 * message views each dialog uses and what its buttons do.
 */
package com.tencent.ilive.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The shared two-button dialog (the close-live confirmation) and the one-button dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogUtilTest {
    /**
     * A new, fully set-up activity for each test, so dialogs from one test never share a fragment
     * manager with another.
     */
    private FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void twoButtonDialogWithoutTitleShowsTheMessageAndCallsTheClickedSide() {
        FragmentActivity activity = activity();
        final List<CustomizedDialog.DialogBtn> clicks = new ArrayList<>();
        // One listener serves both buttons; the DialogBtn argument tells which side was clicked.
        CustomizedDialog.OnDialogBtnClickListener listener = new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                clicks.add(btn);
            }
        };
        // An empty title selects the layout that puts the message in the no-title text view and
        // hides the title. "否" is the left button and "是" the right.
        CustomizedDialog dialog = DialogUtil.createDialog(activity, "", "是否确认关播？", "否", "是", listener, listener);
        dialog.show(activity.getSupportFragmentManager(), "liveover");
        // Runs the fragment transaction, so getDialog() returns the shown dialog.
        ShadowLooper.idleMainLooper();

        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        TextView msg = shown.findViewById(R.id.dialog_msg_text_without_title);
        assertEquals("是否确认关播？", msg.getText().toString());
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.dialog_title).getVisibility());
        assertEquals("是", ((TextView) shown.findViewById(R.id.dialog_right_btn)).getText().toString());

        shown.findViewById(R.id.dialog_right_btn).performClick();
        shown.findViewById(R.id.dialog_left_btn).performClick();
        // Clicks are recorded in the order made: right, then left.
        assertEquals(CustomizedDialog.DialogBtn.RIGHT, clicks.get(0));
        assertEquals(CustomizedDialog.DialogBtn.LEFT, clicks.get(1));
    }

    @Test
    public void oneButtonDialogShowsTitleAndMessageAndDismissesOnClick() {
        FragmentActivity activity = activity();
        CustomizedDialog dialog = DialogUtil.createOneBtnDialog(activity, "提示", "进房失败", "确定", true);
        dialog.show(activity.getSupportFragmentManager(), "err");
        ShadowLooper.idleMainLooper();

        Dialog shown = dialog.getDialog();
        assertEquals("提示", ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("进房失败", ((TextView) shown.findViewById(R.id.dialog_msg_text)).getText().toString());
        // The one-button dialog hides the left button and puts its text on the right one.
        assertEquals(View.GONE, shown.findViewById(R.id.dialog_left_btn).getVisibility());
        shown.findViewById(R.id.dialog_right_btn).performClick();
        // Runs the main looper so the dismissal takes effect before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isShowing());
    }
}
