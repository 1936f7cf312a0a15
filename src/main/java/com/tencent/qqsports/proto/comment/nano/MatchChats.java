/*
 * Holds a count and a list of DanMu messages as a protobuf nano message. writeTo and
 * computeSerializedSize both emit field 1 only when it is nonzero, and they write each non-null
 * DanMu as its own field 2 record, so null slots in danMus are dropped on the wire. mergeFrom
 * appends incoming DanMu records to whatever danMus already holds instead of replacing it.
 */
package com.tencent.qqsports.proto.comment.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MatchChats extends MessageNano {

    private static volatile MatchChats[] _emptyArray;

    public static MatchChats[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MatchChats[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * 总条数(分页)
     */
    public int count;
    /**
     * 评论列表
     */
    public DanMu[] danMus;

    public MatchChats() {
        clear();
    }

    public MatchChats clear() {
        count = 0;
        // A shared empty array rather than null, so danMus.length can be read right after clear.
        danMus = DanMu.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.count != 0) {
            output.writeInt32(1, this.count);
        }
        if (this.danMus != null && this.danMus.length > 0) {
            // Each element becomes a separate length-delimited field 2 record; null elements are
            // skipped both here and in computeSerializedSize, so the size matches the bytes
            // written.
            for (int i = 0; i < this.danMus.length; i++) {
                DanMu element = this.danMus[i];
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
        if (this.count != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.count);
        }
        if (this.danMus != null && this.danMus.length > 0) {
            for (int i = 0; i < this.danMus.length; i++) {
                DanMu element = this.danMus[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public MatchChats mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // count is stored as received and is not compared with danMus.length.
                    this.count = input.readInt32();
                    break;
                }
                case 18: {
                    // getRepeatedFieldArrayLength counts how many field 2 records follow back to
                    // back, the current one included, then rewinds the input to just after this
                    // tag. For example, with 2 entries already held and 3 incoming, newArray has 5
                    // slots. The loop fills slots 2 and 3, reading the next tag after each. Slot 4
                    // is read after the loop without consuming another tag, which leaves the main
                    // loop to read it.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.danMus == null ? 0 : this.danMus.length;
                    DanMu[] newArray = new DanMu[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.danMus, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new DanMu();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new DanMu();
                    input.readMessage(newArray[i]);
                    this.danMus = newArray;
                    break;
                }
            }
        }
    }

    public static MatchChats parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a fresh MatchChats and merges the whole array into it; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new MatchChats(), data);
    }

    public static MatchChats parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new MatchChats().mergeFrom(input);
    }
}
