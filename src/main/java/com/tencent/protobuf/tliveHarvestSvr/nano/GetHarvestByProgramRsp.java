/*
 * Carries a reply of a 32-bit code, an error string and a 64-bit count, using the same field
 * numbers and wire types as the add reply. parseFrom fills a new instance through mergeFrom.
 * writeTo emits only non-default fields, which matches what computeSerializedSize counts.
 */
package com.tencent.protobuf.tliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetHarvestByProgramRsp extends MessageNano
{
  /**
   * Lazily built shared zero-length array; the second null check inside the lock stops two threads
   * from each creating one.
   */
  private static volatile GetHarvestByProgramRsp[] _emptyArray;
  public String err;
  public long harvest;
  public int ret;

  public GetHarvestByProgramRsp()
  {
    clear();
  }

  public static GetHarvestByProgramRsp[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new GetHarvestByProgramRsp[0];
      }
    return _emptyArray;
  }

  public static GetHarvestByProgramRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new GetHarvestByProgramRsp().mergeFrom(input);
  }

  public static GetHarvestByProgramRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new GetHarvestByProgramRsp(), data);
  }

  public GetHarvestByProgramRsp clear()
  {
    this.ret = 0;
    // err starts as an empty string, not null, because sizing and writing call equals on it.
    this.err = "";
    this.harvest = 0L;
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // ret 1 adds 2 bytes: tag 8 and one varint byte; a negative ret sign-extends to ten varint
    // bytes.
    if (this.ret != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
    if (!this.err.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.err);
    if (this.harvest != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.harvest);
    return size;
  }

  public GetHarvestByProgramRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    int tag;
    do
    {
      tag = input.readTag();
      switch (tag)
      {
      default:
        // Skips unknown fields; a false result falls through to case 0 and returns.
        if (WireFormatNano.parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      // Tag 8 is field 1 as a varint, 18 is field 2 as length-delimited, and 24 is field 3 as a
      // varint; a later occurrence overwrites an earlier one.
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
