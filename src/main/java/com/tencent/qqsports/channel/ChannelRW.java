/*
 * Frames channel messages on a SocketChannel. write sends all of a TcpMessage's serialized bytes.
 * read parses one frame: a start byte of 2, a big-endian two-byte length, a 17-byte header section
 * that includes the length field, the body, and an end byte of 3. read returns a TcpMessage whose
 * retCode is the result of the first one-byte read; the header is set only when parsing gets
 * through the header fields. Channel I/O errors are thrown, while errors during parsing are logged
 * and swallowed.
 */
package com.tencent.qqsports.channel;

import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.channel.pojo.TcpMessageHeader;
import com.tencent.qqsports.logger.Loger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

/***************************************************************************
 * Description:      channel服务消息通道IO读写工具
 ***************************************************************************/
class ChannelRW {
    private static final String TAG = "ChannelRW";

    /**
     * Returns false without writing if the channel, message, header or serialized bytes are
     * missing or empty.
     */
    static boolean write(SocketChannel channel, TcpMessage msg) throws Exception {
        if (channel != null && msg != null && msg.getHeader() != null) {
            byte[] msgBytes = msg.toByteArray();
            if (msgBytes != null && msgBytes.length > 0) {
                ByteBuffer out = ByteBuffer.wrap(msgBytes);
                // One write may send fewer bytes than remain, so the loop runs until the buffer is
                // drained.
                while (out.hasRemaining()) {
                    channel.write(out);
                }
                return true;
            }
        }
        return false;
    }

    static TcpMessage read(SocketChannel channel) throws Exception {
        TcpMessage msg = new TcpMessage();
        // One byte for the start marker and two for the length field.
        ByteBuffer sizeBuffer = ByteBuffer.wrap(new byte[1]);
        ByteBuffer shortBuffer = ByteBuffer.wrap(new byte[2]);
        // A result of -1 means end of stream. It is kept as retCode so callers can tell a closed
        // connection from a bad frame.
        int current = channel.read(sizeBuffer);
        msg.setRetCode(current);
        Loger.d(TAG, "msg length: " + current);
        if (current >= 1) {
            byte start = sizeBuffer.get(0);
            // Frames must start with byte 2. Any other first byte is consumed, and a message
            // without a header is returned.
            if (start == (byte) 2) {
                // Reads until both length bytes arrive or the stream ends. current counts the
                // bytes received; if the first read returns -1, the loop is skipped.
                current = channel.read(shortBuffer);
                while (current >= 0 && shortBuffer.hasRemaining()) {
                    int count = channel.read(shortBuffer);
                    if (count < 0) {
                        break;
                    }
                    current = current + count;
                }
                Loger.d(TAG, "after read len, msg sLen: " + current);
                // If fewer than two length bytes arrived, the message is returned without a
                // header.
                if (current == 2) {
                    // Unsigned length plus one. The length counts the 17 header bytes plus the
                    // body, and the extra byte is the end marker. For example, a 10-byte body has
                    // length 27, so sLen is 28.
                    int sLen = (shortBuffer.getShort(0) & 0xFFFF) + 1;
                    // A length of 0 gives sLen 1, which is less than the two bytes already read,
                    // so it is rejected.
                    if (sLen < shortBuffer.capacity()) {
                        Loger.e(TAG, "invalid msg sLen: " + sLen);
                        return msg;
                    }
                    ByteBuffer total = ByteBuffer.wrap(new byte[sLen]);
                    // The length bytes go in first, so parsing below starts at the length field.
                    total.put(shortBuffer.array());
                    // Fills the rest of the frame; current already counts the 2 length bytes, so
                    // for sLen 28 this reads 26 more.
                    while (current != sLen) {
                        int count = channel.read(total);
                        if (count < 0) {
                            // 连接已关闭，消息不完整
                            return msg;
                        }
                        current = current + count;
                        Loger.d(TAG, "sLen after read: " + current);
                    }

                    // java7 的try-with-resource语法
                    try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(total.array()))) {
                        TcpMessageHeader header = new TcpMessageHeader();
                        header.setLength(stream.readUnsignedShort());
                        header.setVersion(stream.readUnsignedShort());
                        header.setCmd(stream.readUnsignedShort());
                        header.setCompressType(stream.readByte());
                        header.setRawLength(stream.readUnsignedShort());
                        header.setSeq(stream.readLong());
                        msg.setHeader(header);
                        // sLen is reused here as the body size: the length minus the 17 header
                        // bytes.
                        sLen = header.getLength() - 17;
                        if (sLen > 0) {
                            byte[] info = new byte[sLen];
                            stream.readFully(info);
                            msg.setMsgBytes(info);
                        }
                        // The byte after the body must be 3. Otherwise the header and body are
                        // cleared and the frame counts as invalid.
                        byte msgEnd = stream.readByte();
                        if (msgEnd == 3) {
                            Loger.i(TAG, "the ETX is matched ...");
                        } else {
                            Loger.e(TAG, "the ETX is not matched ...clearing msg, header = " + header
                                    + ", msgBytes = " + Arrays.toString(msg.getMsgBytes())
                                    + ", msgEnd = " + msgEnd);
                            msg.setMsgBytes(null);
                            msg.setHeader(null);
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged, such as a length too small to hold the
                        // header or body. Fields set before the failure stay on msg.
                        Loger.e(TAG, "read tcp message exception: " + e);
                    }
                }
            }
        }
        return msg;
    }
}
