/*
 * Holds a request that pairs an associated id with a list of RecomInfo messages, and converts it
 * to and from protocol buffer wire format with the nano runtime. Each list entry is written as a
 * nested length-delimited message under field 2, and null entries are skipped both when writing
 * and when sizing. mergeFrom appends entries read from the wire to any already in infos, building
 * a new RecomInfo for each.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChangeRecomReq extends MessageNano {
    private static volatile ChangeRecomReq[] _emptyArray;
    public String associatedId;
    public RecomInfo[] infos;

    public static ChangeRecomReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangeRecomReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangeRecomReq() {
        clear();
    }

    public ChangeRecomReq clear() {
        this.associatedId = "";
        // Starts from RecomInfo's shared empty array rather than null.
        this.infos = RecomInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
        }
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                RecomInfo element = this.infos[i];
                if (element != null) {
                    // writeMessage writes the tag, the entry's length and then its bytes.
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.associatedId);
        }
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                RecomInfo element = this.infos[i];
                if (element != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested message,
                    // and the nested size it computes is cached for writeMessage.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
            return size;
        }
        return size;
    }

    @Override
    public ChangeRecomReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.associatedId = input.readString();
            } else if (tag != 18) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts the consecutive field-2 entries ahead to size the array once: with 2 held
                // and 3 on the wire, the new array has length 5 and indices 2 to 4 are filled.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.infos == null ? 0 : this.infos.length;
                RecomInfo[] newArray = new RecomInfo[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(this.infos, 0, newArray, 0, i);
                }
                int i2 = i;
                while (true) {
                    int i3 = i2;
                    if (i3 < newArray.length - 1) {
                        newArray[i3] = new RecomInfo();
                        // readMessage reads the length prefix and merges that many bytes into the
                        // new entry.
                        input.readMessage(newArray[i3]);
                        // Consumes the next field-2 tag; the last entry leaves the tag for the
                        // outer loop.
                        input.readTag();
                        i2 = i3 + 1;
                    } else {
                        newArray[i3] = new RecomInfo();
                        input.readMessage(newArray[i3]);
                        this.infos = newArray;
                        break;
                    }
                }
            }
        }
    }

    public static ChangeRecomReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChangeRecomReq(), data);
    }

    public static ChangeRecomReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChangeRecomReq().mergeFrom(input);
    }
}
