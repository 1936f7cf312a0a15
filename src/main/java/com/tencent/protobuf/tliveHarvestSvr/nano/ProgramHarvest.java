/*
 * Describes a nested message with a string at field 1 and an int64 at field 2, used as the element
 * type of MGetHarvestRsp.infos; it writes, sizes and parses itself with protobuf nano.
 */
package com.tencent.protobuf.tliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ProgramHarvest extends MessageNano {
  /**
   * Shared zero-length array that MGetHarvestRsp.clear assigns to infos, so a reset does not
   * allocate a new array.
   */
  private static volatile ProgramHarvest[] _emptyArray;
  
  public String programId;
  
  public long harvest;
  
  public static ProgramHarvest[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new ProgramHarvest[0]; 
      }  
    return _emptyArray;
  }
  
  public ProgramHarvest() {
    clear();
  }
  
  public ProgramHarvest clear() {
    this.programId = "";
    this.harvest = 0L;
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Defaults are not written: an empty programId or a zero harvest adds nothing, and a reader
    // that starts from clear gets the same values back.
    if (!this.programId.equals(""))
      output.writeString(1, this.programId); 
    if (this.harvest != 0L)
      output.writeInt64(2, this.harvest); 
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.programId.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.programId); 
    // Example: harvest = 300 costs 1 tag byte plus a 2-byte varint, while any negative value takes
    // 10 varint bytes.
    if (this.harvest != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.harvest); 
    return size;
  }
  
  public ProgramHarvest mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag != 0) {
        // Tag 10 is field 1 as length-delimited and 16 is field 2 as a varint. A repeated tag
        // overwrites the earlier value, so the last one read wins.
        if (tag != 10) {
          if (tag != 16) {
            if (!WireFormatNano.parseUnknownField(input, tag))
              return this; 
            continue;
          } 
          this.harvest = input.readInt64();
          continue;
        } 
        this.programId = input.readString();
        continue;
      } 
      break;
    } 
    return this;
  }
  
  public static ProgramHarvest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ProgramHarvest(), data);
  }
  
  public static ProgramHarvest parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new ProgramHarvest()).mergeFrom(input);
  }
}
