/*
 * Carries a request of one string and two 32-bit integers and converts it to and from the protobuf
 * wire format. parseFrom fills a fresh instance through mergeFrom, while computeSerializedSize and
 * writeTo measure and emit the same fields. Both skip any field that holds its default, so a zero
 * or empty value reads back the same as an unset one.
 */
package com.tencent.protobuf.tliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AddHarvestByProgramReq extends MessageNano
{
  /**
   * Shared zero-length array, built once under the library lock; volatile lets the unlocked null
   * check see a fully built array.
   */
  private static volatile AddHarvestByProgramReq[] _emptyArray;
  public int flag;
  public String programId;
  public int value;

  public AddHarvestByProgramReq()
  {
    clear();
  }

  public static AddHarvestByProgramReq[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new AddHarvestByProgramReq[0];
      }
    return _emptyArray;
  }

  public static AddHarvestByProgramReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new AddHarvestByProgramReq().mergeFrom(input);
  }

  public static AddHarvestByProgramReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new AddHarvestByProgramReq(), data);
  }

  public AddHarvestByProgramReq clear()
  {
    this.programId = "";
    this.value = 0;
    this.flag = 0;
    // -1 drops any cached size so the next size query recomputes it.
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // programId must not be null here; for example "abc" adds 5 bytes: the tag, length 3, then
    // three characters.
    if (!this.programId.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.programId);
    if (this.value != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.value);
    if (this.flag != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.flag);
    return size;
  }

  public AddHarvestByProgramReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    int tag;
    do
    {
      tag = input.readTag();
      switch (tag)
      {
      default:
        // Unknown fields are skipped; a false result falls through into case 0 and ends parsing.
        if (WireFormatNano.parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      // Tag 10 is field 1 as length-delimited; 16 and 24 are fields 2 and 3 as varints.
      case 10:
        this.programId = input.readString();
        break;
      case 16:
        this.value = input.readInt32();
        break;
      case 24:
        this.flag = input.readInt32();
      }
    }
    while (true);
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (!this.programId.equals(""))
      output.writeString(1, this.programId);
    if (this.value != 0)
      output.writeInt32(2, this.value);
    if (this.flag != 0)
      output.writeInt32(3, this.flag);
    super.writeTo(output);
  }
}
