/*
 * Protobuf message with no fields of its own, so parsing only consumes and discards whatever
 * fields the input holds.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LeaveLiveRoomRsp extends MessageNano
{
  private static volatile LeaveLiveRoomRsp[] _emptyArray;

  public LeaveLiveRoomRsp()
  {
    clear();
  }

  public static LeaveLiveRoomRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new LeaveLiveRoomRsp[0];
      }
    return _emptyArray;
  }

  public static LeaveLiveRoomRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new LeaveLiveRoomRsp().mergeFrom(input);
  }

  public static LeaveLiveRoomRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new LeaveLiveRoomRsp(), data);
  }

  public LeaveLiveRoomRsp clear()
  {
    // Only the cached size needs resetting; -1 forces a recompute on the next size query.
    this.cachedSize = -1;
    return this;
  }

  public LeaveLiveRoomRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    int tag;
    // Reads tags until end of input (tag 0) or until parseUnknownField refuses a tag; every field
    // is skipped, so the input's contents never change the returned message.
    do
      tag = input.readTag();
    while ((tag != 0) && (WireFormatNano.parseUnknownField(input, tag)));
    return this;
  }
}
