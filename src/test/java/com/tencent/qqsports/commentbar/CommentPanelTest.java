/*
 * Opens CommentPanel as a dialog in a Robolectric FragmentActivity and drives it through its
 * views: the edit text, the control bar's send button and the quick comment list. A listener
 * records each sent comment in sent, adding the "quick:" prefix to quick comments.
 * CommentDraftHelper is the draft store: the panel reads it on open and it is empty after a send.
 * The last test instead builds the live SDK and CustomInputComponentImpl, clicks the room's input
 * icon and follows the panel that opens through the face grid to send.
 */
package com.tencent.qqsports.commentbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputLayoutStyle;
import com.tencent.qqsports.commentbar.submode.FacePanelFragment;
import com.tencent.qqsports.commentbar.utils.CommentDraftHelper;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.lvlib.service.CustomLogSdkServiceBuilder;
import com.tencent.qqsports.lvlib.uicomponent.CustomInputComponentImpl;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The comment panel as the live room's input opens it: the draft comes back, send hands the typed
 * text to the listener and closes the panel, a quick comment is sent with one tap, and the room's
 * input icon opens it on the faces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentPanelTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    /**
     * Records every send in order, so one list can show both what was sent and how often.
     */
    private final List<String> sent = new ArrayList<>();
    private final CommentDraftHelper draft = new CommentDraftHelper();
    /**
     * Attached to every panel by open() and to nothing else, so the comment tests see only this
     * panel's sends.
     */
    private final CommentInterface.CommentPanelListener listener = new CommentInterface.CommentPanelListener() {
        @Override
        public void onSendComment(String comment, UploadPicPojo pic, UploadVideoPojo video, TxtPropItem prop) {
            sent.add(comment);
        }

        @Override
        public List<String> getQuickCommentList() {
            // A single quick comment, which becomes the first and only child of the quick list.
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
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show the dialog.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is destroyed after each test, taking its panel with it.
        controller.pause().stop().destroy();
    }

    /**
     * The listener and draft are attached before show. Idling the main looper afterwards creates
     * the dialog's views before the caller looks them up.
     */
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
        // The draft is saved before the panel opens, so the panel shows it in the edit text.
        draft.saveDraft("half a", null, null);
        CommentPanel panel = open(513);
        EditText edit = panel.getEditTextView();
        assertEquals("half a", edit.getText().toString());

        edit.setText("what a goal");
        panel.mControlBar.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("what a goal"), sent);
        // Passes both for a dismissed panel with no Dialog and for one whose Dialog is hidden.
        assertTrue(panel.getDialog() == null || !panel.getDialog().isShowing());
        // A successful send leaves the draft empty.
        assertEquals("", draft.getCommentContentStr().toString());
    }

    @Test
    public void blankTextIsNotSent() {
        CommentPanel panel = open(513);
        // Text that is only whitespace counts as blank.
        panel.getEditTextView().setText("   ");
        panel.mControlBar.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sent.isEmpty());
        // Nothing was sent, so the panel stays open.
        assertTrue(panel.getDialog().isShowing());
    }

    @Test
    public void aQuickCommentIsSentWithOneTap() {
        CommentPanel panel = open(513);
        androidx.recyclerview.widget.RecyclerView quick = panel.mRootView.findViewById(R.id.quick_comment_list);
        // Without a measure and layout pass the RecyclerView has no child views to click. A 1000
        // by 100 box lays out its single item.
        quick.measure(0, 0);
        quick.layout(0, 0, 1000, 100);
        quick.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("quick:666"), sent);
    }

    /**
     * The live room's input (its icon style) opens the panel on the faces; a face goes into the
     * text, and send hands the text to the room's send callback.
     */
    @Test
    public void theRoomInputOpensTheFacesAndSendsTheFaceText() {
        // Face data is loaded first, so the face grid has items to show.
        FaceManager.getInstance().init();
        // the live SDK that the room runs in, with the app's log
        LiveConfig sdk = new LiveConfig();
        sdk.isRelease = false;
        sdk.serviceConfig.add(LogSdkServiceInterface.class, new CustomLogSdkServiceBuilder());
        // The log service is registered in the config before initSync, which builds the SDK from
        // it.
        LiveSDK.initSync(activity, sdk, null);
        // the network state that the app's receiver keeps, read afresh (an earlier test may have left it off)
        NetworkChangeReceiver.getInstance().onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        CustomInputComponentImpl input = new CustomInputComponentImpl();
        input.init(new InputComponent.InputComponentAdapter() {
            @Override
            public LoginServiceInterface getLoginService() {
                // A dynamic proxy serves as the login service: its boolean methods return false
                // and all other methods return null.
                return (LoginServiceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{LoginServiceInterface.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
            }

            @Override
            public ToastInterface getToast() {
                return null;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // The input component inflates into a ViewStub, which needs a parent. The root becomes the
        // content view so the inflated views are attached to a window.
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        activity.setContentView(root);
        input.onCreate(stub);
        input.initView(true, InputLayoutStyle.STYLE_SINGLE_ICON, null, null, null);
        // Room sends go into the same list, so the final assertion checks the room callback.
        input.setSendCallback(sent::add);
        // The inflated input layout has replaced the stub as the root's first child, and clicking
        // it opens the panel.
        root.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The panel is the only fragment in the activity's manager.
        CommentPanel panel = (CommentPanel) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(CommentControlBar.PANEL_MODE_FACE, panel.getCurrentPanelFlag());
        FacePanelFragment faces = (FacePanelFragment) panel.getChildFragmentManager()
                .findFragmentByTag("comment_sub_panel_1");
        GridView grid = faces.requireView().findViewById(R.id.face_grid);
        assertTrue(grid.getAdapter().getCount() > 0);
        // Picks the first face with no item view. The inserted text depends on the face data, so
        // the test only checks that it is not empty and that the same string is sent.
        grid.performItemClick(null, 0, 0);
        String text = panel.getEditTextView().getText().toString();
        assertTrue(text.length() > 0);

        panel.mControlBar.findViewById(R.id.send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(text), sent);
        // The room input is destroyed before the activity goes in tearDown.
        input.onDestroy();
    }
}
