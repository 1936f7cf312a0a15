/*
 * Carries four int64 values at fields 1 to 4 and encodes and decodes them with protobuf nano. Each
 * value is written as a varint only when non-zero, and computeSerializedSize adds the same
 * per-field sizes so the two stay in step. mergeFrom assigns each field as its tag arrives and
 * leaves any field absent from the input at the value it held. A reused object therefore keeps its
 * old values unless clear is called first.
 */
package com.tencent.protobuf.tliveRoomLike.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ConfInfo extends MessageNano {
  private static volatile ConfInfo[] _emptyArray;
  
  public long interval;
  
  public long minValue;
  
  public long maxValue;
  
  public long pushLimit;
  
  public static ConfInfo[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new ConfInfo[0]; 
      }  
    return _emptyArray;
  }
  
  public ConfInfo() {
    clear();
  }
  
  public ConfInfo clear() {
    this.interval = 0L;
    this.minValue = 0L;
    this.maxValue = 0L;
    this.pushLimit = 0L;
    // Reset to -1 so the next size request recomputes the size instead of reusing one worked out
    // for the old values.
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.interval != 0L)
      output.writeInt64(1, this.interval); 
    if (this.minValue != 0L)
      output.writeInt64(2, this.minValue); 
    if (this.maxValue != 0L)
      output.writeInt64(3, this.maxValue); 
    if (this.pushLimit != 0L)
      output.writeInt64(4, this.pushLimit); 
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Example: interval = 1000 adds 1 tag byte and 2 varint bytes, 3 in total, while zero adds
    // nothing.
    if (this.interval != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.interval); 
    if (this.minValue != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.minValue); 
    if (this.maxValue != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.maxValue); 
    if (this.pushLimit != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(4, this.pushLimit); 
    return size;
  }
  
  public ConfInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag != 0) {
        // Tags 8, 16, 24 and 32 are fields 1 to 4 with the varint wire type. Any other tag is
        // skipped through WireFormatNano, and a false return from it ends parsing early, keeping
        // the fields read so far.
        if (tag != 8) {
          if (tag != 16) {
            if (tag != 24) {
              if (tag != 32) {
                if (!WireFormatNano.parseUnknownField(input, tag))
                  return this; 
                continue;
              } 
              this.pushLimit = input.readInt64();
              continue;
            } 
            this.maxValue = input.readInt64();
            continue;
          } 
          this.minValue = input.readInt64();
          continue;
        } 
        this.interval = input.readInt64();
        continue;
      } 
      break;
    } 
    return this;
  }
  
  public static ConfInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ConfInfo(), data);
  }
  
  public static ConfInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new ConfInfo()).mergeFrom(input);
  }
}
