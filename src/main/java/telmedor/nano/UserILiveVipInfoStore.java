/*
 * Wraps a list of UserILiveVipInfo entries (field 1) together with a 64-bit unsigned time value
 * (field 2) as one protobuf nano message. Unlike the response message, this one writes the list
 * before the scalar, and the size pass mirrors that order. Decoding appends list entries to any
 * already held, and the last value of field 2 wins.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserILiveVipInfoStore extends MessageNano {

    private static volatile UserILiveVipInfoStore[] _emptyArray;
    /**
     * Zero after clear() and left out of the encoding when zero; it is read with readUInt64, so
     * values from 2^63 up appear negative.
     */
    public long uint64WeekZeroTime;
    /**
     * Defaults to the shared empty array; null elements are skipped when writing and sizing, so
     * they vanish after a round trip.
     */
    public UserILiveVipInfo[] userVipInfos;

    public static UserILiveVipInfoStore[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserILiveVipInfoStore[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserILiveVipInfoStore() {
        clear();
    }

    public UserILiveVipInfoStore clear() {
        // The shared empty array from UserILiveVipInfo has no slots, and mergeFrom allocates a
        // fresh array before adding entries, so no instance writes into it.
        this.userVipInfos = UserILiveVipInfo.emptyArray();
        this.uint64WeekZeroTime = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        UserILiveVipInfo[] vipInfos = this.userVipInfos;
        if (vipInfos != null && vipInfos.length > 0) {
            int index = 0;
            while (true) {
                UserILiveVipInfo[] currentVipInfos = this.userVipInfos;
                if (index >= currentVipInfos.length) {
                    break;
                }
                UserILiveVipInfo userILiveVipInfo = currentVipInfos[index];
                if (userILiveVipInfo != null) {
                    // Field 1 is length-delimited with tag 10; the length prefix comes from each
                    // entry's cached size, which computeMessageSize fills in during the size pass.
                    codedOutputByteBufferNano.writeMessage(1, userILiveVipInfo);
                }
                index++;
            }
        }
        long weekZeroTime = this.uint64WeekZeroTime;
        if (weekZeroTime != 0) {
            codedOutputByteBufferNano.writeUInt64(2, weekZeroTime);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        UserILiveVipInfo[] vipInfos = this.userVipInfos;
        if (vipInfos != null && vipInfos.length > 0) {
            int index = 0;
            while (true) {
                UserILiveVipInfo[] currentVipInfos = this.userVipInfos;
                if (index >= currentVipInfos.length) {
                    break;
                }
                UserILiveVipInfo userILiveVipInfo = currentVipInfos[index];
                if (userILiveVipInfo != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, userILiveVipInfo);
                }
                index++;
            }
        }
        long weekZeroTime = this.uint64WeekZeroTime;
        // A zero time adds nothing, matching writeTo, which leaves it out.
        return weekZeroTime != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(2, weekZeroTime) : computeSerializedSize;
    }

    @Override
    public UserILiveVipInfoStore mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            // 10 is field 1 with wire type 2 (1 << 3 | 2), and 16 is field 2 as a varint.
            if (readTag == 10) {
                // Counts the run of consecutive tag-10 entries, the current one included, then
                // rewinds. For example, an empty list and a run of 4 give newLength 4; slots 0 to
                // 2 each consume the next tag and slot 3 does not, so the outer loop reads the tag
                // after the run.
                int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
                UserILiveVipInfo[] oldVipInfos = this.userVipInfos;
                int length = oldVipInfos == null ? 0 : oldVipInfos.length;
                int newLength = repeatedFieldArrayLength + length;
                UserILiveVipInfo[] newVipInfos = new UserILiveVipInfo[newLength];
                if (length != 0) {
                    System.arraycopy(this.userVipInfos, 0, newVipInfos, 0, length);
                }
                // Each element but the last is followed by the tag of the next one.
                while (length < newLength - 1) {
                    newVipInfos[length] = new UserILiveVipInfo();
                    codedInputByteBufferNano.readMessage(newVipInfos[length]);
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                newVipInfos[length] = new UserILiveVipInfo();
                codedInputByteBufferNano.readMessage(newVipInfos[length]);
                // Assigned only after all entries are read, so a failure in readMessage keeps the
                // previous list.
                this.userVipInfos = newVipInfos;
            } else if (readTag != 16) {
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                this.uint64WeekZeroTime = codedInputByteBufferNano.readUInt64();
            }
        }
    }

    public static UserILiveVipInfoStore parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserILiveVipInfoStore(), data);
    }

    /**
     * Reads until the stream's end or current limit, without the final tag check that the
     * byte-array overload performs.
     */
    public static UserILiveVipInfoStore parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new UserILiveVipInfoStore().mergeFrom(codedInputByteBufferNano);
    }
}
