/*
 * Holds a protobuf nano message with a platform number and two optional nested messages, MediaInfo
 * and DeviceInfo, and converts it to and from the wire format. The constructor calls clear to set
 * defaults. writeTo and computeSerializedSize apply the same skip-if-default checks. mergeFrom
 * reads tags until the input ends and fills the public fields in place.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetCodecCapabilityReq extends MessageNano {

    private static volatile GetCodecCapabilityReq[] _emptyArray;

    /**
     * Double-checked locking on the library-wide lock means concurrent first calls still create at
     * most one array. The volatile field lets the unlocked fast path see it fully built.
     */
    public static GetCodecCapabilityReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetCodecCapabilityReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public int platform;
    public MediaInfo media;
    public DeviceInfo device;

    public GetCodecCapabilityReq() {
        clear();
    }

    public GetCodecCapabilityReq clear() {
        platform = 0;
        media = null;
        device = null;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // instead of reusing a value from before the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Fields at their default (0 or null) are not written, so an all-default message encodes
        // to zero bytes. Platform 1 takes two bytes: 8, then 1.
        if (this.platform != 0) {
            output.writeInt32(1, this.platform);
        }
        if (this.media != null) {
            output.writeMessage(2, this.media);
        }
        if (this.device != null) {
            output.writeMessage(3, this.device);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // These checks must match writeTo exactly, or the length prefix written when a parent
        // embeds this message would disagree with the bytes that follow.
        int size = super.computeSerializedSize();
        if (this.platform != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.platform);
        }
        if (this.media != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.media);
        }
        if (this.device != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.device);
        }
        return size;
    }

    @Override
    public GetCodecCapabilityReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0). Only 0, 1 and 2 are stored. Any other
                // value, such as 5, is read and dropped, and platform keeps whatever it held
                // before.
                case 8:
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.platform = value;
                            break;
                    }
                    break;
                case 18:
                    // An existing nested instance is reused, so a repeated field 2 merges into it
                    // rather than replacing it. Tag 18 is field 2, length-delimited (2 << 3 | 2).
                    if (this.media == null) {
                        this.media = new MediaInfo();
                    }
                    input.readMessage(this.media);
                    break;
                case 26:
                    if (this.device == null) {
                        this.device = new DeviceInfo();
                    }
                    input.readMessage(this.device);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetCodecCapabilityReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetCodecCapabilityReq(), data);
    }

    public static GetCodecCapabilityReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new GetCodecCapabilityReq().mergeFrom(input);
    }
}
