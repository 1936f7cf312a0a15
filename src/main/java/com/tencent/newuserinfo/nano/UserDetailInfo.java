/*
 * Holds a user's extended profile as a protobuf nano message and converts it to and from the
 * protobuf wire format. clear() sets every field to its default, and writeTo() and
 * computeSerializedSize() emit or measure, in field order 1 to 19, only the fields that differ
 * from those defaults. mergeFrom() reads tags until the input ends: it overwrites singular fields,
 * appends to repeated ones and merges into the nested album message. The write and size methods
 * must test the same conditions, because a parent message writes this message's computed size
 * (cached in cachedSize) as its length prefix. parseFrom builds a fresh instance and merges the
 * input into it.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * 用户扩展信息
 */
public final class UserDetailInfo extends MessageNano {

    /**
     * Shared zero-length array, created on first request; volatile makes the write visible to
     * other threads before they skip the lock.
     */
    private static volatile UserDetailInfo[] _emptyArray;

    /**
     * Returns the same empty array on every call. The outer null test avoids locking once the
     * array exists, and the inner test stops two threads that both passed the outer test from each
     * creating one.
     */
    public static UserDetailInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserDetailInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * age：年龄
     */
    public String age;

    /**
     * makefriend_mood：交友心情
     */
    public int makeFriendMood;

    /**
     * constellation:星座
     */
    public int constellation;

    /**
     * make_friend_career：交友职业
     */
    public int makeFriendCareer;

    /**
     * hometown：家乡
     */
    public String hometown;

    /**
     * school：毕业院校
     */
    public String school;

    /**
     * personal_tags：个人标签
     */
    public java.lang.String[] personalTags;

    /**
     * interest_tags：爱看什么
     */
    public InterestTag[] interestTags;

    /**
     * pic_urls：相册URL数组
     */
    public java.lang.String[] picUrls;

    /**
     * longitude：经度
     */
    public java.lang.String longitude;

    /**
     * latitude：纬度
     */
    public java.lang.String latitude;

    /**
     * who_is_spy：谁是卧底信息
     */
    public byte[] whoIsSpy;

    /**
     * personal_tags_old_1v1：个人标签
     */
    public byte[] personalTags1V1;

    /**
     * photo_albums：相册信息
     */
    public PhotoAlbums photoAlbums;

    /**
     * 当前状态
     */
    public int nowStatus;

    /**
     * check_status：人脸识别
     */
    public int checkStatus;

    /**
     *  公司
     */
    public java.lang.String company;

    /**
     * qq_hometown：导入个人资料QQ原始资料中的家乡
     */
    public java.lang.String qqHomeTown;

    /**
     * bytes_birthday: QQ基础资料中的生日
     */
    public byte[] bytesBirthday;

    /**
     * Starts every instance from the same defaults that writeTo treats as absent.
     */
    public UserDetailInfo() {
        clear();
    }

