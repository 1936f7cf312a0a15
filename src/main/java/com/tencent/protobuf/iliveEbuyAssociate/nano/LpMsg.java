/*
 * Holds a message with an operation code, a repeated list of nested GoodOnsale entries and a total
 * count, and converts it to and from the protocol buffer binary format. opt and total travel as
 * unsigned 32-bit varints, while the entries are length-delimited field 2. writeTo and
 * computeSerializedSize apply the same skip rules in the same order. mergeFrom overwrites the two
 * scalars and appends parsed entries to infos.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LpMsg extends MessageNano {
    private static volatile LpMsg[] _emptyArray;
    public GoodOnsale[] infos;
    public int opt;
    public int total;

    public static LpMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LpMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public LpMsg() {
        clear();
    }

    public LpMsg clear() {
        this.opt = 0;
        this.infos = GoodOnsale.emptyArray();
        this.total = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.opt != 0) {
            // Zero is the default and is not written. As uint32, a negative Java int is encoded as
            // its unsigned value and reads back as the same int.
            output.writeUInt32(1, this.opt);
        }
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                GoodOnsale element = this.infos[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (this.total != 0) {
            output.writeUInt32(3, this.total);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.opt != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.opt);
        }
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                GoodOnsale element = this.infos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (this.total != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(3, this.total);
        }
        return size;
    }

    public LpMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, and 24 is field 3
                // as a varint. Any other tag is skipped, and a false result from parseUnknownField
                // ends parsing.
                if (tag != 8) {
                    int i;
                    if (tag != 18) {
                        if (tag != 24) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.total = input.readUInt32();
                        }
                    } else {
                        // Counts the tag-18 entries that follow in a row and appends that many new
                        // entries after those already in infos. With none held and four arriving,
                        // indices 0 to 3 are filled.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        if (this.infos == null) {
                            i = 0;
                        } else {
                            i = this.infos.length;
                        }
                        GoodOnsale[] newArray = new GoodOnsale[(arrayLength + i)];
                        if (i != 0) {
                            System.arraycopy(this.infos, 0, newArray, 0, i);
                        }
                        while (i < newArray.length - 1) {
                            newArray[i] = new GoodOnsale();
                            input.readMessage(newArray[i]);
                            // Consumes the tag between consecutive entries, which is 18 by the
                            // count above. The last entry leaves its following tag for the outer
                            // loop.
                            input.readTag();
                            i++;
                        }
                        newArray[i] = new GoodOnsale();
                        input.readMessage(newArray[i]);
                        this.infos = newArray;
                    }
                } else {
                    this.opt = input.readUInt32();
                }
            } else {
                return this;
            }
        }
    }

    public static LpMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (LpMsg) MessageNano.mergeFrom(new LpMsg(), data);
    }

    public static LpMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LpMsg().mergeFrom(input);
    }
}
