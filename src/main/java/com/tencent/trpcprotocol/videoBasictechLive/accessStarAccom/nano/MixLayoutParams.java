/*
 * Holds a picture size, a position, an input kind and a colour string as protobuf fields 1 to 6,
 * and serializes them in the nano format. Integer fields use signed int32 encoding and the colour
 * is a length-delimited UTF-8 string. Zero integers and the empty string are omitted on write and
 * read back as defaults. MixInputParams embeds this as its field 1.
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
 * Where an input is placed in the mixed picture.
 */
public final class MixLayoutParams extends MessageNano {
    /**
     * A shared zero-length array, created lazily under the library lock and volatile for the
     * unlocked check in emptyArray.
     */
    private static volatile MixLayoutParams[] _emptyArray;
    public int imageWidth;
    public int imageHeight;
    public int locationX;
    public int locationY;
    public int inputType;
    /**
     * The unset value is the empty string rather than null. writeTo and computeSerializedSize call
     * equals on it, so a null here would throw during serialization.
     */
    public String color;

    public static MixLayoutParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MixLayoutParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public MixLayoutParams() {
        clear();
    }

    public MixLayoutParams clear() {
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.locationX = 0;
        this.locationY = 0;
        this.inputType = 0;
        this.color = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Under int32 encoding, negative values are sign-extended to 64 bits. A locationX of -5
        // takes one tag byte plus ten varint bytes, while 1920 takes one plus two.
        if (this.imageWidth != 0) {
            output.writeInt32(1, this.imageWidth);
        }
        if (this.imageHeight != 0) {
            output.writeInt32(2, this.imageHeight);
        }
        if (this.locationX != 0) {
            output.writeInt32(3, this.locationX);
        }
        if (this.locationY != 0) {
            output.writeInt32(4, this.locationY);
        }
        if (this.inputType != 0) {
            output.writeInt32(5, this.inputType);
        }
        // Written as its UTF-8 bytes after a length varint, so non-ASCII characters count more
        // than one byte each.
        if (!this.color.equals("")) {
            output.writeString(6, this.color);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo's conditions exactly, so the cached size matches what is written when
        // this is nested as a length-prefixed field.
        int size = super.computeSerializedSize();
        if (this.imageWidth != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.imageWidth);
        }
        if (this.imageHeight != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.imageHeight);
        }
        if (this.locationX != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.locationX);
        }
        if (this.locationY != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.locationY);
        }
        if (this.inputType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.inputType);
        }
        if (!this.color.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.color);
        }
        return size;
    }

    @Override
    public MixLayoutParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tags 8 to 40 in steps of 8 are fields 1 to 5 with varint wire type. Tag 50 is
                // field 6 with length-delimited wire type (6<<3|2).
                case 8:
                    this.imageWidth = input.readInt32();
                    break;
                case 16:
                    this.imageHeight = input.readInt32();
                    break;
                case 24:
                    this.locationX = input.readInt32();
                    break;
                case 32:
                    this.locationY = input.readInt32();
                    break;
                case 40:
                    this.inputType = input.readInt32();
                    break;
                case 50:
                    // A later field 6 replaces an earlier one rather than appending to it.
                    this.color = input.readString();
                    break;
            }
        }
    }

    public static MixLayoutParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MixLayoutParams(), data);
    }

    public static MixLayoutParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MixLayoutParams().mergeFrom(input);
    }
}
