/*
 * Field-less protobuf message of the same shape as the leave response: construction clears it, and
 * parsing discards every field it meets.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LeaveRoom extends MessageNano
{
  /**
   * Lazily created shared zero-length array returned by emptyArray; it is checked again under the
   * library's lazy-init lock, so only one array is ever built.
   */
  private static volatile LeaveRoom[] _emptyArray;

  public LeaveRoom()
  {
    clear();
  }

  public static LeaveRoom[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new LeaveRoom[0];
      }
    return _emptyArray;
  }

  public static LeaveRoom parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new LeaveRoom().mergeFrom(input);
  }

  public static LeaveRoom parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new LeaveRoom(), data);
  }

  public LeaveRoom clear()
  {
    this.cachedSize = -1;
    return this;
  }

  public LeaveRoom mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    int tag;
    // The loop stops at tag 0, returned at end of input, or when an unknown tag cannot be skipped;
    // either way this instance comes back.
    do
      tag = input.readTag();
    while ((tag != 0) && (WireFormatNano.parseUnknownField(input, tag)));
    return this;
  }
}
