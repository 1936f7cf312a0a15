/*
 * Encodes and decodes a protobuf nano message describing a user label: uid as uint64 field 1,
 * labelId, the colours and showDay as uint32 fields, and labelPic and labelName as raw byte fields
 * 3 and 4. Every field is written only when it differs from its cleared default, and
 * computeSerializedSize applies the same tests in the same order, so the size it reports matches
 * what writeTo emits. mergeFrom dispatches on each tag in a switch until end of input.
 */
package melvoto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class LabelUserInfo extends MessageNano {
  private static volatile LabelUserInfo[] _emptyArray;
  public int fontColour;
  public int labelColour;
  public int labelId;
  /**
   * Both byte fields start as the shared empty array set by clear, not as null.
   */
  public byte[] labelName;
  public byte[] labelPic;
  public int showDay;
  /**
   * uid holds an unsigned 64-bit value in a signed long, so values above 2^63 - 1 appear negative
   * in Java but round-trip unchanged, and the != 0L test still treats them as set.
   */
  public long uid;
  
  public static LabelUserInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new LabelUserInfo[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public LabelUserInfo()
  {
    clear();
  }
  
  public LabelUserInfo clear()
  {
    this.uid = 0L;
    this.labelId = 0;
    this.labelPic = WireFormatNano.EMPTY_BYTES;
    this.labelName = WireFormatNano.EMPTY_BYTES;
    this.labelColour = 0;
    this.fontColour = 0;
    this.showDay = 0;
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.uid != 0L) {
      output.writeUInt64(1, this.uid);
    }
    if (this.labelId != 0) {
      output.writeUInt32(2, this.labelId);
    }
    // Arrays.equals compares contents, so any zero-length array is skipped, not only the shared
    // EMPTY_BYTES instance.
    if (!Arrays.equals(this.labelPic, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(3, this.labelPic);
    }
    if (!Arrays.equals(this.labelName, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(4, this.labelName);
    }
    if (this.labelColour != 0) {
      output.writeUInt32(5, this.labelColour);
    }
    if (this.fontColour != 0) {
      output.writeUInt32(6, this.fontColour);
    }
    if (this.showDay != 0) {
      output.writeUInt32(7, this.showDay);
    }
    super.writeTo(output);
  }
  
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.uid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
    }
    if (this.labelId != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, this.labelId);
    }
    if (!Arrays.equals(this.labelPic, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(3, this.labelPic);
    }
    if (!Arrays.equals(this.labelName, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(4, this.labelName);
    }
    if (this.labelColour != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(5, this.labelColour);
    }
    if (this.fontColour != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(6, this.fontColour);
    }
    if (this.showDay != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(7, this.showDay);
    }
    return size;
  }
  
  public LabelUserInfo mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      switch (tag)
      {
      // Only tags that match no case land here, even though this branch is written first.
      default: 
        if (WireFormatNano.parseUnknownField(input, tag)) {
          continue;
        }
        // unparsable field: stop reading, same as end of input
      case 0: 
        return this;
      // Tag values are the field number times 8 plus the wire type: 8 and 16 are fields 1 and 2 as
      // varints, 26 and 34 are fields 3 and 4 length-delimited (3*8+2, 4*8+2), and 40, 48 and 56
      // are fields 5 to 7 as varints.
      case 8: 
        this.uid = input.readUInt64();
        break;
      case 16: 
        this.labelId = input.readUInt32();
        break;
      case 26: 
        this.labelPic = input.readBytes();
        break;
      case 34: 
        this.labelName = input.readBytes();
        break;
      case 40: 
        this.labelColour = input.readUInt32();
        break;
      case 48: 
        this.fontColour = input.readUInt32();
        break;
      case 56: 
        // The last case needs no break, since leaving the switch returns to the loop for the next
        // tag.
        this.showDay = input.readUInt32();
      }
    }
  }
  
  public static LabelUserInfo parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new LabelUserInfo(), data);
  }
  
  public static LabelUserInfo parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new LabelUserInfo().mergeFrom(input);
  }
}
