/*
 * Wraps a single unsigned 32-bit field as a protobuf message. clear() sets it to 0 and mergeFrom
 * reads it from tag 8. computeSerializedSize and writeTo emit it only when non-zero, so an encoded
 * 0 cannot be told apart from an absent field.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserHeartBeatRsp extends MessageNano
{
  private static volatile UserHeartBeatRsp[] _emptyArray;
  /**
   * A uint32 on the wire held in a Java int; values above 2147483647 appear negative.
   */
  public int interval;

  public UserHeartBeatRsp()
  {
    clear();
  }

  public static UserHeartBeatRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new UserHeartBeatRsp[0];
      }
    return _emptyArray;
  }

  public static UserHeartBeatRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new UserHeartBeatRsp().mergeFrom(input);
  }

  public static UserHeartBeatRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new UserHeartBeatRsp(), data);
  }

  public UserHeartBeatRsp clear()
  {
    this.interval = 0;
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Example: interval 30 costs 1 tag byte + 1 varint byte = 2 bytes; 200 needs a two-byte
    // varint, giving 3.
    if (this.interval != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(1, this.interval);
    return size;
  }

  public UserHeartBeatRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
      // Unknown tags are skipped; a tag that cannot be skipped falls into case 0 and returns the
      // message as parsed so far.
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 8:
      }
      // only tag 8 leaves the switch without returning or continuing
      this.interval = input.readUInt32();
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.interval != 0)
      output.writeUInt32(1, this.interval);
    super.writeTo(output);
  }
}
