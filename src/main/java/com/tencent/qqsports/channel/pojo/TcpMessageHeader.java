/*
 * Holds the header fields of a frame of the older channel. TcpMessage.toByteArray writes them
 * after STX in declaration order, as 2+2+2+1+2+8 = 17 bytes, which is HEADER_LENGTH.
 */
package com.tencent.qqsports.channel.pojo;

import java.io.Serializable;

/**
 * The 17-byte header of a frame of the older channel: length (header and body), version,
 * command, compress type, raw (uncompressed) body length and sequence number.
 */
public class TcpMessageHeader implements Serializable {
    private static final long serialVersionUID = -2906359932155364813L;
    public static final int HEADER_LENGTH = 17;

    /**
     * Written as a 16-bit short, so only the low 16 bits of this field reach the wire; the same
     * holds for version, cmd and rawLength.
     */
    private int length;
    private int version;
    private int cmd;
    /**
     * Written as a single byte; TcpMessage.isCompressed treats 1 as compressed.
     */
    private int compressType;
    private int rawLength;
    /**
     * The only 8-byte field of the header, written with writeLong.
     */
    private long seq;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCompressType() {
        return compressType;
    }

    public void setCompressType(int compressType) {
        this.compressType = compressType;
    }

    public int getRawLength() {
        return rawLength;
    }

    public void setRawLength(int rawLength) {
        this.rawLength = rawLength;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    @Override
    public String toString() {
        return "TcpMessageHeader{length=" + length + ", version=" + version + ", cmd=" + cmd
                + ", compressType=" + compressType + ", rawLength=" + rawLength + ", seq=" + seq + '}';
    }
}
