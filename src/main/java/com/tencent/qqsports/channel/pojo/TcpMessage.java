package com.tencent.qqsports.channel.pojo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A frame of the older channel: STX (2), the header, the body, ETX (3). retCode is the result of
 * the first read of the frame (-1 when the peer closed).
 */
public class TcpMessage {
    public static final byte STX = 2;
    public static final byte ETX = 3;

    private TcpMessageHeader header;
    private byte[] msgBytes;
    private int retCode;

    public TcpMessageHeader getHeader() {
        return header;
    }

    public void setHeader(TcpMessageHeader header) {
        this.header = header;
    }

    public byte[] getMsgBytes() {
        return msgBytes;
    }

    public void setMsgBytes(byte[] msgBytes) {
        this.msgBytes = msgBytes;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * The command of the header, -1 without a header.
     */
    public int getCmd() {
        return header != null ? header.getCmd() : -1;
    }

    public boolean isCompressed() {
        return header != null && header.getCompressType() == 1;
    }

    /**
     * The frame as written to the socket, or null without a header.
     */
    public byte[] toByteArray() {
        if (header == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(STX);
            out.writeShort(header.getLength());
            out.writeShort(header.getVersion());
            out.writeShort(header.getCmd());
            out.writeByte(header.getCompressType());
            out.writeShort(header.getRawLength());
            out.writeLong(header.getSeq());
            if (msgBytes != null) {
                out.write(msgBytes);
            }
            out.writeByte(ETX);
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    @Override
    public String toString() {
        return "TcpMessage{header=" + header + ", msgBytes=" + (msgBytes == null ? 0 : msgBytes.length) + ", retCode=" + retCode + '}';
    }
}
