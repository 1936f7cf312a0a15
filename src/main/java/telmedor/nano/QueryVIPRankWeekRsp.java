/*
 * Carries a result code, an identifier and a list of UserILiveVipInfo entries as fields 1, 2 and 3
 * of a protobuf nano message. Scalar fields are written only when non-zero, so a decoder that
 * finds them absent keeps the zero defaults from clear(). The size pass and writeTo walk the list
 * in the same way and skip null entries. mergeFrom appends decoded entries to whatever list the
 * object already holds rather than replacing it.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankWeekRsp extends MessageNano {

    private static volatile QueryVIPRankWeekRsp[] _emptyArray;
    public long anchorUin;
    /**
     * Signed and written with writeInt32, so a negative value takes ten varint bytes plus the tag.
     */
    public int result;
    /**
     * Defaults to the shared empty array after clear(); it may contain null elements, which are
     * left out of the encoding.
     */
    public UserILiveVipInfo[] userVipInfos;

    public static QueryVIPRankWeekRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryVIPRankWeekRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueryVIPRankWeekRsp() {
        clear();
    }

    public QueryVIPRankWeekRsp clear() {
        this.result = 0;
        this.anchorUin = 0;
        this.userVipInfos = UserILiveVipInfo.emptyArray();
        // -1 marks the cached size as stale, so the next size query recomputes it instead of
        // trusting a value from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        int result = this.result;
        if (result != 0) {
            codedOutputByteBufferNano.writeInt32(1, result);
        }
        long anchorUin = this.anchorUin;
        if (anchorUin != 0) {
            codedOutputByteBufferNano.writeUInt64(2, anchorUin);
        }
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
                    // writeMessage prefixes each entry with its length; computeMessageSize in the
                    // size pass stores each entry's size in its cache, and this write reads that
                    // value back.
                    codedOutputByteBufferNano.writeMessage(3, userILiveVipInfo);
                }
                index++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        int result = this.result;
        if (result != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        long anchorUin = this.anchorUin;
        if (anchorUin != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(2, anchorUin);
        }
        UserILiveVipInfo[] vipInfos = this.userVipInfos;
        // With no entries, and with result 0 and anchorUin 0, the size is just what the base class
        // reports.
        if (vipInfos == null || vipInfos.length <= 0) {
            return computeSerializedSize;
        }
        int index = 0;
        while (true) {
            UserILiveVipInfo[] currentVipInfos = this.userVipInfos;
            if (index >= currentVipInfos.length) {
                return computeSerializedSize;
            }
            UserILiveVipInfo userILiveVipInfo = currentVipInfos[index];
            if (userILiveVipInfo != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, userILiveVipInfo);
            }
            index++;
        }
    }

    @Override
    public QueryVIPRankWeekRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            // A tag is the field number shifted left three bits plus the wire type: 8 is field 1
            // varint, 16 is field 2 varint, and 26 is field 3 length-delimited.
            if (readTag != 8) {
                if (readTag == 16) {
                    this.anchorUin = codedInputByteBufferNano.readUInt64();
                } else if (readTag != 26) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    // Counts how many tag-26 entries follow in a row, including the one just read,
                    // then rewinds. For example, two stored entries and three incoming give
                    // newLength 5; the loop fills slots 2 and 3, consuming the next tag after
                    // each, and slot 4 is read last without touching the following tag.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 26);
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
                    // The field is replaced only after every entry is read, so an exception from
                    // readMessage leaves the earlier list in place.
                    this.userVipInfos = newVipInfos;
                }
            } else {
                this.result = codedInputByteBufferNano.readInt32();
            }
        }
    }

    /**
     * Wraps the array in a reader and reports malformed bytes as
     * InvalidProtocolBufferNanoException; the stream overload below passes IOException through.
     */
    public static QueryVIPRankWeekRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryVIPRankWeekRsp(), data);
    }

    public static QueryVIPRankWeekRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryVIPRankWeekRsp().mergeFrom(codedInputByteBufferNano);
    }
}
