/*
 * Protobuf nano message for a batch task query: taskId, indexId, an opaque value blob, a repeated
 * list of uids and a taskType, as fields 1 to 5. writeTo and computeSerializedSize skip every
 * field left at its default and test the same conditions, so the computed size matches the bytes
 * written. mergeFrom reads tags until end of input, accepts uids both one per tag and packed, and
 * appends them to any uids already present. clear resets every field and the cached size so an
 * instance can be reused.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * 批量查询任务请求
 */
public final class BatchTaskReq extends MessageNano {

    /**
     * Shared zero-length array, built lazily with double-checked locking on the library lock;
     * volatile so other threads see it fully built.
     */
    private static volatile BatchTaskReq[] _emptyArray;

    public static BatchTaskReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchTaskReq[0];
                }
            }
        }
        return _emptyArray;
    }

    // TaskId
    public int taskId;

    // IndexId
    public int indexId;

    // 透传参数
    public byte[] value;

    // uids
    public long[] uids;

    // 任务type字段
    public int taskType;

    public BatchTaskReq() {
        clear();
    }

    public BatchTaskReq clear() {
        taskId = 0;
        indexId = 0;
        value = WireFormatNano.EMPTY_BYTES;
        uids = WireFormatNano.EMPTY_LONG_ARRAY;
        taskType = 0;
        // -1 marks the size as not yet computed, so the next size request recalculates it.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.taskId != 0) {
            output.writeUInt32(1, this.taskId);
        }
        if (this.indexId != 0) {
            output.writeUInt32(2, this.indexId);
        }
        // Compared by content, so any zero-length array a caller sets is skipped like the default.
        if (!Arrays.equals(this.value, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.value);
        }
        // Written unpacked: each uid gets its own field 4 tag followed by its varint.
        if (this.uids != null && this.uids.length > 0) {
            for (int i = 0; i < this.uids.length; i++) {
                output.writeUInt64(4, this.uids[i]);
            }
        }
        if (this.taskType != 0) {
            output.writeUInt32(5, this.taskType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.taskId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.taskId);
        }
        if (this.indexId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.indexId);
        }
        if (!Arrays.equals(this.value, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.value);
        }
        if (this.uids != null && this.uids.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.uids.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeUInt64SizeNoTag(this.uids[i]);
            }
            size += dataSize;
            // Adds one tag byte per uid to match the unpacked form writeTo uses, since tag 32 fits
            // in one byte. Example: uids {1, 300} take 1 + 2 data bytes plus 2 tag bytes, 5 in
            // all.
            size += 1 * this.uids.length;
        }
        if (this.taskType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.taskType);
        }
        return size;
    }

    @Override
    public BatchTaskReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag is field number times 8 plus wire type: 8, 16 and 40 are varint fields 1, 2 and
            // 5, 26 is length-delimited field 3, 32 and 34 are field 4 unpacked and packed, and 0
            // means end of input.
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.taskId = input.readUInt32();
                    break;
                }
                case 16: {
                    this.indexId = input.readUInt32();
                    break;
                }
                case 26: {
                    this.value = input.readBytes();
                    break;
                }
                case 32: {
                    // Counts this occurrence plus the consecutive repeats of the same tag that
                    // follow, then rewinds to the first value.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 32);
                    int i = this.uids == null ? 0 : this.uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uids, 0, newArray, 0, i);
                    }
                    // The first tag is already consumed, so every value but the last is followed
                    // by reading the next repeat's tag. Example: 2 existing uids and a run of 3
                    // give length 5; indices 2 and 3 read value then tag, index 4 reads only its
                    // value.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readUInt64();
                    this.uids = newArray;
                    break;
                }
                case 34: {
                    // Packed form has one length prefix followed by varints; the pushed limit
                    // keeps reads inside those bytes.
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    // The first pass only counts varints to size the array, then rewinds so the
                    // second pass can store them.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.uids == null ? 0 : this.uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uids, 0, newArray, 0, i);
                    }
                    while (i < newArray.length) {
                        newArray[i] = input.readUInt64();
                        i++;
                    }
                    this.uids = newArray;
                    // Restores the outer limit so parsing resumes after the packed block.
                    input.popLimit(limit);
                    break;
                }
                case 40: {
                    this.taskType = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false return, for an end-group tag, ends this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes do not form a valid message.
     */
    public static BatchTaskReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchTaskReq(), data);
    }

    public static BatchTaskReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new BatchTaskReq().mergeFrom(input);
    }
}
