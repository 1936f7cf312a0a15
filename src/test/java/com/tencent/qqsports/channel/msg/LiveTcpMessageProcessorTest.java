/*
 * Tests LiveTcpMessageProcessor over a connected loopback socket pair. One end writes a frame,
 * built with LiveTcpMessage and LiveTcpMessageFactory or with processor.newMessage, and
 * processor.read reads it from the other end. parse then turns a data frame body into a
 * ClientDownMsg. connect() opens the pair fresh for each test and disconnect() closes it. The
 * cases are a Snappy-compressed data frame, the client's init frame, a frame whose header arrives
 * in two writes, and a peer that has closed.
 */
package com.tencent.qqsports.channel.msg;

import android.app.Application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.channel.pojo.nano.ClientDownMsg;

import org.iq80.snappy.Snappy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * The live channel's frames over a socket on this machine: a data frame as the server sends it
 * (body Snappy-compressed) is read and parsed by LiveTcpMessageProcessor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveTcpMessageProcessorTest {
    private ServerSocketChannel server;
    private SocketChannel client;
    private SocketChannel accepted;
    /**
     * JUnit makes a new instance for each test, so every test gets its own processor.
     */
    private final LiveTcpMessageProcessor processor = new LiveTcpMessageProcessor();

    @Before
    public void connect() throws Exception {
        server = ServerSocketChannel.open();
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        // A blocking connect returns once the connection is established, so accept below finds it
        // without a second thread.
        client = SocketChannel.open(server.getLocalAddress());
        accepted = server.accept();
    }

    @After
    public void disconnect() throws Exception {
        client.close();
        accepted.close();
        server.close();
    }

    @Test
    public void compressedDataFrameIsReadAndParsed() throws Exception {
        ClientDownMsg down = new ClientDownMsg();
        down.cmd = 4097;
        down.body = "score 1:0".getBytes("UTF-8");
        // The serialised message is compressed with Snappy; the compressed flag set on the header
        // below makes parse decompress it before decoding.
        byte[] compressed = Snappy.compress(MessageNano.toByteArray(down));
        LiveTcpMessage frame = new LiveTcpMessage();
        frame.setMsgBytes(compressed);
        // Built with the compressed size, since those are the body bytes actually written; the
        // stream id 7 is read back after the read.
        LiveTcpMessageHeader header = LiveTcpMessageFactory.obtainMsgHeader(2, compressed.length, 7);
        header.setCompressed(1);
        frame.setHeader(header);
        client.write(frame.toByteBuffer());

        AbsTcpMessage<?> read = processor.read(accepted);
        // A data frame is one that must be handed on, unlike the init frame.
        assertTrue(read.needNotify());
        assertEquals(7, ((LiveTcpMessageHeader) read.getHeader()).getStreamId());
        ClientDownMsg parsed = (ClientDownMsg) processor.parse(read);
        assertEquals(4097, parsed.cmd);
        assertArrayEquals(down.body, parsed.body);
    }

    @Test
    public void initFrameOfTheClientCarriesItsHeaderAndBody() throws Exception {
        // The init body is built from app state, so the app must be started and the device id
        // fixed before newMessage is called.
        BaseTestSupport.startApp();
        // the device id that the app's device-id provider fills in at start
        GlobalVar.QIMEI = "device-1";
        // With a null payload this builds the client's init frame; the test compares the header
        // and body read back with what was written.
        AbsTcpMessage<?> init = processor.newMessage(3, 513, null);
        client.write(init.toByteBuffer());

        AbsTcpMessage<?> read = processor.read(accepted);
        LiveTcpMessageHeader header = (LiveTcpMessageHeader) read.getHeader();
        assertEquals(1, header.getStreamFrameType());
        // The header length counts the header as well as the body; for example, a 40-byte body
        // gives HEADER_LENGTH + 40.
        assertEquals(LiveTcpMessage.HEADER_LENGTH + init.getMsgBytes().length, header.getLength());
        assertArrayEquals(init.getMsgBytes(), read.getMsgBytes());
    }

    /** A frame that comes in two segments, split inside its header, is read whole. */
    @Test
    public void aFrameSplitInsideItsHeaderIsReadWhole() throws Exception {
        byte[] body = "score 2:0".getBytes("UTF-8");
        LiveTcpMessage frame = new LiveTcpMessage();
        frame.setMsgBytes(body);
        frame.setHeader(LiveTcpMessageFactory.obtainMsgHeader(2, body.length, 7));
        ByteBuffer bytes = frame.toByteBuffer();
        byte[] all = new byte[bytes.remaining()];
        bytes.get(all);
        // Only the first three bytes go out, fewer than a full header, so read must wait for more
        // rather than parse a partial header.
        client.write(ByteBuffer.wrap(all, 0, 3));
        Thread rest = new Thread(() -> {
            try {
                // The delay makes it likely that read is already blocked on the partial header
                // when the rest arrives.
                Thread.sleep(300);
                client.write(ByteBuffer.wrap(all, 3, all.length - 3));
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so the failure is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        rest.start();

        AbsTcpMessage<?> read = processor.read(accepted);
        // Joined after read returns, so the second write has finished before the thread is left
        // behind.
        rest.join();
        assertEquals(7, ((LiveTcpMessageHeader) read.getHeader()).getStreamId());
        assertArrayEquals(body, read.getMsgBytes());
    }

    @Test
    public void aClosedPeerGivesNoFrame() throws Exception {
        client.close();
        // Once the peer has closed, the read reaches end of stream and returns a message carrying
        // ret code -1 instead of throwing.
        assertEquals(-1, processor.read(accepted).getRetCode());
    }
}
