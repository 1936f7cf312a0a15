/*
 * Holds a response message with a status code and text, a repeated list of nested GoodOnsale
 * messages, and the end, next and total values, and converts it to and from the protocol buffer
 * binary format. Each nested entry is written as a length-delimited field 3, so its own serializer
 * and size computation run inside this message's. writeTo and computeSerializedSize must stay in
 * step field by field. mergeFrom overwrites the scalars and appends parsed entries to list.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ListRsp extends MessageNano {
    private static volatile ListRsp[] _emptyArray;
    public int code;
    public int end;
    public GoodOnsale[] list;
    public String msg;
    public long next;
    public long total;

    public static ListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ListRsp() {
        clear();
    }

    public ListRsp clear() {
        this.code = 0;
        this.msg = "";
        // Defaults the list to GoodOnsale's shared zero-length array instead of null.
        this.list = GoodOnsale.emptyArray();
        this.end = 0;
        this.next = 0;
        this.total = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        // Null entries are omitted, so the written count can be lower than list.length and a round
        // trip drops them.
        if (this.list != null && this.list.length > 0) {
            for (int i = 0; i < this.list.length; i++) {
                GoodOnsale element = this.list[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.end != 0) {
            output.writeInt32(4, this.end);
        }
        if (this.next != 0) {
            output.writeInt64(5, this.next);
        }
        if (this.total != 0) {
            output.writeInt64(6, this.total);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        if (this.list != null && this.list.length > 0) {
            for (int i = 0; i < this.list.length; i++) {
                GoodOnsale element = this.list[i];
                if (element != null) {
                    // computeMessageSize counts the tag byte, the varint length prefix and the
                    // nested message's own serialized size.
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.end != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.end);
        }
        if (this.next != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, this.next);
        }
        if (this.total != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(6, this.total);
        }
        return size;
    }

    public ListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tags other than the six known ones are skipped. If parseUnknownField returns
                // false, parsing stops and this instance is returned with what was read.
                if (!(tag == 8 || tag == 18 || tag == 26 || tag == 32 || tag == 40 || tag == 48)) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else if (tag != 8) {
                    int i;
                    if (tag == 18) {
                        this.msg = input.readString();
                    } else if (tag == 26) {
                        // Counts the tag-26 entries that follow in a row and appends that many new
                        // GoodOnsale objects after the existing ones. With one entry held and two
                        // arriving, the array grows to three and parsing fills indices 1 and 2.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        if (this.list == null) {
                            i = 0;
                        } else {
                            i = this.list.length;
                        }
                        GoodOnsale[] newArray = new GoodOnsale[(arrayLength + i)];
                        if (i != 0) {
                            System.arraycopy(this.list, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new GoodOnsale();
                            // Each nested message is read within its length prefix. The tag read
                            // after it must be 26, since only consecutive matching tags were
                            // counted. The last entry skips that read so the outer loop sees the
                            // next tag.
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new GoodOnsale();
                        input.readMessage(newArray[i]);
                        this.list = newArray;
                    } else if (tag == 32) {
                        this.end = input.readInt32();
                    } else if (tag == 40) {
                        this.next = input.readInt64();
                    } else {
                        this.total = input.readInt64();
                    }
                } else {
                    this.code = input.readInt32();
                }
            } else {
                return this;
            }
        }
    }

    public static ListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (ListRsp) MessageNano.mergeFrom(new ListRsp(), data);
    }

    public static ListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ListRsp().mergeFrom(input);
    }
}
