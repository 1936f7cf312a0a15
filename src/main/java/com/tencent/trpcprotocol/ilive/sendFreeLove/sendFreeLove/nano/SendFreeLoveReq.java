/*
 * Request to send free loves: it holds the anchor, the room, an id, a repeated list of FreeLove
 * messages, a string business map and an info type, encoded as protobuf fields 1 to 6. clear()
 * sets the list to the shared FreeLove empty array rather than null. writeTo and
 * computeSerializedSize walk the list the same way and skip null entries. mergeFrom appends parsed
 * entries to whatever list is already present.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

public final class SendFreeLoveReq extends com.google.protobuf.nano.MessageNano {

  private static volatile SendFreeLoveReq[] _emptyArray;
  /**
   * Double-checked lazy initialisation of one shared zero-length array; the volatile field makes
   * the array created inside the lock visible to other threads.
   */
  public static SendFreeLoveReq[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new SendFreeLoveReq[0];
        }
      }
    }
    return _emptyArray;
  }

  // 主播id
  public long anchorUid;
  // 房间id
  public long roomId;
  /**
   * Sent as string field 3 and omitted when empty; it must not be null, since writeTo calls equals
   * on it.
   */
  public java.lang.String id;
  // 爱心列表
  public FreeLove[] freeLoves;
  // 业务参数
  public java.util.Map<java.lang.String, java.lang.String> businessData;
  // 信息类型
  public long infoType;

  public SendFreeLoveReq() {
    clear();
  }

  public SendFreeLoveReq clear() {
    anchorUid = 0L;
    roomId = 0L;
    id = "";
    freeLoves = FreeLove.emptyArray();
    businessData = null;
    infoType = 0L;
    cachedSize = -1;
    return this;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
    if (this.anchorUid != 0L) {
      output.writeUInt64(1, this.anchorUid);
    }
    if (this.roomId != 0L) {
      output.writeUInt64(2, this.roomId);
    }
    if (!this.id.equals("")) {
      output.writeString(3, this.id);
    }
    // Each non-null element is written as its own length-delimited field-4 record; null slots are
    // skipped both here and in computeSerializedSize, so the two stay in step.
    if (this.freeLoves != null && this.freeLoves.length > 0) {
      for (int i = 0; i < this.freeLoves.length; i++) {
        FreeLove element = this.freeLoves[i];
        if (element != null) {
          output.writeMessage(4, element);
        }
      }
    }
    if (this.businessData != null) {
      com.google.protobuf.nano.InternalNano.serializeMapField(
          output, this.businessData,
          5, com.google.protobuf.nano.InternalNano.TYPE_STRING,
          com.google.protobuf.nano.InternalNano.TYPE_STRING);
    }
    if (this.infoType != 0L) {
      output.writeUInt64(6, this.infoType);
    }
    super.writeTo(output);
  }

  @java.lang.Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.anchorUid != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
    }
    if (this.roomId != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(2, this.roomId);
    }
    if (!this.id.equals("")) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.id);
    }
    if (this.freeLoves != null && this.freeLoves.length > 0) {
      for (int i = 0; i < this.freeLoves.length; i++) {
        FreeLove element = this.freeLoves[i];
        if (element != null) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, element);
        }
      }
    }
    if (this.businessData != null) {
      size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(
          this.businessData, 5,
          com.google.protobuf.nano.InternalNano.TYPE_STRING,
          com.google.protobuf.nano.InternalNano.TYPE_STRING);
    }
    if (this.infoType != 0L) {
      size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt64Size(6, this.infoType);
    }
    return size;
  }

  @java.lang.Override
  public SendFreeLoveReq mergeFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          this.anchorUid = input.readUInt64();
          break;
        }
        case 16: {
          this.roomId = input.readUInt64();
          break;
        }
        case 26: {
          this.id = input.readString();
          break;
        }
        // Appends rather than replaces. getRepeatedFieldArrayLength counts how many consecutive
        // tag-34 records follow, without leaving them consumed, and the array grows by that count.
        // For example, with 2 elements already held and 3 records ahead, newArray has 5 slots: the
        // old 2 are copied and slots 2 to 4 are parsed.
        case 34: {
          int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
          int i = this.freeLoves == null ? 0 : this.freeLoves.length;
          FreeLove[] newArray = new FreeLove[i + arrayLength];
          if (i != 0) {
            java.lang.System.arraycopy(this.freeLoves, 0, newArray, 0, i);
          }
          // Every record except the last is followed by a readTag that consumes the next tag-34
          // already counted; the last record leaves the following tag for the outer loop to read.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new FreeLove();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new FreeLove();
          input.readMessage(newArray[i]);
          this.freeLoves = newArray;
          break;
        }
        case 42: {
          // Map entries arrive one per tag-42 record, with the key under inner tag 10 and the
          // value under 18. The map is created through mapFactory on the first entry, and later
          // entries merge into it.
          this.businessData = com.google.protobuf.nano.InternalNano.mergeMapEntry(
              input, this.businessData, mapFactory,
              com.google.protobuf.nano.InternalNano.TYPE_STRING,
              com.google.protobuf.nano.InternalNano.TYPE_STRING,
              null,
              10,
              18);
          break;
        }
        case 48: {
          this.infoType = input.readUInt64();
          break;
        }
      }
    }
  }

  public static SendFreeLoveReq parseFrom(
      byte[] data)
      throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return com.google.protobuf.nano.MessageNano.mergeFrom(new SendFreeLoveReq(), data);
  }

  public static SendFreeLoveReq parseFrom(
          com.google.protobuf.nano.CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new SendFreeLoveReq().mergeFrom(input);
  }
}
