/*
 * Holds a request that carries an associated id and a list of SeqInfo messages, and reads and
 * writes it in protocol buffer wire format through the nano runtime. The list goes out as one
 * length-delimited field-2 entry per non-null element, and the size computation walks the same
 * elements. On parsing, field-2 entries are appended after those already in infos, each into a
 * freshly built SeqInfo.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChangeSeqReq extends MessageNano {
    /**
     * Zero-length array shared across calls to emptyArray, built once by double-checked locking.
     */
    private static volatile ChangeSeqReq[] _emptyArray;
    public String associatedId;
    public SeqInfo[] infos;

    public static ChangeSeqReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangeSeqReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangeSeqReq() {
        clear();
    }

    public ChangeSeqReq clear() {
        this.associatedId = "";
        // Uses SeqInfo's shared empty array, so the list is not null after a reset.
        this.infos = SeqInfo.emptyArray();
        // -1 marks the serialized size as stale.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // associatedId must be non-null; the empty default is not written.
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
        }
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                SeqInfo element = this.infos[i];
                if (element != null) {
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
                SeqInfo element = this.infos[i];
                if (element != null) {
                    // Adds the tag, the length prefix and the nested size: an entry of 5 bytes
                    // costs 1 + 1 + 5 = 7.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
            return size;
        }
        return size;
    }

    @Override
    public ChangeSeqReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Sizes the array once from the run of consecutive field-2 entries ahead; with
                // none held and 2 on the wire, indices 0 and 1 are filled.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.infos == null ? 0 : this.infos.length;
                SeqInfo[] newArray = new SeqInfo[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(this.infos, 0, newArray, 0, i);
                }
                int i2 = i;
                while (true) {
                    int i3 = i2;
                    if (i3 < newArray.length - 1) {
                        newArray[i3] = new SeqInfo();
                        // Reads a length prefix and merges that many bytes into the new SeqInfo.
                        input.readMessage(newArray[i3]);
                        // Consumes the field-2 tag of the next entry in the run; the last entry
                        // skips this so the outer loop reads the next tag itself.
                        input.readTag();
                        i2 = i3 + 1;
                    } else {
                        newArray[i3] = new SeqInfo();
                        input.readMessage(newArray[i3]);
                        this.infos = newArray;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Malformed bytes throw InvalidProtocolBufferNanoException.
     */
    public static ChangeSeqReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChangeSeqReq(), data);
    }

    public static ChangeSeqReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChangeSeqReq().mergeFrom(input);
    }
}
