/*
 * Defines a protobuf-nano request message carrying an anchor id and a day value, serialized and
 * parsed through the nano runtime. clear() resets both fields and the cached size. writeTo and
 * computeSerializedSize apply the same conditions, so the cached length always matches the bytes
 * written. mergeFrom reads tags until the input ends. Field 1 is written even when zero, while
 * field 2 is written only when non-zero.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankDayReq extends MessageNano {
  /**
   * A shared zero-length array, created at most once under the library's lock. It is volatile so
   * the double-checked read sees the array fully published.
   */
  private static volatile QueryVIPRankDayReq[] _emptyArray;
  public long anchorUin;
  public int day;

  public static QueryVIPRankDayReq[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new QueryVIPRankDayReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public QueryVIPRankDayReq() {
    clear();
  }

  public QueryVIPRankDayReq clear() {
    anchorUin = 0L;
    day = 0;
    // Minus one marks the serialized size as not yet computed, so the next size query recomputes
    // it after fields change.
    cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // This field is written unconditionally, so a default request still serializes to two bytes:
    // tag 8 plus a one-byte zero varint.
    output.writeUInt64(1, anchorUin);
    if (day != 0) {
      output.writeUInt32(2, day);
    }
    super.writeTo(output);
  }

  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUin);
    if (day != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, day);
    }
    return size;
  }

  public QueryVIPRankDayReq mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // A tag is the field number times eight plus the wire type, so 8 is field 1 and 16 is field
      // 2, both varints. readTag returns 0 at the end of input.
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unrecognised fields are skipped. A false return ends parsing and keeps whatever fields
          // were read so far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          anchorUin = input.readUInt64();
          break;
        }
        case 16: {
          day = input.readUInt32();
          break;
        }
      }
    }
  }

  public static QueryVIPRankDayReq parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new QueryVIPRankDayReq(), data);
  }

  public static QueryVIPRankDayReq parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new QueryVIPRankDayReq().mergeFrom(input);
  }
}
