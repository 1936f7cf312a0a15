/*
 * Encodes and decodes a protobuf request holding a 64-bit id, a byte string, a flag and a 32-bit
 * type. parseFrom fills a freshly cleared instance through mergeFrom. computeSerializedSize and
 * writeTo walk the fields in number order and skip any field still at its default, so the two must
 * change together. Field number 2 has no Java field, and input that carries it is skipped.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class LeaveLiveRoomReq extends MessageNano
{
  /**
   * Shared zero-length array, created lazily; volatile so that a thread seeing it non-null also
   * sees the finished array.
   */
  private static volatile LeaveLiveRoomReq[] _emptyArray;
  public byte[] enterroomSig;
  public boolean isMaster;
  public int roomType;
  public long subRoomid;

  public LeaveLiveRoomReq()
  {
    clear();
  }

  public static LeaveLiveRoomReq[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new LeaveLiveRoomReq[0];
      }
    return _emptyArray;
  }

  public static LeaveLiveRoomReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new LeaveLiveRoomReq().mergeFrom(input);
  }

  public static LeaveLiveRoomReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new LeaveLiveRoomReq(), data);
  }

  public LeaveLiveRoomReq clear()
  {
    this.subRoomid = 0L;
    this.enterroomSig = WireFormatNano.EMPTY_BYTES;
    this.isMaster = false;
    this.roomType = 0;
    // -1 marks the cached serialized size as unknown, so it is recomputed after a reset.
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Example: subRoomid 300 costs one tag byte (0x08) plus a two-byte varint, 3 bytes in all; a
    // zero value adds nothing, so a receiver cannot tell zero from absent.
    if (this.subRoomid != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.subRoomid);
    // Any zero-length array counts as unset, not only the shared constant; the field must not be
    // null, since Arrays.equals(null, EMPTY_BYTES) is false and the null would reach
    // computeBytesSize.
    if (!Arrays.equals(this.enterroomSig, WireFormatNano.EMPTY_BYTES))
      size += CodedOutputByteBufferNano.computeBytesSize(3, this.enterroomSig);
    if (this.isMaster)
      size += CodedOutputByteBufferNano.computeBoolSize(4, this.isMaster);
    if (this.roomType != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(5, this.roomType);
    return size;
  }

  public LeaveLiveRoomReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
      // Unknown tags, including field 2, are skipped and reading goes on; a false result falls
      // through to case 0 and ends the parse with the fields read so far.
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 8:
        this.subRoomid = input.readUInt64();
        break;
      case 26:
        this.enterroomSig = input.readBytes();
        break;
      case 32:
        this.isMaster = input.readBool();
        break;
      case 40:
        this.roomType = input.readUInt32();
        break;
      }
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.subRoomid != 0L)
      output.writeUInt64(1, this.subRoomid);
    if (!Arrays.equals(this.enterroomSig, WireFormatNano.EMPTY_BYTES))
      output.writeBytes(3, this.enterroomSig);
    if (this.isMaster)
      output.writeBool(4, this.isMaster);
    if (this.roomType != 0)
      output.writeUInt32(5, this.roomType);
    super.writeTo(output);
  }
}
