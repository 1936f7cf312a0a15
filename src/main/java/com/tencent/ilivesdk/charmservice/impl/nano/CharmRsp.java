/*
 * A protocol-buffer nano message of seven scalar fields: a result code and message, charm, gift
 * total, today's income, a uin and a label. writeTo and computeSerializedSize both skip each field
 * that holds its default (zero or the empty string), so the size cached by the base class matches
 * the bytes written. mergeFrom reads tags until the input ends, and parseFrom runs it on a freshly
 * cleared instance.
 */
package com.tencent.ilivesdk.charmservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** An anchor's charm figures; also the body of the charm push. */
public final class CharmRsp extends MessageNano {
    /**
     * Field 1, written as int32, so a negative code costs ten bytes on the wire.
     */
    public int ret;
    public String msg;
    public long charm;
    public int giftTotal;
    public int todayIncome;
    public long uin;
    public String label;

    public CharmRsp() {
        clear();
    }

    /**
     * Sets every field to its proto default; cachedSize -1 marks the size as unknown, so the next
     * size query recomputes it.
     */
    public CharmRsp clear() {
        ret = 0;
        msg = "";
        charm = 0;
        giftTotal = 0;
        todayIncome = 0;
        uin = 0;
        label = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A field equal to its default is not written, so a reader cannot tell zero or an empty
        // string from an absent field.
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        if (!msg.equals("")) {
            output.writeString(2, msg);
        }
        if (charm != 0) {
            output.writeUInt64(3, charm);
        }
        if (giftTotal != 0) {
            output.writeInt32(4, giftTotal);
        }
        if (todayIncome != 0) {
            output.writeInt32(5, todayIncome);
        }
        if (uin != 0) {
            output.writeUInt64(6, uin);
        }
        if (!label.equals("")) {
            output.writeString(7, label);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each test here must match the one in writeTo, or the cached size and the written bytes
        // disagree.
        if (ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        }
        if (!msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, msg);
        }
        if (charm != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, charm);
        }
        if (giftTotal != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, giftTotal);
        }
        if (todayIncome != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, todayIncome);
        }
        if (uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(6, uin);
        }
        if (!label.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, label);
        }
        return size;
    }

    @Override
    public CharmRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number shifted left three bits plus the wire type: 8 is field
                // 1 as varint (1<<3|0), 18 is field 2 length-delimited (2<<3|2), and 58 is field 7
                // length-delimited (7<<3|2).
                case 8:
                    ret = input.readInt32();
                    break;
                case 18:
                    msg = input.readString();
                    break;
                case 24:
                    charm = input.readUInt64();
                    break;
                case 32:
                    giftTotal = input.readInt32();
                    break;
                case 40:
                    todayIncome = input.readInt32();
                    break;
                case 48:
                    uin = input.readUInt64();
                    break;
                case 58:
                    label = input.readString();
                    break;
                default:
                    // Unknown fields are skipped; parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static CharmRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CharmRsp(), data);
    }
}