    /**
     * Strings become "" and arrays become shared empty arrays rather than null, so the equals and
     * length tests in writeTo and computeSerializedSize hold on a cleared instance; null
     * photoAlbums means the album message is absent; returns this for chaining.
     */
    public UserDetailInfo clear() {
        age = "";
        makeFriendMood = 0;
        constellation = 0;
        makeFriendCareer = 0;
        hometown = "";
        school = "";
        personalTags = WireFormatNano.EMPTY_STRING_ARRAY;
        interestTags = InterestTag.emptyArray();
        picUrls = WireFormatNano.EMPTY_STRING_ARRAY;
        longitude = "";
        latitude = "";
        whoIsSpy = WireFormatNano.EMPTY_BYTES;
        personalTags1V1 = WireFormatNano.EMPTY_BYTES;
        photoAlbums = null;
        nowStatus = 0;
        checkStatus = 0;
        company = "";
        qqHomeTown = "";
        bytesBirthday = WireFormatNano.EMPTY_BYTES;
        // -1 marks the cached size as stale, so the next size request recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The empty string is the default and is left off the wire; otherwise field 1 is written
        // length-delimited.
        if (!this.age.equals("")) {
            output.writeString(1, this.age);
        }
        if (this.makeFriendMood != 0) {
            // Zero is skipped; writeUInt32 encodes the int as an unsigned varint, so a negative
            // value here would be read back as a large unsigned number.
            output.writeUInt32(2, this.makeFriendMood);
        }
        if (this.constellation != 0) {
            output.writeUInt32(3, this.constellation);
        }
        if (this.makeFriendCareer != 0) {
            output.writeUInt32(4, this.makeFriendCareer);
        }
        if (!this.hometown.equals("")) {
            output.writeString(5, this.hometown);
        }
        if (!this.school.equals("")) {
            output.writeString(6, this.school);
        }
        // Each non-null element becomes its own field-7 record in array order, and null entries
        // are dropped rather than written.
        if (this.personalTags != null && this.personalTags.length > 0) {
            for (int i = 0; i < this.personalTags.length; i++) {
                java.lang.String element = this.personalTags[i];
                if (element != null) {
                    output.writeString(7, element);
                }
            }
        }
        // Each non-null tag message becomes its own length-prefixed field-8 record.
        if (this.interestTags != null && this.interestTags.length > 0) {
            for (int i = 0; i < this.interestTags.length; i++) {
                InterestTag element = this.interestTags[i];
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }
        if (this.picUrls != null && this.picUrls.length > 0) {
            for (int i = 0; i < this.picUrls.length; i++) {
                java.lang.String element = this.picUrls[i];
                if (element != null) {
                    output.writeString(9, element);
                }
            }
        }
        if (!this.longitude.equals("")) {
            output.writeString(10, this.longitude);
        }
        if (!this.latitude.equals("")) {
            output.writeString(11, this.latitude);
        }
        // Arrays.equals compares contents, so any zero-length array, not only the shared constant,
        // counts as empty and is left out.
        if (!Arrays.equals(this.whoIsSpy, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(12, this.whoIsSpy);
        }
        if (!Arrays.equals(this.personalTags1V1, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(13, this.personalTags1V1);
        }
        // Presence is judged by non-null alone, so an empty PhotoAlbums instance is still written
        // as a zero-length field 14.
        if (this.photoAlbums != null) {
            output.writeMessage(14, this.photoAlbums);
        }
        if (this.nowStatus != 0) {
            // From field 16 on, field number shifted left by 3 is at least 128, so the tag takes
            // two varint bytes; the size methods account for that.
            output.writeUInt32(15, this.nowStatus);
        }
        if (this.checkStatus != 0) {
            output.writeUInt32(16, this.checkStatus);
        }
        if (!this.company.equals("")) {
            output.writeString(17, this.company);
        }
        if (!this.qqHomeTown.equals("")) {
            output.writeString(18, this.qqHomeTown);
        }
        if (!Arrays.equals(this.bytesBirthday, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(19, this.bytesBirthday);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class's size. Each test below mirrors writeTo, otherwise the length
        // prefix a parent writes for this message would not match the bytes actually written.
        int size = super.computeSerializedSize();
        if (!this.age.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.age);
        }
        if (this.makeFriendMood != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.makeFriendMood);
        }
        if (this.constellation != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.constellation);
        }
        if (this.makeFriendCareer != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.makeFriendCareer);
        }
        if (!this.hometown.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.hometown);
        }
        if (!this.school.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.school);
        }
        // Adds the payload sizes without tags, then one tag byte per written element, since tag 58
        // (7<<3|2) fits in one varint byte. Example: ["ab","c"] gives (1+2)+(1+1)=5 payload bytes
        // plus 2 tag bytes, 7 in all.
        if (this.personalTags != null && this.personalTags.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.personalTags.length; i++) {
                java.lang.String element = this.personalTags[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Counts one byte per non-null element, the same elements writeTo emits.
            size += 1 * dataCount;
        }
        // computeMessageSize covers the tag, the length prefix and the body of each element.
        if (this.interestTags != null && this.interestTags.length > 0) {
            for (int i = 0; i < this.interestTags.length; i++) {
                InterestTag element = this.interestTags[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                }
            }
        }
        // Same counting as field 7; tag 74 (9<<3|2) also fits in one byte.
        if (this.picUrls != null && this.picUrls.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.picUrls.length; i++) {
                java.lang.String element = this.picUrls[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            size += 1 * dataCount;
        }
        if (!this.longitude.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.longitude);
        }
        if (!this.latitude.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.latitude);
        }
        if (!Arrays.equals(this.whoIsSpy, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(12, this.whoIsSpy);
        }
        if (!Arrays.equals(this.personalTags1V1, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(13, this.personalTags1V1);
        }
        if (this.photoAlbums != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(14, this.photoAlbums);
        }
        if (this.nowStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(15, this.nowStatus);
        }
        if (this.checkStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(16, this.checkStatus);
        }
        if (!this.company.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, this.company);
        }
        if (!this.qqHomeTown.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(18, this.qqHomeTown);
        }
        if (!Arrays.equals(this.bytesBirthday, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(19, this.bytesBirthday);
        }
        return size;
    }

    /**
     * Loops until readTag returns 0, at end of input or at the end of a length-limited nested
     * region. A tag is field<<3 | wire type: 10 is field 1 length-delimited, 16 is field 2 varint,
     * 128 is field 16 varint. Fields are not cleared first, so values missing from the input stay
     * as they were, and a singular field seen twice keeps the last value.
     */
    @Override
    public UserDetailInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips a field this class does not know; parseUnknownField returns false on
                    // an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.age = input.readString();
                    break;
                }
                case 16: {
                    this.makeFriendMood = input.readUInt32();
                    break;
                }
                case 24: {
                    this.constellation = input.readUInt32();
                    break;
                }
                case 32: {
                    this.makeFriendCareer = input.readUInt32();
                    break;
                }
                case 42: {
                    this.hometown = input.readString();
                    break;
                }
                case 50: {
                    this.school = input.readString();
                    break;
                }
                case 58: {
                    // Counts how many consecutive field-7 records follow, including the one whose
                    // tag was just read, then rewinds so the loop below can read them.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    // New elements go after any already present, so merging twice concatenates the
                    // lists.
                    int i = this.personalTags == null ? 0 : this.personalTags.length;
                    java.lang.String[] newArray = new java.lang.String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.personalTags, 0, newArray, 0, i);
                    }
                    // Each element but the last is followed by a readTag that consumes the next
                    // tag 58; the tag after the last element is left for the outer loop. Example:
                    // one existing tag and three records give an array of 4, where indices 1 and 2
                    // are read here and index 3 after the loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.personalTags = newArray;
                    break;
                }
                case 66: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    int i = this.interestTags == null ? 0 : this.interestTags.length;
                    InterestTag[] newArray = new InterestTag[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.interestTags, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        // Each element gets a fresh InterestTag; readMessage limits reading to
                        // that element's length prefix.
                        newArray[i] = new InterestTag();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new InterestTag();
                    input.readMessage(newArray[i]);
                    this.interestTags = newArray;
                    break;
                }
                case 74: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                    int i = this.picUrls == null ? 0 : this.picUrls.length;
                    java.lang.String[] newArray = new java.lang.String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.picUrls, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.picUrls = newArray;
                    break;
                }
                case 82: {
                    this.longitude = input.readString();
                    break;
                }
                case 90: {
                    this.latitude = input.readString();
                    break;
                }
                case 98: {
                    this.whoIsSpy = input.readBytes();
                    break;
                }
                case 106: {
                    this.personalTags1V1 = input.readBytes();
                    break;
                }
                case 114: {
                    // A second occurrence of field 14 merges into the existing album message
                    // rather than replacing it.
                    if (this.photoAlbums == null) {
                        this.photoAlbums = new PhotoAlbums();
                    }
                    input.readMessage(this.photoAlbums);
                    break;
                }
                case 120: {
                    this.nowStatus = input.readUInt32();
                    break;
                }
                case 128: {
                    this.checkStatus = input.readUInt32();
                    break;
                }
                case 138: {
                    // 138 is 17<<3|2, the length-delimited field 17.
                    company = input.readString();
                    break;
                }
                case 146: {
                    qqHomeTown = input.readString();
                    break;
                }
                case 154: {
                    bytesBirthday = input.readBytes();
                    break;
                }
            }
        }
    }

    /**
     * MessageNano.mergeFrom throws InvalidProtocolBufferNanoException when the bytes are
     * malformed.
     */
    public static UserDetailInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserDetailInfo(), data);
    }

    /**
     * Reads from the stream's current position until tag 0 or an end-group tag, leaving the stream
     * after the consumed data.
     */
    public static UserDetailInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserDetailInfo().mergeFrom(input);
    }
}
