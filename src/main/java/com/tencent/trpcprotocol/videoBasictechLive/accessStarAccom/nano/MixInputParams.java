/*
 * Pairs an optional layout message with an optional crop message and nests them as
 * length-delimited fields 1 and 2. Null means absent. clear sets both to null, writeTo and
 * computeSerializedSize skip nulls, and mergeFrom creates each one when its tag first appears.
 * TaskBeginRequest holds an array of these as its field 7.
 */
package com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One input of the mix: where it goes and how it is cropped.
 */
public final class MixInputParams extends MessageNano {
    private static volatile MixInputParams[] _emptyArray;
    /**
     * Null until set or parsed. Check it before reading it, because a message with no field 1
     * leaves it null.
     */
    public MixLayoutParams layoutParams;
    public MixCropParams cropParams;

    public static MixInputParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MixInputParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public MixInputParams() {
        clear();
    }

    public MixInputParams clear() {
        // Dropping the references rather than clearing the children means instances shared
        // elsewhere are not changed.
        this.layoutParams = null;
        this.cropParams = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.layoutParams != null) {
            // writeMessage uses the child's cached size for the length prefix. That size is filled
            // in when computeSerializedSize is run first, which serializing through the library
            // does.
            output.writeMessage(1, this.layoutParams);
        }
        if (this.cropParams != null) {
            output.writeMessage(2, this.cropParams);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.layoutParams != null) {
            // Adds the tag, the length varint and the child's own size. For example, a child of 36
            // bytes adds 1 + 1 + 36 = 38.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.layoutParams);
        }
        if (this.cropParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.cropParams);
        }
        return size;
    }

    @Override
    public MixInputParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // Reusing an existing instance makes a repeated field 1 merge into the earlier
                    // value instead of replacing it. If the first copy sets imageWidth and the
                    // second sets locationX, both are kept.
                    if (this.layoutParams == null) {
                        this.layoutParams = new MixLayoutParams();
                    }
                    // readMessage reads the length prefix and limits the nested parse to that many
                    // bytes. The child's own end-of-input tag 0 then stops it at the boundary.
                    input.readMessage(this.layoutParams);
                    break;
                case 18:
                    if (this.cropParams == null) {
                        this.cropParams = new MixCropParams();
                    }
                    input.readMessage(this.cropParams);
                    break;
            }
        }
    }

    public static MixInputParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MixInputParams(), data);
    }

    public static MixInputParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MixInputParams().mergeFrom(input);
    }
}
