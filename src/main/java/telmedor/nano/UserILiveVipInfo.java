/*
 * Encodes one entry of sixteen protobuf fields: unsigned 32- and 64-bit numbers, three strings, a
 * boolean and a repeated list of ints. writeTo and computeSerializedSize follow the same field
 * order and the same skip rules, writing a field only when it differs from the default set by
 * clear(), so the two must be changed together. mergeFrom dispatches on the raw tag and overwrites
 * scalars with the last value seen. It accepts the int list both as one tag per value and as a
 * packed block, appending to any values already present. QueryVIPRankWeekRsp and
 * UserILiveVipInfoStore hold arrays of these entries.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserILiveVipInfo extends MessageNano {

    /**
     * Shared zero-length array returned by emptyArray(); the containing messages use it as their
     * default list, so they need not allocate one on each reset.
     */
    private static volatile UserILiveVipInfo[] _emptyArray;
    public int clientType;
    public int conNum;
    public long explicitUid;
    public String headUrl;
    public boolean isFollow;
    public int isHide;
    public int isNewRank;
    /**
     * Like the other long fields here, this is decoded with readUInt64, so values at or above 2^63
     * show up negative in Java.
     */
    public long lastOnlineTime;
    public String logoFullUrl;
    /**
     * writeTo encodes this unpacked: one tag-13 entry per value, zeros included.
     */
    public int[] medalIdList;
    public String qtName;
    public int rank;
    public long roomId;
    public int userGender;
    /**
     * A 32-bit field read with readUInt32; values above Integer.MAX_VALUE appear negative here and
     * still encode as five-byte varints.
     */
    public int userLogTimeStamp;
    public long userUin;

    public static UserILiveVipInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserILiveVipInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserILiveVipInfo() {
        clear();
    }

    public UserILiveVipInfo clear() {
        this.userUin = 0;
        this.conNum = 0;
        this.lastOnlineTime = 0;
        this.qtName = "";
        this.headUrl = "";
        this.userGender = 0;
        this.userLogTimeStamp = 0;
        this.clientType = 0;
        this.logoFullUrl = "";
        this.rank = 0;
        this.roomId = 0;
        this.explicitUid = 0;
        // The library's shared empty int array has no slots, so no instance can write into it;
        // mergeFrom copies into a new array before adding values.
        this.medalIdList = WireFormatNano.EMPTY_INT_ARRAY;
        this.isFollow = false;
        this.isNewRank = 0;
        this.isHide = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        long userUin = this.userUin;
        if (userUin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, userUin);
        }
        int conNum = this.conNum;
        if (conNum != 0) {
            codedOutputByteBufferNano.writeUInt32(2, conNum);
        }
        // equals is called on the field itself, so qtName, headUrl and logoFullUrl must be
        // non-null when writing or sizing; clear() and readString both supply non-null values.
        if (!this.qtName.equals("")) {
            codedOutputByteBufferNano.writeString(3, this.qtName);
        }
        if (!this.headUrl.equals("")) {
            codedOutputByteBufferNano.writeString(4, this.headUrl);
        }
        int userGender = this.userGender;
        if (userGender != 0) {
            codedOutputByteBufferNano.writeUInt32(5, userGender);
        }
        int userLogTimeStamp = this.userLogTimeStamp;
        if (userLogTimeStamp != 0) {
            codedOutputByteBufferNano.writeUInt32(6, userLogTimeStamp);
        }
        long lastOnlineTime = this.lastOnlineTime;
        if (lastOnlineTime != 0) {
            codedOutputByteBufferNano.writeUInt64(7, lastOnlineTime);
        }
        int clientType = this.clientType;
        if (clientType != 0) {
            codedOutputByteBufferNano.writeUInt32(8, clientType);
        }
        if (!this.logoFullUrl.equals("")) {
            codedOutputByteBufferNano.writeString(9, this.logoFullUrl);
        }
        int rank = this.rank;
        if (rank != 0) {
            codedOutputByteBufferNano.writeUInt32(10, rank);
        }
        long roomId = this.roomId;
        if (roomId != 0) {
            codedOutputByteBufferNano.writeUInt64(11, roomId);
        }
        long explicitUid = this.explicitUid;
        if (explicitUid != 0) {
            codedOutputByteBufferNano.writeUInt64(12, explicitUid);
        }
        int[] medalIds = this.medalIdList;
        if (medalIds != null && medalIds.length > 0) {
            int index = 0;
            while (true) {
                int[] currentMedalIds = this.medalIdList;
                if (index >= currentMedalIds.length) {
                    break;
                }
                // Each value gets its own tag even though the reader also accepts the packed form,
                // and an element of 0 is still written.
                codedOutputByteBufferNano.writeUInt32(13, currentMedalIds[index]);
                index++;
            }
        }
        boolean isFollow = this.isFollow;
        // A false flag is left out entirely, so the reader cannot tell it apart from an absent
        // field.
        if (isFollow) {
            codedOutputByteBufferNano.writeBool(14, isFollow);
        }
        int isNewRank = this.isNewRank;
        if (isNewRank != 0) {
            codedOutputByteBufferNano.writeUInt32(15, isNewRank);
        }
        int isHide = this.isHide;
        // Field 16 is the first field whose tag needs two varint bytes: 16 << 3 = 128, which is
        // above the one-byte limit of 127.
        if (isHide != 0) {
            codedOutputByteBufferNano.writeUInt32(16, isHide);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        long userUin = this.userUin;
        if (userUin != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, userUin);
        }
        int conNum = this.conNum;
        if (conNum != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(2, conNum);
        }
        if (!this.qtName.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.qtName);
        }
        if (!this.headUrl.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.headUrl);
        }
        int userGender = this.userGender;
        if (userGender != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(5, userGender);
        }
        int userLogTimeStamp = this.userLogTimeStamp;
        if (userLogTimeStamp != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(6, userLogTimeStamp);
        }
        long lastOnlineTime = this.lastOnlineTime;
        if (lastOnlineTime != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(7, lastOnlineTime);
        }
        int clientType = this.clientType;
        if (clientType != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(8, clientType);
        }
        if (!this.logoFullUrl.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(9, this.logoFullUrl);
        }
        int rank = this.rank;
        if (rank != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(10, rank);
        }
        long roomId = this.roomId;
        if (roomId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(11, roomId);
        }
        long explicitUid = this.explicitUid;
        if (explicitUid != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(12, explicitUid);
        }
        int[] medalIds = this.medalIdList;
        // Example: {5, 300} gives dataSize 1 + 2 = 3, plus 2 tag bytes, adding 5 in all. One byte
        // per tag holds because 13 << 3 = 104 is below 128.
        if (medalIds != null && medalIds.length > 0) {
            int index = 0;
            int dataSize = 0;
            int[] currentMedalIds;
            while (true) {
                currentMedalIds = this.medalIdList;
                if (index >= currentMedalIds.length) {
                    break;
                }
                // The NoTag size counts only the value bytes; a negative int counts as an unsigned
                // 32-bit value and takes five bytes.
                dataSize += CodedOutputByteBufferNano.computeUInt32SizeNoTag(currentMedalIds[index]);
                index++;
            }
            // One tag byte per element.
            computeSerializedSize = computeSerializedSize + dataSize + (currentMedalIds.length * 1);
        }
        boolean isFollow = this.isFollow;
        if (isFollow) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(14, isFollow);
        }
        int isNewRank = this.isNewRank;
        if (isNewRank != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(15, isNewRank);
        }
        int isHide = this.isHide;
        // The last field is returned inline, and this branch must stay in step with the isHide
        // branch of writeTo.
        return isHide != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(16, isHide) : computeSerializedSize;
    }

    @Override
    public UserILiveVipInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // Each case is a full tag, the field number times eight plus the wire type, so field 3
            // as a string is 26 and field 16 as a varint is 128.
            switch (readTag) {
                case 0:
                    return this;
                case 8:
                    this.userUin = codedInputByteBufferNano.readUInt64();
                    continue;
                case 16:
                    this.conNum = codedInputByteBufferNano.readUInt32();
                    continue;
                case 26:
                    this.qtName = codedInputByteBufferNano.readString();
                    continue;
                case 34:
                    this.headUrl = codedInputByteBufferNano.readString();
                    continue;
                case 40:
                    this.userGender = codedInputByteBufferNano.readUInt32();
                    continue;
                case 48:
                    this.userLogTimeStamp = codedInputByteBufferNano.readUInt32();
                    continue;
                case 56:
                    this.lastOnlineTime = codedInputByteBufferNano.readUInt64();
                    continue;
                case 64:
                    this.clientType = codedInputByteBufferNano.readUInt32();
                    continue;
                case 74:
                    this.logoFullUrl = codedInputByteBufferNano.readString();
                    continue;
                case 80:
                    this.rank = codedInputByteBufferNano.readUInt32();
                    continue;
                case 88:
                    this.roomId = codedInputByteBufferNano.readUInt64();
                    continue;
                case 96:
                    this.explicitUid = codedInputByteBufferNano.readUInt64();
                    continue;
                case 104: {
                    // Counts the consecutive tag-104 values from here, including the one whose tag
                    // was just read, then rewinds. For example, with {7} already stored and two
                    // values incoming, newLength is 3; slot 1 is read and followed by its next
                    // tag, and slot 2 is read last.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 104);
                    int[] oldMedalIds = this.medalIdList;
                    int length = oldMedalIds == null ? 0 : oldMedalIds.length;
                    int newLength = repeatedFieldArrayLength + length;
                    int[] newMedalIds = new int[newLength];
                    if (length != 0) {
                        System.arraycopy(this.medalIdList, 0, newMedalIds, 0, length);
                    }
                    // Each element but the last is followed by the tag of the next one.
                    while (length < newLength - 1) {
                        newMedalIds[length] = codedInputByteBufferNano.readUInt32();
                        codedInputByteBufferNano.readTag();
                        length++;
                    }
                    newMedalIds[length] = codedInputByteBufferNano.readUInt32();
                    this.medalIdList = newMedalIds;
                    continue;
                }
                // Tag 106 is field 13 with length-delimited wire type, which is the packed form of
                // the same list.
                case 106: {
                    // Packed encoding: count the values first, then rewind and read them.
                    int pushLimit = codedInputByteBufferNano.pushLimit(codedInputByteBufferNano.readRawVarint32());
                    int position = codedInputByteBufferNano.getPosition();
                    int packedCount = 0;
                    // For example, the block bytes 01 96 01 hold two values, 1 and 150, so
                    // packedCount is 2 after three bytes.
                    while (codedInputByteBufferNano.getBytesUntilLimit() > 0) {
                        codedInputByteBufferNano.readUInt32();
                        packedCount++;
                    }
                    codedInputByteBufferNano.rewindToPosition(position);
                    int[] oldMedalIds = this.medalIdList;
                    int length = oldMedalIds == null ? 0 : oldMedalIds.length;
                    int newLength = packedCount + length;
                    int[] newMedalIds = new int[newLength];
                    if (length != 0) {
                        System.arraycopy(this.medalIdList, 0, newMedalIds, 0, length);
                    }
                    // Unlike the unpacked case, no tags sit between packed values, so the loop
                    // reads exactly packedCount values up to the limit.
                    while (length < newLength) {
                        newMedalIds[length] = codedInputByteBufferNano.readUInt32();
                        length++;
                    }
                    this.medalIdList = newMedalIds;
                    // Restores the enclosing limit, so the outer loop goes on reading tags after
                    // the block.
                    codedInputByteBufferNano.popLimit(pushLimit);
                    continue;
                }
                case 112:
                    // readBool treats any non-zero varint as true.
                    this.isFollow = codedInputByteBufferNano.readBool();
                    continue;
                case 120:
                    this.isNewRank = codedInputByteBufferNano.readUInt32();
                    continue;
                case 128:
                    this.isHide = codedInputByteBufferNano.readUInt32();
                    continue;
                default:
                    // Unknown tags are read past and dropped, since this class keeps no store for
                    // them; parseUnknownField returns false on an end-group tag, which ends the
                    // message.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses a whole array in one step; the array must hold exactly one encoded entry with no
     * leading length, unlike the length-prefixed form that readMessage expects when an entry is
     * nested.
     */
    public static UserILiveVipInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserILiveVipInfo(), data);
    }

    public static UserILiveVipInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new UserILiveVipInfo().mergeFrom(codedInputByteBufferNano);
    }
}
