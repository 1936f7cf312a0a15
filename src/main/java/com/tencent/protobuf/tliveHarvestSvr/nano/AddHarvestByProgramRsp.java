/*
 * Carries a reply of a 32-bit code, a string and a 64-bit count, and converts it to and from the
 * protobuf wire format. mergeFrom reads tagged fields until the input ends. computeSerializedSize
 * and writeTo cover the same three fields in field-number order and leave out any field at its
 * default.
 */
package com.tencent.protobuf.tliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AddHarvestByProgramRsp extends MessageNano
{
  /**
   * Zero-length array created lazily with double-checked locking and shared by every caller.
   */
  private static volatile AddHarvestByProgramRsp[] _emptyArray;
  public String err;
  public long harvest;
  public int ret;

  public AddHarvestByProgramRsp()
  {
    clear();
  }

  public static AddHarvestByProgramRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new AddHarvestByProgramRsp[0];
      }
    return _emptyArray;
  }

  public static AddHarvestByProgramRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new AddHarvestByProgramRsp().mergeFrom(input);
  }

  public static AddHarvestByProgramRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new AddHarvestByProgramRsp(), data);
  }

  /**
   * Restores every field to its default so a reused instance carries no earlier values; cachedSize
   * -1 forces the size to be recomputed.
   */
  public AddHarvestByProgramRsp clear()
  {
    this.ret = 0;
    this.err = "";
    this.harvest = 0L;
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.ret != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
    if (!this.err.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.err);
    // harvest 300 adds 3 bytes: tag 24 and two varint bytes; any negative value takes ten varint
    // bytes after the tag.
    if (this.harvest != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.harvest);
    return size;
  }

  public AddHarvestByProgramRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    int tag;
    do
    {
      tag = input.readTag();
      switch (tag)
      {
      default:
        // A false result from skipping an unknown field falls into case 0 and stops the loop, as
        // does tag 0 at the end of input.
        if (WireFormatNano.parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      case 8:
        this.ret = input.readInt32();
        break;
      case 18:
        this.err = input.readString();
        break;
      case 24:
        this.harvest = input.readInt64();
      }
    }
    while (true);
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.ret != 0)
      output.writeInt32(1, this.ret);
    if (!this.err.equals(""))
      output.writeString(2, this.err);
    if (this.harvest != 0L)
      output.writeInt64(3, this.harvest);
    super.writeTo(output);
  }
}
