package com.tencent.qqsports.commentbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.commentbar.submode.FacePanelFragment;
import com.tencent.qqsports.commentbar.utils.CommentDraftHelper;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.servicepojo.UploadPicPojo;
import com.tencent.qqsports.servicepojo.UploadVideoPojo;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The comment panel as the live room's input opens it: the draft comes back, send hands the typed
 * text to the listener and closes the panel, a quick comment is sent with one tap, and the face
 * button's mode opens on the faces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentPanelTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private final List<String> sent = new ArrayList<>();
    private final CommentDraftHelper draft = new CommentDraftHelper();
    private final CommentInterface.CommentPanelListener listener = new CommentInterface.CommentPanelListener() {
        @Override
        public void onSendComment(String comment, UploadPicPojo pic, UploadVideoPojo video, TxtPropItem prop) {
            sent.add(comment);
        }

        @Override
        public List<String> getQuickCommentList() {
            return Collections.singletonList("666");
        }

        @Override
        public void onSendQuickComment(String quickText) {
            sent.add("quick:" + quickText);
        }
    };

    @Before
    public void setUp() {
        BaseTestSupport.startApp();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private CommentPanel open(int barMode) {
        CommentPanel panel = CommentPanel.newInstance(barMode, 0, 70, false, true, 0, -1, true, true, null);
        panel.setCommentPanelListener(listener);
        panel.setCommentDraftAccessor(draft);
        panel.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void typedTextIsSentAndTheDraftComesBackUntilThen() {
        draft.saveDraft("half a", null, null);
        CommentPanel panel = open(513);
        EditText edit = panel.getEditTextView();
        assertEquals("half a", edit.getText().toString());

        edit.setText("what a goal");
        panel.mControlBar.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("what a goal"), sent);
        assertTrue(panel.getDialog() == null || !panel.getDialog().isShowing());
        assertEquals("", draft.getCommentContentStr().toString());
    }

    @Test
    public void blankTextIsNotSent() {
        CommentPanel panel = open(513);
        panel.getEditTextView().setText("   ");
        panel.mControlBar.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sent.isEmpty());
        assertTrue(panel.getDialog().isShowing());
    }

    @Test
    public void aQuickCommentIsSentWithOneTap() {
        CommentPanel panel = open(513);
        androidx.recyclerview.widget.RecyclerView quick = panel.mRootView.findViewById(R.id.quick_comment_list);
        quick.measure(0, 0);
        quick.layout(0, 0, 1000, 100);
        quick.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("quick:666"), sent);
    }

    @Test
    public void theFaceButtonModeOpensOnTheFaces() {
        FaceManager.getInstance().init();
        CommentPanel panel = open(1);
        assertEquals(CommentControlBar.PANEL_MODE_FACE, panel.getCurrentPanelFlag());
        FacePanelFragment faces = (FacePanelFragment) panel.getChildFragmentManager()
                .findFragmentByTag("comment_sub_panel_1");
        GridView grid = faces.requireView().findViewById(R.id.face_grid);
        assertTrue(grid.getAdapter().getCount() > 0);

        grid.performItemClick(null, 0, 0);
        assertTrue(panel.getEditTextView().getText().length() > 0);
    }
}
