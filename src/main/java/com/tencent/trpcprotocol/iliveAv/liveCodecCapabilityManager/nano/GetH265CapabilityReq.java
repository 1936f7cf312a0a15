/*
 * Carries a platform number, a decode type and optional Android- or iOS-specific nested info, and
 * converts them to and from the protobuf nano wire format. Construction resets through clear.
 * writeTo and computeSerializedSize share the same skip-if-default checks, so sizes match the
 * bytes. mergeFrom reads tags until the input ends and range-checks the two enumerated ints before
 * storing them. Both nested messages may be set at once; nothing here limits the message to the
 * one matching the platform.
 */
package com.tencent.trpcprotocol.iliveAv.liveCodecCapabilityManager.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
* 查询H265能力请求
*/
public final class GetH265CapabilityReq extends MessageNano {

    /**
     * Lazily built shared empty array. The volatile field plus the double check in emptyArray
     * keeps the unlocked fast path correct across threads.
     */
    private static volatile GetH265CapabilityReq[] _emptyArray;

    public static GetH265CapabilityReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetH265CapabilityReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public int platform;
    public int decodeType;
    // 安卓机有效
    public CodecAndroidInfo androidInfo;
    // IOS有效
    public CodecIOSInfo iosInfo;

    public GetH265CapabilityReq() {
        clear();
    }

    public GetH265CapabilityReq clear() {
        platform = 0;
        decodeType = 0;
        androidInfo = null;
        iosInfo = null;
        // Marks the cached size stale so it is recomputed on the next query.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Zero and null values are omitted. With platform 2 and decodeType 1 the encoding is 8, 2,
        // 16, 1, four bytes in total.
        if (this.platform != 0) {
            output.writeInt32(1, this.platform);
        }
        if (this.decodeType != 0) {
            output.writeInt32(2, this.decodeType);
        }
        if (this.androidInfo != null) {
            output.writeMessage(3, this.androidInfo);
        }
        if (this.iosInfo != null) {
            output.writeMessage(4, this.iosInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // This must test the same conditions as writeTo; otherwise a parent writing this as a
        // nested message would emit a wrong length prefix.
        int size = super.computeSerializedSize();
        if (this.platform != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.platform);
        }
        if (this.decodeType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.decodeType);
        }
        if (this.androidInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.androidInfo);
        }
        if (this.iosInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.iosInfo);
        }
        return size;
    }

    @Override
    public GetH265CapabilityReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // The braces give each case its own scope, so both cases can declare value. Only 0
                // to 2 are kept; other values are consumed and ignored, and platform stays as it
                // was.
                case 8: {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            this.platform = value;
                            break;
                    }
                    break;
                }
                // Tag 16 is field 2 as a varint. decodeType keeps only 0 or 1, so a 2 on the wire
                // leaves it unchanged.
                case 16: {
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                            this.decodeType = value;
                            break;
                    }
                    break;
                }
                case 26:
                    // Reusing an existing instance makes a repeated field 3 merge into it instead
                    // of replacing it.
                    if (this.androidInfo == null) {
                        this.androidInfo = new CodecAndroidInfo();
                    }
                    input.readMessage(this.androidInfo);
                    break;
                // Tag 34 is field 4, length-delimited (4 << 3 | 2).
                case 34:
                    if (this.iosInfo == null) {
                        this.iosInfo = new CodecIOSInfo();
                    }
                    input.readMessage(this.iosInfo);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetH265CapabilityReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetH265CapabilityReq(), data);
    }

    public static GetH265CapabilityReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new GetH265CapabilityReq().mergeFrom(input);
    }
}
