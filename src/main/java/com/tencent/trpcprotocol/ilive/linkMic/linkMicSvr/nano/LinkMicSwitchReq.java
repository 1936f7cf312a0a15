/*
 * Carries a request to turn link mic on or off through the protobuf nano runtime. It holds uid
 * (uint64, field 1), micState (uint32, field 2) and an optional nested LinkConfig (field 3).
 * clear() gives zero, zero and null, and writeTo leaves each of those defaults off the wire.
 * computeSerializedSize adds up the same fields, including the nested config's length-prefixed
 * body. mergeFrom fills fields as their tags arrive and merges repeated field-3 entries into a
 * single LinkConfig.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Opens or closes link mic for the anchor.
 */
public final class LinkMicSwitchReq extends MessageNano {
    /**
     * One empty array per class, built lazily and shared.
     */
    private static volatile LinkMicSwitchReq[] _emptyArray;
    /**
     * uint64 in a signed long: ids above Long.MAX_VALUE show as negative.
     */
    public long uid;
    /**
     * Unsigned 32-bit value in an int; 0 is the default and is never sent.
     */
    public int micState;
    /**
     * Null means no config was given; it is only written when set.
     */
    public LinkConfig linkConfig;

    public static LinkMicSwitchReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicSwitchReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicSwitchReq() {
        clear();
    }

    public LinkMicSwitchReq clear() {
        this.uid = 0;
        this.micState = 0;
        this.linkConfig = null;
        // Invalidates the cached size so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0) {
            output.writeUInt64(1, this.uid);
        }
        if (this.micState != 0) {
            output.writeUInt32(2, this.micState);
        }
        // A nested message is written as tag, then length, then body. An empty LinkConfig still
        // costs 2 bytes: tag 26 and length 0.
        if (this.linkConfig != null) {
            output.writeMessage(3, this.linkConfig);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // These checks must match writeTo, or the size reported for this message would differ from
        // the bytes it writes.
        int size = super.computeSerializedSize();
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.micState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.micState);
        }
        if (this.linkConfig != null) {
            // Includes the nested message's tag and length prefix as well as its body.
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.linkConfig);
        }
        return size;
    }

    @Override
    public LinkMicSwitchReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 ends the read and returns this instance.
                case 0:
                    return this;
                default:
                    // Skips fields with unknown numbers; a false result stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // 8 is field 1 and 16 is field 2, both varint.
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 16:
                    this.micState = input.readUInt32();
                    break;
                // Tag 26 is field 3, length-delimited. An existing config is reused, so two
                // field-3 entries merge field by field.
                case 26:
                    if (this.linkConfig == null) {
                        this.linkConfig = new LinkConfig();
                    }
                    input.readMessage(this.linkConfig);
                    break;
            }
        }
    }

    public static LinkMicSwitchReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicSwitchReq(), data);
    }

    public static LinkMicSwitchReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicSwitchReq().mergeFrom(input);
    }
}
