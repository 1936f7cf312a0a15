/*
 * Carries eight numeric fields, a 64-bit id plus seven 32-bit unsigned counts and a code, as a
 * protobuf message. clear() zeroes them all, and parseFrom starts from a cleared instance.
 * mergeFrom then overwrites only the fields the input contains. computeSerializedSize and writeTo
 * emit the fields in number order 1 to 8 and leave out zeros.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomUserNumInfo extends MessageNano
{
  private static volatile RoomUserNumInfo[] _emptyArray;
  /**
   * Every int field holds a protobuf uint32 in a signed Java int, so values above 2147483647 read
   * back as negative numbers.
   */
  public int errCode;
  public int fakeNum;
  public int finalUserNum;
  public int h5FakeNum;
  public int realNum;
  public int robotNum;
  public long subRoomid;
  public int userNum;

  public RoomUserNumInfo()
  {
    clear();
  }

  public static RoomUserNumInfo[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new RoomUserNumInfo[0];
      }
    return _emptyArray;
  }

  public static RoomUserNumInfo parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new RoomUserNumInfo().mergeFrom(input);
  }

  public static RoomUserNumInfo parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new RoomUserNumInfo(), data);
  }

  public RoomUserNumInfo clear()
  {
    this.subRoomid = 0L;
    this.finalUserNum = 0;
    this.userNum = 0;
    this.h5FakeNum = 0;
    this.fakeNum = 0;
    this.errCode = 0;
    this.realNum = 0;
    this.robotNum = 0;
    // Reset the cached size, since the zeroed fields change the encoded length.
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Each non-zero field costs one tag byte plus its varint; e.g. subRoomid 1 and userNum 200
    // give (1+1) + (1+2) = 5 bytes, and an all-zero message adds nothing to the base size.
    if (this.subRoomid != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.subRoomid);
    if (this.finalUserNum != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(2, this.finalUserNum);
    if (this.userNum != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(3, this.userNum);
    if (this.h5FakeNum != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(4, this.h5FakeNum);
    if (this.fakeNum != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(5, this.fakeNum);
    if (this.errCode != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(6, this.errCode);
    if (this.realNum != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(7, this.realNum);
    if (this.robotNum != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(8, this.robotNum);
    return size;
  }

  /**
   * Merges rather than replaces: a field missing from the input keeps its current value, so reuse
   * an instance only after clear().
   */
  public RoomUserNumInfo mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
      // Unrecognised tags are skipped and parsing continues; if parseUnknownField returns false,
      // control falls through to case 0 and parsing ends.
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      // Each tag is the field number shifted left three bits plus wire type 0 (varint): 8 is field
      // 1, 16 is field 2, up to 64 for field 8.
      case 8:
        this.subRoomid = input.readUInt64();
        break;
      case 16:
        this.finalUserNum = input.readUInt32();
        break;
      case 24:
        this.userNum = input.readUInt32();
        break;
      case 32:
        this.h5FakeNum = input.readUInt32();
        break;
      case 40:
        this.fakeNum = input.readUInt32();
        break;
      case 48:
        this.errCode = input.readUInt32();
        break;
      case 56:
        this.realNum = input.readUInt32();
        break;
      case 64:
        this.robotNum = input.readUInt32();
        break;
      }
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.subRoomid != 0L)
      output.writeUInt64(1, this.subRoomid);
    if (this.finalUserNum != 0)
      output.writeUInt32(2, this.finalUserNum);
    if (this.userNum != 0)
      output.writeUInt32(3, this.userNum);
    if (this.h5FakeNum != 0)
      output.writeUInt32(4, this.h5FakeNum);
    if (this.fakeNum != 0)
      output.writeUInt32(5, this.fakeNum);
    if (this.errCode != 0)
      output.writeUInt32(6, this.errCode);
    if (this.realNum != 0)
      output.writeUInt32(7, this.realNum);
    if (this.robotNum != 0)
      output.writeUInt32(8, this.robotNum);
    // Base-class output goes after the declared fields, matching the size computed above.
    super.writeTo(output);
  }
}
