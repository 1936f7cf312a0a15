/*
 * Defines a protobuf-nano request holding only an anchor id, with clear, write, size and parse
 * methods on the nano runtime. Field 1 is written even when zero, so writeTo and
 * computeSerializedSize both count it unconditionally, and a default request serializes to two
 * bytes. mergeFrom reads tags until the input ends, keeps the last value if field 1 repeats, and
 * skips anything else.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankHourReq extends MessageNano {
  private static volatile QueryVIPRankHourReq[] _emptyArray;
  public long anchorUin;

  public static QueryVIPRankHourReq[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new QueryVIPRankHourReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public QueryVIPRankHourReq() {
    clear();
  }

  public QueryVIPRankHourReq clear() {
    anchorUin = 0L;
    // Invalidates the cached size so it is recomputed after the reset.
    cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeUInt64(1, anchorUin);
    super.writeTo(output);
  }

  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUin);
    return size;
  }

  public QueryVIPRankHourReq mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unrecognised fields are skipped; a false return stops parsing with the fields read so
          // far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          anchorUin = input.readUInt64();
          break;
        }
      }
    }
  }

  public static QueryVIPRankHourReq parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    // Malformed bytes surface as InvalidProtocolBufferNanoException, while input lacking field 1
    // simply yields anchorUin 0.
    return MessageNano.mergeFrom(new QueryVIPRankHourReq(), data);
  }

  public static QueryVIPRankHourReq parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new QueryVIPRankHourReq().mergeFrom(input);
  }
}
