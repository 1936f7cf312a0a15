/*
 * Carries a repeated list of strings and converts it to and from the protobuf wire format. Each
 * element travels as its own tag-10 record. mergeFrom appends a run of such records to any array
 * already held. writeTo and computeSerializedSize both skip null elements, so their byte counts
 * agree.
 */
package com.tencent.protobuf.tliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MGetHarvestReq extends MessageNano
{
  private static volatile MGetHarvestReq[] _emptyArray;
  public String[] programIds;

  public MGetHarvestReq()
  {
    clear();
  }

  public static MGetHarvestReq[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new MGetHarvestReq[0];
      }
    return _emptyArray;
  }

  public static MGetHarvestReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new MGetHarvestReq().mergeFrom(input);
  }

  public static MGetHarvestReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new MGetHarvestReq(), data);
  }

  public MGetHarvestReq clear()
  {
    // Starts from the library's shared empty array rather than from null.
    this.programIds = WireFormatNano.EMPTY_STRING_ARRAY;
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // For "ab" and "c", dataSize is 3+2 = 5 and dataCount is 2, so the field adds 7 bytes.
    if ((this.programIds != null) && (this.programIds.length > 0))
    {
      int dataSize = 0;
      int dataCount = 0;
      for (int i = 0; i < this.programIds.length; i++)
      {
        String str = this.programIds[i];
        if (str != null)
        {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
        }
      }
      // one tag byte per non-null element
      size = size + dataSize + dataCount * 1;
    }
    return size;
  }

  public MGetHarvestReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    do
    {
      int tag = input.readTag();
      switch (tag)
      {
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      case 10:
        // Counts how many tag-10 records follow in a row, including this one, then rewinds so they
        // can be read below.
        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
        int index;
        if (this.programIds == null)
          index = 0;
        else
          index = this.programIds.length;
        // New elements are appended: with 2 held and 3 incoming, the array grows to 5 and the
        // first 2 are copied over.
        String[] newProgramIds = new String[index + arrayLength];
        if (index != 0)
          System.arraycopy(this.programIds, 0, newProgramIds, 0, index);
        // Every element but the last is followed by reading the next tag, which the count
        // guarantees is another 10.
        while (index < -1 + newProgramIds.length)
        {
          newProgramIds[index] = input.readString();
          input.readTag();
          index++;
        }
        // the last element is read without consuming the following tag
        newProgramIds[index] = input.readString();
        this.programIds = newProgramIds;
      }
    }
    while (true);
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Null entries are dropped, so a list containing a null comes back one shorter on the next
    // parse.
    if ((this.programIds != null) && (this.programIds.length > 0))
      for (int i = 0; i < this.programIds.length; i++)
      {
        String str = this.programIds[i];
        if (str != null)
          output.writeString(1, str);
      }
    super.writeTo(output);
  }
}
