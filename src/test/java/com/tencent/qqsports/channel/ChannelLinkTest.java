/*
 * Drives the live channel end to end against a loopback ServerSocketChannel. The test points
 * ChannelSdkMgr at the bound port through an environment provider and registers a parse type, a
 * data listener and a group. It then accepts the connection, reads the client's frames in order
 * with LiveTcpMessageProcessor and writes a push frame back. The registrations and the
 * GlobalVar.QIMEI override are shared static state, so close() undoes them, and a watchdog closes
 * the sockets after ten seconds so a blocked accept or read throws. A second test calls
 * LiveChannelClient directly, destroying it before the main looper delivers a message parsed on
 * another thread.
 */
package com.tencent.qqsports.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.qqsports.channel.callbacks.IChannelDataRecvListener;
import com.tencent.qqsports.channel.callbacks.IChannelEnvProvider;
import com.tencent.qqsports.channel.callbacks.inner.IChannelCallback;
import com.tencent.qqsports.channel.core.LiveChannelClient;
import com.tencent.qqsports.channel.core.LiveChannelManager;
import com.tencent.qqsports.channel.msg.LiveTcpMessage;
import com.tencent.qqsports.channel.msg.LiveTcpMessageFactory;
import com.tencent.qqsports.channel.msg.LiveTcpMessageHeader;
import com.tencent.qqsports.channel.msg.LiveTcpMessageProcessor;
import com.tencent.qqsports.channel.pojo.ChannelPagePO;
import com.tencent.qqsports.channel.pojo.WrapMsg;
import com.tencent.qqsports.channel.pojo.nano.ClientDownMsg;
import com.tencent.qqsports.channel.pojo.nano.ClientUpMsg;
import com.tencent.qqsports.channel.pojo.nano.GroupInfo;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The live channel as ChannelSdkMgr drives it, against a channel server on this machine: it opens
 * to the host and port of the environment, sends its init frame, its login state and the group
 * asked for before it was open, and hands a pushed message, parsed as the registered type, to the
 * data listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelLinkTest {
    /**
     * Command id used both to register ChannelPagePO as the parse type and as the cmd of the
     * pushed ClientDownMsg; close() removes it from the static map so later tests start without
     * it.
     */
    private static final int CMD_PAGE = 4097;
    private ServerSocketChannel server;
    /**
     * Volatile because the watchdog thread reads it in closeSockets while the test thread assigns
     * it once accept returns.
     */
    private volatile SocketChannel accepted;
    // a link that does not come ends the wait on the socket instead of hanging the run
    private final ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor();
    /**
     * Saved value of GlobalVar.QIMEI, put back in close() so the "device-1" override does not
     * carry into other tests.
     */
    private String deviceId;
    /**
     * A thread-safe list, because the listener's add and the polling in waitFor need not run on
     * the same thread.
     */
    private final List<Object> received = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so that close() can pass this same instance to removeDataListener.
     */
    private final IChannelDataRecvListener listener = received::add;

    @Before
    public void listen() throws Exception {
        // The app is started first, so the saved device id is the one startup set rather than
        // whatever an earlier test left.
        BaseTestSupport.startApp();
        // the device id that the app's start fills in (AppInitConfig), which the init frame carries
        deviceId = GlobalVar.QIMEI;
        GlobalVar.QIMEI = "device-1";
        server = ServerSocketChannel.open();
        // Port 0 lets the system pick a free port, which the test reads back from getLocalAddress
        // for the environment provider.
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        // If the test ends in time, shutdownNow in close() drops this task before it runs.
        watchdog.schedule(this::closeSockets, 10, TimeUnit.SECONDS);
    }

    /**
     * Returns Void so the method fits Callable and may throw IOException when scheduled; accepted
     * is still null if no connection was taken.
     */
    private Void closeSockets() throws IOException {
        if (accepted != null) {
            accepted.close();
        }
        server.close();
        return null;
    }

    @After
    public void close() throws Exception {
        // Teardown runs in reverse: the manager's foreground state first, then the listener,
        // group, environment provider and parse type, and finally the device id.
        LiveChannelManager.getInstance().onBecameBackground();
        ChannelSdkMgr.removeDataListener(listener);
        ChannelSdkMgr.unRegisterBizGroup("match_100");
        ChannelSdkMgr.setChannelEnvProvider(null);
        ChannelSdkMgr.mCmdToPoJoMap.remove(CMD_PAGE);
        GlobalVar.QIMEI = deviceId;
        watchdog.shutdownNow();
        // Also called directly, since shutdownNow stopped the watchdog from running it; closing an
        // already closed channel has no effect, so a second call is harmless.
        closeSockets();
    }

    @Test
    public void theChannelOpensJoinsTheGroupAndHandsOnAPushedMessage() throws Exception {
        // The port the system assigned at bind.
        int port = ((InetSocketAddress) server.getLocalAddress()).getPort();
        ChannelSdkMgr.setChannelEnvProvider(new IChannelEnvProvider() {
            @Override
            public boolean isRelease() {
                return false;
            }

            @Override
            public String getChannelHost() {
                return "127.0.0.1";
            }

            @Override
            public int getChannelPort() {
                return port;
            }
        });
        ChannelSdkMgr.registerParseType(CMD_PAGE, ChannelPagePO.class);
        ChannelSdkMgr.addDataListener(listener);
        ChannelSdkMgr.registerBizGroup("match_100");
        // Every registration comes before resetEnvState, and only then does the test wait in
        // accept, so the group counts as asked for before the channel opened.
        ChannelSdkMgr.resetEnvState();

        // Blocks until the client connects; the watchdog bounds this wait.
        accepted = server.accept();
        // Frames are read in the order the client wrote them: the init frame, then two ClientUpMsg
        // frames. Any other order fails the assertions below.
        LiveTcpMessageProcessor frames = new LiveTcpMessageProcessor();
        // The init frame is recognised by its header's stream frame type, 1, not by its body.
        assertEquals(1, ((LiveTcpMessageHeader) frames.read(accepted).getHeader()).getStreamFrameType());
        // no user signed in: the logout state (17), then the group asked for before the open (18)
        assertEquals(17, ClientUpMsg.parseFrom(frames.read(accepted).getMsgBytes()).cmd);
        ClientUpMsg join = ClientUpMsg.parseFrom(frames.read(accepted).getMsgBytes());
        assertEquals(18, join.cmd);
        assertEquals("match_100", GroupInfo.parseFrom(join.body).name);
        // Checked only after the join frame has arrived, by which point the client has opened.
        assertTrue(ChannelSdkMgr.isChannelOpen());

        // The push is built as the server would send it: a ClientDownMsg serialised with
        // protobuf-nano and framed with its body length and stream id 1.
        ClientDownMsg down = new ClientDownMsg();
        down.cmd = CMD_PAGE;
        down.groupName = "match_100";
        // The body is JSON, which the channel parses into the ChannelPagePO registered for this
        // cmd.
        down.body = "{\"pageId\":\"live_7\"}".getBytes(StandardCharsets.UTF_8);
        byte[] body = MessageNano.toByteArray(down);
        LiveTcpMessage push = new LiveTcpMessage();
        push.setMsgBytes(body);
        push.setHeader(LiveTcpMessageFactory.obtainMsgHeader(2, body.length, 1));
        accepted.write(push.toByteBuffer());

        // Delivery is asynchronous, so the test polls until the listener has received something.
        BaseTestSupport.waitFor(() -> !received.isEmpty());
        // The listener gets a WrapMsg that carries the group name and, in parsedObj, the body
        // parsed as the registered class.
        WrapMsg msg = (WrapMsg) received.get(0);
        assertEquals("match_100", msg.groupName);
        assertEquals("live_7", ((ChannelPagePO) msg.parsedObj).getPageId());
    }

    /** A message parsed on the channel's thread that reaches the UI thread after its client is destroyed is dropped. */
    @Test
    public void aMessageThatArrivesAsTheClientIsDestroyedIsDropped() throws Exception {
        ChannelSdkMgr.registerParseType(CMD_PAGE, ChannelPagePO.class);
        // The client is only constructed, never connected; the test calls just notifyMessageRcv
        // and onDestroy on it.
        LiveChannelClient client = new LiveChannelClient(new IChannelCallback() {
            @Override
            public void onChannelOpen(int streamId) {
            }

            @Override
            public void onChannelClose(int closeType) {
            }

            @Override
            public void onChannelNotify(Object msg) {
                received.add(msg);
            }
        }, "127.0.0.1", ((InetSocketAddress) server.getLocalAddress()).getPort());
        ClientDownMsg down = new ClientDownMsg();
        down.cmd = CMD_PAGE;
        down.body = "{\"pageId\":\"live_7\"}".getBytes(StandardCharsets.UTF_8);
        // join ensures the notification has finished and its hand-off to the main thread is queued
        // before onDestroy runs, which fixes the order under test.
        Thread channelThread = new Thread(() -> client.notifyMessageRcv(down));
        channelThread.start();
        channelThread.join();

        client.onDestroy();
        // Robolectric's main looper runs the queued delivery only here, after the client has been
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }
}
