/*
 * Defines a protobuf nano message carrying an operation-info submessage, a 64-bit uid, a product
 * number and a repeated int field `type`. Callers fill the public fields and serialize with
 * writeTo. computeSerializedSize gives the byte count, and it must agree with what writeTo emits.
 * mergeFrom decodes wire data into an existing instance and appends to `type` rather than
 * replacing it. clear resets every field to its default and marks the cached size as stale, so the
 * constructor and reuse both start from the same empty state.
 */
package com.tencent.jungle.huayang.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserInfoPunishReq extends MessageNano {
    /**
     * Shared zero-length array, built once under the library's lazy-init lock with a double null
     * check; volatile makes the assigned array visible to other threads without taking the lock.
     */
    private static volatile UserInfoPunishReq[] _emptyArray;
    public CommonOpInfo opInfo;
    public int product;
    /**
     * After clear() this is an empty array, not null. mergeFrom only ever appends the values 1, 2
     * or 3 read from the wire.
     */
    public int[] type;
    public long uid;

    public static UserInfoPunishReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserInfoPunishReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserInfoPunishReq() {
        clear();
    }

    /**
     * cachedSize of -1 means the serialized size is not yet known, so the next size request
     * recomputes it. Returns this so it can be chained, as the constructor relies on.
     */
    public UserInfoPunishReq clear() {
        this.opInfo = null;
        this.uid = 0L;
        this.product = 0;
        this.type = WireFormatNano.EMPTY_INT_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    /**
     * Fields at their default (null message, 0, empty array) are not written. Each `type` element
     * is written unpacked, with its own field-4 key. Unknown fields kept by the base class go last
     * through super.writeTo.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        CommonOpInfo commonOpInfo = this.opInfo;
        if (commonOpInfo != null) {
            output.writeMessage(1, commonOpInfo);
        }
        long uid = this.uid;
        if (uid != 0) {
            output.writeUInt64(2, uid);
        }
        int product = this.product;
        if (product != 0) {
            output.writeUInt32(3, product);
        }
        int[] types = this.type;
        if (types != null && types.length > 0) {
            int index = 0;
            while (true) {
                int[] currentTypes = this.type;
                if (index >= currentTypes.length) {
                    break;
                }
                output.writeInt32(4, currentTypes[index]);
                index++;
            }
        }
        super.writeTo(output);
    }

    /**
     * Must mirror writeTo exactly: the same fields are skipped and the same per-element keys are
     * counted.
     */
    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        CommonOpInfo commonOpInfo = this.opInfo;
        if (commonOpInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, commonOpInfo);
        }
        long uid = this.uid;
        if (uid != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(2, uid);
        }
        int product = this.product;
        if (product != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(3, product);
        }
        int[] types = this.type;
        if (types == null || types.length <= 0) {
            return computeSerializedSize;
        }
        int index = 0;
        int dataSize = 0;
        while (true) {
            int[] currentTypes = this.type;
            if (index >= currentTypes.length) {
                // Each element's key (field 4, varint, tag 32) fits in one byte, hence length * 1.
                // Example: type [1, 3] gives dataSize 2 plus 2 key bytes, so 4 bytes.
                return computeSerializedSize + dataSize + (currentTypes.length * 1);
            }
            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(currentTypes[index]);
            index++;
        }
    }

    @Override
    public UserInfoPunishReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Only the known type values 1..3 are kept; others are dropped.
        while (true) {
            // A tag of 0 means the input is exhausted, which ends the merge normally.
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            // Tags are (field << 3) | wire type: 10 is field 1 length-delimited, 16 and 24 are
            // fields 2 and 3 as varints, 32 is field 4 unpacked and 34 is field 4 packed.
            if (readTag == 10) {
                // An existing opInfo is merged into rather than replaced, so repeated occurrences
                // of field 1 combine.
                if (this.opInfo == null) {
                    this.opInfo = new CommonOpInfo();
                }
                input.readMessage(this.opInfo);
            } else if (readTag == 16) {
                this.uid = input.readUInt64();
            } else if (readTag == 24) {
                this.product = input.readUInt32();
            } else if (readTag == 32) {
                // Counts how many consecutive tag-32 entries lie ahead, the current one included,
                // so one array can hold them all. Rejected values then leave unused slots at its
                // end.
                int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                int[] values = new int[repeatedFieldArrayLength];
                int count = 0;
                for (int index = 0; index < repeatedFieldArrayLength; index++) {
                    // The first entry's tag was already consumed by the loop above; each later
                    // entry's tag is read and discarded before its value.
                    if (index != 0) {
                        input.readTag();
                    }
                    int value = input.readInt32();
                    if (value == 1 || value == 2 || value == 3) {
                        values[count] = value;
                        count++;
                    }
                }
                if (count != 0) {
                    int[] current = this.type;
                    int length = current == null ? 0 : current.length;
                    // The decoded array is reused only when nothing is stored yet and no value was
                    // dropped. Example: wire values 1, 5, 2 with empty type give values of length
                    // 3 and count 2, so a new 2-element array [1, 2] is built instead.
                    if (length == 0 && count == values.length) {
                        this.type = values;
                    } else {
                        int[] merged = new int[length + count];
                        if (length != 0) {
                            System.arraycopy(this.type, 0, merged, 0, length);
                        }
                        System.arraycopy(values, 0, merged, length, count);
                        this.type = merged;
                    }
                }
            } else if (readTag == 34) {
                // Packed form: a varint byte length bounds the reads through pushLimit, and
                // popLimit restores the outer limit afterwards.
                int pushLimit = input.pushLimit(input.readRawVarint32());
                int position = input.getPosition();
                int count = 0;
                // The first pass only counts accepted values so the merged array can be sized
                // exactly. The input is then rewound and decoded again to fill it.
                while (input.getBytesUntilLimit() > 0) {
                    int value = input.readInt32();
                    if (value == 1 || value == 2 || value == 3) {
                        count++;
                    }
                }
                if (count != 0) {
                    input.rewindToPosition(position);
                    int[] current = this.type;
                    int length = current == null ? 0 : current.length;
                    int[] merged = new int[length + count];
                    if (length != 0) {
                        System.arraycopy(this.type, 0, merged, 0, length);
                    }
                    while (input.getBytesUntilLimit() > 0) {
                        int value = input.readInt32();
                        if (value == 1 || value == 2 || value == 3) {
                            merged[length] = value;
                            length++;
                        }
                    }
                    this.type = merged;
                }
                input.popLimit(pushLimit);
            } else if (!WireFormatNano.parseUnknownField(input, readTag)) {
                return this;
            }
        }
    }

    /**
     * Both parse into a fresh instance, so nothing is appended to earlier data.
     */
    public static UserInfoPunishReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfoPunishReq(), data);
    }

    public static UserInfoPunishReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserInfoPunishReq().mergeFrom(input);
    }
}
