/*
 * Carries group-buy terms as nine signed 64-bit fields of a protobuf nano message: ids, two
 * prices, purchase limits, a start and an end time, a join cap and a type. Every field defaults to
 * 0 and is left out of the output when 0, so a reader cannot tell an explicit 0 from an absent
 * field. writeTo emits the fields in ascending number order, 1 to 9, and computeSerializedSize
 * walks the same nine checks so the two stay in step. mergeFrom overwrites each field it meets and
 * leaves the rest untouched.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Groupon extends MessageNano {
    private static volatile Groupon[] _emptyArray;
    /**
     * No unit or currency is fixed here for the times and prices; they are plain int64 values
     * copied to and from the wire.
     */
    public long detailId;
    public long endTime;
    public long grouponPrice;
    public long grouponType;
    public long leastBuy;
    public long limitBuy;
    public long maxJoin;
    public long price;
    public long startTime;

    public static Groupon[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Groupon[0];
                }
            }
        }
        return _emptyArray;
    }

    public Groupon() {
        clear();
    }

    public Groupon clear() {
        this.detailId = 0;
        this.price = 0;
        this.grouponPrice = 0;
        this.limitBuy = 0;
        this.leastBuy = 0;
        this.startTime = 0;
        this.endTime = 0;
        this.maxJoin = 0;
        this.grouponType = 0;
        // Resetting cachedSize matters when an object is reused: a stale size from earlier field
        // values would misreport the encoded length.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.detailId != 0) {
            // writeInt64 encodes a negative value as a ten-byte varint, so -1 costs ten bytes plus
            // the one-byte tag.
            output.writeInt64(1, this.detailId);
        }
        if (this.price != 0) {
            output.writeInt64(2, this.price);
        }
        if (this.grouponPrice != 0) {
            output.writeInt64(3, this.grouponPrice);
        }
        if (this.limitBuy != 0) {
            output.writeInt64(4, this.limitBuy);
        }
        if (this.leastBuy != 0) {
            output.writeInt64(5, this.leastBuy);
        }
        if (this.startTime != 0) {
            output.writeInt64(6, this.startTime);
        }
        if (this.endTime != 0) {
            output.writeInt64(7, this.endTime);
        }
        if (this.maxJoin != 0) {
            output.writeInt64(8, this.maxJoin);
        }
        if (this.grouponType != 0) {
            output.writeInt64(9, this.grouponType);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        // Starts from the base class size, then adds the tag plus the varint length of each
        // non-zero field; for example, price 100 adds 2 bytes (1 tag, 1 value), while 1000 adds 3.
        int size = super.computeSerializedSize();
        if (this.detailId != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.detailId);
        }
        if (this.price != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.price);
        }
        if (this.grouponPrice != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.grouponPrice);
        }
        if (this.limitBuy != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.limitBuy);
        }
        if (this.leastBuy != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, this.leastBuy);
        }
        if (this.startTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.startTime);
        }
        if (this.endTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(7, this.endTime);
        }
        if (this.maxJoin != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(8, this.maxJoin);
        }
        if (this.grouponType != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(9, this.grouponType);
        }
        return size;
    }

    public Groupon mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Each tag is the field number times 8 with wire type 0 (varint): 8 is field 1, 16 is
            // field 2, and so on up to 72 for field 9.
            if (tag == 8) {
                this.detailId = input.readInt64();
            } else if (tag == 16) {
                this.price = input.readInt64();
            } else if (tag == 24) {
                this.grouponPrice = input.readInt64();
            } else if (tag == 32) {
                this.limitBuy = input.readInt64();
            } else if (tag == 40) {
                this.leastBuy = input.readInt64();
            } else if (tag == 48) {
                this.startTime = input.readInt64();
            } else if (tag == 56) {
                this.endTime = input.readInt64();
            } else if (tag == 64) {
                this.maxJoin = input.readInt64();
            } else if (tag == 72) {
                this.grouponType = input.readInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static Groupon parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Groupon(), data);
    }

    public static Groupon parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Groupon().mergeFrom(input);
    }
}
