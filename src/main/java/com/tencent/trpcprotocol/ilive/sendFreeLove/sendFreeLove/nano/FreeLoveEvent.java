/*
 * Holds one free-love event (user, anchor, room, love count, program id, string business map, info
 * type) and converts it to and from protobuf wire format. The constructor calls clear() so every
 * field starts at its default. writeTo and computeSerializedSize apply the same skip-if-default
 * tests field by field, so the computed size matches the bytes written. mergeFrom reads tags until
 * input ends and lets later scalar values overwrite earlier ones, and parseFrom runs it on a fresh
 * instance.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

public final class FreeLoveEvent extends com.google.protobuf.nano.MessageNano {

  private static volatile FreeLoveEvent[] _emptyArray;
  /**
   * One shared zero-length array is created on first use, with double-checked locking on the lock
   * that all nano messages share.
   */
  public static FreeLoveEvent[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new FreeLoveEvent[0];
        }
      }
    }
    return _emptyArray;
  }

  // 用户id
  public long userUid;
  // 主播ID
  public long anchorUid;
  // 房间id
  public long roomId;
  // 爱心数量
  public long loveNum;
  // program id
  public java.lang.String programId;
  // 业务参数
  public java.util.Map<java.lang.String, java.lang.String> businessData;
  // 信息类型
  public long infoType;

  public FreeLoveEvent() {
    clear();
  }

  /**
   * Setting cachedSize to -1 discards any size computed earlier, so the size is recomputed on the
   * next request.
   */
  public FreeLoveEvent clear() {
    userUid = 0L;
    anchorUid = 0L;
    roomId = 0L;
    loveNum = 0L;
    programId = "";
    businessData = null;
    infoType = 0L;
    cachedSize = -1;
    return this;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
    // Zero is never written, so an explicit zero and an unset field decode the same way; uint64
    // values above Long.MAX_VALUE are held here as negative longs.
    if (this.userUid != 0L) {
      output.writeUInt64(1, this.userUid);
    }
    if (this.anchorUid != 0L) {
      output.writeUInt64(2, this.anchorUid);
    }
    if (this.roomId != 0L) {
      output.writeUInt64(3, this.roomId);
    }
    if (this.loveNum != 0L) {
      output.writeUInt64(5, this.loveNum);
    }
    // programId must be non-null, since equals is called on it.
    if (!this.programId.equals("")) {
      output.writeString(6, this.programId);
    }
    // A null map is left off the wire; each entry goes out as its own field-7 record.
    if (this.businessData != null) {
      com.google.protobuf.nano.InternalNano.serializeMapField(
          output, this.businessData,
          7, com.google.protobuf.nano.InternalNano.TYPE_STRING,
          com.google.protobuf.nano.InternalNano.TYPE_STRING);
    }
    if (this.infoType != 0L) {
      output.writeUInt64(8, this.infoType);
    }
    super.writeTo(output);
  }

  @java.lang.Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.userUid != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(1, this.userUid);
    }
    if (this.anchorUid != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUid);
    }
    if (this.roomId != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(3, this.roomId);
    }
    if (this.loveNum != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(5, this.loveNum);
    }
    if (!this.programId.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(6, this.programId);
    }
    if (this.businessData != null) {
      size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
          this.businessData, 7,
          com.google.protobuf.nano.InternalNano.TYPE_STRING,
          com.google.protobuf.nano.InternalNano.TYPE_STRING);
    }
    if (this.infoType != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(8, this.infoType);
    }
    return size;
  }

  @java.lang.Override
  public FreeLoveEvent mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
    while (true) {
      // A tag is the field number times 8 plus the wire type: 8 is field 1 varint, 40 is field 5
      // varint, 50 is field 6 length-delimited (6*8+2), 58 is field 7 length-delimited and 64 is
      // field 8 varint. Tag 0 means the input is exhausted.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unlisted tags, field 4 included, are skipped; a false result stops parsing and returns
          // what was read so far.
          if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          this.userUid = input.readUInt64();
          break;
        }
        case 16: {
          this.anchorUid = input.readUInt64();
          break;
        }
        case 24: {
          this.roomId = input.readUInt64();
          break;
        }
        case 40: {
          this.loveNum = input.readUInt64();
          break;
        }
        case 50: {
          this.programId = input.readString();
          break;
        }
        case 58: {
          // Reads one entry, with the key under inner tag 10 and the value under 18, and creates
          // the map through mapFactory if it is still null.
          this.businessData = com.google.protobuf.nano.InternalNano.mergeMapEntry(
              input, this.businessData, mapFactory,
              com.google.protobuf.nano.InternalNano.TYPE_STRING,
              com.google.protobuf.nano.InternalNano.TYPE_STRING,
              null,
              10,
              18);
          break;
        }
        case 64: {
          this.infoType = input.readUInt64();
          break;
        }
      }
    }
  }

  public static FreeLoveEvent parseFrom(
      byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return com.google.protobuf.nano.MessageNano.mergeFrom(new FreeLoveEvent(), data);
  }

  public static FreeLoveEvent parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new FreeLoveEvent().mergeFrom(input);
  }
}
