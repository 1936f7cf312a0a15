/*
 * Runs the chat list component under Robolectric and checks what its ListView shows. setUp makes
 * an empty ViewStub the activity's content and passes it to ChatComponentImpl.onCreate. It then
 * calls init with a proxy adapter that answers only the logger, the login service, the shared
 * MessageFilterService and the anchor id. Tests build messages with text or notice, feed them
 * through displayChatMessage and advance the main looper with refresh, because rows appear only
 * after posted work runs. row renders one position through the list's own adapter, and tearDown
 * destroys the component before the activity.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;
import com.tencent.ilivesdk.messagefilterservice.MessageFilterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;

/** The SDK's public chat list in the chat_slot ViewStub, as BaseChatModule builds and feeds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListTest {
    private ActivityController<FragmentActivity> controller;
    private ChatComponentImpl chat;
    /**
     * The same instance is returned by the adapter's getMessageFilter, so a test that changes its
     * uid filter list mid-test changes what the component keeps.
     */
    private final MessageFilterService filter = new MessageFilterService();

    /**
     * Builds a proxy of any interface whose every method returns null, so the component's logging
     * and login calls do nothing; a called method with a primitive return type would throw on that
     * null, so it suits only interfaces whose used methods return objects or void.
     */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> null);
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the views below are
        // built on a live context.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout root = new FrameLayout(controller.get());
        // The stub is added to a parent before onCreate, since a ViewStub can only inflate when it
        // sits inside a ViewGroup.
        ViewStub slot = new ViewStub(controller.get());
        root.addView(slot);
        controller.get().setContentView(root);
        // Dispatches by method name, and any method not listed returns null; getAnchorId returns a
        // boxed 0L because a null for a primitive long return would throw.
        ChatComponentAdapter adapter = (ChatComponentAdapter) Proxy.newProxyInstance(ChatComponentAdapter.class.getClassLoader(),
                new Class<?>[] {ChatComponentAdapter.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getLogger": return quiet(LogInterface.class);
                        case "getLoginService": return quiet(LoginServiceInterface.class);
                        case "getMessageFilter": return filter;
                        case "getAnchorId": return 0L;
                        default: return null;
                    }
                });
        // onCreate gets the slot before init gets the adapter, and every test starts from this
        // order.
        chat = new ChatComponentImpl();
        chat.onCreate(slot);
        chat.init(adapter);
    }

    @After
    public void tearDown() {
        chat.onDestroy();
        controller.pause().stop().destroy();
    }

    /**
     * Builds a text-chat message from one text element; the inner model classes are non-static, so
     * they are created through data.new, and messageId is name plus text, so a repeated speaker
     * name and text give the same id.
     */
    private ChatMessageData text(long uid, String name, String msg) {
        ChatMessageData data = new ChatMessageData();
        data.messageType = ChatMessageData.TEXT_CHAT_MESSAGE;
        data.messageId = name + msg;
        data.speakerInfo.speakerName = name;
        data.speakerInfo.speakId = new UIChatUidInfo(uid, "", 0);
        data.msgContent = data.new MsgContent();
        data.msgContent.msgElements = new java.util.ArrayList<>();
        ChatMessageData.MsgElement element = data.new MsgElement();
        element.textMsg = data.new TextElement();
        element.textMsg.strText = msg;
        data.msgContent.msgElements.add(element);
        return data;
    }

    /**
     * Asks the adapter for a fresh row view (convertView null), reads msg_content_tw and strips
     * zero-width spaces (U+200B), so the result can be compared with a plain "speaker: text"
     * string.
     */
    private String row(int position) {
        ListView list = (ListView) chat.getView();
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.msg_content_tw)).getText().toString()
                .replace("\u200B", "");
    }

    /**
     * Idles the main looper for 300 ms of simulated time, running whatever is posted within that
     * window; tests that add two messages call it twice to give queued work a second window.
     */
    private void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aTextMessageIsShownAsARowOfTheList() {
        chat.displayChatMessage(text(5, "Ann", "hello"));
        // The list is still empty right after displayChatMessage; the row appears only once
        // refresh has run the posted update.
        assertEquals(0, ((ListView) chat.getView()).getCount());
        refresh();
        assertEquals(1, ((ListView) chat.getView()).getCount());
        assertEquals("Ann: hello", row(0));
    }

    @Test
    public void deletedSpeakersMessagesLeaveTheList() {
        chat.displayChatMessage(text(5, "Ann", "hello"));
        chat.displayChatMessage(text(6, "Bob", "hi"));
        refresh();
        refresh();
        assertEquals(2, ((ListView) chat.getView()).getCount());
        // Uid 5 is filtered from here on, so after the next refresh uid 5's earlier row is gone
        // and its new message is never added: of the four messages, only the ones from uids 6 and
        // 7 remain, in arrival order.
        filter.setUidFilterList(1, Collections.singletonList(5L));
        chat.displayChatMessage(text(5, "Ann", "again"));
        chat.displayChatMessage(text(7, "Cy", "yo"));
        refresh();
        assertEquals(2, ((ListView) chat.getView()).getCount());
        assertEquals("Bob: hi", row(0));
        assertEquals("Cy: yo", row(1));
    }

    @Test
    public void pausedListQueuesUntilResumed() {
        // While refreshing is paused, even a 300 ms idle leaves the list empty; resumeRefreshList
        // alone then shows both queued rows, with no further looper idle.
        chat.pauseRefreshList();
        chat.displayChatMessage(text(5, "Ann", "one"));
        chat.displayChatMessage(text(6, "Bob", "two"));
        refresh();
        assertEquals(0, ((ListView) chat.getView()).getCount());
        chat.resumeRefreshList();
        assertEquals(2, ((ListView) chat.getView()).getCount());
    }

    /**
     * Starts from a text message with uid 0 and an empty name, then sets the type and colour; the
     * id string also serves as the raw content.
     */
    private ChatMessageData notice(String id, int type, int color) {
        ChatMessageData data = text(0, "", id);
        data.messageType = type;
        data.rawStrContent = id;
        data.mTextContentColor = color;
        return data;
    }

    @Test
    public void aListTakingTheAdapterAfterATextAndALikeLaysBothOut() {
        chat.displayChatMessage(text(5, "Ann", "hello"));
        chat.displayChatMessage(notice("Bob liked", ChatMessageData.TYPE_LIKE, 0));
        refresh();
        refresh();
        // A second ListView shares the component's adapter, so laying it out inflates the text row
        // and the like row for real.
        ListView list = new ListView(controller.get());
        list.setAdapter(((ListView) chat.getView()).getAdapter());
        // Two measure-and-layout passes at 480x800, with a data change between them, make the
        // second pass reuse the views from the first; both rows must still be laid out.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        }
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void aReusedSystemRowTakesTheColourOfItsNewMessage() {
        chat.displayChatMessage(notice("red", ChatMessageData.SYSTEM_NOTICE_MESSAGE, Color.RED));
        chat.displayChatMessage(notice("blue", ChatMessageData.SYSTEM_NOTICE_MESSAGE, Color.BLUE));
        refresh();
        refresh();
        ListView list = (ListView) chat.getView();
        // The red row built for position 0 is passed back as convertView for position 1, so the
        // view must be rebound and take blue; the returned view itself is expected to be the
        // TextView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Color.BLUE, ((TextView) list.getAdapter().getView(1, row, list)).getCurrentTextColor());
    }
}
