/*
 * Carries three unsigned 64-bit ids (fields 1–3) and a repeated list of FreeLovePb2 entries (field
 * 4), serialized with the nano protobuf runtime. clear gives the list the shared zero-length
 * array, so it starts non-null. writeTo and computeSerializedSize both skip zero ids and null list
 * elements, which keeps the computed size equal to the written bytes. mergeFrom appends each run
 * of field-4 records to any entries already present rather than replacing them.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLovePb2.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GiveFreeLoveReq extends MessageNano {

  private static volatile GiveFreeLoveReq[] _emptyArray;

  public static GiveFreeLoveReq[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GiveFreeLoveReq[0];
        }
      }
    }
    return _emptyArray;
  }

  // uint64 anchor_uin = 1;
  public long anchorUin;
  // uint64 room_id = 2;
  public long roomId;
  // uint64 sub_room_id = 3;
  public long subRoomId;
  // repeated FreeLovePb2 free_loves = 4;
  public FreeLovePb2[] freeLoves;

  public GiveFreeLoveReq() {
    clear();
  }

  public GiveFreeLoveReq clear() {
    anchorUin = 0L;
    roomId = 0L;
    subRoomId = 0L;
    freeLoves = FreeLovePb2.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (anchorUin != 0L) {
      output.writeUInt64(1, anchorUin);
    }
    if (roomId != 0L) {
      output.writeUInt64(2, roomId);
    }
    if (subRoomId != 0L) {
      output.writeUInt64(3, subRoomId);
    }
    // Null entries are skipped silently, so a three-element list holding one null serializes as
    // two records.
    if (freeLoves != null && freeLoves.length > 0) {
      for (int i = 0; i < freeLoves.length; i++) {
        FreeLovePb2 element = freeLoves[i];
        if (element != null) {
          output.writeMessage(4, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (anchorUin != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUin);
    }
    if (roomId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, roomId);
    }
    if (subRoomId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, subRoomId);
    }
    if (freeLoves != null && freeLoves.length > 0) {
      for (int i = 0; i < freeLoves.length; i++) {
        FreeLovePb2 element = freeLoves[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(4, element);
        }
      }
    }
    return size;
  }

  @Override
  public GiveFreeLoveReq mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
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
        // Tags 8, 16 and 24 are fields 1, 2 and 3 as varints. A repeated id simply overwrites the
        // earlier value.
        case 8: {
          anchorUin = input.readUInt64();
          break;
        }
        case 16: {
          roomId = input.readUInt64();
          break;
        }
        case 24: {
          subRoomId = input.readUInt64();
          break;
        }
        // Tag 34 is field 4 with length-delimited wire type (4 << 3 | 2).
        // getRepeatedFieldArrayLength counts how many tag-34 records follow in a row without
        // consuming them, so the array is resized once per run.
        case 34: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
          // Existing entries stay at the front. With 1 entry present and a run of 3 records,
          // newArray has 4 slots: slot 0 is copied and slots 1 to 3 are parsed.
          int i = freeLoves == null ? 0 : freeLoves.length;
          FreeLovePb2[] newArray = new FreeLovePb2[i + arrayLength];
          if (i != 0) {
            java.lang.System.arraycopy(freeLoves, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new FreeLovePb2();
            input.readMessage(newArray[i]);
            // Consumes the tag 34 that precedes the next record in the run, which leaves the input
            // at that record's length prefix for readMessage.
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new FreeLovePb2();
          input.readMessage(newArray[i]);
          freeLoves = newArray;
          break;
        }
      }
    }
  }

  public static GiveFreeLoveReq parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GiveFreeLoveReq(), data);
  }

  public static GiveFreeLoveReq parseFrom(
          CodedInputByteBufferNano input) throws IOException {
    return new GiveFreeLoveReq().mergeFrom(input);
  }
}
