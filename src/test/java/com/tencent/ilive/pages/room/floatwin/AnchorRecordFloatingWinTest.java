/*
 * Drives a full screen-capture live under Robolectric, from the main page through the prepare page
 * into the room, then checks the floating record panel that AnchorRecordFloatingWinMgr adds to the
 * window manager. A second account logged in through LiveServicesOverChannelTest sends chat and a
 * gift over the local backend, and the panel's message list must show both. The test then toggles
 * privacy, closes the panel and checks that the panel stops listing chat. Every activity opened is
 * tracked so teardown can end them in reverse order, with a flag telling it whether they are
 * already paused and stopped.
 */
package com.tencent.ilive.pages.room.floatwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.ScreenLiveRoomActivity;
import com.tencent.ilive.pages.room.floatwin.api.AnchorRecordFloatingWinMgr;
import com.tencent.ilivesdk.LiveServicesOverChannelTest;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The screen-capture live's floating record tools over its room: shown when the app goes to the
 * background, listing the room's chat and gifts, its privacy button switching the room, and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRecordFloatingWinTest {
    /**
     * Controllers in the order they were opened; teardown walks the list backwards so the room
     * ends before the pages under it.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private ServiceAccessor viewer;
    /**
     * Set once the test pauses and stops every page itself, so teardown does not pause and stop
     * them a second time.
     */
    private boolean inBackground;

    @After
    public void close() {
        try {
            // The panel is closed first, then the viewer's services, then the pages; the finally
            // block resets the shared test support even when one of these steps throws.
            AnchorRecordFloatingWinMgr.getInstance().unInit();
            if (viewer != null) {
                viewer.destroy();
            }
            // Pages still in front are paused and stopped before being destroyed; in the
            // background the test already stopped them, so they are only destroyed.
            for (int i = opened.size() - 1; i >= 0; i--) {
                (inBackground ? opened.get(i) : opened.get(i).pause().stop()).destroy();
            }
        } finally {
            AnchorTestSupport.reset();
        }
    }

    /**
     * Polls up to 300 times; each round advances the main looper by 100 ms of virtual time and
     * sleeps 10 ms of real time so work on other threads can progress, giving at most about 30 s
     * of looper time before the final assert fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so its views can be clicked right away.
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(page);
        return page;
    }

    /** A signed-in anchor starts a portrait screen-capture live from the prepare page. */
    private FragmentActivity startScreenLive() throws Exception {
        // Agreement, QQ login, the welcome flag and the overlay setting are all in place before
        // the first page opens; setCanDrawOverlays(true) makes Settings.canDrawOverlays report
        // true for the floating window added later.
        AnchorTestSupport.startAgreed();
        QQLoginInfo account = new QQLoginInfo();
        account.openID = "fw-anchor";
        account.accessToken = "token-fw-anchor";
        LoginManager.getInstance().syncQQLoginInfo(account);
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = open(MainActivity.class, null).get();
        // MainActivity starts the next page itself; the test waits for that start and opens the
        // recorded intent, reading the target class from its component because the test does not
        // name it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity prepare = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        // Granted on the application's shadow, so the prepare page's camera, audio and storage
        // permission checks succeed when the live starts.
        shadowOf(prepare.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The start button is clicked only after the SDK login has completed.
        await(() -> LoginManager.getInstance().isSdkLogined());
        // Choosing the screen-capture tab and portrait orientation before starting is what leads
        // the next started activity to be the screen-capture room opened below.
        prepare.findViewById(R.id.live_prepare_screen_cap_tab).performClick();
        prepare.findViewById(R.id.orientation_portrait_layout).performClick();
        prepare.findViewById(R.id.start_live_btn).performClick();
        await(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        // the system ends the pages that finished themselves before the room starts
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Pages that called finish are removed from the list and destroyed here, so teardown
            // does not end them a second time.
            if (opened.get(i).get().isFinishing()) {
                opened.remove(i).pause().stop().destroy();
            }
        }
        FragmentActivity room = open(ScreenLiveRoomActivity.class, shadowOf(prepare).getNextStartedActivity()).get();
        // Returns only after the room engine reports a successful room entry, so the room's
        // services and live info are ready for say and presentTrophy.
        await(() -> BizEngineMgr.getInstance().getRoomEngine().isEnterRoomSuccess());
        return room;
    }

    /**
     * Scans every view the shadow window manager holds for the panel's root id; null means no such
     * window exists, which the test uses to confirm that unInit removed it.
     */
    private static View floatingPanel() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.layout_anchor_record_floating_root) != null) {
                return view;
            }
        }
        return null;
    }

    private void say(String text) {
        MessageData chat = new MessageData();
        // The sub-room id is the anchor's room id narrowed to int, so the viewer's message targets
        // the room the anchor is in.
        chat.mSubRoomId = (int) BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class)
                .getLiveInfo().roomInfo.roomId;
        chat.msgContent = chat.new MsgContent();
        MessageData.MsgElement element = chat.new MsgElement();
        element.mElementType = 1;
        element.mTextMsg = chat.new TextElement();
        // The text goes into the element as UTF-16LE bytes.
        element.mTextMsg.mText = text.getBytes(StandardCharsets.UTF_16LE);
        chat.msgContent.mMsgElements.add(element);
        // Sent through the viewer's services, not the room's; a failure throws, so the test stops
        // instead of waiting for a line that never arrives.
        viewer.getService(MessageServiceInterface.class).sendMessage(chat, new MessageServiceInterface.OnSendMessageCallback() {
            @Override
            public void onSuccess(boolean isLocal) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                throw new AssertionError(errCode + " " + errMsg);
            }
        }, 1);
    }

    private void presentTrophy() {
        RoomServiceInterface roomService = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class);
        GiftMessage gift = new GiftMessage();
        // Room and anchor ids come from the anchor's live info, so the gift is addressed to this
        // room's anchor.
        gift.mRoomId = roomService.getLiveInfo().roomInfo.roomId;
        gift.mAnchorId = roomService.getLiveInfo().anchorInfo.uid;
        gift.mGiftId = 2; // the backend's combo gift "Trophy"
        gift.mGiftNum = 1;
        gift.mComboSeq = 1;
        gift.mComboCount = 1;
        viewer.getService(GiftServiceInterface.class).presentGift(gift, new GiftServiceInterface.SimpleOnPresentGiftCallback() {
            @Override
            public void onPresentGiftFail(GiftMessage failed) {
                // A refusal reports the balance; the test sets the viewer's balance to 1000 before
                // sending.
                throw new AssertionError("refused, balance " + failed.mBalance);
            }
        });
    }

    /**
     * Creates and binds a fresh view holder for every adapter position instead of reading attached
     * rows, so every item is read whether or not the list has laid it out.
     */
    private static List<String> lines(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            View item = holder.itemView;
            TextView text = item.findViewById(R.id.aud_msg_content_tv);
            // Rows that have the chat content view are read as chat lines; any other row is read
            // as a gift row, joined as nick, content and count separated by spaces.
            lines.add(text != null ? text.getText().toString()
                    : ((TextView) item.findViewById(R.id.aud_gift_nick_name_tv)).getText() + " "
                    + ((TextView) item.findViewById(R.id.aud_gift_content_tv)).getText() + " "
                    + ((TextView) item.findViewById(R.id.aud_gift_num_tv)).getText());
        }
        return lines;
    }

    @Test
    public void floatingToolsShowInTheBackgroundListTheRoomsChatAndGiftsSwitchPrivacyAndClose() throws Exception {
        FragmentActivity room = startScreenLive();
        // The panel is added as soon as init runs, but it stays hidden while the room is in front.
        AnchorRecordFloatingWinMgr.getInstance().init(room, true);
        View panel = floatingPanel();
        assertEquals("hidden while the app is in front", View.GONE, panel.getVisibility());

        // the anchor leaves the app for the screen being captured
        inBackground = true;
        // Pausing and stopping every page, newest first, puts the app in the background, which is
        // what makes the panel show.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());

        viewer = LiveServicesOverChannelTest.registry();
        LiveServicesOverChannelTest.login(viewer, "fw-viewer");
        // Writes straight to the local backend's user record so the gift below is not refused for
        // its balance.
        LiveBackendClient.localServer().usersByAccount.get("fw-viewer").balance = 1000;
        String nick = LiveBackendClient.localServer().usersByAccount.get("fw-viewer").nick;
        say("nice play");
        presentTrophy();
        RecyclerView list = panel.findViewById(R.id.list_view_msg);
        // Waits until both the chat line and the gift line have reached the panel's adapter.
        await(() -> list.getAdapter().getItemCount() == 2);
        List<String> shown = lines(list);
        assertTrue(shown.toString(), shown.contains(nick + "：nice play"));
        // Nicks of four or more characters are cut to their first four plus "..."; a nick of
        // exactly four still gets the suffix, so "abcd" becomes "abcd...".
        String sender = nick.length() >= 4 ? nick.substring(0, 4) + "..." : nick;
        assertTrue(shown.toString(), shown.contains(sender + " 送出Trop... x1"));

        // the icon opens the tools; privacy hides the anchor's screen in the room
        panel.findViewById(R.id.btn_record_icon).performClick();
        // After the icon click, the tools view is shown in place of the message view.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.view_anchor_record_tools).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.view_anchor_record_msg).getVisibility());
        panel.findViewById(R.id.btn_anchor_record_private).performClick();
        // Lets the privacy switch finish its posted work before the room's text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.findViewById(R.id.btn_anchor_record_private).isSelected());
        assertEquals(room.getString(R.string.privacy_mode_instruction_text),
                ((TextView) room.findViewById(R.id.screen_cap_live_text)).getText().toString());

        // closing removes the window and stops listing the room's chat
        AnchorRecordFloatingWinMgr.getInstance().unInit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, floatingPanel());
        List<MessageData> roomHeard = new ArrayList<>();
        // A listener on the room's own message service proves that the chat sent after close did
        // arrive, so an unchanged panel list means the panel stopped listing it, not that the
        // message was lost.
        BizEngineMgr.getInstance().getRoomEngine().getService(MessageServiceInterface.class).addReceiveMessageListener(roomHeard::add);
        say("after close");
        await(() -> !roomHeard.isEmpty());
        // One more second of looper time gives any late update to the panel's list a chance to
        // land before the comparison.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, lines(list));
    }
}
