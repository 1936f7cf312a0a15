/*
 * Carries seven double-precision settings and converts them to and from the protobuf wire format.
 * Fields 1 to 4 and 10 to 12 are all fixed 64-bit values, so each field that is present costs a
 * one-byte tag plus eight bytes. computeSerializedSize and writeTo both test each value by its bit
 * pattern against positive zero. mergeFrom accepts the fields in any order and keeps the last
 * value seen for each.
 */
package com.tencent.protobuf.tliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class HarvestConf extends MessageNano
{
  /**
   * Shared zero-length array created once, using double-checked locking on a volatile field.
   */
  private static volatile HarvestConf[] _emptyArray;
  public double gate;
  public double limit1;
  public double limit2;
  public double limit2Param1;
  public double limit2Param2;
  public double limit3;
  public double limit3Param1;

  public HarvestConf()
  {
    clear();
  }

  public static HarvestConf[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new HarvestConf[0];
      }
    return _emptyArray;
  }

  public static HarvestConf parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new HarvestConf().mergeFrom(input);
  }

  public static HarvestConf parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new HarvestConf(), data);
  }

  /**
   * Resets all seven values to 0.0, which none of the size or write checks count, so a cleared
   * instance contributes no bytes for these fields.
   */
  public HarvestConf clear()
  {
    this.limit1 = 0.0D;
    this.limit2 = 0.0D;
    this.limit3 = 0.0D;
    this.gate = 0.0D;
    this.limit2Param1 = 0.0D;
    this.limit2Param2 = 0.0D;
    this.limit3Param1 = 0.0D;
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Comparing bits rather than values means -0.0 and NaN are still written and only positive
    // zero is left out; with all seven set, the fields take 63 bytes, 9 each.
    if (Double.doubleToLongBits(this.limit1) != Double.doubleToLongBits(0.0D))
      size += CodedOutputByteBufferNano.computeDoubleSize(1, this.limit1);
    if (Double.doubleToLongBits(this.limit2) != Double.doubleToLongBits(0.0D))
      size += CodedOutputByteBufferNano.computeDoubleSize(2, this.limit2);
    if (Double.doubleToLongBits(this.limit3) != Double.doubleToLongBits(0.0D))
      size += CodedOutputByteBufferNano.computeDoubleSize(3, this.limit3);
    if (Double.doubleToLongBits(this.gate) != Double.doubleToLongBits(0.0D))
      size += CodedOutputByteBufferNano.computeDoubleSize(4, this.gate);
    // Field 10 still has a one-byte tag, 81, so it also costs 9 bytes.
    if (Double.doubleToLongBits(this.limit2Param1) != Double.doubleToLongBits(0.0D))
      size += CodedOutputByteBufferNano.computeDoubleSize(10, this.limit2Param1);
    if (Double.doubleToLongBits(this.limit2Param2) != Double.doubleToLongBits(0.0D))
      size += CodedOutputByteBufferNano.computeDoubleSize(11, this.limit2Param2);
    if (Double.doubleToLongBits(this.limit3Param1) != Double.doubleToLongBits(0.0D))
      size += CodedOutputByteBufferNano.computeDoubleSize(12, this.limit3Param1);
    return size;
  }

  public HarvestConf mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    do
    {
      int tag = input.readTag();
      switch (tag)
      {
      default:
        // Unknown fields are skipped; a false result falls into case 0 and parsing ends.
        if (WireFormatNano.parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      // Tag 9 is field 1 with the 64-bit wire type (1 times 8 plus 1); a double sent under another
      // wire type has a different tag and lands in default instead.
      case 9:
        this.limit1 = input.readDouble();
        break;
      case 17:
        this.limit2 = input.readDouble();
        break;
      case 25:
        this.limit3 = input.readDouble();
        break;
      case 33:
        this.gate = input.readDouble();
        break;
      // 81, 89 and 97 are fields 10, 11 and 12 with the same 64-bit wire type.
      case 81:
        this.limit2Param1 = input.readDouble();
        break;
      case 89:
        this.limit2Param2 = input.readDouble();
        break;
      case 97:
        this.limit3Param1 = input.readDouble();
      }
    }
    while (true);
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Fields are emitted in number order, matching the size computed above.
    if (Double.doubleToLongBits(this.limit1) != Double.doubleToLongBits(0.0D))
      output.writeDouble(1, this.limit1);
    if (Double.doubleToLongBits(this.limit2) != Double.doubleToLongBits(0.0D))
      output.writeDouble(2, this.limit2);
    if (Double.doubleToLongBits(this.limit3) != Double.doubleToLongBits(0.0D))
      output.writeDouble(3, this.limit3);
    if (Double.doubleToLongBits(this.gate) != Double.doubleToLongBits(0.0D))
      output.writeDouble(4, this.gate);
    if (Double.doubleToLongBits(this.limit2Param1) != Double.doubleToLongBits(0.0D))
      output.writeDouble(10, this.limit2Param1);
    if (Double.doubleToLongBits(this.limit2Param2) != Double.doubleToLongBits(0.0D))
      output.writeDouble(11, this.limit2Param2);
    if (Double.doubleToLongBits(this.limit3Param1) != Double.doubleToLongBits(0.0D))
      output.writeDouble(12, this.limit3Param1);
    super.writeTo(output);
  }
}
