/*
 * Holds one harvest response in the protobuf nano wire format and converts it to and from bytes.
 * clear() puts every field at its proto3 default. writeTo and computeSerializedSize then walk the
 * fields in the same order and skip any still at default. mergeFrom reads tags until the input
 * ends, overwriting scalars and appending repeated detail entries. The two write-side methods must
 * stay in step, because the library sizes the output buffer from the computed size before writing.
 * The parseFrom helpers start from a fresh instance, so fields absent from the input keep the
 * defaults set by clear().
 */
package com.tencent.protobuf.iliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The harvest of a live show: the anchor, time, viewers, orders, popularity and its split.
 */
public final class GetHarvestRsp extends MessageNano {
    /**
     * Shared zero-length array built lazily by emptyArray(). It is volatile so that a thread
     * seeing it non-null also sees the fully built array.
     */
    private static volatile GetHarvestRsp[] _emptyArray;
    /**
     * Written as int32, so a negative code is sign-extended to 64 bits and takes ten bytes on the
     * wire.
     */
    public int retcode;
    public String nickName;
    public long uid;
    public String logoFullUrl;
    /**
     * The uint32 fields are held in Java ints, so a value above 2147483647 reads back as a
     * negative number.
     */
    public int totalTime;
    public int totalPeople;
    public long orderAmount;
    public int orderCount;
    public long totalPopularity;
    /**
     * Repeated field 10. clear() makes it non-null, and mergeFrom grows it by copying into a new
     * array rather than changing it in place.
     */
    public DistributedDetail[] detail;

    public static GetHarvestRsp[] emptyArray() {
        // Checked twice, outside and inside the lock, so only early callers pay for
        // synchronization and a single array is created.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetHarvestRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetHarvestRsp() {
        clear();
    }

    /**
     * Sets cachedSize to -1 so the next size query recomputes instead of returning a length cached
     * before the reset. Returns this for chaining.
     */
    public GetHarvestRsp clear() {
        this.retcode = 0;
        this.nickName = "";
        this.uid = 0;
        this.logoFullUrl = "";
        this.totalTime = 0;
        this.totalPeople = 0;
        this.orderAmount = 0;
        this.orderCount = 0;
        this.totalPopularity = 0;
        this.detail = DistributedDetail.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each scalar is written only when it differs from its default, so a reader cannot tell an
        // explicit zero or empty string from an absent field.
        if (this.retcode != 0) {
            output.writeInt32(1, this.retcode);
        }
        if (!this.nickName.equals("")) {
            output.writeString(2, this.nickName);
        }
        if (this.uid != 0) {
            output.writeUInt64(3, this.uid);
        }
        if (!this.logoFullUrl.equals("")) {
            output.writeString(4, this.logoFullUrl);
        }
        if (this.totalTime != 0) {
            output.writeUInt32(5, this.totalTime);
        }
        if (this.totalPeople != 0) {
            output.writeUInt32(6, this.totalPeople);
        }
        if (this.orderAmount != 0) {
            output.writeUInt64(7, this.orderAmount);
        }
        if (this.orderCount != 0) {
            output.writeUInt32(8, this.orderCount);
        }
        if (this.totalPopularity != 0) {
            output.writeUInt64(9, this.totalPopularity);
        }
        // Null slots in detail are skipped, so fewer entries than detail.length can be written.
        if (this.detail != null && this.detail.length > 0) {
            for (int i = 0; i < this.detail.length; i++) {
                DistributedDetail element = this.detail[i];
                if (element != null) {
                    output.writeMessage(10, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each term below must mirror the matching write in writeTo; otherwise the reported length
        // disagrees with the bytes actually written.
        int size = super.computeSerializedSize();
        if (this.retcode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.retcode);
        }
        if (!this.nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
        }
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uid);
        }
        if (!this.logoFullUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.logoFullUrl);
        }
        if (this.totalTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.totalTime);
        }
        if (this.totalPeople != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.totalPeople);
        }
        if (this.orderAmount != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, this.orderAmount);
        }
        if (this.orderCount != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.orderCount);
        }
        if (this.totalPopularity != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(9, this.totalPopularity);
        }
        if (this.detail != null && this.detail.length > 0) {
            for (int i = 0; i < this.detail.length; i++) {
                DistributedDetail element = this.detail[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(10, element);
                }
            }
        }
        return size;
    }

    @Override
    public GetHarvestRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // A tag is (field number << 3) | wire type, so 8 is field 1 as a varint and 82 is field 10
        // length-delimited (10 << 3 | 2). The default case sits first, but Java matches cases by
        // value, not position.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted. Fields not seen keep the values they had
                // before the merge.
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and dropped. parseUnknownField returns false only
                    // on an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    this.retcode = input.readInt32();
                    break;
                case 18:
                    this.nickName = input.readString();
                    break;
                case 24:
                    this.uid = input.readUInt64();
                    break;
                case 34:
                    this.logoFullUrl = input.readString();
                    break;
                case 40:
                    this.totalTime = input.readUInt32();
                    break;
                case 48:
                    this.totalPeople = input.readUInt32();
                    break;
                case 56:
                    this.orderAmount = input.readUInt64();
                    break;
                case 64:
                    this.orderCount = input.readUInt32();
                    break;
                case 72:
                    this.totalPopularity = input.readUInt64();
                    break;
                case 82: {
                    // Counts how many field-10 entries follow back to back, then rewinds, so the
                    // array is grown once per run. For example, three consecutive entries added to
                    // two existing ones give a new array of five, filled at indexes 2, 3 and 4.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                    int i = this.detail == null ? 0 : this.detail.length;
                    DistributedDetail[] newArray = new DistributedDetail[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.detail, 0, newArray, 0, i);
                    }
                    // After every entry but the last, readTag consumes the next entry's tag. The
                    // last entry leaves the following tag for the outer loop to read.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new DistributedDetail();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new DistributedDetail();
                    input.readMessage(newArray[i]);
                    this.detail = newArray;
                    break;
                }
            }
        }
    }

    /**
     * MessageNano.mergeFrom wraps the bytes and throws InvalidProtocolBufferNanoException when
     * they are malformed.
     */
    public static GetHarvestRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetHarvestRsp(), data);
    }

    public static GetHarvestRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetHarvestRsp().mergeFrom(input);
    }
}
