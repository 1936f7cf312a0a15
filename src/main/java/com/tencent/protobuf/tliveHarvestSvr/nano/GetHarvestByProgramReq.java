/*
 * Carries a request with a single string field and converts it to and from the protobuf wire
 * format, reading it in mergeFrom and writing it in writeTo only when it is not empty.
 */
package com.tencent.protobuf.tliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetHarvestByProgramReq extends MessageNano
{
  /**
   * One shared zero-length array, created on the first call under the library lock.
   */
  private static volatile GetHarvestByProgramReq[] _emptyArray;
  public String programId;

  public GetHarvestByProgramReq()
  {
    clear();
  }

  public static GetHarvestByProgramReq[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new GetHarvestByProgramReq[0];
      }
    return _emptyArray;
  }

  public static GetHarvestByProgramReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new GetHarvestByProgramReq().mergeFrom(input);
  }

  public static GetHarvestByProgramReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new GetHarvestByProgramReq(), data);
  }

  public GetHarvestByProgramReq clear()
  {
    // programId must stay non-null, since sizing and writing call equals on it.
    this.programId = "";
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // An empty string adds nothing; "p1" adds 4 bytes: tag 10, length 2, then two characters.
    if (!this.programId.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.programId);
    return size;
  }

  public GetHarvestByProgramReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    do
    {
      int tag = input.readTag();
      switch (tag)
      {
      default:
        // Unknown tags are skipped; if skipping returns false, control falls into case 0 and the
        // message is returned as read so far.
        if (WireFormatNano.parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      // A second tag 10 replaces the earlier value rather than joining it.
      case 10:
        this.programId = input.readString();
      }
    }
    while (true);
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (!this.programId.equals(""))
      output.writeString(1, this.programId);
    super.writeTo(output);
  }
}
