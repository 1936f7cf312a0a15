/*
 * A nano protobuf message whose only field is a repeated KeyValueItem list in field 1; LoginReply
 * carries it as its config. After clear, items is an empty array and not null. Parsing appends to
 * the array, so merging into a message that already has items adds to them instead of replacing
 * them.
 */
package com.tencent.ilivesdk.loginservice.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConfigKeyValue extends MessageNano {
    public KeyValueItem[] items;

    public ConfigKeyValue() {
        clear();
    }

    public ConfigKeyValue clear() {
        items = new KeyValueItem[0];
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    // Each item is written as its own field 1 entry; null entries are skipped here
                    // and in computeSerializedSize alike.
                    output.writeMessage(1, items[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, items[i]);
                }
            }
        }
        return size;
    }

    @Override
    public ConfigKeyValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. Each entry copies the array into a new one
                // that is one slot longer; three items, for example, build arrays of length 1, 2
                // and 3.
                case 10: {
                    int i = items == null ? 0 : items.length;
                    KeyValueItem[] a = new KeyValueItem[i + 1];
                    if (i != 0) {
                        System.arraycopy(items, 0, a, 0, i);
                    }
                    a[i] = new KeyValueItem();
                    // readMessage reads the length prefix and parses only that many bytes into the
                    // new item.
                    input.readMessage(a[i]);
                    items = a;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ConfigKeyValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConfigKeyValue(), data);
    }
}
