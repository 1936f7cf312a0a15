/*
 * Represents a response message with an int32 at field 1, a string at field 2 and repeated
 * ProgramHarvest messages at field 3, encoded with protobuf nano. writeTo and
 * computeSerializedSize both skip any field still at the default that clear sets. The two must
 * count the same bytes, because the library sizes its output buffer from computeSerializedSize.
 * mergeFrom reads tags until the input ends, and the parseFrom methods run it on a new instance.
 */
package com.tencent.protobuf.tliveHarvestSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MGetHarvestRsp extends MessageNano {
  /**
   * Zero-length array built lazily and shared by every caller. The volatile field plus a second
   * null check under the library lock keep racing threads to a single array.
   */
  private static volatile MGetHarvestRsp[] _emptyArray;
  
  public int ret;
  
  public String err;
  
  public ProgramHarvest[] infos;
  
  public static MGetHarvestRsp[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new MGetHarvestRsp[0]; 
      }  
    return _emptyArray;
  }
  
  public MGetHarvestRsp() {
    clear();
  }
  
  public MGetHarvestRsp clear() {
    this.ret = 0;
    this.err = "";
    this.infos = ProgramHarvest.emptyArray();
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.ret != 0)
      output.writeInt32(1, this.ret); 
    if (!this.err.equals(""))
      output.writeString(2, this.err); 
    if (this.infos != null && this.infos.length > 0)
      for (int i = 0; i < this.infos.length; i++) {
        ProgramHarvest element = this.infos[i];
        // Null entries in infos are left out of the output, and the size loop below skips them the
        // same way.
        if (element != null)
          output.writeMessage(3, element); 
      }  
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.ret != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret); 
    if (!this.err.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.err); 
    if (this.infos != null && this.infos.length > 0)
      for (int i = 0; i < this.infos.length; i++) {
        ProgramHarvest element = this.infos[i];
        if (element != null)
          size += CodedOutputByteBufferNano.computeMessageSize(3, element); 
      }  
    return size;
  }
  
  public MGetHarvestRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // A tag is the field number times 8 plus the wire type. Tag 8 is field 1 as a varint, 18 is
      // field 2 and 26 is field 3 as length-delimited, and 0 means the input has ended.
      if (tag != 0) {
        if (tag != 8) {
          if (tag != 18) {
            if (tag != 26) {
              if (!WireFormatNano.parseUnknownField(input, tag))
                return this; 
              continue;
            } 
            // Counts the tag-26 records that follow back to back and parses them into one grown
            // array placed after the existing infos. Example: with 2 existing entries and 3
            // records, the new array has 5 slots. Slots 0 and 1 are copied, and slots 2 and 3 are
            // each read and followed by readTag to pass the next record's tag. Slot 4 is read last
            // without consuming a tag.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = (this.infos == null) ? 0 : this.infos.length;
            ProgramHarvest[] newArray = new ProgramHarvest[i + arrayLength];
            if (i != 0)
              System.arraycopy(this.infos, 0, newArray, 0, i); 
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ProgramHarvest();
              input.readMessage(newArray[i]);
              input.readTag();
            } 
            newArray[i] = new ProgramHarvest();
            input.readMessage(newArray[i]);
            this.infos = newArray;
            continue;
          } 
          this.err = input.readString();
          continue;
        } 
        this.ret = input.readInt32();
        continue;
      } 
      break;
    } 
    return this;
  }
  
  public static MGetHarvestRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new MGetHarvestRsp(), data);
  }
  
  public static MGetHarvestRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new MGetHarvestRsp()).mergeFrom(input);
  }
}
