/*
 * Holds a list of RoomAdminDetail messages plus a flag, and converts them to and from protobuf
 * nano wire format. The constructor calls clear() to reset both fields and the cached size, and
 * parseFrom builds a fresh instance and passes it to mergeFrom. writeTo and computeSerializedSize
 * visit the same fields in the same order under the same skip rules, so the reported size matches
 * the bytes written. mergeFrom appends parsed admins to any already held rather than replacing
 * them.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class PushMsg_RoomAdminList extends MessageNano {
  /**
   * Shared zero-length array returned by emptyArray(), built once under the library's lazy-init
   * lock; volatile so the double-checked read sees a fully built array.
   */
  private static volatile PushMsg_RoomAdminList[] _emptyArray;
  public RoomAdminDetail[] admins;

  public boolean isMasterInRoom;

  public static PushMsg_RoomAdminList[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new PushMsg_RoomAdminList[0];
        }
      }
    }
    return _emptyArray;
  }

  public PushMsg_RoomAdminList() {
    clear();
  }

  public PushMsg_RoomAdminList clear() {
    admins = RoomAdminDetail.emptyArray();
    isMasterInRoom = false;
    // -1 marks the cached size stale, so the library recomputes it on the next size request.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    // Each non-null element becomes its own field-1 record and null entries are skipped, so an
    // array of three holding one null writes two records.
    if (this.admins != null && this.admins.length > 0) {
      for (int i = 0; i < this.admins.length; i++) {
        RoomAdminDetail element = this.admins[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    // The default false is not written, so a parser sees it the same as an absent field.
    if (this.isMasterInRoom) {
      output.writeBool(2, this.isMasterInRoom);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.admins != null && this.admins.length > 0) {
      for (int i = 0; i < this.admins.length; i++) {
        RoomAdminDetail element = this.admins[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    if (this.isMasterInRoom) {
      size += CodedOutputByteBufferNano.computeBoolSize(2, this.isMasterInRoom);
    }
    return size;
  }

  @Override
  public PushMsg_RoomAdminList mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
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
        case 10: {
          // Counts the field-1 records that follow back to back, so three admins in a row give 3
          // and the array grows once rather than once per record.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          // Starts after existing entries, so parsing into a filled message appends: 2 already
          // held plus 3 read gives a length-5 array.
          int i = this.admins == null ? 0 : this.admins.length;
          RoomAdminDetail[] newArray = new RoomAdminDetail[i + arrayLength];
          if (i != 0) {
            java.lang.System.arraycopy(this.admins, 0, newArray, 0, i);
          }
          // After each record but the last, the next tag is read to consume the repeated tag
          // already counted; the last record leaves the tag that follows it for the outer loop's
          // readTag.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new RoomAdminDetail();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new RoomAdminDetail();
          input.readMessage(newArray[i]);
          this.admins = newArray;
          break;
        }
        // 16 is field 2 with the varint wire type (2 << 3 | 0).
        case 16: {
          this.isMasterInRoom = input.readBool();
          break;
        }
      }
    }
  }

  public static PushMsg_RoomAdminList parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PushMsg_RoomAdminList(), data);
  }

  public static PushMsg_RoomAdminList parseFrom(CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new PushMsg_RoomAdminList().mergeFrom(input);
  }
}
