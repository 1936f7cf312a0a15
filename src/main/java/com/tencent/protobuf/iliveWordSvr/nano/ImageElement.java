/*
 * Wraps one string, imageUrl, as a protobuf nano message under field number 1 with
 * length-delimited wire type. writeTo emits it only when non-empty, computeSerializedSize counts
 * it under the same test, and mergeFrom fills it from tag 10 while skipping any other field.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The image of a chat element.
 */
public final class ImageElement extends MessageNano {
    private static volatile ImageElement[] _emptyArray;
    public String imageUrl;

    public static ImageElement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ImageElement[0];
                }
            }
        }
        return _emptyArray;
    }

    public ImageElement() {
        clear();
    }

    public ImageElement clear() {
        // The empty string is both the default and the "not sent" value; writeTo and
        // computeSerializedSize call equals on it, so it must not be set to null.
        this.imageUrl = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.imageUrl.equals("")) {
            output.writeString(1, this.imageUrl);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.imageUrl.equals("")) {
            // computeStringSize counts the tag byte, the varint length and the UTF-8 bytes: a
            // 20-character ASCII URL gives 1 + 1 + 20 = 22.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.imageUrl);
        }
        return size;
    }

    @Override
    public ImageElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // 10 is field 1 << 3 | wire type 2 (length-delimited); a second occurrence
                // overwrites the URL read earlier.
                case 10:
                    this.imageUrl = input.readString();
                    break;
            }
        }
    }

    public static ImageElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ImageElement(), data);
    }

    public static ImageElement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ImageElement().mergeFrom(input);
    }
}
