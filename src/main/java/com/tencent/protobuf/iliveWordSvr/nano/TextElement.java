/*
 * Carries one byte-array field, text, as a protobuf nano message under field number 1; the bytes
 * are stored as received and never decoded here. Serialization writes the array only when it holds
 * at least one byte, the size computation uses the same test, and parsing keeps the bytes of the
 * last tag-10 field it meets.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The text of a chat element, as UTF-16LE bytes.
 */
public final class TextElement extends MessageNano {
    private static volatile TextElement[] _emptyArray;
    public byte[] text;

    public static TextElement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TextElement[0];
                }
            }
        }
        return _emptyArray;
    }

    public TextElement() {
        clear();
    }

    public TextElement clear() {
        // clear assigns the shared empty array instead of zeroing the old one, so an array a
        // caller set earlier is left as it was.
        this.text = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!Arrays.equals(this.text, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // This test must stay in step with the one in writeTo or the cached size will not match
        // the bytes written; 4 bytes of text give 1 tag + 1 length + 4 = 6.
        if (!Arrays.equals(this.text, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.text);
        }
        return size;
    }

    @Override
    public TextElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tag 10 is field 1 length-delimited; a later occurrence replaces the earlier text
                // rather than appending to it.
                case 10:
                    this.text = input.readBytes();
                    break;
            }
        }
    }

    public static TextElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TextElement(), data);
    }

    public static TextElement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TextElement().mergeFrom(input);
    }
}
