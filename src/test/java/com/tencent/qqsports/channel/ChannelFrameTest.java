/*
 * Sends channel frames across a loopback socket pair opened before each test and closed after it.
 * Frames built by TcpMessageFactory are written on the client side, either by ChannelRW or as raw
 * bytes. ChannelRW reads them on the accepted side, and TcpMessageParser turns them into objects.
 * The cases cover a full round trip, a wrong last byte, a frame split inside its length, a
 * truncated body and a closed peer.
 */
package com.tencent.qqsports.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.channel.pojo.ChannelPagePO;
import com.tencent.qqsports.channel.pojo.PageSwitchPO;
import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.common.BaseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

/**
 * The older channel's frames over a socket on this machine: built by TcpMessageFactory, written
 * as STX, header, body and ETX, read back by ChannelRW and turned into the registered type by
 * TcpMessageParser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelFrameTest {
    private ServerSocketChannel server;
    private SocketChannel client;
    private SocketChannel accepted;

    @Before
    public void connect() throws Exception {
        BaseTestSupport.startApp();
        server = ServerSocketChannel.open();
        // Port 0 lets the system choose a free port; the client connects to whatever address was
        // actually bound.
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        client = SocketChannel.open(server.getLocalAddress());
        // The blocking open above has already connected, so accept returns the server side of the
        // pair at once.
        accepted = server.accept();
    }

    @After
    public void disconnect() throws Exception {
        client.close();
        accepted.close();
        server.close();
    }

    @Test
    public void pageSwitchFrameIsReadAndParsedOnTheOtherSide() throws Exception {
        // Maps command 1538 to PageSwitchPO so the parser knows which type to build for frames
        // with that command.
        ChannelSdkMgr.registerParseType(1538, PageSwitchPO.class);
        TcpMessage sent = TcpMessageFactory.newMessage(1538, new ChannelPagePO("match_100"));
        assertTrue(ChannelRW.write(client, sent));

        TcpMessage received = ChannelRW.read(accepted);
        assertEquals(1538, received.getCmd());
        // The compressed flag and the sequence number both come back unchanged, which shows the
        // header was read intact.
        assertTrue(received.isCompressed());
        assertEquals(sent.getHeader().getSeq(), received.getHeader().getSeq());
        PageSwitchPO page = (PageSwitchPO) TcpMessageParser.parse(received);
        assertEquals("match_100", page.getPage().getPageId());
    }

    @Test
    public void aFrameWithoutItsEndByteIsDropped() throws Exception {
        byte[] frame = TcpMessageFactory.newMessage(1538, new ChannelPagePO("p")).toByteArray();
        // The last byte is the ETX; with 9 in its place the read yields a message with no header,
        // and parsing that gives null.
        frame[frame.length - 1] = 9;
        client.write(ByteBuffer.wrap(frame));

        TcpMessage received = ChannelRW.read(accepted);
        assertNull(received.getHeader());
        assertNull(TcpMessageParser.parse(received));
    }

    /** A frame whose two length bytes come in two segments is read whole. */
    @Test
    public void aFrameSplitInsideItsLengthIsReadWhole() throws Exception {
        byte[] frame = TcpMessageFactory.newMessage(1538, new ChannelPagePO("p")).toByteArray();
        // Only the first two bytes go first, and the rest follows from another thread after 300
        // ms. read must therefore wait for the missing bytes instead of returning a partial frame.
        client.write(ByteBuffer.wrap(frame, 0, 2));
        Thread rest = new Thread(() -> {
            try {
                Thread.sleep(300);
                client.write(ByteBuffer.wrap(frame, 2, frame.length - 2));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        rest.start();

        TcpMessage received = ChannelRW.read(accepted);
        // Waits for the writer thread before the assertion so it does not outlive the test.
        rest.join();
        assertEquals(1538, received.getCmd());
    }

    @Test
    public void aCutCompressedBodyParsesToNothing() {
        TcpMessage message = TcpMessageFactory.newMessage(1538, new ChannelPagePO("match_100"));
        byte[] body = message.getMsgBytes();
        // Halving the compressed body leaves data that cannot be parsed, and parse returns null
        // rather than throwing.
        message.setMsgBytes(Arrays.copyOf(body, body.length / 2));
        assertNull(TcpMessageParser.parse(message));
    }

    @Test
    public void aClosedPeerReadsAsMinusOne() throws Exception {
        // Closing the client gives the accepted side end of stream, which ChannelRW reports as ret
        // code -1.
        client.close();
        assertEquals(-1, ChannelRW.read(accepted).getRetCode());
    }
}
